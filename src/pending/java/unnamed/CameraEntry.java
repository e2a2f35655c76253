package unnamed;

/**
 * One camera of the cameras database: the camera the database hands out, kept under the name most
 * of its callers use; the screens show it in a camera tile, so it is the tile's LiveViewController2
 * (initialize/attach, bindLayout, start/stop).
 */
public class CameraEntry extends LiveViewController2 {

    /** Whether the camera implementation exists (setModelSettings has run). */
    public boolean isLoaded() {
        return cameraImpl != null;
    }

    public void load(android.content.Context context) {
        setContext(context);
    }

    /** Creates the camera implementation for the model settings. */
    public void prepare() {
        setModelSettings(modelSettings);
    }
}
