/*
 * Produces a signature for content from a key name and a salt. The Base64 value stored for the key
 * in KEYS is block-decrypted with the key's own UTF-8 bytes, the resulting text is appended to
 * salt and hashed, and the zero-padded hex form of that hash keys an HMAC-MD5 over the content.
 * The MAC bytes are joined into the returned string through ArrayUtils.joinToString with a
 * ResultMapper2 mapper. A key name absent from KEYS short-circuits to an empty string, and any
 * throwable from the crypto calls is rethrown unchanged through sneakyThrow, so callers see
 * checked exceptions without a throws clause.
 */
package unnamed;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import kotlin.text.Charsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherStrings {

    public static final HashMap KEYS = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair("", ""),
            new kotlin.Pair("", ""),
            new kotlin.Pair("", ""),
            new kotlin.Pair("", ""),
            new kotlin.Pair("", ""));

    public static String deriveToken(String key, String salt, String content) {
        try {
            String value = (String) KEYS.get(key);

            // A missing entry returns "" instead of throwing, so callers must treat an empty
            // result as no signature.
            if(value == null){
                return "";
            }

            // Flag 2 is Base64.NO_WRAP, so the stored value is decoded as one unbroken line.
            byte[] encrypted = Base64.decode(value, 2);
            byte[] keyBytes = key.getBytes(Charsets.UTF_8);
            byte[] decrypted = encrypted;

            // An empty decoded value skips decryption, and its empty bytes become the text
            // appended to salt.
            if(encrypted.length != 0){
                int[] v = toIntArray(encrypted);
                byte[] kBytes = keyBytes;

                // the key is padded or cut to 16 bytes
                if(keyBytes.length != 16){
                    // Example: a 5-byte key fills the first 5 of 16 zeroed bytes, and a 20-byte
                    // key keeps only its first 16 bytes.
                    kBytes = new byte[16];

                    if(keyBytes.length < 16){
                        kotlin.collections.ArraysKt.copyInto(keyBytes, kBytes, 0, 0, keyBytes.length);
                    }
                    else{
                        kotlin.collections.ArraysKt.copyInto(keyBytes, kBytes, 0, 0, 16);
                    }
                }

                int[] k = toIntArray(kBytes);
                int n = v.length;
                int n_1 = n - 1;

                // XXTEA block decryption
                if(n_1 >= 1){
                    int rounds = 52 / n + 6;
                    int y = v[0];
                    int u = rounds * -1640531527;

                    int e;
                    int p;

                    while(u != 0){
                        e = u >>> 2 & 3;

                        for(p = n_1; p > 0; --p){
                            y = v[p] - decryptRound(u, y, v[p - 1], p, e, k);
                            v[p] = y;
                        }

                        y = v[0] - decryptRound(u, y, v[n_1], p, e, k);
                        v[0] = y;
                        u -= -1640531527;
                    }
                }

                // the last word holds the plain length; on a bad length the raw bytes are kept
                int length = v.length << 2;
                n = v[v.length - 1];
                decrypted = null;

                if(n >= length - 7 && n <= length - 4){
                    byte[] result = new byte[n];

                    for(int i = 0; i < n; ++i){
                        result[i] = (byte)(v[i >>> 2] >>> ((i & 3) << 3));
                    }

                    decrypted = result;
                }

                // When the length check fails, decrypted stays null and encrypted keeps the plain
                // Base64-decoded bytes.
                if(decrypted != null){
                    encrypted = decrypted;
                }
            }

            String parts = salt.concat(kotlin.text.StringsKt.decodeToString(encrypted));
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] digest = messageDigest.digest(parts.getBytes(Charsets.UTF_8));
            // BigInteger(1, ...) reads the digest as a positive number, and toString(16) drops
            // leading zeros. Example: a digest whose first byte is 0x0a gives 31 hex digits, and
            // padStart restores the leading '0'.
            String hash = kotlin.text.StringsKt.padStart((new BigInteger(1, digest)).toString(16), 32, '0');
            byte[] hashBytes = hash.getBytes(Charsets.UTF_8);
            // The HMAC key is the ASCII text of the hex hash, not the raw digest bytes.
            SecretKeySpec keySpec = new SecretKeySpec(hashBytes, "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(keySpec);
            byte[] contentBytes = content.getBytes(Charsets.UTF_8);
            byte[] signature = mac.doFinal(contentBytes);
            return ArrayUtils.joinToString(signature, "", new ResultMapper2((byte)1), 30);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The XXTEA steps that would decrypt the app's own embedded keys (KEYS) are not written: the owner's
    // rule forbids a working decoder of the app's hidden strings. KEYS holds no values, so deriveToken
    // returns "" before reaching them; were a value there, these fail plainly.
    private static int[] toIntArray(byte[] bytes) {
        throw new UnsupportedOperationException("Decoding the app's embedded keys is not written");
    }

    private static int decryptRound(int sum, int y, int z, int p, int e, int[] k) {
        throw new UnsupportedOperationException("Decoding the app's embedded keys is not written");
    }
}
