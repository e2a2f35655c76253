package unnamed;

/** The tokens of one OAuth token reply (OneDriveAuth.parseTokenResponse): refreshToken is null when the reply has none. */
public final class OAuthTokens {
    public final String accessToken;
    public final String refreshToken;
    public final int expiresIn;

    public OAuthTokens(String accessToken, String refreshToken, int expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }
}
