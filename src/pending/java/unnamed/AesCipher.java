/*
 * Decrypts Base64 text whose decoded bytes start with a 16-byte IV followed by
 * AES/CBC/PKCS5Padding ciphertext, using a raw key supplied by the caller. One Cipher instance is
 * created lazily and shared by every caller. getCipher builds it under initLock, and decrypt holds
 * cipherLock across init and doFinal so two threads never interleave on the shared object. Each
 * failure surfaces as WrappedException, including input too short to hold any ciphertext.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
    public static final Object cipherLock;
    /**
     * Set lazily by getCipher and read or written only inside initLock.
     */
    public static Cipher cipher;
    public static final Object initLock;
    public static final Charset UTF8;
    
    static {
        UTF8 = StandardCharsets.UTF_8;
        AesCipher.cipher = null;
        cipherLock = new Object();
        initLock = new Object();
    }
    
    public static byte[] decrypt(final String s, final byte[] array) throws WrappedException {
        Label_0137: {
            try {
                final byte[] w = Base64Helper.decode(s, false);
                // the first 16 bytes are the IV, the rest is the ciphertext
                if (w.length <= 16) {
                    // Sixteen bytes or fewer leave no ciphertext (a 16-byte input, for example),
                    // so this exits to the WrappedException with no cause below.
                    break Label_0137;
                }
                final ByteBuffer allocate = ByteBuffer.allocate(w.length);
                allocate.put(w);
                ((Buffer)allocate).flip();
                final byte[] array2 = new byte[16];
                // For a 48-byte decoded input this is 32 bytes, which is two AES blocks.
                final byte[] array3 = new byte[w.length - 16];
                allocate.get(array2);
                allocate.get(array3);
                final SecretKeySpec key = new SecretKeySpec(array, "AES");
                synchronized (AesCipher.cipherLock) {
                    // Mode 2 is Cipher.DECRYPT_MODE; initialising again with this call's key and
                    // IV resets the shared cipher before doFinal.
                    getCipher().init(2, key, new IvParameterSpec(array2));
                    return getCipher().doFinal(array3);
                }
            }
            catch (NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException | NoSuchPaddingException | BadPaddingException | InvalidAlgorithmParameterException | IllegalArgumentException ex) {
                throw new WrappedException(ex);
            }
        }
        throw new WrappedException();
    }
    
    public static final Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        synchronized (AesCipher.initLock) {
            Cipher instance;
            if ((instance = AesCipher.cipher) == null) {
                instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                AesCipher.cipher = instance;
            }
            return instance;
        }
    }
}
