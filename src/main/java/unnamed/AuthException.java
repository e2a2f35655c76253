package unnamed;

import java.io.IOException;

/**
 * The camera or cloud rejected the credentials (a wrong Tapo password, which TapoClient remembers
 * and does not retry until it changes; an expired Google authorization).
 */
public final class AuthException extends IOException {
    public AuthException(String message) {
        super(message);
    }
}
