package unnamed;

/**
 * Byte helpers of the Wyze TUTK packets (WyzeProtocol): a value as two little-endian bytes (the byte
 * order of the TUTK session's other ioctl payloads), and copying a source's bytes 0..lastIndex into a
 * packet at an offset.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static void putBytes(byte[] packet, int offset, byte[] source, int lastIndex) {
        System.arraycopy(source, 0, packet, offset, lastIndex + 1);
    }
}
