package unnamed;

/**
 * One Blink account's login in a settings export: read by ResultMapper2 (kind 25) from the
 * "blink" object, written to the Blink login table by SettingsPayloadParser.saveDeviceEntries.
 */
public final class BlinkTokens {
    public final String authToken;
    /** The payload's "refreshToken" (AuthSession.sessionId). */
    public final String sessionId;
    /** The payload's "accountId" (AuthSession.userId). */
    public final long userId;
    public final String region;
    public final long expiresAtMillis;
    public final String hardwareId;

    public BlinkTokens(String authToken, String sessionId, long userId, String region, long expiresAtMillis, String hardwareId) {
        this.authToken = authToken;
        this.sessionId = sessionId;
        this.userId = userId;
        this.region = region;
        this.expiresAtMillis = expiresAtMillis;
        this.hardwareId = hardwareId;
    }
}
