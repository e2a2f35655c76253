package unnamed;

import java.io.IOException;

/** Zmodo sign-in refused or not possible (no account, bad email/password, no token). */
public final class ZmodoLoginException extends IOException {
    public ZmodoLoginException(String message) {
        super(message);
    }
}
