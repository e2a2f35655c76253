package unnamed;

import com.dalralix.dvr.core.CameraSettings;

/** Thread helpers. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * Names a camera worker thread "tag [camera name]" (owner is the camera's settings or a plain
     * label; null: the tag alone). The two ints are the callers' channel and kind; they do not
     * change the thread.
     */
    public static void configure(Thread thread, int channel, int kind, Object owner, String tag) {
        String label = owner instanceof CameraSettings ? ((CameraSettings) owner).name : owner != null ? owner.toString() : null;
        thread.setName(label == null ? tag : tag + " [" + label + "]");
    }
}
