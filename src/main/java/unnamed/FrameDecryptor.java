package unnamed;

import java.io.IOException;

/**
 * Decrypts EZVIZ cloud-recording video in place with the device's verification key. The cipher
 * is not in the sources, so decrypt fails and remuxStream reports the conversion failure through
 * its own IOException path.
 */
public final class FrameDecryptor {
    public final String key;
    public final int codec;

    public FrameDecryptor(String key, int codec) {
        this.key = key;
        this.codec = codec;
    }

    public void decrypt(int offset, int length, byte[] data) throws IOException {
        throw new IOException("EZVIZ video decryption is not available");
    }
}
