package unnamed;

import java.security.SecureRandom;

/**
 * Stand-in for the Xiaomi MISS session cipher (XiaomiSessionThread, CallbackRunnable): the session key
 * comes from the X25519 agreement and the HSalsa20 step written out in XiaomiSessionThread; media
 * packets carry an 8-byte nonce before their ciphertext. The cipher itself is not in the code, so
 * encrypt and decrypt fail plainly and the session ends on its own error path.
 */
public final class MissCrypto {
    public static final SecureRandom RANDOM = new SecureRandom();

    private MissCrypto() {
    }

    /** The little-endian int at offset. */
    public static int readIntLE(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    /** A public key as lowercase hex, the form the device's own key arrives in. */
    public static String encodeKey(byte[] key) {
        StringBuilder sb = new StringBuilder(key.length * 2);
        for (byte b : key) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] encrypt(byte[] plaintext, byte[] sessionKey) {
        throw new IllegalStateException("Xiaomi MISS session cipher is not in the code");
    }

    public static void decrypt(byte[] sessionKey, byte[] nonce, byte[] input, int inputOffset, int length, byte[] output, int outputOffset) {
        throw new IllegalStateException("Xiaomi MISS session cipher is not in the code");
    }
}
