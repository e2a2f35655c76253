package unnamed;

import java.io.IOException;

/** A cloud refused access (HTTP 403, bad OAuth client) or its credentials are not set up. */
public final class AccessDeniedException extends IOException {
    public AccessDeniedException(String message) {
        super(message);
    }
}
