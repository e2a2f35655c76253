/*
 * Holds slow-motion segments and rejects any list in which a segment starts before the previous
 * one ends. Equality, hashing and the text form are all based on the list.
 */
package unnamed;

import java.util.ArrayList;

public final class SlowMotionSegments2 implements Named {
    public final ArrayList segments;

    /**
     * The given list is stored itself, without copying, so the ordering check covers only its
     * contents at construction time.
     */
    public SlowMotionSegments2(ArrayList arrayList) {
        this.segments = arrayList;
        boolean overlapping = false;
        if (!arrayList.isEmpty()) {
            // Each segment must start at or after the previous segment's end: [0–100] followed by
            // [100–200] passes, while [0–100] followed by [50–150] sets overlapping. An empty list
            // or a one-segment list skips the loop.
            long previousEnd = ((Segment3) arrayList.get(0)).endTimeMs;
            for (int i = 1; i < arrayList.size(); i++) {
                if (((Segment3) arrayList
                        .get(i)).startTimeMs < previousEnd) {
                    overlapping = true;
                    break;
                }
                previousEnd = ((Segment3) arrayList
                        .get(i)).endTimeMs;
            }
        }
        ArgumentChecks.checkArgument(!overlapping);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Classes must match exactly, so a subclass instance is never equal to this one, and
            // hashCode below uses the same list, which keeps the two consistent.
            return obj != null && SlowMotionSegments2.class == obj.getClass() && this.segments.equals(((SlowMotionSegments2) obj).segments);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SlowMotion: segments=".concat(this.segments.toString());
    }
}
