/*
 * Holds three parallel arrays of longs: timestamps, durations and offsets. The no-arg constructor
 * fills each with the first 10 values of the matching TimestampDefaults.DEFAULT array, zero-padded
 * if that array is shorter. mergeFrom applies one mask to all three arrays through
 * AppHelpers2.maskedAssign.
 */
package unnamed;

import java.util.Arrays;

public class LongArrayTriple {
    public final long[] timestamps;
    public final long[] durations;
    public final long[] offsets;

    public LongArrayTriple(long[] timestamps, long[] durations, long[] offsets) {
        this.timestamps = timestamps;
        this.durations = durations;
        this.offsets = offsets;
    }

    public LongArrayTriple() {
        this(Arrays.copyOf(TimestampDefaults.DEFAULT.timestamps, 10), Arrays.copyOf(TimestampDefaults.DEFAULT.durations, 10), Arrays.copyOf(TimestampDefaults.DEFAULT.offsets, 10));
    }

    public void copyValues(long[] destination, long[] source) {
        // Copies exactly 10 elements, so either array shorter than 10 throws
        // IndexOutOfBoundsException.
        System.arraycopy(source, 0, destination, 0, 10);
    }

    public final void mergeFrom(LongArrayTriple other, int mask) {
        AppHelpers2.maskedAssign(this.timestamps, other.timestamps, mask);
        AppHelpers2.maskedAssign(this.durations, other.durations, mask);
        AppHelpers2.maskedAssign(this.offsets, other.offsets, mask);
    }
}
