package unnamed;

/**
 * One Arlo account's login state, as ArloCamera.login() builds it and LoginInfoDatabase stores it
 * per account name: the session token and user id, and while a two-factor login is pending the
 * chosen factor, its auth code, the code the user entered (otp), when the code was sent, and the
 * trusted-browser auth code. factorType starts as Unknown (a login without two-factor sets none), as the store writes its name.
 */
public final class ArloLoginResult {
    public String token;
    public String userId;
    public AlertChannel factorType = AlertChannel.Unknown;
    public String factorAuthCode;
    public String otp;
    public boolean twoFactorPending;
    public long createdAt;
    public String browserAuthCode;
}
