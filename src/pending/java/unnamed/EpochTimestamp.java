/*
 * Time point stored as Unix epoch seconds plus a nanosecond part; the two constructors differ only
 * in argument order. Both readers peek eight bytes into the scratch buffer's array and rewind it.
 * They then read a signed int as the nanos and an unsigned int as the seconds.
 */
package unnamed;

import java.io.IOException;

public final class EpochTimestamp implements TimePointSource {
    public final int nanos;
    public final long epochSecond;

    public EpochTimestamp(long s, int n) {
        this.epochSecond = s;
        this.nanos = n;
    }

    public EpochTimestamp(int n, long s) {
        this.nanos = n;
        this.epochSecond = s;
    }

    public static EpochTimestamp readFromStream(StreamInput dei, ScratchBuffer ob) throws IOException {
        dei.peek(0, 8, false, ob.data);
        ob.setPosition(0);
        int id = ob.readInt();
        long size = ob.readUnsignedInt();
        return new EpochTimestamp(id, size);
    }

    public static EpochTimestamp readFrom(ChunkInput ei, ByteCursor pt) throws IOException {
        ei.peek(0, 8, false, pt.data);
        pt.setPosition(0);
        int id = pt.readInt();
        long size = pt.readUnsignedInt();
        return new EpochTimestamp(id, size);
    }

    @Override
    public final TimePoint toInstant() {
        long min = TimePoint.MIN.epochSeconds;
        // Seconds outside TimePoint's MIN to MAX range are rejected with DateRangeException before
        // conversion.
        if (this.epochSecond < min || this.epochSecond > TimePoint.MAX.epochSeconds) {
            throw new DateRangeException("The parsed date is outside the range " +
                                "representable by Instant (Unix epoch second " + this.epochSecond + ")");
        }
        return TimePointFactory.of(this.nanos, this.epochSecond);
    }

}
