/*
 * Holds three BigInteger values plus a ByteArrayKey, and compares by the three values only.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerTriple implements Key2 {
    public final BigInteger firstValue;
    public final BigInteger thirdValue;
    public final BigInteger secondValue;
    public final ByteArrayKey keyParams;

    /**
     * Arguments arrive in the order third, second, first value, not in field order.
     */
    public BigIntegerTriple(BigInteger thirdValue, BigInteger secondValue, BigInteger firstValue, ByteArrayKey keyParams) {
        this.firstValue = firstValue;
        this.thirdValue = thirdValue;
        this.secondValue = secondValue;
        this.keyParams = keyParams;
    }

    @Override
    public final boolean equals(Object keyOrResult) {
        return keyOrResult instanceof BigIntegerTriple &&
                ((BigIntegerTriple) keyOrResult).thirdValue.equals(thirdValue) &&
                ((BigIntegerTriple) keyOrResult).secondValue.equals(secondValue) &&
                ((BigIntegerTriple) keyOrResult).firstValue.equals(firstValue);
    }

    @Override
    public final int hashCode() {
        // The XOR of the three hashes agrees with equals, though values swapped between fields
        // hash the same while comparing unequal.
        return thirdValue.hashCode() ^ secondValue.hashCode() ^ firstValue.hashCode();
    }
}
