package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A byte array read from a moving position up to a limit. Multi-byte values are big-endian unless
 * the method name says little-endian.
 */
public final class ByteCursor {

    public byte[] data;
    public int position;
    public int limit;

    public ByteCursor() {
        this.data = new byte[0];
    }

    /** An array of the given size, all of it readable. */
    public ByteCursor(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Wraps data; the first limit bytes are readable. */
    public ByteCursor(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
    }

    /** Starts again at 0 with limit readable bytes, growing the array when it is too small. */
    public void reset(int limit) {
        reset(limit, data.length < limit ? new byte[limit] : data);
    }

    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Makes room for at least size bytes, keeping the content. */
    public void ensureCapacity(int size) {
        if (size > data.length) {
            data = Arrays.copyOf(data, size);
        }
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException("limit " + limit + " outside 0.." + data.length);
        }
        this.limit = limit;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void skip(int count) {
        skipBytes(count);
    }

    /** Copies length bytes into target at offset. */
    public void readBytes(int offset, int length, byte[] target) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }

    public void readBytes(int length, byte[] target) {
        readBytes(0, length, target);
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public short readShort() {
        return (short) ((data[position++] & 0xFF) << 8 | (data[position++] & 0xFF));
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readInt() {
        return (data[position++] & 0xFF) << 24
                | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8
                | (data[position++] & 0xFF);
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public long readLittleEndianUnsignedInt() {
        return (data[position++] & 0xFFL)
                | (data[position++] & 0xFFL) << 8
                | (data[position++] & 0xFFL) << 16
                | (data[position++] & 0xFFL) << 24;
    }

    public long readLong() {
        return (readInt() & 0xFFFFFFFFL) << 32 | (readInt() & 0xFFFFFFFFL);
    }

    /** A 64-bit unsigned value that must fit in a long. */
    public long readUnsignedLongToLong() {
        long value = readLong();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }

    /** A size stored 7 bits a byte, high bit set on every byte but the last (MPEG-4 descriptors). */
    public int readSize() {
        int size = 0;
        int b;
        do {
            b = readUnsignedByte();
            size = (size << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return size;
    }

    /** A value in the UTF-8 multi-byte form (up to 7 bytes), as FLAC frame numbers are stored. */
    public long readUtf8EncodedLong() {
        int length = 0;
        long value = data[position];
        for (int j = 7; j >= 0; j--) {
            if ((value & (1 << j)) == 0) {
                if (j < 6) {
                    value &= (1 << j) - 1;
                    length = 7 - j;
                } else if (j == 7) {
                    length = 1;
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            int x = data[position + i];
            if ((x & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            value = (value << 6) | (x & 0x3F);
        }
        position += length;
        return value;
    }

    public long readUtf8Long() {
        return readUtf8EncodedLong();
    }

    public String readString(int length, Charset charset) {
        String s = new String(data, position, length, charset);
        position += length;
        return s;
    }

    /** A zero-terminated UTF-8 string; the terminator is consumed. Null when nothing is left. */
    public String readString() {
        if (bytesLeft() == 0) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String s = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end < limit ? end + 1 : end;
        return s;
    }
}
