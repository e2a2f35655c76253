package unnamed;

/**
 * One Ring account's OAuth tokens in a settings export: read by ResultMapper2 (kind 24) from the
 * "ring" object, saved as a RingSession by SettingsPayloadParser.saveTimedEntries.
 */
public final class RingTokens {
    public final long expiresAtMs;
    public final String accessToken;
    public final String refreshToken;

    public RingTokens(long expiresAtMs, String accessToken, String refreshToken) {
        this.expiresAtMs = expiresAtMs;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
