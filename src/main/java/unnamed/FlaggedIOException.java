/*
 * IOException with a public retryable flag, which both constructors leave false for callers to
 * set.
 */
package unnamed;

import java.io.IOException;

public class FlaggedIOException extends IOException {
    public boolean retryable;

    public FlaggedIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public FlaggedIOException(String message) {
        super(message);
    }
}
