/*
 * Logs in to a Surveillance Station web API, picks one camera from its camera list and fetches
 * that camera's RTSP live-view path. login builds an auth URL from apiInfo and tries it before
 * modelSettings.requestLogin, and requestSession does each HTTP GET and turns the JSON reply into
 * a session id or a SynologyApiException. getCamera and getLiveViewPath pass that id through
 * appendSid, so a login should come first unless cookies carry the session. Failures that are not
 * thrown are sent to ErrorReporter and come back as null.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.text.StringsKt;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to query Synology API to obtain RTSP urls.
 */
public abstract class SynologyApi {
    /**
     * Returns a session id, or null when the server answers without one and cookies carry the
     * session. Login URLs are tried in order: first the one built from apiInfo, then
     * modelSettings.requestLogin. Only errors 102-104 fall through to the next URL. Any other server
     * error is rethrown at once.
     */
    @SneakyThrows
    public static String login(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, JSONObject apiInfo) {
        // authUrl stays null when apiInfo has no usable SYNO.API.Auth entry, and filterNotNull
        // then drops it so that only requestLogin is tried.
        String authUrl = null;
        if (apiInfo != null) {
            try {
                JSONObject auth = apiInfo.optJSONObject("SYNO.API.Auth");
                if (auth != null) {
                    String authPath = auth.optString("path");
                    if (!authPath.isEmpty()) {
                        int minVer = auth.optInt("minVersion", 1);
                        int maxVer = auth.optInt("maxVersion", 2);
                        // Caps the version at 6 and then raises it to minVersion. Example: min 1
                        // and max 7 gives min(6,7)=6, then max(1,6)=6. Min 3 and max 2 gives
                        // max(3,2)=3. The defaults 1 and 2 give 2.
                        int version = Math.max(minVer, Math.min(6, maxVer));
                        Logger2.logLazy(new AuthApiVersionMessage(version, minVer, maxVer, authPath));
                        authUrl = "/webapi/" + authPath + "?api=SYNO.API.Auth&version=" + version + "&method=login"
                                + "&account=%USERNAME%&passwd=%PASSWORD%&session=SurveillanceStation&format=sid";
                    }
                }
            } catch (Exception ex) {
                // A malformed auth entry is only logged, so login still goes on to requestLogin.
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[SYNOLOGY] Failed to parse SYNO.API.Auth info", ex, ex);
                }
            }
        }
        // Holds the latest 102-104 failure so it can be rethrown when every URL fails that way.
        SynologyApiException lastException = null;
        for (String loginUrl : (ArrayList<String>) ArrayUtils.filterNotNull(new String[]{authUrl, modelSettings.requestLogin})) {
            try {
                // requestSession can return null without throwing, for example on a bad reply or a
                // missing sid, and that null is returned at once without trying later URLs.
                return requestSession(context, cameraSettings, loginUrl);
            } catch (SynologyApiException e) {
                lastException = e;
                int code = e.errorCode;
                // Only 102-104 (unknown API, method or version) move on to the next login request
                if (code < 102 || code >= 105) {
                    throw lastException;
                } else {
                    Logger2 logger = Logger2.INSTANCE;
                    // The Throwable only carries a stack trace for the log call; nothing throws
                    // it.
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN,
                                "[SYNOLOGY] Login request failed with error " + code + ". Trying next one.", null, trace);
                    }
                }
            }
        }
        // lastException is null here only when the URL list was empty, because every other path in
        // the loop returns or throws.
        if (lastException != null) {
            throw lastException;
        }
        throw new IOException("Surveillance Station login failed");
    }

    /**
     * Sends a GET for loginUrl, resolved against the camera, and returns data.sid. It returns null
     * after reporting when the body is missing or is not JSON. It returns null when the reply
     * succeeds without a sid. A reply without success=true throws SynologyApiException with
     * error.code.
     */
    @SneakyThrows
    public static String requestSession(Context context, CameraSettings cameraSettings, String loginUrl) throws SynologyApiException {
        String result = SocketUtils.httpGet(context, cameraSettings, GeometryUtils.buildCameraUrl(context, cameraSettings, loginUrl));
        if (result != null) {
            JSONObject root;
            try {
                root = new JSONObject(result);
            } catch (JSONException _ex) {
                // The prefix check is case-sensitive (ignoreCase false), and only an HTML-looking
                // body gets the port-specific message.
                if (StringsKt.startsWith(result, "<!DOCTYPE", false)) {
                    ErrorReporter.report("Surveillance Station invalid response. Looks like incorrect web port specified.");
                    return null;
                }
                ErrorReporter.report("Surveillance Station invalid login response");
                return null;
            }
            // A reply with no success flag counts as a failure here.
            if (!root.optBoolean("success", false)) {
                JSONObject errorObj = root.optJSONObject("error");
                // A missing error object or code gives -1, which falls to the default branch with
                // an empty hint.
                int code = errorObj != null ? errorObj.optInt("code", -1) : -1;
                String hint;
                // The hint only decorates the message. login decides whether to try the next URL
                // from the numeric code stored on the exception.
                switch (code) {
                    case 400:
                        hint = " (incorrect username or password)";
                        break;
                    case 401:
                        hint = " (account disabled)";
                        break;
                    case 402:
                        hint = " (permission denied)";
                        break;
                    case 403:
                        hint = " (2-step verification required, use account without 2FA)";
                        break;
                    case 404:
                        hint = " (2-step verification failed)";
                        break;
                    case 406:
                        hint = " (2-step verification enforced, use account without 2FA)";
                        break;
                    case 407:
                        hint = " (IP address blocked)";
                        break;
                    case 408:
                    case 409:
                    case 410:
                        hint = " (password expired or must be changed)";
                        break;
                    case 102:
                        hint = " (API does not exist)";
                        break;
                    case 103:
                        hint = " (method does not exist)";
                        break;
                    case 104:
                        hint = " (API version not supported)";
                        break;
                    default:
                        hint = "";
                        break;
                }
                throw new SynologyApiException(code, "Surveillance Station login error " + code + hint);
            } else {
                String sid = null;
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    // optString returns an empty string for a missing key, so the emptiness check
                    // below also covers that case.
                    sid = data.optString("sid");
                }
                if (sid == null || sid.isEmpty()) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN, "[SYNOLOGY] No session ID in login response. Using cookies.", null, trace);
                    }
                    // With a null sid, appendSid leaves later URLs unchanged and the cookies carry
                    // the session.
                    return null;
                }
                return sid;
            }
        }
        // Reached only when httpGet returned no body.
        ErrorReporter.report("Surveillance Station login failed");
        return null;
    }

    /**
     * Lists up to 100 cameras (start=0, limit=100) and returns the entry at position quality-1, so
     * quality 1 selects index 0 and quality 3 selects index 2. API errors, an empty list and an
     * index past the end are thrown as IOException. Parse failures give null.
     */
    @SneakyThrows
    public static JSONObject getCamera(Context context, CameraSettings cameraSettings, String sid) {
        String url = GeometryUtils.buildCameraUrl(context, cameraSettings, appendSid(
                "/webapi/entry.cgi?start=0&limit=100&needMask=true&blSkipLoadGblStore=null&blFromCamList=true&blIncludeDeletedCam=false&privCamType=3&basic=true&streamInfo=true&blPrivilege=false&camStm=1&blServerChecked=true&ownerDsId=0&blIncludeCamList=true&api=SYNO.SurveillanceStation.Camera&method=List&version=8",
                sid));
        String result = SocketUtils.httpGet(context, cameraSettings, url);
        int cameraIdx = cameraSettings.quality - 1;
        if (result != null) {
            try {
                JSONObject root = new JSONObject(result);
                // Unlike requestSession, a missing success flag defaults to true here, so such a
                // reply is read as data.
                if (!root.optBoolean("success", true)) {
                    JSONObject errorObj = root.optJSONObject("error");
                    int code = errorObj != null ? errorObj.optInt("code", -1) : -1;
                    String hint;
                    switch (code) {
                        case 105:
                            hint = " (permission denied / not logged in)";
                            break;
                        case 106:
                            hint = " (session timeout)";
                            break;
                        case 107:
                            hint = " (session interrupted by duplicate login)";
                            break;
                        case 119:
                            hint = " (invalid session)";
                            break;
                        default:
                            hint = "";
                            break;
                    }
                    // This IOException is not a JSONException, so it passes the catch below and
                    // reaches the caller through SneakyThrows.
                    throw new IOException("Surveillance Station API error " + code + hint);
                }
                // getJSONObject and getJSONArray throw JSONException when data or cameras is
                // missing, which ends in the catch below.
                JSONObject dataObject = root.getJSONObject("data");
                JSONArray camerasList = dataObject.getJSONArray("cameras");
                if (camerasList.length() == 0) {
                    throw new IOException("No cameras assigned in Surveillance Station");
                }
                if (cameraIdx < camerasList.length()) {
                    return camerasList.getJSONObject(cameraIdx);
                }
                throw new IOException("No camera [" + cameraSettings.quality + "] found in Surveillance Station");
            } catch (JSONException e) {
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[SYNOLOGY] Failed to get camera", e, e);
                }
                // Only an HTML body is also reported. Other parse failures are just logged before
                // the null return.
                if (StringsKt.startsWith(result, "<!DOCTYPE", false)) {
                    ErrorReporter.report("Surveillance Station invalid response. Looks like incorrect web port specified.");
                    return null;
                }
            }
            return null;
        } else {
            ErrorReporter.report("Surveillance Station returned empty camera list");
            return null;
        }
    }

    @SneakyThrows
    public static String getLiveViewPath(Context context, CameraSettings cameraSettings, String sid, int camId) throws SynologyApiException {
        String result = SocketUtils.httpGet(context, cameraSettings,
                GeometryUtils.buildCameraUrl(context, cameraSettings,
                        appendSid(
                                "/webapi/entry.cgi?" +
                                        "api=SYNO.SurveillanceStation.Camera" +
                                        "&method=GetLiveViewPath" +
                                        "&version=9" +
                                        "&idList=" + camId,
                                sid)));

        if (result != null) {
            try {
                JSONObject root = new JSONObject(result);
                // A missing success flag counts as failure, and the exception thrown here is not
                // caught by the JSONException handler.
                if (!root.optBoolean("success", false)) {
                    JSONObject errorObj = root.optJSONObject("error");
                    int code = errorObj != null ? errorObj.optInt("code", -1) : -1;
                    throw new SynologyApiException(code, "Surveillance Station live view path error " + code);
                }
                JSONArray paths = root.optJSONArray("data");
                if (paths != null) {
                    int count = paths.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject pathObj = paths.getJSONObject(i);
                        // An entry with no id field defaults to camId, so it is treated as a
                        // match.
                        int id = pathObj.optInt("id", camId);
                        if (id == camId) {
                            String candidate = pathObj.optString("rtspPath");
                            // This is a case-sensitive prefix check, so an empty path or any other
                            // scheme is skipped and the loop moves on.
                            if (StringsKt.startsWith(candidate, "rtsp://", false)) {
                                return candidate;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[SYNOLOGY] Invalid live view path response: " + result, e, e);
                }
            }
            // Reached when no entry matched, when data was missing or when parsing failed.
            ErrorReporter.report("No RTSP stream found in Surveillance Station for camera " + camId);
        } else {
            ErrorReporter.report("Surveillance Station returned empty live view path");
        }
        return null;
    }

    // Appends the Synology session id to URLs that talk to /webapi/.
    public static String appendSid(String url, String sid) {
        // URLs are returned unchanged when sid is null or empty, or when the URL does not contain
        // /webapi/.
        if (sid == null || sid.isEmpty() || !StringsKt.contains(url, "/webapi/", false)) {
            return url;
        }
        // Example with sid abc: /webapi/entry.cgi?api=X becomes /webapi/entry.cgi?api=X&_sid=abc,
        // and /webapi/auth.cgi becomes /webapi/auth.cgi?_sid=abc.
        return url + (StringsKt.contains(url, '?', false) ? "&" : "?") + "_sid=" + sid;
    }
}
