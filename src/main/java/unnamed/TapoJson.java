package unnamed;

import java.util.Locale;

import org.json.JSONObject;

/** Tapo JSON reply helpers (the cloud video list, the device list, the camera's login replies). */
public final class TapoJson {
    private TapoJson() {
    }

    /** A MAC in one form for comparison: hex digits only, upper case ("aa-bb-..." = "AA:BB:..."). */
    public static String normalizeMac(String mac) {
        return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
    }

    /** The reply's "error_code" (the key every Tapo reply check reads), 0 when absent. */
    public static int errorCode(JSONObject reply) {
        return reply.optInt("error_code", 0);
    }

    /** The reply's text for a log line, cut to 200 characters. */
    public static String toShortString(JSONObject reply) {
        String text = String.valueOf(reply);
        return text.length() <= 200 ? text : text.substring(0, 200) + "...";
    }
}
