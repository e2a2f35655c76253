/*
 * Talks to a camera server's JSON endpoint, persists app settings, and supplies small byte, audio,
 * view and display helpers, all as static methods. Each server call builds the /json URL with
 * GeometryUtils.buildCameraUrl, posts through sendRequest, checks the reply with checkApiResult
 * and then reads its data field. The calls must run in order: login() gets a session id, sendLogin
 * answers with a hash of the credentials, and that session id is then passed to the camera, status
 * and alert queries. saveSettings writes AppSettings into the file from getAppPreferences and
 * drops values equal to their defaults; loadSettings reads the same keys back with the same
 * defaults. Checked exceptions from parsing and transport leave through rethrow unchanged,
 * including where they are not declared.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.activity.TuyaLoginReceiver;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Every member is static and the class is abstract, so it is only used through the class name and
 * never instantiated directly.
 */
public abstract class AppHelpers {

    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * Fetches the server's camera names for an existing session. It posts cmd camlist with the
     * session, lets checkApiResult turn a fail reply into an exception, then collects each entry's
     * optionValue in server order. Only malformed JSON gives null; transport and HTTP failures
     * from sendRequest propagate unchanged.
     */
    public static ArrayList getCameraList(Context context, CameraSettings settings, String sessionId) {
        // A null session id fails here with NullPointerException, before any network work starts.
        sessionId.getClass();
        try {
            String url = GeometryUtils.buildCameraUrl(context, settings, "/json");
            JSONObject request = new JSONObject().put("cmd", "camlist").put("session", sessionId);
            request.getClass();
            JSONObject response = sendRequest(context, url, request);
            checkApiResult(response);
            // getJSONArray throws JSONException when data is missing or is not an array; the catch
            // below then returns null rather than an empty list.
            JSONArray cameras = response.getJSONArray("data");
            int length = cameras.length();
            // Presized to the array length because exactly one name is added for each element.
            ArrayList list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // optString returns an empty string, not null, when optionValue is absent, so the
                // list never holds null names.
                String name = cameras.getJSONObject(i).optString("optionValue");
                Logger2 logger = Logger2.INSTANCE;
                byte[] defaultBytes = CameraController3.prefixBytes;
                // Logger2.INSTANCE is a single shared object, so the tag is set again right before
                // each isLoggable and log pair.
                logger.setTag("nk0");
                LogLevel level = LogLevel.INFO;
                Throwable trace = new Throwable();
                // The message string is only built when INFO logging is enabled; the Throwable
                // above is created either way.
                if (logger.isLoggable(level)) {
                    String message = "[BlueIris] [Ch " + (int) settings.quality + "] Camera: \"" + name + "\"";
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
                list.add(name);
            }
            return list;
        } catch (JSONException e) {
            // Callers must tell null (unreadable reply) apart from an empty list (the server
            // listed no cameras).
            ErrorLog.log(Strings.concat("Blue Iris invalid camlist response: ", e.getMessage()));
            return null;
        }
    }

    /**
     * Signs in with the camera's stored username and password. Code 0 means a usable session, and
     * the last flag is true only on the auth-exempt fallbacks. Code 1 means the user was rejected
     * and code 2 means a transport or parsing error, each with a prefixed message. At least two
     * requests are made: login() obtains a session id, then sendLogin answers with a hash of
     * user:session:password.
     */
    public static LoginResult loginWithCredentials(Context context, CameraSettings settings) {
        String url = GeometryUtils.buildCameraUrl(context, settings, "/json");
        try {
            // First step: a login request without credentials returns the session id to hash
            // against and whether the server treats this client as auth-exempt.
            BlueIrisSession session = login(context, url);
            boolean authExempt = session.authExempt;
            // Null credentials become empty strings so both the hash input and the
            // empty-credential check below see a string.
            String username = settings.username;
            if (username == null) {
                username = "";
            }
            String password = settings.password;
            if (password == null) {
                password = "";
            }
            // Second step: the hashed answer is sent under the same session id that login()
            // returned.
            JSONObject response = sendLogin(context, url, session.sessionId, username, password);
            try {
                // checkApiResult throws IOException subtypes without declaring them
                if (false) {
                    throw (IOException) null;
                }
                // A fail reply surfaces here as an exception thrown by checkApiResult; a success
                // reply falls through to the server info parsing below.
                checkApiResult(response);
            } catch (IOException loginError) {
                // A failed credential check can only be recovered when the server marked this
                // client auth-exempt. Otherwise the failure goes to the outer catches and becomes
                // code 1 or 2.
                if (!authExempt) {
                    throw loginError;
                }
                LogLevel level = LogLevel.WARN;
                // Both credentials are already empty, so retrying with empty ones would repeat the
                // same request. The first session is returned as auth-exempt, with no server info.
                if (username.length() == 0 && password.length() == 0) {
                    Logger2 logger = Logger2.INSTANCE;
                    byte[] defaultBytes = CameraController3.prefixBytes;
                    logger.setTag("nk0");
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[BlueIris] Login failed (" + loginError.getMessage()
                                + "), using auth exempt session";
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    return new LoginResult(0, session.sessionId, null, null, true);
                }
                Logger2 logger = Logger2.INSTANCE;
                byte[] defaultBytes = CameraController3.prefixBytes;
                logger.setTag("nk0");
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[BlueIris] Login failed (" + loginError.getMessage()
                            + "), trying empty credentials for auth exempt client";
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
                // Non-empty credentials were rejected, so a new session id is requested and the
                // login is retried with empty credentials.
                session = login(context, url);
                // With empty credentials the hash input is ':' + session + ':'; for session id abc
                // that is :abc:.
                response = sendLogin(context, url, session.sessionId, "", "");
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    checkApiResult(response);
                } catch (IOException emptyLoginError) {
                    // If the empty-credential retry also fails, the failure is only logged and the
                    // session from the retry is returned flagged as auth-exempt.
                    Logger2 retryLogger = Logger2.INSTANCE;
                    byte[] retryBytes = CameraController3.prefixBytes;
                    retryLogger.setTag("nk0");
                    Throwable retryTrace = new Throwable();
                    if (retryLogger.isLoggable(level)) {
                        String message = "[BlueIris] Login with empty credentials failed ("
                                + emptyLoginError.getMessage() + "), using auth exempt session";
                        Logger2.INSTANCE.log(level, message, null, retryTrace);
                    }
                    return new LoginResult(0, session.sessionId, null, null, true);
                }
            }
            // Reached after a credential login or an empty-credential retry succeeds. response is
            // whichever reply succeeded, and session is the one that reply used.
            JSONObject data = response.optJSONObject("data");
            // Server details come from the optional data object. optString gives empty strings for
            // missing names, so requireNonNull does not trip, and missing flags read as false.
            // Without a data object the result carries null info.
            BlueIrisServerInfo info = data != null
                    ? new BlueIrisServerInfo(Objects.requireNonNull(data.optString("system name")),
                    Objects.requireNonNull(data.optString("version")), data.optBoolean("admin"),
                    data.optBoolean("ptz"), data.optBoolean("audio"), data.optBoolean("clips"),
                    data.optBoolean("streamtimelimit"), data.optBoolean("dio")) : null;
            return new LoginResult(0, session.sessionId, null, info, false);
        } catch (NoMatchingUserException e) {
            String error = Strings.concat("Blue Iris unauthorized: ", e.getMessage());
            return new LoginResult(1, null, error, null, false);
        } catch (IOException e) {
            String error = Strings.concat("Blue Iris error: ", e.getMessage());
            return new LoginResult(2, null, error, null, false);
        } catch (JSONException e) {
            String error = Strings.concat("Blue Iris invalid response: ", e.getMessage());
            return new LoginResult(2, null, error, null, false);
        }
    }

    /**
     * Queries server load for a session. It posts cmd status, checks the reply, then reads cpu,
     * uptime, mem and memload from data as strings. A missing data object or other JSON error is
     * logged at ERROR level and gives null; transport errors propagate.
     */
    public static ServerStatus getServerStatus(Context context, CameraSettings settings, String sessionId) {
        try {
            String url = GeometryUtils.buildCameraUrl(context, settings, "/json");
            JSONObject request = new JSONObject().put("cmd", "status").put("session", sessionId);
            request.getClass();
            JSONObject response = sendRequest(context, url, request);
            checkApiResult(response);
            JSONObject data = response.getJSONObject("data");
            // optString returns empty strings for absent fields, so a partial status still yields
            // a ServerStatus with blanks instead of failing.
            return new ServerStatus(Objects.requireNonNull(data.optString("cpu")),
                    Objects.requireNonNull(data.optString("uptime")),
                    Objects.requireNonNull(data.optString("mem")),
                    Objects.requireNonNull(data.optString("memload")));
        } catch (JSONException e) {
            Logger2 logger = Logger2.INSTANCE;
            byte[] defaultBytes = CameraController3.prefixBytes;
            logger.setTag("nk0");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String message = Strings.concat("[BlueIris] Invalid status response: ", e.getMessage());
                Logger2.INSTANCE.log(level, message, null, trace);
            }
            return null;
        }
    }

