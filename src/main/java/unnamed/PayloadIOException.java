/*
 * Checked IOException subtype that carries only a message string.
 */
package unnamed;

import java.io.IOException;

public final class PayloadIOException extends IOException {
    public PayloadIOException(String msg) {
        super(msg);
    }
}
