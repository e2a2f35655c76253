package unnamed;

/**
 * A stored cloud account (CameraAccountStore.getAccount): the user name, which also keys the
 * vendor's login records, and the password.
 */
public final class AccountCredentials {
    public final String username;
    public final String password;

    public AccountCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
