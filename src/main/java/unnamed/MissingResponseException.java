package unnamed;

import java.io.IOException;

/** Blue Iris answered a login without credentials: "missing response" (the reply still carries a session). */
public final class MissingResponseException extends IOException {
    public MissingResponseException() {
        super("missing response");
    }
}
