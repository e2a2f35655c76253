/*
 * A metadata entry wrapping a list of segment ranges that must not overlap in list order.
 * Equality, hash and string form all come from the list itself.
 */
package unnamed;

import java.util.ArrayList;

public final class SlowMotionSegments implements MetadataEntry {
    public final ArrayList segments;

    public SlowMotionSegments(ArrayList arrayList) {
        this.segments = arrayList;
        // An empty list passes without a check. A non-empty one must pass checkSegmentOrder, or
        // Assertions2.check fails.
        Assertions2.check(arrayList.isEmpty() || checkSegmentOrder(arrayList));
    }

    // true when no segment starts before the previous one ends
    private static boolean checkSegmentOrder(ArrayList arrayList) {
        long previousEnd = ((SegmentRange) arrayList.get(0)).endTimeMs;
        for (int i = 1; i < arrayList.size(); i++) {
            // Ranges may touch. For example, [0,100] followed by [100,200] passes, while [0,100]
            // followed by [50,200] fails.
            if (((SegmentRange) arrayList.get(i)).startTimeMs < previousEnd) {
                return false;
            }
            previousEnd = ((SegmentRange) arrayList.get(i)).endTimeMs;
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() == obj.getClass()) {
            return this.segments.equals(((SlowMotionSegments) obj).segments);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }
}
