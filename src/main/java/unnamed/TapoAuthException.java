package unnamed;

import java.io.IOException;

/** The Tapo cloud refused the account token (HTTP 401 or 403): the account has to sign in again. */
public final class TapoAuthException extends IOException {
    public TapoAuthException() {
        super("Tapo cloud sign-in expired or was refused");
    }
}
