package unnamed;

/**
 * The Google OAuth tokens of one Nest session (NestSessions' cache and "nest_sessions" preferences):
 * access token, refresh token and the access token's expiry (epoch ms).
 */
public final class TokenSession {
    public final long expiresAt;
    public final String accessToken;
    public final String refreshToken;

    public TokenSession(long expiresAt, String accessToken, String refreshToken) {
        this.expiresAt = expiresAt;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public static TokenSession copyOf(TokenSession session) {
        return new TokenSession(session.expiresAt, session.accessToken, session.refreshToken);
    }
}
