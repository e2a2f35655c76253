package unnamed;

import com.dalralix.dvr.core.CameraSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Wyze cloud helpers shared by the Wyze sessions: the per-account device cache, the camera's log
 * name, the session description and the check of a cloud answer.
 */
public final class StreamUrlBuilder {
    /** Account (user name) -> the CameraCredentials of its devices, as the cloud listed them. */
    public static final HashMap cache = new HashMap();

    /**
     * Stand-in: replaces a battery camera's temporary UID with its real one from the Wyze account
     * (WyzeProtocol.getPassword). The request is not in the code, so it fails plainly; the caller logs it.
     */
    public static void refreshCredentials(CameraCredentials credentials, android.content.Context context, CameraSettings settings, String accessToken) throws IOException, InterruptedException {
        throw new IOException("[Wyze] [" + logTag(settings) + "] The battery camera UID request is not in the code");
    }

    /** The camera's name, as log lines show it. */
    public static String logTag(CameraSettings settings) {
        return settings.name;
    }

    /** The devices cached for the camera's account, one line each; empty when none is cached. */
    public static String describe(CameraSettings settings) {
        StringBuilder text = new StringBuilder();
        synchronized (cache) {
            ArrayList devices = (ArrayList) cache.get(settings.username);
            if (devices != null) {
                text.append("Wyze cameras");
                for (Object item : devices) {
                    CameraCredentials device = (CameraCredentials) item;
                    text.append(String.format(Locale.US, "\n[%s] %s (%s)", device.uid, device.model, device.mac));
                }
            }
        }
        return text.toString();
    }

    /** A cloud answer succeeded only with the string code "1". */
    public static void checkResponse(CameraSettings settings, JSONObject root) throws IOException {
        String code = root.optString("code");
        if (!"1".equals(code)) {
            throw new WyzeApiException("[Wyze] [" + logTag(settings) + "] Error: " + code + " " + root.optString("msg"));
        }
    }
}
