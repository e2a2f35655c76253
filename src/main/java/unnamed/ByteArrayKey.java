/*
 * Key for hash maps that pairs a 16-bit code with a byte array, and compares both the code and the
 * array contents.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {

    public final byte[] keyBytes;
    public final short keyCode;

    public ByteArrayKey(int code, byte[] bytes) {
        this.keyBytes = CameraUtil.copyBytes(bytes);
        // The int code is narrowed to short, so 65536 and 0 produce the same key code.
        this.keyCode = (short) code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        ByteArrayKey featureKey = (ByteArrayKey) obj;
        if (featureKey.keyCode != this.keyCode) {
            return false;
        }
        return Arrays.equals(this.keyBytes, featureKey.keyBytes);
    }

    @Override
    public final int hashCode() {
        // XORs the code with the content hash, which stays consistent with equals because both use
        // the code and the byte contents.
        return this.keyCode ^ CameraUtil.hashBytes(this.keyBytes);
    }
}
