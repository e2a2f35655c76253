package unnamed;

/**
 * One cloud account's user id and pass token in a settings export: read by ResultMapper2 (kind 27),
 * stored by SettingsPayloadParser.saveEufyEntries through CommonUtils.resetAccount.
 */
public final class PassTokenCredentials {
    public final String userId;
    public final String passToken;

    public PassTokenCredentials(String userId, String passToken) {
        this.userId = userId;
        this.passToken = passToken;
    }
}
