package unnamed;

import java.io.IOException;

/**
 * EZVIZ P2P cannot be used for this camera. EzvizSessionThread's connect catches it, marks P2P
 * unsupported for the rest of the thread's life and streams through the cloud relay instead.
 */
public final class RelayException extends IOException {
    public RelayException(String message) {
        super(message);
    }
}
