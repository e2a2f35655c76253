package unnamed;

/**
 * A signed-in Xiaomi account session, as CloudLoginRequest.parseLogin builds it: the user id and
 * pass token for a later token login, the ssecurity key that signs requests, and the service
 * token with the Cookie header value the cloud API takes.
 */
public final class XiaomiSession {
    public final String userId;
    public final String passToken;
    public final byte[] ssecurity;
    public final String serviceToken;
    public final String cookie;

    public XiaomiSession(String userId, String passToken, byte[] ssecurity, String serviceToken, String cookie) {
        this.userId = userId;
        this.passToken = passToken;
        this.ssecurity = ssecurity;
        this.serviceToken = serviceToken;
        this.cookie = cookie;
    }
}
