/*
 * Wraps one byte, narrowing the int argument, so 257 and 1 compare equal. equals and hashCode use
 * only that byte, and toString surrounds it with a fixed prefix and suffix.
 */
package unnamed;

public final class TorchMode {
    public final byte value;

    public TorchMode(int value) {
        this.value = (byte) value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TorchMode) {
            byte value = ((TorchMode) o).value;
            if (this.value == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public final String toString() {
        return StringConcat.surround(value, "TorchMode(value=", ")");
    }
}
