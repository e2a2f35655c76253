package unnamed;

/**
 * Outcome of a Blue Iris login (AppHelpers.loginWithCredentials): code 0 success (with the session
 * id), 1 no matching user, 2 any other failure (with the error text).
 */
public final class LoginResult {
    public final int code;
    public final String sessionId;
    public final String error;
    public final BlueIrisServerInfo serverInfo;
    public final boolean authExempt;

    public LoginResult(int code, String sessionId, String error, BlueIrisServerInfo serverInfo, boolean authExempt) {
        this.code = code;
        this.sessionId = sessionId;
        this.error = error;
        this.serverInfo = serverInfo;
        this.authExempt = authExempt;
    }
}
