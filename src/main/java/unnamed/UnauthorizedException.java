package unnamed;

import java.io.IOException;

/** The camera or its cloud refused the credentials, or none were given; carries only a message. */
public final class UnauthorizedException extends IOException {
    public UnauthorizedException(String message) {
        super(message);
    }
}
