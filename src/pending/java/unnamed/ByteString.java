/*
 * Wraps a byte array with content-based equals and hashCode, so two instances holding the same
 * bytes compare equal and hash alike. The factory of and toByteArray copy the bytes at the
 * boundaries, while the constructor keeps the array it is given. concat builds the joined bytes
 * and passes them through of. byteAt checks the bounds itself and throws
 * ArrayIndexOutOfBoundsException with a message built from the index and the length. decodeString
 * turns the bytes into text with a charset looked up by name.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    /**
     * This is the very array passed to the constructor; callers that want their own copy go
     * through of.
     */
    public final byte[] data;

    public ByteString(byte[] bytes) {
        this.data = bytes;
    }

    /**
     * Copies the input, so later changes to bytes do not reach the result. A null array throws
     * NullPointerException at bytes.length.
     */
    public static ByteString of(byte[] bytes) {
        int size = bytes.length;
        byte[] buffer = new byte[size];

        if (size != 0) {
            System.arraycopy(bytes, 0, buffer, 0, size);
        } else {
            buffer = new byte[0];
        }

        ByteString instance = new ByteString(buffer);
        return instance;
    }

    public static int mask(byte input) {
        int[] parts = {};
        int p0 = parts[0];
        int p1 = parts[1];
        int p2 = parts[2];
        int p3 = parts[3];
        int p4 = parts[4];
        int p5 = parts[5];
        int p6 = parts[6];
        int p7 = parts[7];
        return input & (CodeMapper.mix(~p0 & p1 | p2, p0 & p3 | p4, p5, p6) ^ p7 % 837626799);
    }

    public byte[] toByteArray() {
        int size = this.data.length;
        byte[] buffer = new byte[size];

        if (size != 0) {
            System.arraycopy(data, 0, buffer, 0, size);
        } else {
            buffer = new byte[0];
        }

        return buffer;
    }

    public byte byteAt(int index) {
        int length = this.data.length;

        // One sign test covers both bounds: the value is negative when index is negative or when
        // index + 1 exceeds length. With length 4, index 4 gives 4 - 5 = -1, and index -1 sets the
        // sign bit. Index 3 gives 0 and passes.
        if ((length - (index + 1) | index) < 0) {
            // A negative index gets a message with the index only; an index past the end also
            // reports the length.
            if (index < 0) {
                StringBuilder negativeMessage = new StringBuilder(CodeMapper.sizeHint(index, 11));
                negativeMessage.append(StringCipher.decode(""));
                negativeMessage.append(index);

                throw new ArrayIndexOutOfBoundsException(negativeMessage.toString());
            }

            StringBuilder message = new StringBuilder(CodeMapper.sizeHint(length, CodeMapper.sizeHint(index, 18)));
            String prefix = StringCipher.decode("");
            String separator = StringCipher.decode("");
            message.append(prefix);
            message.append(index);
            message.append(separator);
            message.append(length);

            throw new ArrayIndexOutOfBoundsException(message.toString());
        }

        return this.data[index];
    }

    public final String decodeString() {
        // Charset.forName throws for an unknown or unsupported name, and this String constructor
        // replaces malformed bytes instead of rejecting them.
        Charset charset = Charset.forName(StringCipher.decode(""));
        String result = new String(this.data, 0, this.data.length, charset);
        return result;
    }

    public ByteString concat(ByteString other) {
        int length1 = other.data.length;
        int length0 = this.data.length;

        // Both inputs are copied here and copied again in of, so the result holds an array of its
        // own.
        byte[] buffer = new byte[length0 + length1];
        System.arraycopy(this.data, 0, buffer, 0, length0);
        System.arraycopy(other.data, 0, buffer, length0, length1);

        return of(buffer);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ByteString) {
            ByteString otherByteString = (ByteString) other;

            return Arrays.equals(this.data, otherByteString.data);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = Arrays.hashCode(this.data);
        return hash;
    }

    @Override
    public String toString() {
        int[] parts = {};
        int p0 = parts[0];
        int p1 = parts[1];
        int p2 = parts[2];
        int p3 = parts[3];
        int p4 = parts[4];
        int p5 = parts[5];
        int p6 = parts[6];
        int p7 = parts[7];
        int mixed = CodeMapper.mix(~p0 & p1 | p2, p0 & p3 | p4, p5, p6);
        int remainder = p7 % 981766422;

        String str = Arrays.toString(this.data);
        int capacity = String.valueOf(str).length() + (mixed ^ remainder);

        StringBuilder builder = new StringBuilder(capacity);
        builder.append(StringCipher.decode(""));
        builder.append(str);
        builder.append(StringCipher.decode(""));

        String result = builder.toString();
        return result;
    }
}
