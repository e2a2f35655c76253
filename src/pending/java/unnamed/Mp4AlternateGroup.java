/*
 * Wraps an MP4 alternate group id; equality and hash use only the id, so equal ids are
 * interchangeable as keys.
 */
package unnamed;

public final class Mp4AlternateGroup implements Named {
    public final int groupId;

    public Mp4AlternateGroup(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Mp4AlternateGroup)) {
            return false;
        }
        Mp4AlternateGroup group = (Mp4AlternateGroup) other;
        return this.groupId == group.groupId;
    }

    @Override
    public final int hashCode() {
        return this.groupId;
    }

    @Override
    public final String toString() {
        int i = this.groupId;
        // The builder capacity is 19 for the prefix plus the id's digits, so id 42 gives 21.
        int length = String.valueOf(i).length();
        return Util.appendWithInt(i, "Mp4AlternateGroup: ", new StringBuilder(length + 19));
    }
}
