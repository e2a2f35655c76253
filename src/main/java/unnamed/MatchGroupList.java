/*
 * Presents a regex match's capture groups as a read-only list. Index 0 is the whole match, and
 * each numbered group follows. A group that took part in no match reads as an empty string, and
 * lookups with non-String arguments fail fast.
 */
package unnamed;

public final class MatchGroupList extends kotlin.collections.AbstractList {
    public final RegexMatch matcher;

    public MatchGroupList(RegexMatch regexMatch) {
        super();
        this.matcher = regexMatch;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public final int getSize() {
        // One more than groupCount: a pattern with two groups yields size 3, covering the whole
        // match plus groups 1 and 2.
        return this.matcher.matcher.groupCount() + 1;
    }

    @Override
    public final Object get(int index) {
        String group = this.matcher.matcher.group(index);
        if (group == null) {
            group = "";
        }
        return group;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }
}
