package unnamed;

import java.io.IOException;

/**
 * The Arlo camera reports its connection state as unavailable or offline (CameraWorkerThread waits and retries).
 */
public final class ArloOfflineException extends IOException {
    public ArloOfflineException() {
        super();
    }
}
