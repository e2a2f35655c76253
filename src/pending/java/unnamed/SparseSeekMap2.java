/*
 * Maps a playback time to a byte offset using per-track tables of times and offsets, keyed by
 * track id. getSeekPoints reads trackId's tables and returns the entry that binarySearchFloor
 * picks for the time. A time before the first entry, or an empty table, maps to time 0 at
 * firstOffset. Both seek points in the result are the same position.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseSeekMap2 implements SeekMap {
    public final SparseArray times;
    public final SparseArray offsets;
    public final long durationUs;
    public final long firstOffset;
    public final int trackId;

    public SparseSeekMap2(SparseArray times, SparseArray offsets, long durationUs, long firstOffset, int trackId) {
        this.times = times;
        this.offsets = offsets;
        this.durationUs = durationUs;
        this.firstOffset = firstOffset;
        this.trackId = trackId;
    }

    @Override // unnamed.SeekMap
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override // unnamed.SeekMap
    public final SeekResult getSeekPoints(long timeUs) {
        long[] timeTable = (long[]) this.times.get(this.trackId);
        long[] offsetTable = (long[]) this.offsets.get(this.trackId);
        if (timeTable == null || offsetTable == null) {
            timeTable = (long[]) this.times.get(this.trackId);
            offsetTable = (long[]) this.offsets.get(this.trackId);
            if (timeTable == null || offsetTable == null) {
                // valueAt(0) takes the tables stored under the lowest key in each SparseArray.
                timeTable = (long[]) this.times.valueAt(0);
                offsetTable = (long[]) this.offsets.valueAt(0);
            }
        }

        if (timeTable.length == 0 || timeUs < timeTable[0]) {
            TimeUsPosition start = new TimeUsPosition(0L, this.firstOffset);
            return new SeekResult(start, start);
        }

        int index = CommonConstants.binarySearchFloor(timeTable, timeUs, true);
        TimeUsPosition point = new TimeUsPosition(timeTable[index], offsetTable[index]);
        return new SeekResult(point, point);
    }

    @Override // unnamed.SeekMap
    public final boolean isSeekable() {
        return true;
    }
}
