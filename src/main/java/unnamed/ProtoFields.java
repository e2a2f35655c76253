package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Protocol-buffer wire encoding as the EZVIZ relay (VTM) messages use it: varints, and
 * length-delimited fields with tag = field number << 3 | 2. decodeVarint returns the value and the
 * position after it.
 */
public final class ProtoFields {
    private ProtoFields() {
    }

    public static byte[] encodeVarint(long value) {
        byte[] buffer = new byte[10];
        int length = 0;
        while ((value & ~0x7FL) != 0) {
            buffer[length++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[length++] = (byte) value;
        return java.util.Arrays.copyOf(buffer, length);
    }

    public static byte[] encodeBytes(int field, byte[] data) {
        byte[] tag = encodeVarint(((long) field << 3) | 2);
        byte[] length = encodeVarint(data.length);
        byte[] out = new byte[tag.length + length.length + data.length];
        System.arraycopy(tag, 0, out, 0, tag.length);
        System.arraycopy(length, 0, out, tag.length, length.length);
        System.arraycopy(data, 0, out, tag.length + length.length, data.length);
        return out;
    }

    public static byte[] encodeString(int field, String text) {
        return encodeBytes(field, text.getBytes(StandardCharsets.UTF_8));
    }

    /** (Long value, Integer next position); throws when the data ends inside the varint. */
    public static ValuePair decodeVarint(int position, byte[] data) {
        long value = 0;
        int shift = 0;
        while (true) {
            if (position >= data.length || shift > 63) {
                throw new IllegalArgumentException("Truncated varint");
            }
            int b = data[position++] & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return new ValuePair(value, position);
            }
            shift += 7;
        }
    }

    /** The last bytes value of a field in a decoded message, as UTF-8 text; null when absent. */
    public static String getString(Map<Integer, List<Object>> fields, int field) {
        List<Object> values = fields.get(field);
        if (values == null) {
            return null;
        }
        for (int i = values.size() - 1; i >= 0; i--) {
            Object value = values.get(i);
            if (value instanceof byte[]) {
                return new String((byte[]) value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
