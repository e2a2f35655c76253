package unnamed;

import java.io.IOException;

/**
 * The camera or cloud account refused the credentials, or none were given.
 */
public final class UnauthorizedException extends IOException {
    public UnauthorizedException(String message) {
        super(message);
    }
}
