package unnamed;

import java.security.SecureRandom;

/**
 * Byte helpers of the Xiaomi cloud calls (CloudLoginRequest): the random source of the request
 * nonces, the RC4 stream transform that encrypts request fields and decrypts replies with the
 * signed nonce, and lowercase hex text of a byte array.
 */
public final class CryptoHelper {
    public static final SecureRandom RANDOM = new SecureRandom();

    private CryptoHelper() {
    }

    /** RC4 with the given key over data; the same call encrypts and decrypts. */
    public static byte[] rc4Transform(byte[] key, byte[] data) {
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (key[i % key.length] & 255)) & 255;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 255;
            j = (j + state[i]) & 255;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
            out[n] = (byte) (data[n] ^ state[(state[i] + state[j]) & 255]);
        }
        return out;
    }

    public static String encodeHex(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return text.toString();
    }
}
