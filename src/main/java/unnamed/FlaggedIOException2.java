/*
 * IOException that carries a public retryable flag; the one-argument constructor marks the failure
 * as not retryable.
 */
package unnamed;

import java.io.IOException;

public final class FlaggedIOException2 extends IOException {
    public final boolean retryable;

    public FlaggedIOException2(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }

    public FlaggedIOException2(String message) {
        this(message, false);
    }
}
