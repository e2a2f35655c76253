/*
 * Computes its value on the first getValue() call from a Supplier2 and stores it in field Y. An
 * Unsafe compare-and-swap from the UNINITIALIZED sentinel lets exactly one result be published.
 */
package unnamed;

import java.io.Serializable;

/**
 * Lazily computed value; concurrent callers may each run the initializer, the first stored result wins.
 */
public final class LazyValue2 implements LazyGraphConfigBundle, Serializable {

    /**
     * Cleared after a successful store, so the supplier and anything it captures are no longer
     * referenced.
     */
    public volatile Supplier2 initializer;

    // Looked up by name to obtain the field offset below.
    public volatile Object Y;

    /**
     * Offset of field Y for Unsafe access; renaming Y breaks the lookup in the static block.
     */
    public static final long VALUE_OFFSET;

    static {
        try {
            VALUE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(LazyValue2.class.getDeclaredField("Y"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final boolean isInitialized() {
        return Y != ConstantValues.UNINITIALIZED;
    }

    @Override
    public final Object getValue() {
        Object result = Y;

        if (result != ConstantValues.UNINITIALIZED) {
            return result;
        } else {
            Supplier2 init = initializer;
            if (init != null) {
                Object value = init.invoke();
                do {
                    // Succeeds only while Y still holds the sentinel. If another caller stored
                    // first, the loop condition fails and the winner's value is returned from Y.
                    if (UnsafeHolder.UNSAFE.compareAndSwapObject(this, VALUE_OFFSET, ConstantValues.UNINITIALIZED, value)) {
                        initializer = null;
                        return value;
                    }
                } while (UnsafeHolder.UNSAFE.getObjectVolatile(this, VALUE_OFFSET) == ConstantValues.UNINITIALIZED);
            }
            return Y;
        }
    }

    @Override
    public final String toString() {
        // Does not trigger computation; an uninitialized value prints a fixed message instead.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
