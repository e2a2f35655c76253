package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Stand-in for the Yi cloud session of one camera (YiAlertSource, YiCameraStream, the Yi log lines
 * and control tasks). The Yi cloud sign-in and its requests are not in the code, so this holds only
 * what the callers show: the camera's uid and account name, the shared nonce alphabet and random
 * source of the encrypted P2P login, the per-account session and cache maps; the cloud control
 * request fails plainly.
 */
public final class YiCloudSession {
    // The signed-in sessions, by account; filled by the sign-in, which is not in the code.
    public static final HashMap<String, YiCloudSession> sessions = new HashMap<>();
    // Decrypted values kept per camera (TutkCameraSession); nothing fills it without the sign-in.
    public static final HashMap cache = new HashMap();
    // The characters the 15-character login nonce is drawn from (YiCameraStream.sendLoginCommand).
    public static final char[] NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    public static final SecureRandom random = new SecureRandom();

    public final Context context;
    public final CameraSettings settings;
    public final int channel;
    public final String userName;
    // The account's server domain, known only after a sign-in; empty until then.
    public String userDomain = "";

    public YiCloudSession(Context context, CameraSettings settings, int channel) {
        this.context = context;
        this.settings = settings;
        this.channel = channel;
        this.userName = CameraAccountStore.getUsername(context, settings);
    }

    /** The camera's uid (its settings' server field), as the log lines show it. */
    public final String getUid() {
        return this.settings.serverUrl;
    }

    /** Sends a control command (PTZ and the like) through the cloud; that request is not in the code. */
    public final void setState(ControlCommand command) throws IOException {
        throw new IOException("Yi cloud control (" + command + ") is not available: its request is not in the code");
    }
}