    /**
     * Parses the tag_layouts value that saveSettings writes: entries are split on ';' and each
     * entry on ','. Example: a,1;b,2;c;d,x gives {a=1, b=2}. c is skipped for having one part, and
     * d is skipped after Integer.parseInt fails. A later duplicate name overwrites an earlier one.
     * Null or empty input gives an empty map, never null.
     */
    public static HashMap parseTagLayouts(String value) {
        HashMap map = new HashMap<>();
        if (value != null && value.length() != 0) {
            for (String entry : StringsKt.split(value, new String[]{";"}, false, 0)) {
                try {
                    List parts = StringsKt.split(entry, new String[]{","}, false, 0);
                    if (parts.size() == 2) {
                        map.put(parts.get(0), Integer.parseInt((String) parts.get(1)));
                    }
                } catch (Exception e) {
                    // The catch is per entry, so one bad number drops only that entry and the rest
                    // of the string is still read.
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Compares length bytes of buffer starting at offset with other starting at otherOffset. Both
     * ranges must fit inside their arrays, or the result is false without reading any byte.
     * Example: a 10-byte buffer with offset 8 and length 4 leaves only 2 bytes, so false. Length 0
     * gives true.
     */
    public static boolean regionMatches(int offset, byte[] buffer, int otherOffset, byte[] other, int length) {
        if (buffer.length - offset >= length && other.length - otherOffset >= length) {
            for (int i = 0; i < length; i++) {
                if (buffer[offset + i] != other[otherOffset + i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Posts a JSON body to url and parses the reply. The body goes out as text/plain, the status
     * must be 200, and the connection is closed before any parsing. An empty reply gives null.
     * JSONException from parsing and IOException from the transport both leave through rethrow
     * unchanged, though IOException is not declared.
     */
    public static JSONObject sendRequest(Context context, String url, JSONObject body) throws JSONException {
        try {
            LogLevel level = LogLevel.INFO;
            String bodyString = body.toString();
            bodyString.getClass();

            Logger2 logger = Logger2.INSTANCE;
            byte[] defaultBytes = CameraController3.prefixBytes;
            String tag = "nk0";
            logger.setTag(tag);
            // The request is logged before connecting, through a RequestLogEntry built from url
            // and body.
            logger.logLazy(new RequestLogEntry(url, body));

            int version = 2;
            // createConnection gets version 2 and the cleanupEnabled flag of the shared
            // DefaultSettings instance.
            boolean useProxy = DefaultSettings.getInstance(context).cleanupEnabled;
            StreamConnection session = GeometryUtils.createConnection(version, useProxy);

            String responseText;
            try {
                ArrayList headers = new ArrayList<>();
                short flags = 0;
                // A POST with a text/plain body and an empty header list; statusCode and
                // inputStream are read afterwards from the same connection object.
                session.post(context, url, "text/plain", null, null, "userAgent", bodyString, headers, flags);
                int responseCode = session.statusCode;
                logger.setTag(tag);
                Throwable throwable = new Throwable();
                if (logger.isLoggable(level)) {
                    String responseLog = "[BlueIris] <<< HTTP " + responseCode;
                    Logger2.INSTANCE.log(level, responseLog, null, throwable);
                }

                if (responseCode != 200) {
                    CharSequence hint = "http://";
                    boolean ignoreCase = false;
                    String suffix = StringsKt.contains(url, hint, ignoreCase) ? " Try HTTPS." : "";
                    throw new IOException("HTTP " + responseCode + " for /json." + suffix);
                }

                InputStream input = session.inputStream;
                // The whole body is read into a string here, because the stream belongs to the
                // connection that the finally block closes.
                responseText = SocketUtils.readStream(input);
            } finally {
                // Closing runs on success and on failure alike. A failure to close is swallowed so
                // it cannot replace the request's own result or exception.
                try {
                    // close() may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    session.close();
                } catch (IOException ignored) {}
            }

            Logger2 responseLogger = Logger2.INSTANCE;
            byte[] responseBytes = CameraController3.prefixBytes;
            Throwable throwable = ProtocolUtils.newThrowableWithMessage(responseLogger, tag);
            if (responseLogger.isLoggable(level)) {
                // Replies longer than 2000 characters are logged as their first 2000 plus ...; a
                // 5000-character reply logs 2003 characters. The full text is still parsed below.
                String payload = Strings.concat("[BlueIris] <<< ",
                        responseText != null ? responseText.length() > 2000
                                ? StringsKt.take(responseText, 2000).concat("...") : responseText : null);
                Logger2.INSTANCE.log(level, payload, null, throwable);
            }

            // Null or empty text is not parsed; it is recorded through ErrorLog and null is
            // returned.
            if (responseText != null && responseText.length() != 0) {
                return new JSONObject(responseText);
            }
            ErrorLog.log("Empty server response");
            return null;
        } catch (Throwable t) {
            // Passing the original Throwable on unwrapped lets callers still catch IOException or
            // JSONException by type.
            throw rethrow(t);
        }
    }

    /**
     * Builds the second login step. response is the AppHelpers2.md5OfString hash of
     * user:session:password, sent with the same session id. Example: user u, session s and
     * password p hash the string u:s:p.
     */
    public static JSONObject sendLogin(Context context, String url, String session, String user, String password) throws JSONException{
        JSONObject payload = new JSONObject()
                .put("response", AppHelpers2.md5OfString(user + ":" + session + ":" + password))
                .put("session", session)
                .put("cmd", "login");

        payload.getClass();
        return sendRequest(context, url, payload);
    }

    /**
     * A non-empty value is stored in the form given by IntParser2.encode, so readers must pass it
     * through IntParser2.decode. Null or empty removes the key, and loadSettings then falls back
     * to its default.
     */
    public static void putStringOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (!(value == null || value.length() == 0)) {
            editor.putString(key, IntParser2.encode(value));
        } else {
            editor.remove(key);
        }
    }

    /**
     * Only values that differ from the default are written; an equal value removes the key. The
     * default given here must match the one loadSettings reads with, or a removed key reloads as a
     * different value. Example: post_rec_interval_on_event at 10 with default 10 is removed and
     * reloads as 10.
     */
    public static void putIntOrRemove(SharedPreferences.Editor editor, String key, int value, int defaultValue) {
        if (value != defaultValue) {
            editor.putInt(key, value);
        } else {
            editor.remove(key);
        }

    }

    /**
     * Applies the putIntOrRemove rule to booleans: a value equal to defaultValue removes the key
     * instead of writing it.
     */
    public static void putBooleanOrRemove(SharedPreferences.Editor editor, String key, boolean value, boolean defaultValue) {
        if (value != defaultValue) {
            editor.putBoolean(key, value);
        } else {
            editor.remove(key);
        }

    }

    /**
     * Reads four bytes at offset as a little-endian int, lowest byte first. Each byte is masked
     * with 255 so its sign does not spread into the higher bits. Example: bytes 01 02 03 04 give
     * 0x04030201, and FF FF FF FF gives -1. offset+3 must lie inside the array.
     */
    public static int readIntLittleEndian(int offset, byte[] buffer) {
        byte first = buffer[offset + 0];
        byte next = buffer[offset + 1];
        int shifted = (next & 255) << 8;
        int value = first & 255 | shifted;
        next = buffer[offset + 2];
        shifted = (next & 255) << 16;
        value |= shifted;
        shifted = buffer[offset + 3];
        return value | (shifted & 255) << 24;
    }

    /**
     * First login step: sends cmd login with no credentials and returns the session id and the
     * auth-exempt flag. This request carries no response hash, so a fail with reason missing
     * response is expected and swallowed; the session id is still read from the same reply. Any
     * other checkApiResult failure propagates.
     */
    public static BlueIrisSession login(Context context, String url) throws JSONException {
        JSONObject loginRequest = new JSONObject().put("cmd", "login");

        loginRequest.getClass();
        JSONObject response = AppHelpers.sendRequest(context, url, loginRequest);

        try {
            // checkApiResult throws this without declaring it
            if (false) {
                throw (MissingResponseException) null;
            }
            AppHelpers.checkApiResult(response);
        } catch (MissingResponseException ignored) {}

        // optString gives an empty string when session is absent, so the id may be empty but is
        // never null.
        String sessionId = Objects.requireNonNull(response.optString("session"));

        JSONObject data = response.optJSONObject("data");
        // Auth-exempt reads as false when data or the flag is absent.
        boolean authExempt = data != null && data.optBoolean("auth-exempt");

        return new BlueIrisSession(sessionId, authExempt);
    }

    /**
     * Writes AppSettings into the app preferences through one editor and applies it once at the
     * end. Most keys go through the put*OrRemove helpers, so the file holds only values that
     * differ from the defaults loadSettings uses. The proxyHost, proxyUser and proxyPassword
     * strings are stored encoded.
     */
    public static final void saveSettings(Context context, AppSettings settings) {
        context.getClass();
        settings.getClass();
        SharedPreferences.Editor editor = getAppPreferences(context).edit();
        editor.getClass();
        // The wildcard * is loadSettings' default for tag_selected, so it is removed instead of
        // stored.
        if ("*".equals(settings.selectedTag)) {
            editor.remove("tag_selected");
        } else {
            editor.putString("tag_selected", settings.selectedTag);
        }
        putIntOrRemove(editor, "statistics_overlay", settings.motionMinArea, 0);
        HashMap tagLayouts = settings.tagLayouts;
        Set entries;
        String layouts;
        // Entries are joined with ';' through TagLayoutFormatter, and parseTagLayouts reads them
        // back expecting name,number for each entry. A null map writes null, which
        // SharedPreferences.Editor treats as removing the key.
        if (tagLayouts != null && (entries = tagLayouts.entrySet()) != null) {
            layouts = CollectionUtils.joinToString(entries, ";", null, null, new TagLayoutFormatter(), 30);
        } else {
            layouts = null;
        }
        editor.putString("tag_layouts", layouts);
        // full_screen_mode is always written, even at its default of false.
        editor.putBoolean("full_screen_mode", settings.fullScreen);
        putIntOrRemove(editor, "full_screen_camera_id", settings.motionThreshold, 0);
        putIntOrRemove(editor, "multiple_layout_page", settings.layoutIndex, 0);
        putIntOrRemove(editor, "pre_rec_interval_on_event", settings.motionSensitivity, 0);
        putIntOrRemove(editor, "post_rec_interval_on_event", settings.preBufferSeconds, 10);
        putBooleanOrRemove(editor, "pref_background_audio", settings.keepScreenOn, false);
        putBooleanOrRemove(editor, "notifications", settings.showNotifications, true);
        putIntOrRemove(editor, "stream_profile", settings.sourceType, 0);
        putIntOrRemove(editor, "home_network_mode", settings.homeNetworkMode, 0);
        putBooleanOrRemove(editor, "power_safe_mode", settings.enabled, false);
        putIntOrRemove(editor, "autodetect_hostname", settings.cacheMode, 0);
        // This key defaults to -1 both here and in loadSettings, so -1 is the value that is not
        // stored.
        putIntOrRemove(editor, "last_overlay_button_selected", settings.selectedCamera, -1);
        putIntOrRemove(editor, "last_ptz_selected", settings.bufferSize, 0);
        putBooleanOrRemove(editor, "last_more_audio_selected", settings.sortByName, true);
        putIntOrRemove(editor, "last_archive_tab_selected", settings.gridColumns, 0);
        putIntOrRemove(editor, "last_events_type_selected", settings.gridRows, 0);
        putIntOrRemove(editor, "last_events_filter_selected", settings.gridSpacing, 0);
        // These two strings are stored as they are, unlike the encoded ones below, and
        // loadSettings reads them back without decoding. Null or empty removes the key.
        String localCameras = settings.emailSubject;
        if (localCameras != null && localCameras.length() != 0) {
            editor.putString("last_events_cameras_local", settings.emailSubject);
        } else {
            editor.remove("last_events_cameras_local");
        }
        String cloudCameras = settings.emailBody;
        if (cloudCameras != null && cloudCameras.length() != 0) {
            editor.putString("last_events_cameras_cloud", settings.emailBody);
        } else {
            editor.remove("last_events_cameras_cloud");
        }
        putBooleanOrRemove(editor, "lock_screen_orient", settings.motionDetection, false);
        putBooleanOrRemove(editor, "scanner_vulnerabilities", settings.confirmExit, true);
        putBooleanOrRemove(editor, "audio_in_background_mode", settings.onvifEnabled, false);
        // Stored encoded through putStringOrRemove; loadSettings decodes them with a null default.
        putStringOrRemove(editor, "owncloud_server", settings.proxyHost);
        putStringOrRemove(editor, "owncloud_username", settings.proxyUser);
        putStringOrRemove(editor, "owncloud_password", settings.proxyPassword);
        putBooleanOrRemove(editor, "watchdog_live_view", settings.backgroundPlay, false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new values.
        editor.apply();
    }

    /**
     * Returns the first index where pattern occurs in src, or -1, trying only starts whose match
     * ends at or before endIndex. An endIndex above src.length is clamped. Example: a 10-byte src,
     * endIndex 20 and a 3-byte pattern clamp endIndex to 10, so max is 7 and starts 0 through 7
     * are tried. An endIndex below the pattern length gives -1 at once, and a null src gives -1.
     */
    public static int indexOfBytes(byte[] src, byte[] pattern, int endIndex) {
        if (src != null) {
            if (endIndex > src.length) {
                endIndex = src.length;
            }

            int max = endIndex - pattern.length;
            int start = 0;

            while(start <= max) {
                boolean isMatched = true;

                // The isMatched condition ends the inner loop at the first mismatching byte.
                for(int j = 0; j < pattern.length && isMatched; ++j) {
                    if (src[start + j] != pattern[j]) {
                        isMatched = false;
                    }
                }

                if (isMatched) {
                    return start;
                }

                ++start;
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Records whether the account link is active in its own preferences file (mode 0 is
     * MODE_PRIVATE). Unlinking also removes the stored refresh token, so a later link needs
     * saveDriveRefreshToken again.
     */
    public static void setDriveLinked(Context context, boolean state) {
        context.getClass();
        SharedPreferences preferences = context.getSharedPreferences("google_drive", 0);
        preferences.getClass();
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putBoolean("linked", state);
        if (!state) {
            editor.remove("refresh_token");
        }

        editor.apply();
    }

    /**
     * Storing a token marks the link active in the same edit, so linked and refresh_token change
     * together. A null token fails with NullPointerException before anything is written.
     */
    public static void saveDriveRefreshToken(Context context, String token) {
        token.getClass();
        SharedPreferences preferences = context.getSharedPreferences("google_drive", 0);
        preferences.getClass();
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putBoolean("linked", true);
        editor.putString("refresh_token", token);
        editor.apply();
    }

    /**
     * Starts the login activity with the country and a receiver extra. The receiver is built from
     * the given supplier, the converter and a Handler bound to the main looper, whichever thread
     * calls this method.
     */
    public static void startTuyaLogin(Context context, String country, Supplier2 supplier, Converter converter) {
        Handler handler = new Handler(Looper.getMainLooper());
        TuyaLoginReceiver receiver = new TuyaLoginReceiver(supplier, converter, handler);
        Intent intent = new Intent(context, LoginTuyaActivity.class);
        // NEW_TASK is required when context is not an Activity; Android refuses to start an
        // activity from such a context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("country", country);
        intent.putExtra("com.dalralix.dvr.tuya.LOGIN_RESULT", receiver);
        context.startActivity(intent);
    }

    /**
     * Builds a string over indices 0 until length: ByteFormatter, made with 2 and data, turns each
     * index into text, and the pieces are joined with single spaces.
     */
    public static String bytesToHex(int length, byte[] data) {
        Iterable intRange = RangesKt.until(0, length);
        return CollectionUtils.joinToString(intRange, " ", null, null, new ByteFormatter((byte) 2, data), 30);
    }

    /**
     * Reads two bytes at offset as an unsigned little-endian 16-bit value from 0 to 65535.
     * Example: bytes FF 01 give 0x01FF, which is 511.
     */
    public static int readShortLittleEndian(int offset, byte[] buffer) {
        byte first = buffer[offset + 0];
        byte second = buffer[offset + 1];
        return first & 255 | (second & 255) << 8;
    }

    /**
     * Returns frame.payload unchanged when it already starts with an ADTS header; otherwise
     * prepends a 7-byte ADTS header for AAC LC. An unsupported sample rate, a channel count other
     * than 1 or 2, or a frame over 8191 bytes with its header goes to Preconditions.reportError
     * and yields null.
     */
    public static byte[] wrapAacAdtsHeader(TuyaAudioFrame frame) {
        byte[] data = frame.payload;
        // The existing-header test needs a first byte of 0xFF. Mask 0xF6 on the second byte checks
        // the rest of the 12-bit syncword and layer 00, ignoring the MPEG version and protection
        // bits.
        if (data.length >= 7 && data[0] == (byte)255 && (data[1] & 246) == 240) {
            return data;
        } else {
            int rate = frame.sampleRate;
            // Rounded rates are mapped to the standard 11025, 22050 and 44100 before the table
            // lookup; other rates pass through unchanged.
            switch (rate) {
                case 11000:
                    rate = 11025;
                    break;
                case 22000:
                    rate = 22050;
                    break;
                case 44000:
                    rate = 44100;
                    break;
                default:
                    rate = frame.sampleRate;
            }

            // The table follows the ADTS sampling frequency index order, so rate now holds the
            // index, or -1 for a rate not listed. Example: 44000 became 44100, which is index 4.
            rate = ArraysKt.indexOf(new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350}, rate);
            if (rate >= 0) {
                byte numChannels = frame.channels;
                // Only mono and stereo are written, and the 13-bit frame length field limits
                // payload plus header to 8191 bytes.
                if (1 <= numChannels && numChannels < 3 && data.length + 7 <= 8191) {
                    // Frame length includes the 7 header bytes. Example: 2 channels, a 100-byte
                    // payload and index 4 give data_len 107, and header bytes three to six become
                    // 0x50, 0x80, 0x0D and 0x7F.
                    int data_len = data.length + 7;
                    return ArraysKt.plus(
                        new byte[]{(byte) -1,          // syncword
                            (byte) -15,         // syncword, MPEG-4, Layer, protection
                            (byte) (rate << 2 | 64),  // profile + sample frequency + private
                            (byte) (numChannels << 6 | (data_len >> 11)),  // channels + frame length
                            (byte) (data_len >> 3),               // frame length
                            (byte) ((data_len & 7) << 5 | 31),     // frame length + buffer fullness
                            (byte) -4               // buffer fullness + num_data_blocks
                    },  data
                    );
                }
            }
            Preconditions.reportError("Unsupported Tuya AAC format");
            return null;
        }
    }

    /**
     * Inverse of readIntLittleEndian: stores value at offset, lowest byte first. Example:
     * 0x12345678 is written as 78 56 34 12. offset+3 must lie inside the array.
     */
    public static void writeIntLittleEndian(int value, int offset, byte[] buffer) {
        buffer[offset + 0] = (byte)(value & 255);
        buffer[offset + 1] = (byte)(value >> 8 & 255);
        buffer[offset + 2] = (byte)(value >> 16 & 255);
        buffer[offset + 3] = (byte)(value >> 24 & 255);
    }

    /**
     * True only when the default display reports HDR and its capabilities list
     * HDR_TYPE_DOLBY_VISION. A missing DisplayManager, display or capabilities object gives false.
     */
    public static boolean isHdrSupported(Context context) {
        // The literal display is the platform's DISPLAY_SERVICE name.
        DisplayManager dm = (DisplayManager) context.getSystemService("display");
        Display display = dm != null ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
        if (display != null && display.isHdr()) {
            Display.HdrCapabilities capabilities = display.getHdrCapabilities();
            if (capabilities == null) {
                return false;
            } else {
                int[] types = capabilities.getSupportedHdrTypes();
                for (int type : types) {
                    if (type == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only a result of fail is acted on; success or any other value returns without effect. The
     * data.reason text then decides: exactly missing response throws MissingResponseException,
     * text containing no matching user (case-sensitive) throws NoMatchingUserException, other
     * non-empty text goes to ErrorLog.log, and an empty or absent reason goes to
     * ErrorUtils.checkResult with the prefix Failed: . A reply without a result string throws
     * JSONException.
     */
    public static void checkApiResult(JSONObject response) throws JSONException {
        try {
            String result = response.getString("result");
            if (!Intrinsics.areEqual(result, "success") && Intrinsics.areEqual(result, "fail")) {
                JSONObject data = response.optJSONObject("data");
                String errorMessage = data != null ? data.optString("reason") : null;
                if (errorMessage != null && errorMessage.length() != 0) {
                    if (errorMessage.equals("missing response")) {
                        throw new MissingResponseException();
                    } else if (StringsKt.contains(errorMessage, "no matching user", false)) {
                        throw new NoMatchingUserException(errorMessage);
                    } else {
                        ErrorLog.log(errorMessage);
                    }
                } else {
                    ErrorUtils.checkResult(response, "Failed: ");
                }
            }
        } catch (Throwable t) {
            // rethrows checked exceptions without declaring them
            throw rethrow(t);
        }
    }

    /**
     * Fades view in to alpha 1 over duration milliseconds. The running animation is cancelled and
     * its listener cleared first, because ViewPropertyAnimator keeps a listener for later
     * animations and an earlier fade-out listener would otherwise ride on this fade-in. A hidden
     * view starts from alpha 0, and one already at 0.99 or more is set to 1 with no animation.
     * Example: a visible view at 0.5 animates up to 1.
     */
    public static final void fadeIn(long duration, View view) {
        view.getClass();
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        animator.setListener(null);
        if (view.getVisibility() != 0) {
            view.setAlpha(0.0F);
            view.setVisibility(View.VISIBLE);
        }

        if (view.getAlpha() >= 0.99F) {
            view.setAlpha(1.0F);
        } else {
            animator.alpha(1.0F)
                    .setDuration(duration)
                    .start();
        }
    }

    /**
     * A view that is not visible is hidden at once with alpha reset to 1. A visible view fades out
     * over 200 ms, or over the given duration.
     */
    public static void fadeOut(View view) {
        fadeOut(200L, view);
    }

    /**
     * Uses the same cancel and listener reset as fadeIn. A view that is INVISIBLE or GONE is set
     * to GONE at once and nothing is animated.
     */
    public static void fadeOut(long duration, View view) {
        view.getClass();
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        animator.setListener(null);
        if (view.getVisibility() != 0) {
            view.setAlpha(1.0F);
            view.setVisibility(View.GONE);
        } else {
            // A fresh flag is made on each call and handed only to this animation's
            // FadeOutListener, together with the view.
            Ref.BooleanRef requestMode = new Ref.BooleanRef();
            animator.alpha(0.0F)
                    .setDuration(duration)
                    .setListener(new FadeOutListener(requestMode, view))
                    .start();
        }
    }

    /**
     * Builds AppSettings from the app preferences one key at a time. Each read has its own try, so
     * a value stored under another type (SharedPreferences throws ClassCastException) leaves only
     * that field at its AppSettings default. Some reads also repair the file with apply(): the
     * widget refresh floor, the moved FTP credentials and a first-time storage path. The defaults
     * here must match saveSettings, which removes keys whose values equal them.
     */
    public static final AppSettings loadSettings(Context context) {
        context.getClass();
        SharedPreferences prefs = getAppPreferences(context);
        AppSettings settings = new AppSettings();

        try {
            AppSettings defaults = AppSettings.instance;
            settings.mode = prefs.getInt("theme", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing theme. Leaving default.", err);
        }

        try {
            settings.dataRetention = prefs.getInt("locale", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing locale. Leaving default.", err);
        }

        try {
            // The default comes from AppSettings.supportsNative rather than a fixed literal; the
            // same holds for wakelock_in_background with supportsHardwareCodec.
            settings.nightMode = prefs.getBoolean("tasker_process", AppSettings.supportsNative);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing tasker_process. Leaving default.", err);
        }

        try {
            settings.exportMetadata = prefs.getBoolean("use_swipes", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing use_swipes. Leaving default.", err);
        }

        try {
            settings.hardwareDecode = prefs.getBoolean("wakelock_in_background", AppSettings.supportsHardwareCodec);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing wakelock_in_background. Leaving default.", err);
        }

        try {
            settings.motionDetection = prefs.getBoolean("lock_screen_orient", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing lock_screen_orient. Leaving default.", err);
        }

        try {
            settings.soundAlarm = prefs.getBoolean("pref_orig_aspect_ratio", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_orig_aspect_ratio. Leaving default.", err);
        }

        try {
            settings.showNotifications = prefs.getBoolean("notifications", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing notifications. Leaving default.", err);
        }

        try {
            settings.sourceType = prefs.getInt("stream_profile", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing stream_profile. Leaving default.", err);
        }

        try {
            settings.homeNetworkMode = prefs.getInt("home_network_mode", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing home_network_mode. Leaving default.", err);
        }

        try {
            settings.enabled = prefs.getBoolean("power_safe_mode", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing power_safe_mode. Leaving default.", err);
        }

        try {
            settings.autoStart = prefs.getBoolean("pref_suppress_audio_on_mic", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing suppress_audio_on_mic. Leaving default.", err);
        }

        try {
            settings.pushToTalkEnabled = prefs.getBoolean("pref_push_to_talk", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_push_to_talk. Leaving default.", err);
        }

        try {
            settings.maxFileCount = prefs.getInt("audio_duration_until_squelch", 10);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing audio_on_until_squelch. Leaving default.", err);
        }

        try {
            settings.keepScreenOn = prefs.getBoolean("pref_background_audio", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_background_audio. Leaving default.", err);
        }

        try {
            settings.alarmSound = prefs.getString("pref_alarm_audio", "audio_bell_ring");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_alarm_sound. Leaving default.", err);
        }

        try {
            settings.alarmSoundUri = prefs.getString("pref_connection_lost_sound", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_alarm_sound. Leaving default.", err);
        }

        try {
            settings.sequenceTimeoutSeconds = prefs.getInt("pref_sequence_timeout", 15);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_sequence_timeout. Leaving default.", err);
        }

        try {
            settings.timeoutSeconds = prefs.getInt("pref_widget_refresh_rate", 60);
            // Values under 60 are raised to 60 and written back, so the stored preference itself
            // is corrected. Example: a stored 30 becomes 60 in both settings and the file.
            if (settings.timeoutSeconds < 60) {
                settings.timeoutSeconds = 60;
                SharedPreferences.Editor editor = prefs.edit();
                editor.getClass();
                editor.putInt("pref_widget_refresh_rate", settings.timeoutSeconds);
                editor.apply();
            }
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_widget_refresh_rate. Leaving default.", err);
        }

        try {
            settings.showTimestamp = prefs.getBoolean("widget_orig_aspect_ratio", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing widget_refresh_aspect_ratio. Leaving default.", err);
        }

        try {
            settings.showCameraName = prefs.getBoolean("widget_auto_update_roaming", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing widget_auto_update_roaming. Leaving default.", err);
        }

        try {
            settings.hideStatusBar = prefs.getBoolean("widget_service_foreground", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing widget_service_foreground. Leaving default.", err);
        }

        try {
            settings.allowNetwork = prefs.getInt("pref_allow_network", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_allow_network. Leaving default.", err);
        }

        try {
            settings.flipVertical = prefs.getBoolean("pref_show_buttons", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_show_buttons. Leaving default.", err);
        }

        try {
            settings.notifications = prefs.getBoolean("pref_double_tap_zoom", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_double_tap_zoom. Leaving default.", err);
        }

        try {
            settings.flipHorizontal = prefs.getBoolean("pref_anti_aliasing", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_anti_aliasing. Leaving default.", err);
        }

        try {
            settings.wifiOnly = prefs.getBoolean("keep_screen_on", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing keep_screen_on. Leaving default.", err);
        }

        try {
            settings.preferredCamera = prefs.getInt("pref_dim_idle", -1);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_dim_idle. Leaving default.", err);
        }

        try {
            settings.fileLogging = prefs.getBoolean("pref_screen_bright", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_screen_bright. Leaving default.", err);
        }

        try {
            settings.customVendorsXml = prefs.getString("pref_custom_vendors_xml", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_custom_vendors_xml. Leaving default.", err);
        }

        try {
            settings.emailRecipient = prefs.getString("pref_ftp_server", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_ftp_server. Leaving default.", err);
        }

        try {
            settings.ftpPort = prefs.getInt("pref_ftp_port", 21);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_ftp_port. Leaving default.", err);
        }

        try {
            String username = IntParser2.decode(prefs.getString("ftp_username", ""));
            settings.ftpPath = username;
            // The encoded ftp_username key comes first. When it decodes to null or empty, the
            // plain pref_ftp_username value is used and, if non-empty, copied to the new key in
            // encoded form; the old key stays in place.
            if (username == null || username.length() == 0) {
                String legacyUsername = prefs.getString("pref_ftp_username", "");
                settings.ftpPath = legacyUsername;
                if (legacyUsername != null && legacyUsername.length() != 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.getClass();
                    editor.putString("ftp_username", IntParser2.encode(settings.ftpPath));
                    editor.apply();
                }
            }
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing ftp_username. Leaving default.", err);
        }

        // Repeats the username migration for the password: encoded ftp_password first, plain
        // pref_ftp_password as fallback, copied over when non-empty.
        try {
            String password = IntParser2.decode(prefs.getString("ftp_password", ""));
            settings.ftpUser = password;
            if (password == null || password.length() == 0) {
                String legacyPassword = prefs.getString("pref_ftp_password", "");
                settings.ftpUser = legacyPassword;
                if (legacyPassword != null && legacyPassword.length() != 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.getClass();
                    editor.putString("ftp_password", IntParser2.encode(settings.ftpUser));
                    editor.apply();
                }
            }
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing ftp_password. Leaving default.", err);
        }

        try {
            settings.recordingPath = prefs.getString("pref_ftp_upload_dir", "/tinycammon/rec");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_ftp_root_dir. Leaving default.", err);
        }

        try {
            settings.recordingRetentionDays = prefs.getInt("pref_ftp_conn_type", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_ftp_conn_type. Leaving default.", err);
        }

        try {
            settings.rtmpServer = prefs.getString("rtmp_server", "rtmp://a.rtmp.youtube.com/live2/");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing rtmp_server. Leaving default.", err);
        }

        try {
            settings.rtmpStreamKey = prefs.getString("rtmp_stream_key", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing rtmp_stream_key. Leaving default.", err);
        }

        try {
            settings.rtmpUsername = IntParser2.decode(prefs.getString("rtmp_username", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing rtmp_username. Leaving default.", err);
        }

        try {
            settings.rtmpPassword = IntParser2.decode(prefs.getString("rtmp_password", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing rtmp_password. Leaving default.", err);
        }

        // A stored path always wins. Without one but with storage available, a first install gets
        // a folder under the public DCIM directory and an updated install gets
        // HttpConfig.getStoragePath; that choice is saved so later loads skip this step. Without
        // storage, DEFAULT_STORAGE_PATH is used and not saved, so the choice is made again on the
        // next load.
        try {
            String recordingDir = prefs.getString("pref_rec_sd_dir", null);
            if (recordingDir != null) {
                settings.storagePath = recordingDir;
            } else {
                if (DeviceUtils2.isStorageAvailable()) {
                    String absolutePath;
                    // isFirstInstall is true only when the package has never been updated, so the
                    // DCIM location is picked only on fresh installs.
                    if (isFirstInstall(context)) {
                        String storageDir = HttpConfig.storageDir;
                        absolutePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                "tinyCam").getAbsolutePath();
                        absolutePath.getClass();
                    } else {
                        String storageDir = HttpConfig.storageDir;
                        absolutePath = HttpConfig.getStoragePath(context);
                    }

                    settings.storagePath = absolutePath;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.getClass();
                    editor.putString("pref_rec_sd_dir", settings.storagePath);
                    editor.apply();
                } else {
                    settings.storagePath = DefaultSettings.DEFAULT_STORAGE_PATH;
                }
            }
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_rec_sd_dir. Leaving default.", err);
        }

        try {
            settings.segmentSeconds = prefs.getInt("pref_rec_segment_duration", 600);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_rec_segment_duration. Leaving default.", err);
        }

        try {
            settings.maxStorageBytes = prefs.getLong("pref_rec_segment_size", 104857600L);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_rec_segment_size. Leaving default.", err);
        }

        try {
            settings.motionDetectionEnabled = prefs.getBoolean("pref_rec_draw_timestamp", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_rec_draw_timestamp. Leaving default.", err);
        }

        try {
            settings.maxCacheCount = prefs.getInt("video_timeout_sec", 10);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing video_timeout. Leaving default.", err);
        }

        try {
            settings.defaultLayout = prefs.getInt("pref_rec_video_decoder_h264_type", AppSettings.lowEndDevice);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_video_decoder_h264. Leaving default.", err);
        }

        try {
            settings.cameraLayoutIndex = prefs.getInt("cloud_provider", -1);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing cloud_provider. Leaving default.", err);
        }

        try {
            settings.appPasscode = prefs.getString("pref_app_passcode", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_app_passcode. Leaving default.", err);
        }

        try {
            settings.lastWearableCastCameraId = prefs.getInt("wearable_last_casted_cam_id", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pref_wearable_last_casted_camera. Leaving default.", err);
        }

        // This key holds up to four rectangles as left,top,right,bottom separated by ';'. Example:
        // 0,0,100,100;;10,10,50,50 fills slots 0 and 2 and leaves 1 and 3 null, because the empty
        // entry splits into one part. Entries past the fourth are ignored. A bad number is caught
        // by the broad handler and leaves motionZones unchanged, since the array is assigned only
        // after the loop.
        try {
            String positions = prefs.getString("pref_floating_window_position", "");
            List windows = StringsKt.split(positions == null ? "" : positions, new String[]{";"}, false, 0);
            Rect[] rects = new Rect[4];
            int count = Math.min(4, windows.size());

            for (int i = 0; i < count; ++i) {
                List parts = StringsKt.split((CharSequence) windows.get(i), new String[]{","}, false, 0);
                if (parts.size() == 4) {
                    ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    Iterator iterator = parts.iterator();
                    while (iterator.hasNext()) {
                        values.add(Integer.valueOf(Integer.parseInt((String) iterator.next())));
                    }
                    rects[i] = new Rect(((Number) values.get(0)).intValue(), ((Number) values.get(1)).intValue(),
                            ((Number) values.get(2)).intValue(), ((Number) values.get(3)).intValue());
                }
            }

            settings.motionZones = rects;
        } catch (Exception err) {
            Log.w("gt8", "Error while parsing pref_floating_window_position. Leaving default.", err);
        }

        try {
            settings.selectedTag = prefs.getString("tag_selected", "*");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing tag_selected. Leaving default.", err);
        }

        try {
            settings.motionMinArea = prefs.getInt("statistics_overlay", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing statistics_overlay. Leaving default.", err);
        }

        try {
            // The map comes from parseTagLayouts, so a missing key gives an empty map rather than
            // null.
            settings.setTagLayouts(parseTagLayouts(prefs.getString("tag_layouts", null)));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing tag_layouts. Leaving default.", err);
        }

        try {
            settings.cleanupEnabled = prefs.getBoolean("untrusted_ssl_certificates", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing full_screen_mode. Leaving default.", err);
        }

        try {
            // This value is not kept in AppSettings; it is passed directly to
            // ByteUtils2.setTlsCompatMode while loading.
            ByteUtils2.setTlsCompatMode(prefs.getInt("ssl_ciphers_protocols", 0));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing ssl_ciphers_protocols. Leaving default.", err);
        }

        try {
            settings.autoUpdate = prefs.getBoolean("start_on_boot", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing start_on_boot. Leaving default.", err);
        }

        try {
            settings.checkUpdates = prefs.getBoolean("start_on_boot_background_mode", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing start_on_boot_background_mode. Leaving default.", err);
        }

        try {
            settings.guestUser = prefs.getBoolean("start_on_boot_web_server", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing start_on_boot_web_server. Leaving default.", err);
        }

        try {
            settings.startOnLiveViewSequence = prefs.getBoolean("start_on_live_view_sequence", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing start_on_live_view_sequence. Leaving default.", err);
        }

        try {
            settings.backgroundPlay = prefs.getBoolean("watchdog_live_view", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing watchdog_live_vew. Leaving default.", err);
        }

        try {
            settings.vibrate = prefs.getBoolean("tv_recommendations", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing tv_recommendations. Leaving default.", err);
        }

        try {
            settings.cacheMode = prefs.getInt("autodetect_hostname", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing tv_recommendations. Leaving default.", err);
        }

        try {
            settings.motionThreshold = prefs.getInt("full_screen_camera_id", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing full_screen_camera_id. Leaving default.", err);
        }

        try {
            // Full-screen mode and the layout page are set through setters, unlike most keys,
            // which are assigned to fields directly.
            settings.setFullScreen(prefs.getBoolean("full_screen_mode", false));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing full_screen_mode. Leaving default.", err);
        }

        try {
            settings.setLayoutIndex(prefs.getInt("multiple_layout_page", 0));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing multiple_layout_page. Leaving default.", err);
        }

        try {
            // Negative stored values are raised to 0; for example -5 loads as 0.
            settings.motionSensitivity = Math.max(0, settings.motionSensitivity = prefs.getInt("pre_rec_interval_on_event", 0));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing pre_rec_interval_on_event. Leaving default.", err);
        }

        try {
            // Raised to at least 3: a stored 1 loads as 3, while the default 10 passes through and
            // is the value saveSettings removes.
            settings.preBufferSeconds = Math.max(3, settings.preBufferSeconds = prefs.getInt("post_rec_interval_on_event", 10));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing post_rec_interval_on_event. Leaving default.", err);
        }

        try {
            settings.selectedCamera = prefs.getInt("last_overlay_button_selected", -1);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_overlay_button_selected. Leaving default.", err);
        }

        try {
            settings.bufferSize = prefs.getInt("last_ptz_selected", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_ptz_selected. Leaving default.", err);
        }

        try {
            settings.sortByName = prefs.getBoolean("last_more_audio_selected", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_more_audio_selected. Leaving default.", err);
        }

        try {
            settings.gridColumns = prefs.getInt("last_archive_tab_selected", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_archive_tab_selected. Leaving default.", err);
        }

        try {
            settings.gridRows = prefs.getInt("last_events_type_selected", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_events_type_selected. Leaving default.", err);
        }

        try {
            settings.gridSpacing = prefs.getInt("last_events_filter_selected", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_events_filter_selected. Leaving default.", err);
        }

        try {
            settings.emailSubject = prefs.getString("last_events_cameras_local", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_events_cameras_local. Leaving default.", err);
        }

        try {
            settings.emailBody = prefs.getString("last_events_cameras_cloud", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing last_events_cameras_cloud. Leaving default.", err);
        }

        try {
            settings.flashlight = prefs.getBoolean("web_server_enabled", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_enabled. Leaving default.", err);
        }

        try {
            settings.serverPort = prefs.getInt("web_server_port", 8083);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_port. Leaving default.", err);
        }

        try {
            settings.wakeLock = prefs.getBoolean("web_server_https", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_https. Leaving default.", err);
        }

        try {
            // Stored credentials pass through IntParser2.decode, and the non-empty default literal
            // is decoded the same way as a stored value.
            settings.adminPassword = IntParser2.decode(prefs.getString("web_server_username", "YWRtaW4="));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_username. Leaving default.", err);
        }

        try {
            settings.guestPassword = IntParser2.decode(prefs.getString("web_server_password", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_password. Leaving default.", err);
        }

        try {
            settings.multicast = prefs.getBoolean("web_server_guest_enabled", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_guest_enabled. Leaving default.", err);
        }

        try {
            settings.guestLogin = IntParser2.decode(prefs.getString("web_server_guest_username", "Z3Vlc3Q="));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_guest_username. Leaving default.", err);
        }

        try {
            settings.smtpSubject = IntParser2.decode(prefs.getString("web_server_guest_password", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_guest_password. Leaving default.", err);
        }

        try {
            settings.webhookToken = IntParser2.decode(prefs.getString("web_server_custom_cert_uri", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_custom_uri. Leaving default.", err);
        }

        try {
            settings.webhookSecret = IntParser2.decode(prefs.getString("web_server_custom_cert_password", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing web_server_custom_password. Leaving default.", err);
        }

        // httpPort copies serverPort after it is read, so it holds the stored web_server_port or,
        // if that read failed, the AppSettings default.
        settings.httpPort = settings.serverPort;

        try {
            settings.cloudToken = prefs.getString("email_address", "");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing email_address. Leaving default.", err);
        }

        try {
            settings.cloudRegion = prefs.getInt("email_type", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing email_type. Leaving default.", err);
        }

        try {
            settings.smtpHost = prefs.getString("smtp_server", "smtp.gmail.com");
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing smtp_server. Leaving default.", err);
        }

        try {
            settings.smtpPort = prefs.getInt("smtp_port", 587);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing smtp_port. Leaving default.", err);
        }

        try {
            settings.smtpSecurity = prefs.getInt("smtp_encryption", 2);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing smtp_encryption. Leaving default.", err);
        }

        try {
            settings.smtpUser = IntParser2.decode(prefs.getString("smtp_from_email", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing smtp_from_email. Leaving default.", err);
        }

        try {
            settings.smtpPassword = IntParser2.decode(prefs.getString("smtp_username", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing smtp_username. Leaving default.", err);
        }

        try {
            settings.smtpFrom = IntParser2.decode(prefs.getString("smtp_password", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing smtp_password. Leaving default.", err);
        }

        try {
            settings.smtpTo = IntParser2.decode(prefs.getString("telegram_token", ""));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing telegram_token. Leaving default.", err);
        }

        try {
            settings.lastSync = prefs.getLong("telegram_chat_id", -1L);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing telegram_chat_id. Leaving default.", err);
        }

        try {
            settings.audioMode = prefs.getInt("obj_threads", 2);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing obj_threads. Leaving default.", err);
        }

        try {
            settings.ignoreSsl = prefs.getBoolean("object_show_rect", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing show_object_rect. Leaving default.", err);
        }

        try {
            settings.debugLog = prefs.getBoolean("object_show_debug", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing show_object_debug. Leaving default.", err);
        }

        try {
            settings.ptzEnabled = prefs.getBoolean("force_is_tv", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing force_is_tv. Leaving default.", err);
        }

        try {
            settings.allowFrameSkip = prefs.getBoolean("gaming_controller", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing gaming_controller. Leaving default.", err);
        }

        try {
            settings.keepAwake = prefs.getBoolean("draw_crosshair", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing draw_crosshair. Leaving default.", err);
        }

        try {
            settings.videoQuality = prefs.getInt("floating_windows_pip", 2);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing floating_windows_pip. Leaving default.", err);
        }

        try {
            settings.quality = prefs.getInt("rtsp_engine", 0);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing rtsp_engine. Leaving default.", err);
        }

        try {
            settings.retryCount = prefs.getInt("muxer", 3);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing muxer. Leaving default.", err);
        }

        try {
            settings.onvifEnabled = prefs.getBoolean("audio_in_background_mode", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing audio_background_mode. Leaving default.", err);
        }

        try {
            settings.useExternalStorage = prefs.getBoolean("camera_yuv_planes", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing camera_yuv_planes. Leaving default.", err);
        }

        try {
            settings.pushNotifications = prefs.getBoolean("legacy_inapp_motion_type", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing legacy_inapp_motion_type. Leaving default.", err);
        }

        try {
            settings.smartDetect = prefs.getBoolean("legacy_face_motion_type", false);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing legacy_face_motion_type. Leaving default.", err);
        }

        try {
            settings.confirmExit = prefs.getBoolean("scanner_vulnerabilities", true);
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing scanner_vulnerabilities. Leaving default.", err);
        }

        try {
            // Read with a null default and decoded; saveSettings stores these three encoded and
            // removes them when empty.
            settings.proxyHost = IntParser2.decode(prefs.getString("owncloud_server", null));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing owncloud_server. Leaving default.", err);
        }

        try {
            settings.proxyUser = IntParser2.decode(prefs.getString("owncloud_username", null));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing owncloud_username. Leaving default.", err);
        }

        try {
            settings.proxyPassword = IntParser2.decode(prefs.getString("owncloud_password", null));
        } catch (ClassCastException err) {
            Log.w("gt8", "Error while parsing owncloud_password. Leaving default.", err);
        }

        return settings;
    }

    /**
     * Opens the app_settings file that loadSettings and saveSettings share. Mode 0 is
     * MODE_PRIVATE; when BitReader2.shouldUsePrivateMode returns false, mode 4 is used, which is
     * the value of MODE_MULTI_PROCESS.
     */
    public static final SharedPreferences getAppPreferences(Context context) {
        context.getClass();
        boolean usePrivateMode = BitReader2.shouldUsePrivateMode(context);
        byte flags = 0;
        int mode;

        if(usePrivateMode) {
            mode = flags;
        } else {
            mode = 4;
        }

        SharedPreferences preferences = context.getSharedPreferences("app_settings", mode);
        preferences.getClass();
        return preferences;
    }

    /**
     * Equal install and last-update times from the package manager mean the app has not been
     * updated since it was installed. Any failure in the lookup yields false.
     */
    public static boolean isFirstInstall(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Lists alerts for one camera from startTime on, with startTime in milliseconds. A reply with
     * no data array gives an empty list. A malformed entry with a missing date, clip, path or
     * offset makes the whole call log the error and return null.
     */
    public static List getAlertList(Context context, CameraSettings settings, String sessionId, String camera, long startTime) {
        sessionId.getClass();
        try {
            String url = GeometryUtils.buildCameraUrl(context, settings, "/json");
            // startdate is sent in whole seconds: integer division drops the sub-second part, so
            // 5999 ms is sent as 5.
            JSONObject request = new JSONObject()
                    .put("cmd", "alertlist")
                    .put("session", sessionId)
                    .put("camera", camera)
                    .put("startdate", startTime / 1000L);
            request.getClass();

            JSONObject response = sendRequest(context, url, request);
            checkApiResult(response);
            JSONArray alerts = response.optJSONArray("data");
            if (alerts == null) {
                return CollectionsKt.emptyList();
            }

            int length = alerts.length();
            ArrayList clips = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject alert = alerts.getJSONObject(i);
                // Reply dates are in seconds and are scaled back to milliseconds, so 7 becomes
                // 7000.
                long date = alert.getLong("date") * 1000L;
                String clip = alert.getString("clip");
                clip.getClass();
                String path = alert.getString("path");
                path.getClass();
                int offset = alert.getInt("offset");
                // ClipboardEntry takes date, offset, clip and path in that order, which differs
                // from the order the fields are read above.
                clips.add(new ClipboardEntry(date, offset, clip, path));
            }
            return clips;
        } catch (JSONException e) {
            ErrorLog.log(Strings.concat("Blue Iris invalid alertlist response: ", e.getMessage()));
            return null;
        }
    }

    /**
     * Throws any Throwable without wrapping it. T is inferred as an unchecked type at call sites,
     * so the compiler lets checked exceptions escape undeclared. The RuntimeException return type
     * only lets callers write throw rethrow(t); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
