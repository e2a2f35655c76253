package unnamed;

import android.content.Context;
import com.dalralix.dvr.core.CameraSettings;
import java.io.IOException;
import kotlin.jvm.functions.Function1;

/**
 * The Tapo cloud account client of one camera (TapoClient's passthrough, TapoCareVendor's events and
 * recordings). Only the members the start closure calls are here; the cloud sign-in (its address and
 * request) is not in the code, so withSession cannot get a session and says so.
 */
public final class TapoCloudClient {
    public final Context context;
    public final CameraSettings settings;

    public TapoCloudClient(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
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
