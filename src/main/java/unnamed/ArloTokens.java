package unnamed;

/**
 * One Arlo account's tokens in a settings export: read by ResultMapper2 (kind 23) from the "arlo"
 * object, written to the Arlo login table by SettingsPayloadParser.saveCameraEntries.
 */
public final class ArloTokens {
    public final String token;
    public final String userId;

    public ArloTokens(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
