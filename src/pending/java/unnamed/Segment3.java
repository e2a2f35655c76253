/*
 * An immutable time range with a speed divisor, compared by value on all three fields. The
 * constructor requires startTimeMs to be strictly below endTimeMs, so zero-length or reversed
 * ranges fail in Preconditions2.checkArgument. The divisor is not checked.
 */
package unnamed;

import java.util.Objects;

public final class Segment3 {
    public final long startTimeMs;
    public final long endTimeMs;
    public final int speedDivisor;

    public Segment3(long startTimeMs, long endTimeMs, int speedDivisor) {
        Preconditions2.checkArgument(startTimeMs < endTimeMs);

        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Segment3 that = (Segment3) obj;
        return this.startTimeMs == that.startTimeMs
            && this.endTimeMs == that.endTimeMs
            && this.speedDivisor == that.speedDivisor;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same three fields as equals, so equal segments hash alike.
        return Objects.hash(this.startTimeMs, this.endTimeMs, this.speedDivisor);
    }

    @Override
    public final String toString() {
        // For example, values 0, 500 and 4 produce "Segment: startTimeMs=0, endTimeMs=500,
        // speedDivisor=4".
        StringBuilder sb = new StringBuilder("Segment: ");
        sb.append("startTimeMs=").append(this.startTimeMs);
        sb.append(", ");
        sb.append("endTimeMs=").append(this.endTimeMs);
        sb.append(", ");
        sb.append("speedDivisor=").append(this.speedDivisor);

        return sb.toString();
    }
}
