package unnamed;

import java.io.IOException;

/** A Reolink camera rejected a command or left out a setting; the connection itself stays usable. */
public final class ReolinkException extends IOException {
    public ReolinkException(String message) {
        super(message);
    }
}
