package unnamed;

import java.io.IOException;

/** Blue Iris rejected the login: "no matching user". */
public final class NoMatchingUserException extends IOException {
    public NoMatchingUserException(String message) {
        super(message);
    }
}
