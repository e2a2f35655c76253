package unnamed;

/**
 * One Blink account of an imported settings file ("blink" entries, ResultMapper2 kind 25), under
 * the file's key names.
 */
public final class BlinkTokens {
    public final String authToken;
    public final String refreshToken;
    public final long accountId;
    public final String region;
    public final long expiresAtMs;
    public final String hardwareId;

    public BlinkTokens(String authToken, String refreshToken, long accountId, String region, long expiresAtMs, String hardwareId) {
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.accountId = accountId;
        this.region = region;
        this.expiresAtMs = expiresAtMs;
        this.hardwareId = hardwareId;
    }
}
