package unnamed;

/**
 * Told by the object detector when a frame was analysed (frameId) and none of the camera's enabled
 * object types was seen in it.
 */
public interface MotionListener {
    void notifyDetections(int frameId);
}
