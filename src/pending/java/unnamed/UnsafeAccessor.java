/*
 * Reads and writes primitives at raw offsets through sun.misc.Unsafe. Floats and doubles are
 * stored as the int or long bit pattern of the same width. Booleans go through UnsafeMemory
 * helpers chosen by byte order. Getters take (offset, target) while setters and the Unsafe calls
 * take (target, offset), so argument order matters when editing. Each method switches on the mode
 * byte given at construction.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeAccessor extends RawMemoryAccessor {
    public final byte mode;

    public UnsafeAccessor(Unsafe unsafe, byte mode) {
        super(unsafe);
        this.mode = mode;
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        switch (mode) {
            case 0:
                // The helper is chosen by UnsafeMemory.BIG_ENDIAN because the big- and
                // little-endian variants differ in byte order.
                return UnsafeMemory.BIG_ENDIAN ? UnsafeMemory.getBooleanBigEndian(offset, target)
                        : UnsafeMemory.getBooleanLittleEndian(offset, target);
            default:
                return UnsafeMemory.BIG_ENDIAN ? UnsafeMemory.getBooleanBigEndian(offset, target)
                        : UnsafeMemory.getBooleanLittleEndian(offset, target);
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (mode) {
            case 0:
                if (UnsafeMemory.BIG_ENDIAN) {
                    UnsafeMemory.putBooleanBigEndian(target, offset, value);
                } else {
                    UnsafeMemory.putBooleanLittleEndian(target, offset, value);
                }
                return;
            default:
                if (UnsafeMemory.BIG_ENDIAN) {
                    UnsafeMemory.putBooleanBigEndian(target, offset, value);
                } else {
                    UnsafeMemory.putBooleanLittleEndian(target, offset, value);
                }
                return;
        }
    }

    @Override
    public final float getFloat(long offset, Object target) {
        byte mod = this.mode;
        Unsafe unsafe = this.unsafe;
        switch (mod) {
            case 0:
                // The offset must address four readable bytes in target. The int bits are
                // reinterpreted without conversion, so reading back a written float restores it.
                return Float.intBitsToFloat(unsafe.getInt(target, offset));
            default:
                return Float.intBitsToFloat(unsafe.getInt(target, offset));
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        byte mod = this.mode;
        Unsafe unsafe = this.unsafe;
        switch (mod) {
            case 0:
                // floatToIntBits maps every NaN to one canonical pattern, so NaN payloads are not
                // kept; other values round-trip exactly.
                unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
            default:
                unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
        }
    }

    @Override
    public final double getDouble(long offset, Object target) {
        byte mod = this.mode;
        Unsafe unsafe = this.unsafe;
        switch (mod) {
            case 0:
                // Eight bytes at the offset are reinterpreted as a double, bit for bit.
                return Double.longBitsToDouble(unsafe.getLong(target, offset));
            default:
                return Double.longBitsToDouble(unsafe.getLong(target, offset));
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        switch (mode) {
            case 0: {
                // doubleToLongBits likewise collapses all NaN payloads to one canonical value
                // before the eight-byte write.
                long bits = Double.doubleToLongBits(value);
                unsafe.putLong(target, offset, bits);
                return;
            }
            default: {
                long bits = Double.doubleToLongBits(value);
                unsafe.putLong(target, offset, bits);
                return;
            }
        }
    }
}
