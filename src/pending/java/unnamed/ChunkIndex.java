/*
 * Seek map over chunks given as parallel arrays of size, byte offset, duration and start time, all
 * read at the same index. The chunk count comes from sizes. The constructor derives the total
 * duration from the last chunk. getSeekPoints finds a chunk with binarySearchFloor over the start
 * times and returns its start. It also returns the next chunk's start when the target lies after
 * the found start and a next chunk exists.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap {
    public final int chunkCount;
    public final long durationUs;
    public final long[] durationsUs;
    public final int[] sizes;
    public final long[] offsets;
    public final long[] timesUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        int chunkCount = sizes.length;
        this.chunkCount = chunkCount;
        if (chunkCount > 0) {
            int last = chunkCount - 1;
            // The total is the last chunk's start plus its duration, so a start of 9000000 and a
            // duration of 1000000 give 10000000 µs. With no chunks the total is 0.
            this.durationUs = durationsUs[last] + timesUs[last];
        } else {
            this.durationUs = 0L;
        }
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public SeekResult getSeekPoints(long timeUs) {
        int chunkIndex = CommonConstants.binarySearchFloor(this.timesUs, timeUs, true);
        TimeUsPosition firstPoint = new TimeUsPosition(this.timesUs[chunkIndex], this.offsets[chunkIndex]);
        // An exact hit or the last chunk returns the same point twice. Otherwise the pair brackets
        // the target: with starts [0, 2000, 4000], time 3000 and index 1 from the search, the
        // points fall at 2000 and 4000.
        if (this.timesUs[chunkIndex] < timeUs && chunkIndex != this.chunkCount - 1) {
            TimeUsPosition secondPoint = new TimeUsPosition(this.timesUs[chunkIndex + 1], this.offsets[chunkIndex + 1]);
            return new SeekResult(firstPoint, secondPoint);
        }
        return new SeekResult(firstPoint, firstPoint);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    public String toString() {
        String sizesString = Arrays.toString(this.sizes);
        String offsetsString = Arrays.toString(this.offsets);
        String timesString = Arrays.toString(this.timesUs);
        String durationsString = Arrays.toString(this.durationsUs);
        int count = this.chunkCount;
        // The capacity is pre-sized from the lengths of the parts plus the fixed labels. It only
        // affects allocation, not the resulting text.
        return new StringBuilder(sizesString.length() + 10 + offsetsString.length() + 9 + timesString.length() + 14 + durationsString.length() + 26 + String.valueOf(count).length() + 1).append("ChunkIndex(length=").append(count).append(", sizes=").append(sizesString).append(", offsets=").append(offsetsString).append(", timeUs=").append(timesString).append(", durationsUs=").append(durationsString).append(")").toString();
    }
}
