package unnamed;

import java.io.IOException;

/**
 * Carries only a message, with no cause attached.
 */
public final class LoginPromptException extends IOException {
    public LoginPromptException(String message) {
        super(message);
    }
}
