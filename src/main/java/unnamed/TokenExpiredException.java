package unnamed;

import java.io.IOException;

/** The Zmodo API answered 401: the cached token was dropped and the caller signs in again. */
public final class TokenExpiredException extends IOException {
    public TokenExpiredException(String message) {
        super(message);
    }
}
