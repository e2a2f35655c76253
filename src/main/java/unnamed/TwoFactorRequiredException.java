package unnamed;

import java.io.IOException;

/**
 * The Blink service refused the login or asks for the verification PIN; the message says which.
 */
public final class TwoFactorRequiredException extends IOException {
    public TwoFactorRequiredException(String message) {
        super(message);
    }
}
