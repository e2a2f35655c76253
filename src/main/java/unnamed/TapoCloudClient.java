package unnamed;

import android.content.Context;
import com.dalralix.dvr.core.CameraSettings;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Tapo cloud account client of one camera (TapoClient's passthrough, TapoCareVendor's events and
 * recordings). Only the members the start closure calls are here; the cloud sign-in (its address and
 * request) is not in the code, so withSession cannot get a session and says so.
 */
public final class TapoCloudClient {
    // The cloud device id of each camera, keyed by account|uid|address|name (RecordingFetcher).
    public static final ConcurrentHashMap DEVICE_ID_CACHE = new ConcurrentHashMap();

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    public final Context context;
    public final CameraSettings settings;

    public TapoCloudClient(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /** The HTTP client of the cloud requests. */
    public final OkHttpClient httpClient() {
        return HTTP_CLIENT;
    }

    /** Names the cloud account this camera signs in with (the device-id cache key's first part). */
    public final String accountKey() {
        return CameraAccountStore.getUsername(this.context, this.settings);
    }

    /** Reads the body as a JSON object; an empty or non-JSON body fails naming the path. */
    public final JSONObject parseResponse(Response response, String path) throws IOException {
        String text = response.body() == null ? "" : response.body().string();
        if (text.length() == 0) {
            throw new IOException("Tapo cloud " + path + ": HTTP " + response.code() + ", empty body");
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("Tapo cloud " + path + ": invalid JSON (HTTP " + response.code() + ")", e);
        }
    }

    /** Sends a request to the camera through the cloud account (stream format 8), PacketConsumer kind 2. */
    public final JSONObject sendAuthenticated(JSONObject device, JSONObject request) throws IOException {
        return (JSONObject) withSession(new PacketConsumer(device, request, this, (byte) 2));
    }

    /**
     * The account's cameras: the first page (up to 100) of the cloud device list, each entry as
     * given, in the request form RecordingFetcher's own device lookup uses.
     */
    public final java.util.ArrayList fetchDevices(TapoSession session) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("deviceTypeList", new org.json.JSONArray().put("SMART.IPCAMERA"));
        body.put("index", 0);
        body.put("limit", 100);
        JSONObject response = postJson(session.baseUrl, "/api/v2/common/getDeviceListByPage", session.token, body);
        checkResponse("device list", response);
        logResponse("device list", response);
        java.util.ArrayList devices = new java.util.ArrayList();
        JSONObject result = response.optJSONObject("result");
        org.json.JSONArray list = result == null ? null : result.optJSONArray("deviceList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject device = list.optJSONObject(i);
                if (device != null) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /** Logs a cloud answer in short form at debug level. */
    public static void logResponse(String what, JSONObject response) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("d66");
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.DEBUG)) {
            logger.log(LogLevel.DEBUG, "[Tapo] [Cloud] " + what + ": " + TapoJson.toShortString(response), null, trace);
        }
    }

    /** One entry of the cloud video list as a recording; the entry's fields are not in the code. */
    public static CloudEvent parseRecording(JSONObject item, SimpleDateFormat dateFormat) throws IOException {
        throw new IOException("Tapo cloud recording entry format is not in the code");
    }

    // The prefix of this client's log lines, in the shape ReolinkCloud.logPrefix uses (the code
    // gives no Tapo form; the camera's name identifies it).
    public final String logPrefix() {
        return "[Tapo] [Cloud] [" + this.settings.name + "]";
    }

    /** Runs block with the signed-in cloud session and returns its result. */
    public Object withSession(Function1<Object, Object> block) throws IOException {
        return block.invoke(session());
    }

    private Object session() throws IOException {
        throw new IOException("Tapo cloud sign-in is not available (its request is not in the code)");
    }

    /** The Tapo Care event list; its query is not in the code. */
    public static java.util.List<Object> getEvents(TapoCloudClient client) throws IOException {
        throw new IOException("Tapo cloud event list is not available (its query is not in the code)");
    }

    /**
     * Read before each passthrough (PacketConsumer kind 2). The cloud's list it stands for is not
     * in the code, so it stays empty.
     */
    public static final java.util.List<Object> entries = java.util.Collections.emptyList();

    /** A value made safe for a URL path or query (UTF-8 form encoding). */
    public static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fails with the cloud's error_code when it is not 0, naming the request. */
    public static void checkResponse(String what, org.json.JSONObject response) throws IOException {
        int code = response.optInt("error_code", 0);
        if (code != 0) {
            throw new IOException("Tapo " + what + " failed with error " + code);
        }
    }

    /** A JSON request to the cloud with the session token; the request form is not in the code. */
    public org.json.JSONObject postJson(String serverUrl, String path, String token, org.json.JSONObject body) throws IOException {
        throw new IOException("Tapo cloud requests are not available (their form is not in the code)");
    }

    /** A signed request of an IoT device; the signature is not in the code. */
    public Object postSigned(String url, TapoSession session, String body) throws IOException {
        throw new IOException("Tapo cloud signed requests are not available (the signature is not in the code)");
    }

    /**
     * The event types of one cloud video-list entry (LogMessageFactory kind 7). The entry's fields
     * are not in the code, so it names none.
     */
    public static java.util.List<Object> parseEventTypes(org.json.JSONObject event) {
        return java.util.Collections.emptyList();
    }
}
