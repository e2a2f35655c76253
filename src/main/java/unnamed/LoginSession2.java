package unnamed;

/**
 * A Tapo camera login (TapoClient): the session token (stok) and, for the secure login, the keys
 * that encrypt and sign the passthrough requests; null keys mean the legacy login.
 */
public final class LoginSession2 {
    public final String stok;
    public final SecureKeys keys;

    public LoginSession2(String stok, SecureKeys keys) {
        this.stok = stok;
        this.keys = keys;
    }
}
