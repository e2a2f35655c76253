/*
 * IOException with the fixed message "Authorization pending" that carries a slowDown flag for
 * callers.
 */
package unnamed;

import java.io.IOException;

public final class AuthorizationPendingException extends IOException {
    public final boolean slowDown;

    public AuthorizationPendingException(boolean slowDown) {
        super("Authorization pending");
        this.slowDown = slowDown;
    }
}
