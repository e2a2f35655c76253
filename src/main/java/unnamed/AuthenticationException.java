/*
 * Checked IO error signalling failed authentication, with a fixed message.
 */
package unnamed;

import java.io.IOException;

public final class AuthenticationException extends IOException {
    public AuthenticationException() {
        super("Problems authenticating");
    }
}
