package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

/**
 * Parameters for an AES-CMAC PRF.
 */
public final class AesCmacPrfParameters extends Parameters2 {
    // Size of the key in bytes.
    public final int keySize;

    /**
     * Performs no size check; only create restricts keySize to 16 or 32.
     */
    public AesCmacPrfParameters(int keySize) {
        this.keySize = keySize;
    }

    /**
     * Creates a new {@link AesCmacPrfParameters} instance with the given {@code keySize} in bytes.
     * @throws InvalidAlgorithmParameterException iff {@code keySize} is neither 16 nor 32 bytes.
     */
    public static AesCmacPrfParameters create(int keySize) throws InvalidAlgorithmParameterException {
        // keySize is in bytes, but the message reports bits, so a keySize of 24 shows as 192-bit.
        if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException(
                    String.format(
                            "Invalid key size %d; only 128-bit and 256-bit are supported", keySize * 8));
        }
        return new AesCmacPrfParameters(keySize);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AesCmacPrfParameters)) {
            return false;
        }
        AesCmacPrfParameters otherParams = (AesCmacPrfParameters) other;
        return otherParams.keySize == this.keySize;
    }

    @Override
    public int hashCode() {
        // Hashing the class with the size keeps these hashes apart from other types that hash a
        // bare int.
        return Objects.hash(AesCmacPrfParameters.class, keySize);
    }

    @Override
    public String toString() {
        return "AesCmac PRF Parameters (" + keySize + "-byte key)";
    }
}
