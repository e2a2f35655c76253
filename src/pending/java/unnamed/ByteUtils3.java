package unnamed;

/**
 * Byte helpers of the camera command builders (CameraCommandTask): 16-bit values as two bytes,
 * low byte first, copied into a command buffer.
 */
public final class ByteUtils3 {
    private ByteUtils3() {
    }

    /** The 16-bit value as two bytes, low byte first. */
    public static byte[] encode(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    /** Copies count 16-bit values (two bytes each) of value into buffer at offset. */
    public static void writeValue(byte[] buffer, int offset, byte[] value, int count) {
        System.arraycopy(value, 0, buffer, offset, count * 2);
    }
}
