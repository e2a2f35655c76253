/*
 * Wraps a constrained high-speed camera capture session and keeps it typed, so b can return it
 * when asked for exactly that class.
 */
package unnamed;

import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.os.Handler;

public final class HighSpeedSessionWrapper extends SessionWrapperBase {
    public final CameraConstrainedHighSpeedCaptureSession session;

    public HighSpeedSessionWrapper(
        SessionOwner sessionOwner,
        CameraConstrainedHighSpeedCaptureSession session,
        ClearDataClickListener listener,
        Handler handler
    ) {
        super(sessionOwner, session, listener, handler);
        this.session = session;
    }

    @Override
    public final Object b(Class cls) {
        // Only an exact class match returns the typed session. Any other class, a supertype
        // included, is handled by the base b.
        if (cls.equals(CameraConstrainedHighSpeedCaptureSession.class)) {
            return this.session;
        }
        return super.b(cls);
    }
}
