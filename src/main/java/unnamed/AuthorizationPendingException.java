package unnamed;

import java.io.IOException;

public final class AuthorizationPendingException extends IOException {
    public final boolean slowDown;

    public AuthorizationPendingException(boolean z) {
        super("Authorization pending");
        this.slowDown = z;
    }
}
