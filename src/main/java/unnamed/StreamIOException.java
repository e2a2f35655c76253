/*
 * Another message-only IOException subtype that callers can catch on its own.
 */
package unnamed;

import java.io.IOException;

public final class StreamIOException extends IOException {
    public StreamIOException(String msg) {
        super(msg);
    }
}
