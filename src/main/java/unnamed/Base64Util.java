package unnamed;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** URL and Base64 encoding of camera credentials, URL path helpers, and a few small utilities. */
public final class Base64Util {

    private Base64Util() {
    }

    public static String urlEncode(String value) {
        return IntParser2.urlEncode(value);
    }

    public static String encodeBase64(String value) {
        return IntParser2.toBase64(value);
    }

    /** Decodes Base64 text as UTF-8; null for null. */
    public static String decodeBase64(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static int parseIntOr(int defaultValue, String text) {
        return IntParser2.parseIntOrDefault(defaultValue, text);
    }

    /** The path of a URL, or null when it has none. */
    public static String extractPath(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getPath();
    }

    /** A full URL cut down to its path and query, the form camera URL templates take; other text is kept. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        String path = uri.getEncodedPath() == null || uri.getEncodedPath().isEmpty() ? "/" : uri.getEncodedPath();
        return uri.getEncodedQuery() == null ? path : path + "?" + uri.getEncodedQuery();
    }

    /** True while a system trace is being recorded. */
    public static boolean isTracingEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && android.os.Trace.isEnabled();
    }

    /** Applies the app's language setting (see IntParser2.applyMode). */
    public static void applyDataRetention(int locale) {
        IntParser2.applyMode(locale);
    }
}
