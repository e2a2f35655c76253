package unnamed;

import java.io.IOException;

/**
 * The Arlo login waits for the two-factor code from the user.
 */
public final class ArloTwoFactorException extends IOException {
    public ArloTwoFactorException() {
        super();
    }
}
