package unnamed;

/**
 * A Tapo camera login (TapoClient): the session token (stok) and, for the secure login, the keys
 * that encrypt and sign the passthrough requests; null keys mean the legacy login.
 */
public final class TapoLoginSession {
    public final String stok;
    public final SecureKeys keys;

    public TapoLoginSession(String stok, SecureKeys keys) {
        this.stok = stok;
        this.keys = keys;
    }
}
