/*
 * Converts one byte to two hex digits. Mode 10 formats its input directly, and no array is needed
 * for it. Every other mode reads the input as an Integer index into bytes and formats that byte.
 * Modes 0 to 3 give lower case, and any other mode gives upper case under Locale.US.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public final class ByteFormatter implements Converter {
    public final byte mode;
    public final byte[] bytes;

    public ByteFormatter(byte mode, byte[] bytes) {
        this.mode = mode;
        this.bytes = bytes;
    }

    /** Mode 10 formats each Byte it is given (ArrayUtils.joinToString) as two lower-case hex digits. */
    public ByteFormatter(byte mode) {
        this(mode, null);
    }

    @Override
    public final Object convert(Object input) {
        byte currentMode = this.mode;
        byte[] data = this.bytes;
        if (currentMode == 10) {
            return String.format("%02x", input);
        }
        // The cast throws ClassCastException for a non-Integer input, and an index outside bytes
        // throws ArrayIndexOutOfBoundsException.
        int n = (Integer) input;
        switch (currentMode) {
            default: {
                // Formatter adds 256 to a negative Byte for %X, so a stored -1 gives "FF" here and
                // "ff" in modes 0 to 3.
                return String.format(Locale.US, "%02X", Arrays.copyOf(new Object[]{data[n]}, 1));
            }
            case 0: {
                return String.format("%02x", Arrays.copyOf(new Object[]{data[n]}, 1));
            }
            case 1: {
                return String.format("%02x", Arrays.copyOf(new Object[]{data[n]}, 1));
            }
            case 2: {
                return String.format("%02x", Arrays.copyOf(new Object[]{data[n]}, 1));
            }
            case 3: {
                return String.format("%02x", Arrays.copyOf(new Object[]{data[n]}, 1));
            }
        }
    }
}
