/*
 * Enumerates five SHA hash variants, SHA-1 through SHA-512, carrying no data.
 */
package unnamed;

public enum HashAlgorithm2 {
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512;

    private HashAlgorithm2() {}
}
