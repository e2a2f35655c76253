package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Ring cloud client (callers: RingCameraConnection, CameraSessionTask,
 * RingCloudSource, the reboot command, the settings import): the stored login of each Ring account,
 * the access token for a camera, the account's device list and the install's hardware id.
 *
 * Not in the sources: the Ring sign-in and token refresh, and the device list address. A camera
 * whose account has no valid stored login gets PayloadIOException (the callers report
 * "Unauthorized"); the device list is read from {@link #devicesUrl}, a setting that stays unset
 * until its address is known (tests point it at 127.0.0.1). The device keys id, description, kind,
 * battery_life, battery_life_2 and health.battery_percentage are the ones the device log shows; the
 * others are named after RingCameraInfo's fields.
 */
public final class RingApi {
    private static final String PREFS = "ring_sessions";

    /** Device lists by access token (fetchDevices without force reuses them). */
    public static final HashMap<String, ArrayList<RingCameraInfo>> cache = new HashMap<>();

    /** Address of the account's device list (GET, JSON); null while unknown. */
    public static volatile String devicesUrl;

    private RingApi() {
    }

    public static RingSession loadSession(Context context, String account) {
        String stored = prefs(context).getString(account, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return new RingSession(json.optLong("expiresAtMs"), json.optString("accessToken"),
                    json.optString("refreshToken"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveSession(Context context, String account, RingSession session) {
        JSONObject json = new JSONObject();
        try {
            json.put("expiresAtMs", session.expiresAtMs);
            json.put("accessToken", session.accessToken);
            json.put("refreshToken", session.refreshToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(account, json.toString()).apply();
    }

    public static void deleteSession(Context context, String account) {
        prefs(context).edit().remove(account).apply();
    }

    /** Unlinking the account: its stored login and cached device lists go. */
    public static void clearSession(Context context, String account) {
        RingSession session = loadSession(context, account);
        if (session != null) {
            synchronized (cache) {
                cache.remove(session.accessToken);
            }
        }
        deleteSession(context, account);
    }

    /** The access token of the Ring account the camera uses. */
    public static String getAuthToken(Context context, CameraSettings settings) throws IOException {
        AccountCredentials account = CameraAccountStore.getAccount(context, "Ring");
        if (account == null) {
            throw new PayloadIOException("No Ring account linked");
        }
        RingSession session = loadSession(context, account.username);
        if (session == null || !session.isValid()) {
            throw new PayloadIOException("Ring login for account '" + account.username + "' is missing or expired");
        }
        return session.accessToken;
    }

    public static ArrayList<RingCameraInfo> fetchDevices(Context context, String token, boolean force)
            throws IOException {
        if (!force) {
            synchronized (cache) {
                ArrayList<RingCameraInfo> cached = cache.get(token);
                if (cached != null) {
                    return cached;
                }
            }
        }
        String url = devicesUrl;
        if (url == null) {
            throw new IOException("Ring device list address is not known");
        }
        Request request = new Request.Builder().url(url)
                .header("Authorization", "Bearer ".concat(token))
                .header("User-Agent", "android:com.ringapp")
                .header("hardware_id", getHardwareId(context))
                .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(DefaultPolicy.DEFAULT);
        String text;
        try (Response response = builder.build().newCall(request).execute()) {
            if (response.code() == 401) {
                throw new PayloadIOException("Ring device list: HTTP 401");
            }
            if (!response.isSuccessful()) {
                throw new IOException("Ring device list failed (HTTP code " + response.code() + ")");
            }
            ResponseBody body = response.body();
            text = body == null ? "" : body.string();
        }
        ArrayList<RingCameraInfo> devices;
        try {
            devices = parseDevices(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Ring device list is not JSON: " + e.getMessage(), e);
        }
        synchronized (cache) {
            cache.put(token, devices);
        }
        return devices;
    }

    /** Every device object of every list in the reply. */
    static ArrayList<RingCameraInfo> parseDevices(JSONObject reply) {
        ArrayList<RingCameraInfo> devices = new ArrayList<>();
        Iterator<String> keys = reply.keys();
        while (keys.hasNext()) {
            JSONArray list = reply.optJSONArray(keys.next());
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject device = list.optJSONObject(i);
                if (device == null) {
                    continue;
                }
                JSONObject health = device.optJSONObject("health");
                Logger2.INSTANCE.setTag("p46");
                Logger2.INSTANCE.logLazy(new LogMessageFactory(device, health, (byte) 13));
                devices.add(new RingCameraInfo(device.optLong("id"), device.optString("description"),
                        device.optString("device_id"), device.optString("kind"), parseBatteryLevel(device),
                        device.optBoolean("battery_charging"), device.optBoolean("is_offline"),
                        device.optBoolean("has_pan_tilt")));
            }
        }
        return devices;
    }

    /**
     * The battery level in percent: battery_life, else battery_life_2, else the health object's
     * battery_percentage; numbers or numeric strings. Null when none is given.
     */
    public static Integer parseBatteryLevel(JSONObject device) {
        JSONObject health = device.optJSONObject("health");
        Object[] candidates = {device.opt("battery_life"), device.opt("battery_life_2"),
                health != null ? health.opt("battery_percentage") : null};
        for (Object value : candidates) {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                try {
                    return Integer.parseInt(((String) value).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return null;
    }

    /** This install's id for Ring requests, made once and kept. */
    public static synchronized String getHardwareId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("ring", Context.MODE_PRIVATE);
        String id = prefs.getString("hardware_id", null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().toUpperCase(Locale.US);
            prefs.edit().putString("hardware_id", id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
