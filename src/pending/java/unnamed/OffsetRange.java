/*
 * Time range that also carries a start and end offset, keeping both offsets when copied with a
 * zero third value.
 */
package unnamed;

public final class OffsetRange extends TimeRange2 {
    public final long rangeStart;
    public final long rangeEnd;

    public OffsetRange(Clock3 clock, long duration, long durationUs, long rangeStart, long rangeEnd) {
        super(clock, duration, durationUs);
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public final TimeRange2 copyWithZeroEnd() {
        // The inherited clock and start are passed as the first two constructor arguments and 0 as
        // the third, and both offsets are kept.
        return new OffsetRange(clock, start, 0L, rangeStart, rangeEnd);
    }
}
