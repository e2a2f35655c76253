package unnamed;

import java.io.IOException;

public final class CameraOfflineException extends IOException {
    public CameraOfflineException() {
        super("Camera offline");
    }

    public CameraOfflineException(String message) {
        super(message);
    }
}
