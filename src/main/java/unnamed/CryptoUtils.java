/*
 * Static helpers for AES (ECB or CBC with PKCS5 padding, and GCM), HMAC, hex output and random
 * bytes. encryptWithRandomIv produces exactly the record layout that decryptMediaRecord accepts,
 * so the two round-trip under the same 16-byte key. aesCipher, digestHex and hmac rethrow any
 * checked failure unchecked through sneakyThrow, while aesGcmCipher declares its checked
 * exceptions.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils
{
    /**
     * One shared generator serves every randomBytes call, including each IV.
     */
    public static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] aesCipher(boolean encrypt, byte[] key, byte[] input, byte[] iv)
    {
        try
        {
            // A null iv selects ECB, which uses no IV; otherwise CBC is used and iv must be 16
            // bytes. The key must be 16, 24 or 32 bytes.
            Cipher c = Cipher.getInstance((iv == null)? "AES/ECB/PKCS5Padding" : "AES/CBC/PKCS5Padding");
            int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            if (iv == null) c.init(mode, new SecretKeySpec(key, "AES"));
            else c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(input);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the formatted bytes into one string.
     */
    public static String toHex(byte[] bytes)
    {
        return ArrayUtils.joinToString(bytes, "", new ByteFormatter((byte) 10), 30);
    }

    /**
     * Hashes the bytes of the input string and formats the digest with {@link #toHex(byte[])}.
     */
    public static String digestHex(String input)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] bytes = input.getBytes(kotlin.text.Charsets.UTF_8);
            return toHex(digest.digest(bytes));
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Generate an instance of {@link Mac} with the specified algorithm and
     * provided secret key, to use as a Message Authentication Code (MAC)
     * function for the input bytes and return the shared-key MAC result.
     */
    public static byte[] hmac(String algo, byte[] key, byte[] input)
    {
        try
        {
            Mac m = Mac.getInstance(algo);
            m.init(new SecretKeySpec(key, algo));
            return m.doFinal(input);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static byte[] randomBytes(int length)
    {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static byte[] aesGcmCipher(String tag, byte[] data, byte[] iv, boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        // The UTF-8 bytes of tag become the AES key itself, so they must total 16, 24 or 32 bytes
        // or init throws InvalidKeyException.
        byte[] key = Objects.requireNonNull(tag.getBytes(kotlin.text.Charsets.UTF_8));
        // The 128-bit tag is appended to the output when encrypting; when decrypting, data must
        // end with it, and a mismatch throws AEADBadTagException.
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c.doFinal(data);
    }

    // the first 16 bytes of the record are the IV, the rest is the CBC ciphertext
    public static byte[] decryptMediaRecord(byte[] key, byte[] encrypted)
    {
        // A 16-byte key and a length of at least 32 that is a multiple of 16 guarantee at least
        // one full cipher block after the IV: 48 bytes passes with 32 of ciphertext, while 40
        // fails.
        if ((key.length == 16) && (encrypted.length >= 32) && ((encrypted.length % 16) == 0))
            return aesCipher(false, key, ArrayUtils.copyOfRange(16, encrypted.length, encrypted), Arrays.copyOf(encrypted, 16));
        else Preconditions.fail("Invalid Tuya media record");
        // Reached only if Preconditions.fail returns normally.
        return null;
    }

    public static byte[] encryptWithRandomIv(byte[] key, byte[] content)
    {
        if (key.length == 16)
        {
            byte[] iv = randomBytes(16);
            byte[] encrypted = aesCipher(true, key, content, iv);
            // Padding rounds the ciphertext up to whole blocks: 20 bytes of content become 32, so
            // the result is 48 bytes.
            return ArrayUtils.concat(iv, encrypted);
        }
        Preconditions.fail("Failed requirement.");
        return null;
    }

    public static String hmacSha256Hex(String key, String content)
    {
        byte[] keyBytes = key.getBytes(kotlin.text.Charsets.UTF_8);
        byte[] data = content.getBytes(kotlin.text.Charsets.UTF_8);
        return toHex(hmac("HmacSHA256", keyBytes, data));
    }

    /**
     * Casting to the unchecked type parameter lets a checked exception escape without a throws
     * clause; the RuntimeException return type only lets callers write throw sneakyThrow(...),
     * since it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
