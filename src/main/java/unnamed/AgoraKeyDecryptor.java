package unnamed;

/**
 * Stand-in: decrypts the Agora stream's encryption key and salt that the Wyze API hands out, with the
 * account's access token (DispatchTask2). The cipher is not in the code, so an encrypted stream fails
 * plainly here.
 */
public final class AgoraKeyDecryptor {
    private AgoraKeyDecryptor() {
    }

    public static String decrypt(String encrypted, String accessToken) {
        throw new IllegalStateException("Wyze Agora key decryption is not in the code");
    }
}
