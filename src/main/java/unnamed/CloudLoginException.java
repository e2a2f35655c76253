/*
 * An IOException for failed cloud logins that records whether the attempt may be retried; the
 * message-only constructor marks it as not retryable.
 */
package unnamed;

import java.io.IOException;

public final class CloudLoginException extends IOException {
    public final boolean retryable;

    public CloudLoginException(boolean retryable, String str) {
        super(str);
        this.retryable = retryable;
    }

    public CloudLoginException(String str) {
        this(false, str);
    }
}
