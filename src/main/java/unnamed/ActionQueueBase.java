package unnamed;

/**
 * Base of the camera stream classes and of several small wrappers. Kind 3 (a camera stream) holds
 * its {@link CameraState2} in {@code state}; the wrappers keep the object they wrap there.
 */
public abstract class ActionQueueBase {
    public final Object state;

    public ActionQueueBase(byte kind) {
        this.state = kind == 3 ? new CameraState2() : null;
    }

    public ActionQueueBase(Object value) {
        this.state = value;
    }
}
