/*
 * Hashes a space-separated list of numbers to four bytes. The numbers are packed into bytes,
 * digested with the digest from createDigest, and the digest is cut to its first four bytes. The
 * packing depends on how many numbers there are.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class ServiceDataHasher extends HasherBase {
    public MessageDigest digest;

    public final byte[] hashBytesToArray(String input) {
        String[] parts = input.split(" ");
        int count = parts.length;
        int hashLength = 4;
        byte[] data;
        if (count == 1) {
            int value = NumberParser.parseValue(parts[0]);
            // A single number is stored whole as four little-endian bytes, so 1 becomes 01 00 00
            // 00.
            data = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
        } else if (count < 5) {
            // Two to four numbers take two bytes each. For example, 0x00012345 folds to 0x2345 ^
            // 0x0001 = 0x2344.
            data = new byte[count * 2];
            for (int i = 0; i < count; i++) {
                int value = NumberParser.parseValue(parts[i]);
                // fold the value into 16 bits, stored little-endian
                int folded = ((char) value) ^ (value >> 16);
                data[i * 2] = (byte) folded;
                data[(i * 2) + 1] = (byte) (folded >> 8);
            }
        } else {
            // Five or more numbers take one byte each. For example, 0x01020304 gives 1^2^3^4 = 4.
            data = new byte[count];
            for (int i = 0; i < count; i++) {
                int value = NumberParser.parseValue(parts[i]);
                // xor of all four bytes of the value
                data[i] = (byte) ((value & 255) ^ ((value >> 8) & 255) ^ ((value >> 16) & 255) ^ (value >> 24));
            }
        }
        // A new digest is created on each call, and the lock serializes reset, update and digest.
        // If no digest is available, an empty array is returned.
        this.digest = createDigest();
        byte[] bArr = new byte[0];
        synchronized (digestLock) {
            MessageDigest messageDigest = this.digest;
            if (messageDigest != null) {
                messageDigest.reset();
                this.digest.update(data);
                byte[] digest = this.digest.digest();
                int length = Math.min(hashLength, digest.length);
                byte[] bArr2 = new byte[length];
                System.arraycopy(digest, 0, bArr2, 0, length);
                return bArr2;
            }
            return bArr;
        }
    }

    public ServiceDataHasher(byte b) {
        super(b);
    }
}
