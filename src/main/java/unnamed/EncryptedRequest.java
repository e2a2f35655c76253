package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class EncryptedRequest implements AutoCloseable {
    /**
     * Held by reference, not copied, so close zeroes the caller's token array too.
     */
    public final PairingInfo config;
    public final ActionHandler connectionOpener;
    /**
     * Private X25519 scalar of 32 random bytes; zeroed by close.
     */
    public final byte[] key;
    /**
     * Public X25519 key derived from key; sent unencrypted as the first 32 bytes of every request
     * body.
     */
    public final byte[] salt;
    public final byte[] sessionKey;

    public EncryptedRequest(PairingInfo config, ActionHandler connectionOpener) {
        this.config = config;
        this.connectionOpener = connectionOpener;
        byte[] bArr = new byte[32];
        PairingCrypto.random.nextBytes(bArr);
        this.key = bArr;
        byte[] bArr2 = new byte[32];
        org.bouncycastle.math.ec.rfc7748.X25519.generatePublicKey(bArr, 0, bArr2, 0);
        this.salt = bArr2;
        // The session key stays fixed for the instance's lifetime, so separate requests differ
        // only by their nonce.
        this.sessionKey = PairingCrypto.deriveSessionKey(bArr, config.publicKey, config.token, config.publicKey, bArr2);
    }

    public final byte[] postEncrypted(String str, byte[] bArr) throws IOException, BadPaddingException, IllegalBlockSizeException {
        SecureRandom secureRandom = PairingCrypto.random;
        // A new nonce is drawn on each call because the session key does not change between calls.
        byte[] bArr2 = new byte[12];
        PairingCrypto.random.nextBytes(bArr2);
        // Mode 1 is Cipher.ENCRYPT_MODE; the endpoint name str is also passed to cipher creation,
        // while the reply is decrypted under str + "-response".
        byte[] doFinal = PairingCrypto.createCipher(1, str, this.sessionKey, bArr2).doFinal(bArr);
        // Request body: salt, then nonce, then ciphertext.
        byte[] concat = kotlin.collections.ArraysKt.plus(bArr2, doFinal);
        byte[] bArr3 = this.salt;
        byte[] concat2 = kotlin.collections.ArraysKt.plus(bArr3, concat);
        HttpURLConnection httpURLConnection = (HttpURLConnection) this.connectionOpener.convert(new URL(MessageBuilder2.join("http://", this.config.host, ":", this.config.port, "/v1/").concat(str)));
        try {
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            // The body length is known up front (32-byte public key + 12-byte nonce + ciphertext),
            // so the request streams with a fixed Content-Length.
            httpURLConnection.setFixedLengthStreamingMode(concat2.length);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                outputStream.write(concat2);
            } catch (Throwable th) {
                // On a write failure the stream is closed with that failure kept as the primary
                // exception, then rethrown; the finally block still disconnects.
                CameraCodecBase.closeWithSuppressed(outputStream, th);
                throw th;
            }
            outputStream.close();
            // Any status other than 200 aborts before the response body is read.
            if (httpURLConnection.getResponseCode() != 200) {
                throw new IllegalStateException("Check failed.");
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            byte[] byteArray;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bArr4 = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr4);
                    if (read == -1) {
                        break;
                    }
                    // Caps the reply at 4096 bytes: after four full 1024-byte reads the size is
                    // 4096, so any further byte throws IllegalArgumentException.
                    if (byteArrayOutputStream.size() + read > 4096) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    byteArrayOutputStream.write(bArr4, 0, read);
                }
                byteArray = byteArrayOutputStream.toByteArray();
            } catch (Throwable th) {
                CameraCodecBase.closeWithSuppressed(inputStream, th);
                throw th;
            }
            inputStream.close();
            StringBuilder append = new StringBuilder().append(str);
            byte[] bArr5 = this.sessionKey;
            SecureRandom secureRandom2 = PairingCrypto.random;
            return PairingCrypto.decryptPayload(append.append("-response").toString(), bArr5, byteArray);
        } finally {
            // Runs on success and on every exception path, releasing the connection.
            httpURLConnection.disconnect();
        }
    }

    @Override
    public final void close() {
        byte[] bArr = this.key;
        Arrays.fill(bArr, 0, bArr.length, (byte) 0);
        byte[] bArr2 = this.sessionKey;
        Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
        // Zeroing config.token in place means any later EncryptedRequest built from the same
        // PairingInfo derives its key from a zeroed token.
        byte[] bArr3 = this.config.token;
        Arrays.fill(bArr3, 0, bArr3.length, (byte) 0);
    }
}
