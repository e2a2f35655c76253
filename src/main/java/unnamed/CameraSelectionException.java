package unnamed;

import java.io.IOException;

/**
 * No Zmodo camera of the account matches the camera UID setting.
 */
public final class CameraSelectionException extends IOException {
    public CameraSelectionException(String message) {
        super(message);
    }
}
