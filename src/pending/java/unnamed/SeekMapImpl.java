/*
 * Seek map whose behaviour is chosen by the type byte. Type 1 is unseekable and always returns one
 * fixed seek result. Type 0 looks times up in a SeekTable. Any other type treats data as a
 * CompositeSeekIndex and picks the result with the smallest first byte position.
 */
package unnamed;

public class SeekMapImpl implements SeekMap {
    public final byte type;
    /**
     * Type 1 reports this as its duration. Type 0 instead adds it as a byte offset to every table
     * position and takes its duration from the table.
     */
    public final long durationUs;
    public final Object data;

    public SeekMapImpl(long durationUs, long startPosition) {
        this.type = (byte) 1;
        this.durationUs = durationUs;
        // A start position of 0 reuses the shared ZERO point; any other value becomes a point at
        // time 0 with that position.
        TimeUsPosition start = startPosition == 0L ? TimeUsPosition.ZERO : new TimeUsPosition(0L, startPosition);
        this.data = new SeekResult(start, start);
    }

    public SeekMapImpl(Object data, long durationUs, byte type) {
        this.type = type;
        this.data = data;
        this.durationUs = durationUs;
    }

    @Override
    public final boolean isSeekable() {
        // Only type 1 is unseekable.
        switch (type) {
            case (byte) 1:
                return false;
        }
        return true;
    }

    @Override
    public final long getDurationUs() {
        switch (type) {
            case (byte) 0:
                return ((SeekTable) data).getDurationUs();
            case (byte) 1:
                return durationUs;
        }

        return durationUs;
    }

    @Override
    public final SeekResult getSeekPoints(long timeUs) {
        switch (type) {
            case (byte) 0:
                {
                    SeekTable table = (SeekTable) data;
                    TaggedHolder3 holder = (TaggedHolder3) table.holder;
                    String tag = CommonConstants.TAG;
                    // The time is converted to table units and clamped to the range 0 to
                    // entryCount-1. With timescale 1000, 2,500,000 µs becomes 2500.
                    long scaled = table.timescale * timeUs;
                    long target = Math.max(0L, Math.min(scaled / 1000000L, table.entryCount - 1L));
                    long[] times = (long[]) holder.primary;
                    int index = CommonConstants.binarySearch(times, target, false);
                    // An index of -1 means the start: time 0 and position 0.
                    long time = index == -1 ? 0L : times[index];
                    long[] positions = (long[]) holder.secondary;
                    long position = index != -1 ? positions[index] : 0L;
                    int timescale = table.timescale;
                    long pointTimeUs = time * 1000000L / timescale;
                    long offset = this.durationUs;
                    TimeUsPosition point = new TimeUsPosition(pointTimeUs, position + offset);
                    // If the point is not exact and not the last entry, the next entry is returned
                    // as the upper bound. For example, times {0, 1000, 2000, 3000} and index 2
                    // give 2,000,000 µs and 3,000,000 µs.
                    if (pointTimeUs != timeUs && index != times.length - 1) {
                        int next = index + 1;
                        TimeUsPosition nextPoint = new TimeUsPosition(times[next] * 1000000L / timescale, offset + positions[next]);
                        return new SeekResult(point, nextPoint);
                    }
                    return new SeekResult(point, point);
                }
            case (byte) 1:
                return (SeekResult) data;
            default:
                {
                    CompositeSeekIndex composite = (CompositeSeekIndex) data;
                    // indexes must hold at least one entry. On equal positions the earlier index
                    // is kept, since only a strictly smaller position replaces best.
                    SeekResult best = composite.indexes[0].seek(timeUs);
                    int i = 1;
                    while (true) {
                        SeekIndex[] indexes = composite.indexes;
                        if (i >= indexes.length) {
                            return best;
                        }
                        SeekResult candidate = indexes[i].seek(timeUs);
                        if (candidate.first.position < best.first.position) {
                            best = candidate;
                        }
                        i++;
                    }
                }
        }
    }
}
