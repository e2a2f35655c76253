/*
 * Immutable list of MediaTrackSpec groups with value equality, a lazily cached hash and a shared
 * EMPTY instance. When two groups are equal, the constructor logs an error instead of throwing.
 */
package unnamed;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(new MediaTrackSpec[0]);
    public final int length;
    public final ListHolder trackGroups;
    public int cachedHashCode;

    static {
        String constant = CommonConstants.STRING_VALUE;
    }

    public TrackGroupArray(MediaTrackSpec... groups) {
        this.trackGroups = jkb.w(groups);
        // length comes from the argument array, not from the holder.
        this.length = groups.length;
        int next;
        // Compares every pair once, n(n-1)/2 checks in all, so 4 groups make 6 comparisons; each
        // duplicate pair logs an error and construction goes on.
        for (int first = 0; first < this.trackGroups.size; first = next) {
            next = first + 1;

            for (int second = next; second < this.trackGroups.size; ++second) {
                if (this.trackGroups.get(first).equals(this.trackGroups.get(second))) {
                    MediaUtils2.logErrorWithThrowable("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
        }

    }

    public final MediaTrackSpec getTrackGroup(int index) {
        // The index goes to the holder unchecked, and the result is cast to MediaTrackSpec.
        return (MediaTrackSpec) this.trackGroups.get(index);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && TrackGroupArray.class == other.getClass()) {
            TrackGroupArray that = (TrackGroupArray) other;
            // Both equal lengths and equal holders are required.
            return this.length == that.length && this.trackGroups.equals(that.trackGroups);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        int hash = this.cachedHashCode;
        // 0 means not yet computed, so a list whose hash is really 0 is rehashed on every call.
        if (hash == 0) {
            hash = this.trackGroups.hashCode();
            this.cachedHashCode = hash;
        }

        return hash;
    }

    public final String toString() {
        return this.trackGroups.toString();
    }
}
