package unnamed;

/**
 * Byte-array helpers of the LAN discovery packets (ReolinkDiscovery).
 */
public final class ByteArrayUtils {
    private ByteArrayUtils() {
    }

    /** Writes value as 4 bytes, least significant first, at offset. */
    public static void putIntLE(int value, int offset, byte[] array) {
        array[offset] = (byte) value;
        array[offset + 1] = (byte) (value >> 8);
        array[offset + 2] = (byte) (value >> 16);
        array[offset + 3] = (byte) (value >> 24);
    }

    /** Whether count bytes of a from aOffset equal those of b from bOffset (false past either end). */
    public static boolean rangeEquals(int aOffset, byte[] a, int bOffset, byte[] b, int count) {
        if (aOffset < 0 || bOffset < 0 || aOffset + count > a.length || bOffset + count > b.length) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }
}
