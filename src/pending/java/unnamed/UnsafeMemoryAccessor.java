/*
 * Reads and writes double, float and boolean values at raw field offsets through the
 * sun.misc.Unsafe instance held by the base class. Doubles and floats are stored as their long or
 * int bit patterns, so a put followed by a get at the same offset returns the same value. Booleans
 * go through MemoryAccess, which picks its fast or safe path from a static flag read on each call.
 * Every method runs the same code for every mode value.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends ActionQueueBase {

    public final byte mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte mode) {
        super(unsafe);
        this.mode = mode;
    }


    /**
     * The getters take the offset first and the object second, the reverse of Unsafe's own
     * argument order.
     */
    @Override
    public final double getDouble(long j, Object obj) {
        switch (this.mode) {
            case 0:
                // As an example, 1.5 is stored and read as the long bits 0x3FF8000000000000.
                return Double.longBitsToDouble(((Unsafe) unsafe).getLong(obj, j));
            default:
                return Double.longBitsToDouble(((Unsafe) unsafe).getLong(obj, j));
        }
    }


    @Override
    public final float getFloat(long j, Object obj) {
        switch (this.mode) {
            case 0:
                // The int bits are converted back to a float; for example, 0x3F800000 reads as
                // 1.0f.
                return Float.intBitsToFloat(((Unsafe) unsafe).getInt(obj, j));
            default:
                return Float.intBitsToFloat(((Unsafe) unsafe).getInt(obj, j));
        }
    }


    @Override
    public final void putBoolean(Object obj, long j, boolean z) {
        switch (this.mode) {
            case 0:
                // The flag is checked on every call, so changing it takes effect on the next
                // write.
                if (MemoryAccess.useFastPath) {
                    MemoryAccess.putBooleanFast(obj, j, z);
                    return;
                } else {
                    MemoryAccess.putBooleanSafe(obj, j, z);
                    return;
                }
            default:
                if (MemoryAccess.useFastPath) {
                    MemoryAccess.putBooleanFast(obj, j, z);
                    return;
                } else {
                    MemoryAccess.putBooleanSafe(obj, j, z);
                    return;
                }
        }
    }


    @Override
    public final void putDouble(Object obj, long j, double d) {
        switch (this.mode) {
            case 0:
                ((Unsafe) unsafe).putLong(obj, j, Double.doubleToLongBits(d));
                return;
            default:
                ((Unsafe) unsafe).putLong(obj, j, Double.doubleToLongBits(d));
                return;
        }
    }


    @Override
    public final void putFloat(Object obj, long j, float f) {
        switch (this.mode) {
            case 0:
                ((Unsafe) unsafe).putInt(obj, j, Float.floatToIntBits(f));
                return;
            default:
                ((Unsafe) unsafe).putInt(obj, j, Float.floatToIntBits(f));
                return;
        }
    }


    @Override
    public final boolean getBoolean(long j, Object obj) {
        switch (this.mode) {
            case 0:
                return MemoryAccess.useFastPath ? MemoryAccess.getBooleanFast(j, obj) : MemoryAccess.getBooleanSafe(j, obj);
            default:
                return MemoryAccess.useFastPath ? MemoryAccess.getBooleanFast(j, obj) : MemoryAccess.getBooleanSafe(j, obj);
        }
    }


}
