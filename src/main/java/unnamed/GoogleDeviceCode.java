package unnamed;

/**
 * A Google OAuth device authorization answer: the device code polled at the token endpoint, the code and address
 * shown to the user, the poll interval and the lifetime (both in seconds).
 */
public final class GoogleDeviceCode {
    public final String deviceCode;
    public final String userCode;
    public final String verificationUri;
    public final int interval;
    public final int expiresIn;

    public GoogleDeviceCode(String deviceCode, String userCode, String verificationUri, int interval, int expiresIn) {
        this.deviceCode = deviceCode;
        this.userCode = userCode;
        this.verificationUri = verificationUri;
        this.interval = interval;
        this.expiresIn = expiresIn;
    }
}
