package unnamed;

import java.io.IOException;

/**
 * A Surveillance Station Web API error: the server's error code (-1 when the answer had no error
 * object) and the message SynologyApi builds for it.
 */
public class SynologyApiException extends IOException {

    public final int errorCode;
    public final int code;

    public SynologyApiException(int code, String message) {
        super(message);
        this.errorCode = code;
        this.code = code;
    }
}
