package unnamed;

/** Little-endian int encoding for the HiChip command and header packets (readers use AppHelpers.readIntLittleEndian). */
public final class ByteOrderUtils {
    private ByteOrderUtils() {
    }

    /** The four bytes of value, least significant first: 1 gives {1, 0, 0, 0}. */
    public static byte[] toBytesLe(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }
}
