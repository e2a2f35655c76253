package unnamed;

import java.io.IOException;

/**
 * The camera refused the login (Reolink client login). VideoStreamThread's Reolink loop reports it
 * as ERROR_UNAUTHORIZED and waits 5 s before the next attempt.
 */
public final class LoginFailedException extends IOException {
    public LoginFailedException(String message) {
        super(message);
    }
}
