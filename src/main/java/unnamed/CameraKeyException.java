package unnamed;

import java.io.IOException;

/**
 * The EZVIZ camera cannot be streamed as set up (none selected, sleep mode, image encryption);
 * the message tells the user what to change.
 */
public final class CameraKeyException extends IOException {
    public CameraKeyException(String message) {
        super(message);
    }
}
