/*
 * Packs two floats into one long, with the first in the high 32 bits and the second in the low 32.
 * Equality and hashing are on those raw bits, so signed zeros differ and NaNs with equal bits are
 * equal.
 */
package unnamed;

public final class FloatPair {

    public final long bits;

    public FloatPair(long bits) {
        this.bits = bits;
    }

    public static long packFloats(float upper, float lower) {
        // The mask stops a negative lower int from sign-extending over the upper half when widened
        // to long.
        return (long) Float.floatToRawIntBits(upper) << 32 | Float.floatToRawIntBits(lower) & 0xFFFFFFFFL;
    }

    public static String unpackToString(long bits) {
        int upperBits = (int) (bits >> 32);
        int lowerBits = (int) (bits & 0xFFFFFFFF);
        return "(" + Float.intBitsToFloat(upperBits) + ", " + Float.intBitsToFloat(lowerBits) + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FloatPair && this.bits == ((FloatPair) obj).bits;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.bits);
    }

    @Override
    public final String toString() {
        return unpackToString(this.bits);
    }
}
