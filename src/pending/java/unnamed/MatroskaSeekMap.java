/*
 * Builds a seek index from one track's cue points, each holding a time and a byte position. Chunk
 * sizes and durations come from the gaps between neighbouring cues, and the last kept cue runs to
 * the segment end and the total duration. Without cues for the track, seeks go to position zero.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

public final class MatroskaSeekMap implements o69 {
    public final a59 cueIndex;
    public final long durationUs;
    public final SparseArray trackCues;
    public final int trackType;

    public MatroskaSeekMap(SparseArray trackCues, long durationUs, int trackType, long ebmlSegmentStartPosition, long ebmlSegmentSize) {
        this.trackCues = trackCues;
        this.durationUs = durationUs;
        this.trackType = trackType;
        List cuePoints = (List) trackCues.get(trackType);
        a59 chunkIndex = null;
        // A missing or empty cue list leaves cueIndex null, a case that b handles.
        if (cuePoints != null && !cuePoints.isEmpty()) {
            int i = 0;
            int cuePointsSize = cuePoints.size();
            int[] sizes = new int[cuePointsSize];
            long[] offsets = new long[cuePointsSize];
            long[] durationsUs = new long[cuePointsSize];
            long[] timesUs = new long[cuePointsSize];
            for (int i2 = 0; i2 < cuePointsSize; i2++) {
                CuePoint cuePoint = (CuePoint) cuePoints.get(i2);
                timesUs[i2] = cuePoint.timeUs;
                offsets[i2] = cuePoint.position;
            }
            int lastIndex;
            while (true) {
                lastIndex = cuePointsSize - 1;
                if (i >= lastIndex) {
                    break;
                }
                int i4 = i + 1;
                // Cues at offsets 100 and 900 give the first chunk 800 bytes; the final entry is
                // filled in after the loop.
                sizes[i] = (int) (offsets[i4] - offsets[i]);
                durationsUs[i] = timesUs[i4] - timesUs[i];
                i = i4;
            }
            int end = lastIndex;
            // Trailing cues at or past the total duration are dropped, but index 0 is always kept.
            // With times 0, 1 s and 2 s and a 1.5 s duration, the scan stops at index 1, which
            // gets a duration of 0.5 s, and the arrays are cut to two entries.
            while (end > 0 && timesUs[end] >= this.durationUs) {
                end--;
            }
            sizes[end] = (int) ((ebmlSegmentStartPosition + ebmlSegmentSize) - offsets[end]);
            durationsUs[end] = this.durationUs - timesUs[end];
            if (end < lastIndex) {
                MediaUtils2.logWarning("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
                end++;
                sizes = Arrays.copyOf(sizes, end);
                offsets = Arrays.copyOf(offsets, end);
                durationsUs = Arrays.copyOf(durationsUs, end);
                timesUs = Arrays.copyOf(timesUs, end);
            }
            chunkIndex = new a59(sizes, offsets, durationsUs, timesUs);
        }
        this.cueIndex = chunkIndex;
    }

    @Override
    public final long a() {
        return this.durationUs;
    }

    @Override
    public final SeekResult b(long timeUs) {
        a59 chunkIndex = this.cueIndex;
        if (chunkIndex != null) {
            return chunkIndex.b(timeUs);
        }
        TimeUsPosition timeUsPosition3 = TimeUsPosition.ZERO;
        return new SeekResult(timeUsPosition3, timeUsPosition3);
    }

    @Override
    public final boolean d() {
        // Re-reads the shared array rather than cueIndex, so it is true exactly when the track's
        // list has at least one cue.
        List list = (List) this.trackCues.get(this.trackType);
        return list != null && !list.isEmpty();
    }
}
