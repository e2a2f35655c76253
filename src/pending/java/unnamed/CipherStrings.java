package unnamed;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherStrings {

    public static final HashMap KEYS = CollectionUtilsKt.hashMapOf(new ObjectPair("", ""),
            new ObjectPair("", ""),
            new ObjectPair("", ""),
            new ObjectPair("", ""),
            new ObjectPair("", ""));

    public static String deriveToken(String key, String salt, String content) {
        try {
            String value = (String) KEYS.get(key);

            if(value == null){
                return "";
            }

            byte[] encrypted = Base64.decode(value, 2);
            byte[] keyBytes = StringUtils2.toBytes(key);
            byte[] decrypted = encrypted;

            if(encrypted.length != 0){
                int[] v = ActivityHelper.toIntArray(encrypted);
                byte[] kBytes = keyBytes;

                // the key is padded or cut to 16 bytes
                if(keyBytes.length != 16){
                    kBytes = new byte[16];

                    if(keyBytes.length < 16){
                        ByteArrays.copyRange(keyBytes, kBytes, 0, 0, 0, 14);
                    }
                    else{
                        ByteArrays.copyRange(keyBytes, kBytes, 0, 0, 16, 6);
                    }
                }

                int[] k = ActivityHelper.toIntArray(kBytes);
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
                            y = v[p] - ActivityHelper.decryptRound(u, y, v[p - 1], p, e, k);
                            v[p] = y;
                        }

                        y = v[0] - ActivityHelper.decryptRound(u, y, v[n_1], p, e, k);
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

                if(decrypted != null){
                    encrypted = decrypted;
                }
            }

            String parts = salt.concat(StringUtils2.fromBytes(0, 3, encrypted));
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] digest = messageDigest.digest(parts.getBytes(Charsets.UTF_8));
            String hash = StringUtils.padLeft((new BigInteger(1, digest)).toString(16), 32, '0');
            byte[] hashBytes = hash.getBytes(Charsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(hashBytes, "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(keySpec);
            byte[] contentBytes = content.getBytes(Charsets.UTF_8);
            byte[] signature = mac.doFinal(contentBytes);
            return ByteArrays.formatBytes(signature, "", new ResultMapper2((byte)1), 30);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
