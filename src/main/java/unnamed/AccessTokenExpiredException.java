package unnamed;

import java.io.IOException;

/**
 * The Blink login waits for the verification PIN (pending two-factor login).
 */
public final class AccessTokenExpiredException extends IOException {
    public AccessTokenExpiredException() {
        super();
    }
}
