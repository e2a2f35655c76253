package unnamed;

/**
 * A signed-in Tuya account session, as TuyaClient.login returns it and TuyaSessionHelper stores it
 * (JSON keys "sid", "ecode", "uid"). The Xiaomi account session is XiaomiSession.
 */
public final class LoginSession {
    public final String sid;
    public final String ecode;
    public final String uid;

    public LoginSession(String sid, String ecode, String uid) {
        this.sid = sid;
        this.ecode = ecode;
        this.uid = uid;
    }
}
