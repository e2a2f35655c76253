package unnamed;

/**
 * The stored Ring login of one account (RingApi.loadSession/saveSession): the access token, the
 * refresh token and when the access token expires (ms since the epoch).
 */
public final class RingSession {
    public final long expiresAtMs;
    public final String accessToken;
    public final String refreshToken;

    public RingSession(long expiresAtMs, String accessToken, String refreshToken) {
        this.expiresAtMs = expiresAtMs;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public boolean isValid() {
        return accessToken != null && accessToken.length() != 0 && System.currentTimeMillis() < expiresAtMs;
    }
}
