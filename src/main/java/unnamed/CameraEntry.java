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

    /**
     * Whether the camera's connection is secured, the "Security" row of the camera info dialog
     * (StatsOverlayUpdater): the HTTPS protocol setting (1, as HttpAudioConnection.isSecureChannel
     * counts it) or an RTSPS stream URL.
     */
    public boolean isModeEnabled() {
        com.dalralix.dvr.core.CameraSettings settings = getCameraSettings();
        return com.dalralix.dvr.core.CameraSettings.getProtocol(getContext(), settings) == 1
                || com.dalralix.dvr.core.CameraSettings.isSecureRtspUrl(settings.streamUrl);
    }
}
