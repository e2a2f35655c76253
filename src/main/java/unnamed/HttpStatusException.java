package unnamed;

import java.io.IOException;

/** An HTTP reply with a status the caller can't go on with (401 login, 404, 429 ...); the status stays readable. */
public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
