package unnamed;

import java.io.IOException;

/** The CCM camera refused the credentials (CameraStreamThread reports ERROR_UNAUTHORIZED). */
public final class CcmAuthException extends IOException {
    public CcmAuthException(String message) {
        super(message);
    }
}
