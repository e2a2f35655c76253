package unnamed;

import java.io.IOException;

/**
 * The cloud service no longer accepts the stored session (Blink code 101, EZVIZ HTTP 401 or an
 * expired-session result code); callers log in again.
 */
public final class SessionExpiredException extends IOException {
    public SessionExpiredException() {
        super();
    }

    public SessionExpiredException(String message) {
        super(message);
    }
}
