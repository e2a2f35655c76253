package unnamed;

import java.io.IOException;

/**
 * A Tapo camera answered the login with a non-zero error code; TapoClient retries once and then
 * reports the code.
 */
public final class LoginErrorException extends IOException {
    public final int errorCode;

    public LoginErrorException(int errorCode) {
        super("Login failed with error code " + errorCode);
        this.errorCode = errorCode;
    }
}
