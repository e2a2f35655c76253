/*
 * Makes every time seekable: it asks the sample table for a position for the time, passes that to
 * Interpolator2 with the byte bounds and bitrate limits, and returns one seek point.
 */
package unnamed;

public final class InterpolatingSeekMap implements SeekMap {

    public final SampleTable sampleTable;
    public final long durationUs;
    public final long firstOffset;
    public final long totalBytes;
    public final long minBitrate;
    public final long maxBitrate;

    public InterpolatingSeekMap(SampleTable stbl, long totalDuration, long endPosition, long startPosition, long minBitrate, long maxBitrate) {
        this.sampleTable = stbl;
        this.durationUs = totalDuration;
        // The constructor takes the end position before the start position and stores them into
        // totalBytes and firstOffset in that order.
        this.totalBytes = endPosition;
        this.firstOffset = startPosition;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekResult seekTo(long timeUs) {
        long start = sampleTable.findOffset(timeUs);

        long offset = Interpolator2.interpolate(start, 0, totalBytes, firstOffset, minBitrate, maxBitrate);

        TimeUsPosition offsetTimes = new TimeUsPosition(timeUs, offset);
        // The same point is given as both the first and the second seek position.
        return new SeekResult(offsetTimes, offsetTimes);
    }
}
