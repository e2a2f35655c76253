/*
 * Builds the key material and ciphers for a pairing exchange. deriveSessionKey turns an X25519
 * agreement into a 32-byte key in two HMAC-SHA256 steps. createCipher and decryptPayload then use
 * such a key with AES-GCM, binding each message to its pairing ID. Checked exceptions from the JCA
 * calls are rethrown unchecked, so callers see no throws clauses.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class PairingCrypto {
    public static final SecureRandom random = new SecureRandom();

    public static Cipher createCipher(int mode, String pairingId, byte[] key, byte[] nonce) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag means each ciphertext carries 16 extra bytes. GCM expects a fresh
            // nonce for every encryption under the same key.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            // The pairing ID goes in as associated data behind a fixed label. Decrypting with a
            // different pairingId fails the tag check even with the right key.
            cipher.updateAAD(kotlin.jvm.internal.Intrinsics.stringPlus("tinycam-pair-v1/", pairingId).getBytes(kotlin.text.Charsets.UTF_8));
            return cipher;
        } catch (Throwable error) {
            throw sneakyRethrow(error);
        }
    }

    public static byte[] decryptPayload(String pairingId, byte[] key, byte[] payload) {
        try {
            pairingId.getClass();
            // The payload must hold a 12-byte nonce plus at least the 16-byte tag, so 28 bytes is
            // the minimum. A 40-byte payload takes its nonce from copyRange(0, 12, payload), and
            // decryption reads the other 28 bytes from offset 12, giving 12 plaintext bytes.
            if (payload.length >= 28) {
                Cipher cipher = createCipher(2, pairingId, key, ArrayUtils.copyRange(0, 12, payload));
                byte[] inputArray = payload;
                byte[] outputArray = cipher.doFinal(inputArray, 12, payload.length - 12);
                outputArray.getClass();
                return outputArray;
            }
            ErrorReporter.fail("Failed requirement.");
            return null;
        } catch (Throwable error) {
            throw sneakyRethrow(error);
        }
    }

    public static byte[] deriveSessionKey(byte[] secret, byte[] salt, byte[] hmacKey, byte[] clientNonce, byte[] serverNonce) {
        try {
            secret.getClass();
            salt.getClass();
            hmacKey.getClass();
            clientNonce.getClass();
            serverNonce.getClass();
            // If any length check or the agreement fails, ErrorReporter.fail is called and null is
            // returned.
            if (salt.length == 32 && hmacKey.length == 32 && clientNonce.length == 32 && serverNonce.length == 32) {
                byte[] pseudoRandom = new byte[32];
                // The secret is used as the private scalar and salt as the peer's point.
                // calculateAgreement returns false when the shared result is all zeros.
                if (org.bouncycastle.math.ec.rfc7748.X25519.calculateAgreement(secret, 0, salt, 0, pseudoRandom, 0)) {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
                    // Keying HMAC with hmacKey over the shared secret follows the HKDF extract
                    // step. The shared secret is then zeroed because only the extracted key is
                    // needed.
                    byte[] sessionKey = mac.doFinal(pseudoRandom);
                    sessionKey.getClass();
                    Arrays.fill(pseudoRandom, 0, 32, (byte) 0);
                    byte[] label = "tinycam-pair-v1".getBytes(kotlin.text.Charsets.UTF_8);
                    label.getClass();
                    // The info block is label, clientNonce, serverNonce and the counter byte 1,
                    // matching a single HKDF expand block. The output is the 32-byte HMAC-SHA256
                    // result, and both nonces tie it to this exchange.
                    label = ArrayUtils.concat(ArrayUtils.concat(ArrayUtils.concat(label, clientNonce), serverNonce), new byte[]{1});
                    Mac prkMac = Mac.getInstance("HmacSHA256");
                    prkMac.init(new SecretKeySpec(sessionKey, "HmacSHA256"));
                    byte[] result = prkMac.doFinal(label);
                    result.getClass();
                    // The intermediate key is zeroed only after the final MAC is computed.
                    Arrays.fill(sessionKey, 0, sessionKey.length, (byte) 0);
                    return result;
                }
                ErrorReporter.fail("Failed requirement.");
                return null;
            }
            ErrorReporter.fail("Failed requirement.");
            return null;
        } catch (Throwable error) {
            throw sneakyRethrow(error);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
