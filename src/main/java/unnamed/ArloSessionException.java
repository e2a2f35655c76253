package unnamed;

import java.io.IOException;

/**
 * The Arlo service refused the session or the login (HTTP 400-404, errors 2015/9204); callWithSession answers with one fresh login.
 */
public final class ArloSessionException extends IOException {
    public ArloSessionException() {
        super();
    }
}
