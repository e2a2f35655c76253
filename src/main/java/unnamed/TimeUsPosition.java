/*
 * Immutable pair of a microsecond time and a position, with value equality over both fields; ZERO
 * holds 0 in each.
 */
package unnamed;

public final class TimeUsPosition {
    public static final TimeUsPosition ZERO = new TimeUsPosition(0L, 0L);
    public final long timeUs;
    public final long position;

    public TimeUsPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || this.getClass() != other.getClass()) return false;
        TimeUsPosition var2 = (TimeUsPosition) other;

        if (this.timeUs != var2.timeUs) return false;
        return this.position == var2.position;
    }

    @Override
    public final int hashCode() {
        // The cast applies before the multiply, so only the low 32 bits of each field feed the
        // hash; equal pairs still hash alike.
        return (int) this.timeUs * 31 + (int) this.position;
    }

    @Override
    public final String toString() {
        long timeUs = this.timeUs;
        long position = this.position;

        // Capacity covers the digits of both numbers plus "[timeUs=" (8 chars), ", position=" (11
        // chars) and "]" (1 char), hence the 19 and the 1.
        StringBuilder builder = new StringBuilder(
                String.valueOf(timeUs).length() + 19
                        + String.valueOf(position).length()
                        + 1
        );

        ProtocolUtils.appendLongBetween(builder, "[timeUs=", timeUs, ", position=");
        return ProtocolUtils.appendLongString(position, "]", builder);
    }
}
