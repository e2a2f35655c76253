package unnamed;

import java.io.IOException;

/**
 * The Arlo login waits for a push confirmation, which the app does not support.
 */
public final class ArloLoginException extends IOException {
    public ArloLoginException() {
        super();
    }
}
