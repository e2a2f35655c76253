/*
 * Builds an ordered list of matched curve pairs between two closed paths. Each path is measured
 * around its own center, and the corner samples of both are aligned so their progress values give
 * a mapping between the two progress scales. The second path is rotated so its start lines up with
 * the first's. Both segment lists are then walked together, cutting whichever current segment ends
 * later at the earlier break, until both end in the same step. The no-argument constructor and
 * removeByKey instead treat pairs as a flat list of alternating names and values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CurveMatcher {

    /**
     * After the two-path constructor this holds ObjectPair entries of (curve from a, curve from
     * b); after the no-argument one, alternating name and value strings.
     */
    public final ArrayList pairs;

    // Entries are stored as name/value pairs; removes every pair whose name matches.
    public final void removeByKey(String line) {
        // A null name throws NullPointerException; matching ignores case.
        line.getClass();
        int i = 0;
        while (i < pairs.size()) {
            if (line.equalsIgnoreCase((String) pairs.get(i))) {
                // Two removes at the same index drop the name, then the value that shifted into
                // its place; the i -= 2 keeps i on the same slot. Example: [A,1,b,2,a,3] minus "a"
                // gives [b,2,a,3] with i still 0, then [b,2].
                pairs.remove(i);
                pairs.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }

    public CurveMatcher() {
        this.pairs = new ArrayList(20);
    }

    public CurveMatcher(Path2 a, Path2 b) {
        a.getClass(); b.getClass();
        MeasuredPath aMeas = AppUtils2.buildMeasuredPath(new Measurer(a.centerX, a.centerY), a);
        MeasuredPath bMeas = AppUtils2.buildMeasuredPath(new Measurer(b.centerX, b.centerY), b);
        Builder list1 = aMeas.features;
        Builder list2 = bMeas.features;

        // Only samples whose feature is a CornerFeature take part in the alignment; other features
        // are skipped here.
        Builder listBuilder0 = ProtocolHelpers.newBuilder();
        int size1 = list1.getSize();
        for (int i = 0; i < size1; i++) {
            Sample sample = (Sample) list1.get(i);
            if (sample.feature instanceof CornerFeature) {
                listBuilder0.add(list1.get(i));
            }
        }
        Builder list3 = ProtocolHelpers.finalizeOrEmpty(listBuilder0);

        Builder listBuilder1 = ProtocolHelpers.newBuilder();
        int size2 = list2.getSize();
        for (int i = 0; i < size2; i++) {
            Sample sample = (Sample) list2.get(i);
            if (sample.feature instanceof CornerFeature) {
                listBuilder1.add(list2.get(i));
            }
        }
        Builder list4 = ProtocolHelpers.finalizeOrEmpty(listBuilder1);

        final List shorter;
        final List longer;
        // In both branches first is the a side and second the b side: first is the helper's result
        // when a has more corners and a's own corners otherwise, second is b's own corners or the
        // helper's result.
        if (list3.getSize() > list4.getSize()) {
            ArrayList new_list = CameraUtils4.findShortestPath(list4, list3);
            ObjectPair pair = new ObjectPair (new_list, list4);
            longer = (List)pair.first;
            shorter = (List)pair.second;
        } else {
            ArrayList new_list = CameraUtils4.findShortestPath(list3, list4);
            ObjectPair pair = new ObjectPair (list3, new_list);
            longer = (List)pair.first;
            shorter = (List)pair.second;
        }

            Builder listBuilder = ProtocolHelpers.newBuilder();
            int s = longer.size();
            for (int i = 0; i < s; i++) {
                // Pairs are formed by index and stop at the end of the shorter list.
                if (i == shorter.size()) {
                    break;
                }
                Float first = ((Sample)longer.get(i)).progress;
                Float second = ((Sample)shorter.get(i)).progress;
                listBuilder.add(new ObjectPair(first, second));
            }
            Builder list = ProtocolHelpers.finalizeOrEmpty(listBuilder);
        SegmentPair pair = new SegmentPair(Arrays.copyOf((ObjectPair[]) list.toArray(new ObjectPair[0]), list.getSize()));
        // The image of progress 0 under the pairing is the offset by which b's progress is rotated
        // below; values outside 0 to 1 fail the check that follows.
        float cuttingPoint = Base64Helper.mapValue(pair.firstValues, pair.secondValues, 0.0f);

        ArrayList segments = bMeas.segments;

        final MeasuredPath dBounded;

            if (!(0.0f <= cuttingPoint && cuttingPoint <= 1.0f)) {
                Preconditions.fail("Cutting point is expected to be between 0 and 1");
                throw null;
            }
            // A cutting point under 1e-4 counts as zero, and b is used unrotated.
            if (!(cuttingPoint < 1.0E-4f)) {
                // Step 1: find the CurveSegment containing the cutting point
                int closestIdx = -1;
                int idx = 0;
                Iterator iterator = segments.iterator();
                
                search:
                while(true) {
                    while(true) {
                        if (!iterator.hasNext()) {
                            break search;
                        }

                        CurveSegment segment = (CurveSegment)iterator.next();
                        float start = segment.startProgress;
                        float end = segment.endProgress;
                        // Bounds are inclusive, so a point exactly on a shared boundary goes to
                        // the earlier segment.
                        if (cuttingPoint <= end && start <= cuttingPoint) {
                            closestIdx = idx;
                            break search;
                        }

                        ++idx;
                    }
                }

                // Step 2: bisect the intersecting CurveSegment
                CurveSegment cutSegment = (CurveSegment)segments.get(closestIdx);
                
                ObjectPair halves = cutSegment.cutAt(cuttingPoint);

                CurveSegment cS1 = (CurveSegment)halves.first;
                CurveSegment cS2 = (CurveSegment)halves.second;
                // Step 3: create a list starting with last half of bisected CurveSegment, then subsequent CurveSegments, then
                // first half of bisected CurveSegment

                Point2[] firstCurve = {cS2.curve};
                // Example with b segments ending at 0.25, 0.5, 0.75 and 1.0 and a cut at 0.6 in
                // segment 2: entries become [second half of 2, 3, 0, 1, first half of 2].
                ArrayList entries = ArrayUtils.toArrayList(firstCurve);
                int segmentCount = segments.size();

                for(int j = 1; j < segmentCount; ++j) {
                    entries.add(((CurveSegment)segments.get((j + closestIdx) % segments.size())).curve);
                }

                entries.add(cS1.curve);
                // Holds one boundary more than entries: 0, then each segment's end shifted by the
                // cut and wrapped into [0, 1), then 1. For the example above this gives 0, 0.15,
                // 0.4, 0.65, 0.9, 1.
                FloatList floatsList = new FloatList(segments.size() + 2);
                int count = segments.size() + 2;

                for(int k = 0; k < count; ++k) {
                    float f;
                    if (k == 0) {
                        f = 0.0f;
                    } else if (k == segments.size() + 1) {
                        f = 1.0f;
                    } else {
                        float shifted = ((CurveSegment)segments.get((closestIdx + k - 1) % segments.size())).endProgress - cuttingPoint;
                        f = FloatUtils.positiveModulo(shifted, 1.0f);
                    }

                    floatsList.add(f);
                }

                Builder listBuilder2 = ProtocolHelpers.newBuilder();
                int s2 = list2.getSize();
                for (int i = 0; i < s2; i++) {
                    // Feature progress is shifted the same way, so features stay aligned with the
                    // rotated segments.
                    float shifted = ((Sample)list2.get(i)).progress - cuttingPoint;
                    float wrapped = FloatUtils.positiveModulo(shifted, 1.0f);

                    listBuilder2.add(new Sample(wrapped, ((Sample)list2.get(i)).feature));
                }
                Builder shiftedFeatures = ProtocolHelpers.finalizeOrEmpty(listBuilder2);
                dBounded = new MeasuredPath(bMeas.measurer, shiftedFeatures, entries, floatsList);
            } else {
                dBounded = bMeas;
            }
            MeasuredPath splitted = dBounded;

        // aTail and bTail are the unmatched remainders of the current segments; aIdx and bIdx
        // point at the next whole segment to take from each side.
        CurveSegment aTail = (CurveSegment)ListUtils.getOrNull(0, aMeas);
        CurveSegment bTail = (CurveSegment)ListUtils.getOrNull(0, dBounded);
        int aIdx = 1;
        int bIdx = 1;
        final float epsilon = 1e-06f;
        ArrayList pairs = new ArrayList();

        while (true) {
            // The match succeeds only when both sides run out in the same step; if one still has
            // curves left, construction fails.
            if (aTail == null) {
                if (bTail == null) {
                    this.pairs = pairs;
                    return;
                }
                break;
            }
            if (bTail == null) {
                break;
            }

            // The last segment of each side always ends at 1. Other b breaks undo the rotation by
            // adding the cutting point back, then map through the pairing onto a's scale, so both
            // breaks are compared on one scale.
            float aBreak = aIdx == aMeas.segments.size() ? 1f : aTail.endProgress;
            float bBreak;
            if (bIdx == splitted.segments.size()) {
                bBreak = 1f;
            } else {
                bBreak = Base64Helper.mapValue(pair.secondValues, pair.firstValues, FloatUtils.positiveModulo(bTail.endProgress + cuttingPoint, 1));
            }
            // The earlier break ends this step's pair. A side whose break lies more than epsilon
            // past it is cut there and keeps the remainder. A side within epsilon takes its whole
            // segment and advances, so nearly equal breaks move both sides together without tiny
            // pieces.
            float maxStart = Math.min(aBreak, bBreak);
            float newBrk = maxStart + epsilon;

            CurveSegment aDone;
            if (aBreak > newBrk) {
                ObjectPair aSplit = aTail.cutAt(maxStart);
                aDone = (CurveSegment)aSplit.first;
                aTail = (CurveSegment)aSplit.second;
            } else {
                CurveSegment aNext = (CurveSegment)ListUtils.getOrNull(aIdx, aMeas);
                aDone = aTail;
                aTail = aNext;
                ++aIdx;
            }

            CurveSegment bDone;
            if (bBreak > newBrk) {
                // The cut point is mapped back onto b's scale and rotated by the cutting point,
                // because b's segments are stored rotated.
                float bPointBreak = Base64Helper.mapValue(pair.firstValues, pair.secondValues, maxStart);
                float bBreakTrans = FloatUtils.positiveModulo(bPointBreak - cuttingPoint, 1.0f);
                ObjectPair bSplit = bTail.cutAt(bBreakTrans);
                bDone = (CurveSegment)bSplit.first;
                bTail = (CurveSegment)bSplit.second;
            } else {
                CurveSegment bNext = (CurveSegment)ListUtils.getOrNull(bIdx, dBounded);
                bDone = bTail;
                bTail = bNext;
                ++bIdx;
            }

            ObjectPair pair2 = new ObjectPair(aDone.curve, bDone.curve);
            pairs.add(pair2);
        }
        Preconditions.fail("Expected both Polygon's Cubic to be fully matched");
        throw null;
    }
}
