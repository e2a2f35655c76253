package unnamed;

/**
 * The keys of a Tapo secure session: AES key and IV, the signing key, and the request sequence
 * number (advanced per request).
 */
public final class SecureKeys {
    public byte[] key;
    public byte[] iv;
    public String signKey;
    public long seq;
}
