package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;

/**
 * Blue Iris NVR camera. It logs in through the server's /json API (AppHelpers.loginWithCredentials)
 * and keeps the session id, the login error text and the short name of the camera picked for this
 * channel; the stream, audio and status helpers read them.
 */
public abstract class BlueIrisAlertCamera extends CameraStreamBase {
    /** Session id of the last successful login, null before login or after a failed one. */
    public volatile String sessionId;
    /** Camera short name from the server's camera list for this channel; null means "Cam" + channel. */
    public volatile String selectedCamera;
    /** Error text of the last failed login. */
    public volatile String loginMessage;
    /** Server info of the last login; null for auth-exempt sessions. */
    public volatile BlueIrisServerInfo serverInfo;
    /** Last "status" reply (TaskDispatcher4 kind 25). */
    public volatile ServerStatus systemStats;

    /**
     * Logs in and returns AppHelpers' code: 0 success, 1 no matching user, 2 any other failure.
     * On success the camera list is read and the camera at the channel number (1-based, in server
     * order) becomes selectedCamera; a channel outside the list keeps the previous selection.
     */
    public final synchronized int login() {
        Context context = getContext();
        CameraSettings settings = getCameraSettings();
        LoginResult result = AppHelpers.loginWithCredentials(context, settings);
        if (result.code != 0) {
            this.sessionId = null;
            this.loginMessage = result.error;
            return result.code;
        }
        this.sessionId = result.sessionId;
        this.serverInfo = result.serverInfo;
        this.loginMessage = null;
        ArrayList cameras = AppHelpers.getCameraList(context, settings, result.sessionId);
        int channel = settings.quality;
        if (cameras != null && channel >= 1 && channel <= cameras.size()) {
            this.selectedCamera = (String) cameras.get(channel - 1);
        }
        return 0;
    }

    @Override
    public final AlertSource getStatus() {
        if (handler == null) {
            handler = new BlueIrisHttpClient(this, getContext(), getCameraSettings(), modelSettings, getFlags());
        }
        return handler;
    }
}
