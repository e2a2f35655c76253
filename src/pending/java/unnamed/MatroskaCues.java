/*
 * Turns one track's cue points into a chunk index used for seeking. Each cue gives a time and a
 * byte offset, and each pair of neighbouring cues gives a chunk's size and duration. Cues at or
 * past the total duration are dropped, and the last chunk kept is stretched to the segment end.
 * With no cues for the track, the seek result falls back to one fixed point and d() reports false.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

/**
 * Seek map built from the Matroska cue points of one track.
 */
public final class MatroskaCues implements gz6 {

    public final SparseArray cuePointsByTrack;
    public final long durationUs;
    public final int trackId;
    public final g41 seekMap;

    public MatroskaCues(SparseArray cuePointsByTrack, long durationUs, int trackId, long segmentStartOffset, long segmentEndOffset) {
        this.cuePointsByTrack = cuePointsByTrack;
        this.durationUs = durationUs;
        this.trackId = trackId;
        g41 seekMap = null;
        // A missing or empty cue list leaves seekMap null.
        List cuePoints = (List) cuePointsByTrack.get(this.trackId);
        if (cuePoints != null && !cuePoints.isEmpty()) {

            int cuePointCount = cuePoints.size();
            int[] sizes = new int[cuePointCount];
            long[] offsets = new long[cuePointCount];
            long[] durationsUs = new long[cuePointCount];
            long[] timesUs = new long[cuePointCount];
            for (int i = 0; i < cuePointCount; i++) {
                ds4 cuePoint = (ds4) cuePoints.get(i);
                timesUs[i] = cuePoint.X;
                offsets[i] = cuePoint.Y;
            }
            for (int i = 0; i < cuePointCount - 1; i++) {
                // Differences between neighbouring cues. For example, offsets 1000 and 5000 give
                // size 4000, and times 0 and 2000000 give duration 2000000. The size is narrowed
                // to int.
                sizes[i] = (int) (offsets[i + 1] - offsets[i]);
                durationsUs[i] = timesUs[i + 1] - timesUs[i];
            }
            // The last kept cue runs to the end of the segment and of the duration
            int lastIndex = cuePointCount - 1;
            // Walks back past cues whose time is at or after durationUs, but stops at index 0, so
            // the first cue is always kept. For example, times 0, 5 s and 10 s with an 8 s
            // duration stop at index 1.
            while (lastIndex > 0 && timesUs[lastIndex] >= this.durationUs) {
                lastIndex--;
            }
            // The last kept chunk spans from its own offset up to segmentStartOffset plus
            // segmentEndOffset, and lasts until durationUs.
            sizes[lastIndex] = (int) (segmentStartOffset + segmentEndOffset - offsets[lastIndex]);
            durationsUs[lastIndex] = this.durationUs - timesUs[lastIndex];
            if (lastIndex < cuePointCount - 1) {
                h1a.A("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
                // All four arrays are cut to the same length so they stay aligned by index.
                sizes = Arrays.copyOf(sizes, lastIndex + 1);
                offsets = Arrays.copyOf(offsets, lastIndex + 1);
                durationsUs = Arrays.copyOf(durationsUs, lastIndex + 1);
                timesUs = Arrays.copyOf(timesUs, lastIndex + 1);
            }

            g41 chunkIndex = new g41(sizes, offsets, durationsUs, timesUs);
            seekMap = chunkIndex;
        }
        this.seekMap = seekMap;
    }

    @Override
    public final fz6 f(long timeUs) {
        g41 chunkIndex = this.seekMap;
        if (chunkIndex != null) {
            return chunkIndex.f(timeUs);
        }
        // Without an index, both halves of the result are the same fixed point.
        iz6 p = iz6.c;
        return new fz6(p, p);
    }

    @Override
    public final boolean d() {
        int i = this.trackId;
        List list = (List) this.cuePointsByTrack.get(i);
        // True only when the track has at least one cue, which is the same condition under which
        // seekMap was built.
        return (list == null || list.isEmpty()) ? false : true;
    }

    @Override
    public final long h() {
        return this.durationUs;
    }

}
