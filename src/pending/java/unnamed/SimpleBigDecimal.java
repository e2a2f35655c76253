/*
 * A binary fixed-point number whose value is unscaledValue divided by 2 to the power scale, with
 * the scale stored in a byte. Addition works only between equal scales. round adds one half and
 * drops the fraction. toString prints the integer part followed by the fraction as binary digits.
 */
package unnamed;

import java.math.BigInteger;

public final class SimpleBigDecimal {
    public final BigInteger unscaledValue;
    public final byte scale;

    public SimpleBigDecimal(int i, BigInteger bigInteger) {
        if (i < 0) {
            Checks.fail("scale may not be negative");
            throw null;
        }
        this.unscaledValue = bigInteger;
        this.scale = (byte) i;
    }

    public final SimpleBigDecimal add(SimpleBigDecimal simpleBigDecimal) {
        byte scale = simpleBigDecimal.scale;
        byte scale2 = this.scale;
        if (scale2 == scale) {
            // The scales must match exactly; otherwise Checks.fail is called, and null is returned
            // if that call comes back.
            return new SimpleBigDecimal(scale2, this.unscaledValue.add(simpleBigDecimal.unscaledValue));
        }
        Checks.fail("Only SimpleBigDecimal of same scale allowed in arithmetic operations");
        return null;
    }

    public final int compareToScaled(BigInteger bigInteger) {
        // Shifts the integer left by scale so both sides share one fixed-point scale; at scale 2,
        // unscaled 5 (1.25) against 1 compares 5 with 4 and gives a positive result.
        return this.unscaledValue.compareTo(bigInteger.shiftLeft(this.scale));
    }

    public final BigInteger round() {
        BigInteger one = BigIntegerConstants.ONE;
        SimpleBigDecimal simpleBigDecimal = new SimpleBigDecimal(1, one);
        byte scale = this.scale;
        if (scale < 0) {
            Checks.fail("scale may not be negative");
            return null;
        }
        final SimpleBigDecimal add = this.add(
                scale != 1 ? new SimpleBigDecimal(scale, one.shiftLeft(scale - 1)) : simpleBigDecimal);
        return add.unscaledValue.shiftRight(add.scale);
    }

    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SimpleBigDecimal))
            return false;
        final SimpleBigDecimal other = (SimpleBigDecimal) obj;
        return this.unscaledValue.equals(other.unscaledValue) && this.scale == other.scale;
    }

    public final int hashCode() {
        return this.unscaledValue.hashCode() ^ this.scale;
    }

    public final String toString() {
        final BigInteger a = this.unscaledValue;
        final byte scale = this.scale;
        if (scale == 0) {
            return a.toString();
        }
        final BigInteger shiftRight = a.shiftRight(scale);
        // g holds the fraction bits left after the floor shift. For a negative value, g becomes
        // 2^scale - g, and when g is nonzero the printed integer part is the shifted value plus
        // one; unscaled -5 at scale 2 gives -2 and g 3, printed as -1.01.
        BigInteger g = a.subtract(shiftRight.shiftLeft(scale));
        if (a.signum() == -1) {
            g = BigIntegerConstants.ONE.shiftLeft(scale).subtract(g);
        }
        final int signum = shiftRight.signum();
        final BigInteger one = BigIntegerConstants.ONE;
        String s = (signum == -1 && !g.equals(BigIntegerConstants.ZERO)) ? shiftRight.add(one).toString()
                : shiftRight.toString();
        final char[] array = new char[scale];
        String s2 = g.toString(2);
        final int length = s2.length();
        // Left-pads the binary fraction with zeros to exactly scale digits, so unscaled 5 at scale
        // 3 prints 0.101 and unscaled 1 prints 0.001.
        for (int i = 0; i < scale - length; ++i) {
            array[i] = '0';
        }
        for (int j = 0; j < length; ++j) {
            array[j + (scale - length)] = s2.charAt(j);
        }
        return TextUtil.concat(s, ".", new String(array));
    }
}
