package unnamed;

import java.io.IOException;

public final class CameraOfflineException2 extends IOException {
    public CameraOfflineException2() {
        super("Camera offline");
    }

    public CameraOfflineException2(String message) {
        super(message);
    }
}
