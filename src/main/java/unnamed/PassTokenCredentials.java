package unnamed;

/**
 * One Xiaomi account of an imported settings file (ResultMapper2 kind 27): the account's user id
 * and pass token, both non-empty.
 */
public final class PassTokenCredentials {
    public final String userId;
    public final String passToken;

    public PassTokenCredentials(String userId, String passToken) {
        this.userId = userId;
        this.passToken = passToken;
    }
}
