/*
 * Hashes a UTF-8 string and keeps only its leading bitLength bits, right-aligned in a byte array.
 * The digest comes from newDigest and is stored in a field that every call shares, so the work is
 * done under lock.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class TruncatedDigest extends DigestBase {
    public final int blockSize;
    public final int bitLength;
    public MessageDigest digest;

    public TruncatedDigest(int bits) {
        super((byte) 10);
        // The byte count is the number of bits rounded up to whole bytes: 20 bits gives 2 + 1 = 3
        // bytes.
        int byteCount = bits >> 3;
        if ((bits & 7) > 0) {
            byteCount++;
        }
        this.blockSize = byteCount;
        this.bitLength = bits;
    }

    public final byte[] truncatedHash(String str) {
        byte[] result;
        synchronized (this.lock) {
            MessageDigest md = newDigest();
            this.digest = md;
            if (md == null) {
                // When no digest is available, the result is an empty array.
                result = new byte[0];
            } else {
                md.reset();
                this.digest.update(str.getBytes(StandardCharsets.UTF_8));
                byte[] digest = this.digest.digest();
                int length = digest.length;
                int maxLength = this.blockSize;
                // A digest longer than blockSize is cut to its first blockSize bytes.
                if (length > maxLength) {
                    length = maxLength;
                }
                byte[] truncated = new byte[length];
                System.arraycopy(digest, 0, truncated, 0, length);
                int extraBits = this.bitLength & 7;
                if (extraBits > 0) {
                    // Shift the value right so only the leading bitLength bits remain
                    long value = 0;
                    for (int index = 0; index < length; index++) {
                        if (index > 0) {
                            value <<= 8;
                        }
                        value += (long) (truncated[index] & 255);
                    }
                    long shifted = value >>> (8 - extraBits);
                    // The bytes are written from the last position backwards, lowest byte first.
                    int position = maxLength;
                    do {
                        position--;
                        if (position >= 0) {
                            truncated[position] = (byte) ((int) (shifted & 255));
                            shifted >>>= 8;
                        }
                    } while (position >= 0);
                }
                result = truncated;
            }
        }
        return result;
    }
}
