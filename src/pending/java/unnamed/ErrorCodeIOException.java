/*
 * IOException that wraps a SourceException and always carries error code 6001.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeIOException extends IOException {
    public final short errorCode;

    public ErrorCodeIOException(SourceException cause) {
        super(cause);
        this.errorCode = 6001;
    }
}
