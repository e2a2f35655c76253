/*
 * Integer value stored as the minimal two's-complement bytes from BigInteger, with equality,
 * hashing and text all derived from those bytes; 0 through 63 come from a shared cache.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Arrays;

public final class IntegerValue extends AbstractValue {
    public static final IntegerValue[] CACHE = new IntegerValue[64];
    public final byte[] bytes;

    @Override
    public final boolean valueEquals(AbstractValue other) {
        if (!(other instanceof IntegerValue)) {
            return false;
        }
        IntegerValue other2 = (IntegerValue)other;
        // Both constructors use toByteArray, so equal numbers give equal arrays; 63 is always the
        // single byte 0x3F.
        return Arrays.equals(bytes, other2.bytes);
    }

    @Override
    public final int hashCode() {
        return CameraUtil.hashBytes(bytes);
    }

    /**
     * 0 to 63 return the instance built in the static block, so repeated calls give the same
     * object; any other value allocates a new one.
     */
    public static IntegerValue valueOf(int i) {
        return (i >= 0L && i < 64L ? CACHE[i] : new IntegerValue(i));
    }

    @Override
    public final String toString() {
        return new BigInteger(this.bytes).toString();
    }

    public IntegerValue(BigInteger bigInteger) {
        super();
        this.bytes = bigInteger.toByteArray();
    }

    public IntegerValue(int i) {
        super();
        this.bytes = BigInteger.valueOf(i).toByteArray();
    }

    static {
        int i = 0;
        while(i < CACHE.length) {
            IntegerValue.CACHE[i] = new IntegerValue(i);
            ++i;
        }
    }
}
