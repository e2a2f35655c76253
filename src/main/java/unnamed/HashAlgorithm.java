/*
 * Wraps an algorithm name string and offers three shared constants, and toString returns the
 * stored name unchanged.
 */
package unnamed;

public final class HashAlgorithm
{
    public final String algorithm;

    public static final HashAlgorithm SHA_256 = new HashAlgorithm("SHA256");
    public static final HashAlgorithm SHA_384 = new HashAlgorithm("SHA384");
    public static final HashAlgorithm SHA_512 = new HashAlgorithm("SHA512");

    @Override
    public final String toString()
    {
        return algorithm;
    }

    public HashAlgorithm(String algorithm)
    {
        this.algorithm = algorithm;
    }
}
