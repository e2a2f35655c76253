package unnamed;

/** The Google token endpoint's answer to a device-code poll (CameraSessionTask kind 9); refreshToken may be null. */
public final class GoogleTokens {
    public final String accessToken;
    public final String refreshToken;

    public GoogleTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
