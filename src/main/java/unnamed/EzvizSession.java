package unnamed;

/**
 * A logged-in EZVIZ cloud session of one account (EzvizCloud.sessions). refreshSession renews the
 * two ids in place; apiDomain and userId stay.
 */
public final class EzvizSession {
    public volatile String sessionId;
    public volatile String refreshSessionId;
    public final String apiDomain;
    public final String userId;

    public EzvizSession(String sessionId, String refreshSessionId, String apiDomain, String userId) {
        this.sessionId = sessionId;
        this.refreshSessionId = refreshSessionId;
        this.apiDomain = apiDomain;
        this.userId = userId;
    }
}
