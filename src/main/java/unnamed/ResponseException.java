package unnamed;

import java.io.IOException;

/** A server or camera answered with a response that cannot be used. */
public class ResponseException extends IOException {

    public ResponseException() {
        super();
    }

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResponseException(Throwable cause) {
        super(cause);
    }
}
