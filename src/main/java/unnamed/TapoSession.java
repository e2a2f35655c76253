package unnamed;

/**
 * A signed-in Tapo cloud account session, as TapoCloudClient.withSession hands it to its blocks:
 * the account name, the cloud server the account was given and the session token. The sign-in
 * that would make one is not in the code (TapoCloudClient says so), so nothing creates it yet.
 */
public final class TapoSession {
    public final String account;
    public final String baseUrl;
    public final String token;
    // The account's video server (RecordingFetcher's cloud video list), given by the same sign-in.
    public String videoServerUrl;

    public TapoSession(String account, String baseUrl, String token) {
        this.account = account;
        this.baseUrl = baseUrl;
        this.token = token;
    }
}
