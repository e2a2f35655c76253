package unnamed;

import java.io.IOException;

/** A camera setup fault (unsupported channel, vendor or protocol, camera not in the account); carries only a message. */
public final class CameraException extends IOException {
    public CameraException(String message) {
        super(message);
    }
}
