/*
 * Wraps one CryptoHelper.decryptAesCtr call as a Supplier2, with the constructor's argument order
 * choosing the mode. (key, data) gives mode 1, which passes a zeroed 16-byte array and 0. (data,
 * key) gives mode 0, which passes the first 16 bytes of data and 16.
 */
package unnamed;

import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class AesCryptTask implements Supplier2 {
    public final byte mode;
    public final byte[] data;
    public final SecretKeySpec key;

    public AesCryptTask(SecretKeySpec key, byte[] data) {
        this.mode = 1;
        this.key = key;
        this.data = data;
    }

    public AesCryptTask(byte[] data, SecretKeySpec key) {
        this.mode = 0;
        this.data = data;
        this.key = key;
    }

    @Override
    public Object invoke() {
        byte[] input;

        switch (mode) {
            case 0:
                input = data;
                // Arrays.copyOf pads with zeros when data is shorter than 16 bytes, so the copy is
                // always 16 long.
                byte[] dataCopy = Arrays.copyOf(data, 16);
                return CryptoHelper.decryptAesCtr(key, input, dataCopy, 16);
            case 1:
            default:
                input = data;
                byte[] dataZeros = new byte[16];
                return CryptoHelper.decryptAesCtr(key, input, dataZeros, 0);
        }
    }
}
