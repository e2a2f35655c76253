package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Text helpers: cutting values out of camera responses, URL and Base64 encoding, number parsing,
 * the stored form of preference values, and applying the app's language setting.
 */
public final class IntParser2 {

    private IntParser2() {
    }

    // ---- cutting values out of text ----

    /** The text between the first {@code start} at or after {@code from} and the next {@code end}; null if either is missing. */
    public static String between(String text, String start, String end, int from) {
        if (text == null || from < 0) {
            return null;
        }
        int s = text.indexOf(start, from);
        if (s < 0) {
            return null;
        }
        s += start.length();
        int e = text.indexOf(end, s);
        if (e < 0) {
            return null;
        }
        return text.substring(s, e);
    }

    public static String extractBetween(String text, String start, String end, int from) {
        return between(text, start, end, from);
    }

    public static String substringBetween(String text, String start, String end, int from) {
        return between(text, start, end, from);
    }

    public static String extractValue(String text, String start, String end, int from) {
        return between(text, start, end, from);
    }

    public static String extractTag(String text, String openTag, String closeTag, int from) {
        return between(text, openTag, closeTag, from);
    }

    /** Like {@link #between}, starting at {@code position} and moving it past the match. */
    public static String nextBetween(String text, String start, String end, AtomicInteger position) {
        if (text == null) {
            return null;
        }
        int s = text.indexOf(start, position.get());
        if (s < 0) {
            return null;
        }
        s += start.length();
        int e = text.indexOf(end, s);
        if (e < 0) {
            return null;
        }
        position.set(e + end.length());
        return text.substring(s, e);
    }

    public static String betweenFrom(String text, String start, String end, AtomicInteger position) {
        return nextBetween(text, start, end, position);
    }

    /** The text after the first {@code separator}; null if there is none. */
    public static String after(String text, String separator) {
        if (text == null) {
            return null;
        }
        int i = text.indexOf(separator);
        return i < 0 ? null : text.substring(i + separator.length());
    }

    /** The trimmed text after the first {@code separator}, e.g. a header's value. */
    public static String valueAfter(String line, String separator) {
        String value = after(line, separator);
        return value == null ? null : value.trim();
    }

    public static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    // ---- numbers ----

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String text, float defaultValue) {
        return parseFloat(text, defaultValue);
    }

    public static int parseIntOrDefault(int defaultValue, String text) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseOrDefault(int defaultValue, String text) {
        return parseIntOrDefault(defaultValue, text);
    }

    /** The leading number of an entry such as "3: Gate", as text; null when it does not start with digits. */
    public static String parseOrNull(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        int i = 0;
        while (i < t.length() && Character.isDigit(t.charAt(i))) {
            i++;
        }
        return i == 0 ? null : t.substring(0, i);
    }

    public static byte[] hexToBytes(String hex) {
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    // ---- encodings ----

    /** Stored form of encoded preference values (Base64 of the UTF-8 text, as the stored defaults are); {@link #decode} reverses it. */
    public static String encode(String value) {
        return encrypt(value);
    }

    /** Reverses {@link #encode}; text that is not in that form comes back as it is. */
    public static String decode(String value) {
        return decrypt(value);
    }

    public static String normalize(String storedValue) {
        return decode(storedValue);
    }

    /** Stored form of camera credentials; {@link #decrypt} reverses it. */
    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String stored) {
        if (stored == null || stored.isEmpty()) {
            return stored;
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return stored;
        }
    }

    public static String encodeValue(String value) {
        return urlEncode(value);
    }

    public static String encodeQueryParam(String value) {
        return urlEncode(value);
    }

    /** URL form encoding (UTF-8). */
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String escape(String value) {
        return urlEncode(value);
    }

    public static String escapeValue(String value) {
        return urlEncode(value);
    }

    /** Percent-encoding for URLs: like {@link #urlEncode} but a space becomes %20. */
    public static String encodeForUrl(String value) {
        String encoded = urlEncode(value);
        return encoded == null ? null : encoded.replace("+", "%20");
    }

    public static String encodePath(String segment) {
        return encodeForUrl(segment);
    }

    public static String toBase64(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeBase64(String value) {
        return toBase64(value);
    }

    public static String unescapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    // ---- dates and dialogs ----

    /** A time of day in the device's 12/24-hour format. */
    public static String format(Context context, long timeMillis) {
        return DateFormat.getTimeFormat(context).format(timeMillis);
    }

    /** A day heading such as "Monday, 5 May 2025". */
    public static String formatDay(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---- language setting ----

    /**
     * Language tags of the "locale" setting's values 0..28 (0 = follow the system), in the order
     * of the values stored by the language preference.
     */
    static final String[] LANGUAGE_TAGS = {
            "", "en", "cs", "da", "de", "el", "es", "fi", "fr", "hu", "it", "ko", "nl", "pl", "pt-BR",
            "pt-PT", "ro", "ru", "sk", "sl", "uk", "vi", "zh-CN", "sv", "zh-TW", "bg", "tr", "ja", "id"};

    /** Applies the "locale" setting to the app; an unknown value follows the system language. */
    public static void applyMode(int locale) {
        String tag = locale > 0 && locale < LANGUAGE_TAGS.length ? LANGUAGE_TAGS[locale] : "";
        LocaleListCompat wanted = LocaleListCompat.forLanguageTags(tag);
        if (!wanted.equals(AppCompatDelegate.getApplicationLocales())) {
            AppCompatDelegate.setApplicationLocales(wanted);
        }
    }

    public static void applyDataRetention(int locale) {
        applyMode(locale);
    }

    public static void configure(int locale) {
        applyMode(locale);
    }

    public static void requireValid(int locale) {
        applyMode(locale);
    }
}
