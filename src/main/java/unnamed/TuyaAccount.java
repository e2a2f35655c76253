package unnamed;

/** The stored Tuya account: its session and the region and client fingerprint it was made with. */
public final class TuyaAccount {
    public final LoginSession session;
    public final String region;
    public final String fingerprint;

    public TuyaAccount(LoginSession session, String region, String fingerprint) {
        this.session = session;
        this.region = region;
        this.fingerprint = fingerprint;
    }
}
