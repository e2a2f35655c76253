package unnamed;

import java.io.IOException;

/** An ONVIF request the camera refused or could not serve, with the error code the stream callbacks report. */
public class OnvifException extends IOException {
    public final ErrorCode2 errorCode;

    public OnvifException(ErrorCode2 errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
