package unnamed;

/** The Tuya account sign-in kept (encrypted) beside the stored session: user name, password, calling code. */
public final class TuyaCredentials {
    public final String username;
    public final String password;
    public final String countryCode;

    public TuyaCredentials(String username, String password, String countryCode) {
        this.username = username;
        this.password = password;
        this.countryCode = countryCode;
    }
}
