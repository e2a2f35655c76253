/*
 * Seek map over per-track arrays of sample times and byte offsets, held in SparseArrays keyed by
 * track id. getSeekPoints uses the arrays for trackId, falling back to the first stored track, and
 * returns one point as both ends of the pair. The duration is fixed.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseSeekMap implements SeekPointMap {
    public final SparseArray timeUsByTrack;
    public final SparseArray offsetsByTrack;
    public final long durationUs;
    public final long endOffset;
    public final int trackId;

    public SparseSeekMap(SparseArray timeUsByTrack, SparseArray offsetsByTrack, long durationUs, long endOffset,
            int trackId) {
        this.timeUsByTrack = timeUsByTrack;
        this.offsetsByTrack = offsetsByTrack;
        this.durationUs = durationUs;
        this.endOffset = endOffset;
        this.trackId = trackId;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        SparseArray times = this.timeUsByTrack;
        int track = this.trackId;
        long[] timesUs = (long[]) times.get(track);
        SparseArray offsets = this.offsetsByTrack;
        long[] positions = (long[]) offsets.get(track);
        if (timesUs == null || positions == null) {
            timesUs = (long[]) times.get(track);
            positions = (long[]) offsets.get(track);
            // valueAt(0) is the entry with the lowest key, since SparseArray keeps its keys
            // sorted.
            if (timesUs == null || positions == null) {
                // Fall back to the first track.
                timesUs = (long[]) times.valueAt(0);
                positions = (long[]) offsets.valueAt(0);
            }
        }
        // Requests before the first time, or an empty table, yield time 0 at endOffset; for
        // example, times starting at 500 with timeUs 100 take that path. The offsets array must be
        // at least as long as the times array.
        if (timesUs.length != 0 && timeUs >= timesUs[0]) {
            int index = CrcUtil.binarySearchFloor(timesUs, timeUs, true);
            SeekPosition point = new SeekPosition(timesUs[index], positions[index]);
            return new SeekPointPair(point, point);
        }
        SeekPosition start = new SeekPosition(0L, endOffset);
        return new SeekPointPair(start, start);
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }
}
