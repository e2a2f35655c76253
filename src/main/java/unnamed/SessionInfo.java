package unnamed;

/**
 * A Reolink cloud login (ReolinkCloud): the bearer token and when it expires (ms), the account's
 * user id, and for a web-session login the session code and its expiry, which let the token be
 * refreshed and the session persisted.
 */
public final class SessionInfo {
    public final String token;
    public final long expiresAt;
    public final String userId;
    public final boolean webSession;
    public final String webSessionCode;
    public final long webSessionExpiresAt;

    public SessionInfo(String token, long expiresAt, String userId, boolean webSession, String webSessionCode, long webSessionExpiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
        this.userId = userId;
        this.webSession = webSession;
        this.webSessionCode = webSessionCode;
        this.webSessionExpiresAt = webSessionExpiresAt;
    }

    /** A token that has not expired yet. */
    public boolean isValid() {
        return token != null && token.length() != 0 && System.currentTimeMillis() < expiresAt;
    }
}
