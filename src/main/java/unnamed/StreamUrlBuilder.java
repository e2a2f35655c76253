package unnamed;

import android.content.Context;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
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

    /**
     * The camera's device in its Wyze account (WyzeCamera's device-list job, WyzeProtocol.canStart,
     * WyzeCloudProvider): null once the start was cancelled; without a stored Wyze login a
     * WyzeAuthException (the callers refresh the token then). The camera is found among the
     * account's cached devices by the MAC or UID its settings name (serverUrl).
     * Stand-in (lv2): the Wyze device-list request (its address, fields and signature) is not in the
     * code, so an account whose devices are not cached fails with an IOException. listener and
     * allowCached are kept for the callers' shape.
     */
    public static CameraCredentials login(Context context, CameraSettings settings, VideoDecoderListener listener, AtomicBoolean cancel, boolean allowCached) {
        if (cancel.get()) {
            return null;
        }
        RouteTracker tracker = RouteTracker.getInstance();
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) tracker.loginData;
        if (data.getAccessToken().length() == 0) {
            tracker.loadLoginData(context);
        }
        if (data.getAccessToken().length() == 0) {
            throw StreamUrlBuilder.<RuntimeException>sneakyThrow(new WyzeAuthException("[Wyze] [" + logTag(settings) + "] Not signed in to Wyze"));
        }
        synchronized (cache) {
            ArrayList devices = (ArrayList) cache.get(settings.username);
            if (devices != null) {
                for (Object item : devices) {
                    CameraCredentials device = (CameraCredentials) item;
                    if (settings.serverUrl != null && (settings.serverUrl.equals(device.mac) || settings.serverUrl.equals(device.uid))) {
                        return device;
                    }
                }
            }
        }
        if (cancel.get()) {
            return null;
        }
        throw StreamUrlBuilder.<RuntimeException>sneakyThrow(new IOException("[Wyze] [" + logTag(settings) + "] The Wyze device list request is not in the code"));
    }

    /**
     * The account's cameras (WyzeCloudProvider.getEvents). Without a stored Wyze login a WyzeAuthException (the
     * caller falls back to the session's cached list, WyzeCamera.loadDeviceList). Stand-in (w3ven): the device-list
     * request is not in the code (see login), so a signed-in account fails with an IOException.
     */
    public static ArrayList fetchDevices(Context context, CameraSettings settings) throws IOException {
        RouteTracker tracker = RouteTracker.getInstance();
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) tracker.loginData;
        if (data.getAccessToken().length() == 0) {
            tracker.loadLoginData(context);
        }
        if (data.getAccessToken().length() == 0) {
            throw new WyzeAuthException("[Wyze] [" + logTag(settings) + "] Not signed in to Wyze");
        }
        throw new IOException("[Wyze] [" + logTag(settings) + "] The Wyze device list request is not in the code");
    }

    /** Throws a checked exception without declaring it, as the callers expect of login. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
