package unnamed;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ONVIF replay helpers: the UTC clock times of an RTSP Range header and the headers that ask a
 * recorder to play back from a given time.
 */
public abstract class CameraIdFinder {

    /** A time as ONVIF replay's Range clock, e.g. 0 ms gives "19700101T000000.000Z". */
    public static String formatClock(long timeMs) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMs));
    }

    /** Replay headers from startMs to endMs; an endMs of 0 or less leaves the range open. */
    public static List<Pair<String, String>> buildRange(long startMs, long endMs) {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("Require", "onvif-replay"));
        headers.add(new Pair<>("Range", "clock=" + formatClock(startMs) + "-" + (endMs > 0 ? formatClock(endMs) : "")));
        return headers;
    }

    // The answer keys whose values are secrets (TapoClient.redactedKeys names the same ones).
    private static final java.util.Set<String> REDACTED = new java.util.HashSet<>(java.util.Arrays.asList(
            "stok", "nonce", "device_confirm", "key", "digest_passwd", "dev_salt", "dev_share", "dev_random", "dev_confirm", "response"));

    /**
     * TapoClient.postJson's answer check: logs the camera's JSON answer at debug level with the
     * values of the secret keys (session token, nonces, keys) masked, at any depth.
     */
    public static void verifyBody(String host, org.json.JSONObject body) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("u56");
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.DEBUG)) {
            logger.log(LogLevel.DEBUG, "[Tapo] " + host + " answer: " + redact(body), null, trace);
        }
    }

    private static Object redact(Object value) {
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            org.json.JSONObject copy = new org.json.JSONObject();
            java.util.Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    copy.put(key, REDACTED.contains(key) ? "***" : redact(source.opt(key)));
                } catch (org.json.JSONException e) {
                    // a key org.json itself gave back is always accepted
                }
            }
            return copy;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray source = (org.json.JSONArray) value;
            org.json.JSONArray copy = new org.json.JSONArray();
            for (int i = 0; i < source.length(); i++) {
                copy.put(redact(source.opt(i)));
            }
            return copy;
        }
        return value;
    }
}
