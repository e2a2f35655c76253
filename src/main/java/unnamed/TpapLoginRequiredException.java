package unnamed;

import java.io.IOException;

/**
 * The Tapo camera only accepts the TPAP (secure session) login.
 */
public final class TpapLoginRequiredException extends IOException {
    public TpapLoginRequiredException(String message) {
        super(message);
    }
}
