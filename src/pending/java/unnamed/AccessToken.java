/*
 * Immutable pairing of a token string with its expiry value, stamped with its creation time from
 * the system clock; a null token goes to Preconditions.fail.
 */
package unnamed;

public final class AccessToken {
    public final long expiresAt;
    public final long createdAt;
    public final String token;

    public static final AccessTokenSerializer serializer = new AccessTokenSerializer();

    public AccessToken(String token, long expiresAt) {
        if (token == null) {
            Preconditions.fail("access token can't be null.");
            throw null;
        }
        this.token = token;
        this.expiresAt = expiresAt;
        createdAt = System.currentTimeMillis();
    }
}
