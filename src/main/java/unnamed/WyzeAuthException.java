package unnamed;

import java.io.IOException;

/**
 * The Wyze cloud rejected the account's tokens. Handled like WyzeApiException: the camera session
 * refreshes its access token and asks again.
 */
public final class WyzeAuthException extends IOException {
    public WyzeAuthException(String message) {
        super(message);
    }
}
