/*
 * Manages Google OAuth tokens and Smart Device Management calls for Nest cameras set up through
 * CameraSettings, whose username and password fields carry the OAuth client ID and secret.
 * getAccessToken checks the settings, takes a per-key lock and calls fetchAccessToken. That method
 * either exchanges a pasted authorization code or returns the stored access token, refreshing it
 * through requestToken shortly before expiry. Tokens sit in an in-memory map guarded by its own
 * monitor and are mirrored into the "nest_sessions" preferences under makeKey keys, while
 * "nest_projects" maps each client ID to its project ID. fetchCameras and executeCommand send the
 * resulting bearer token and pass every reply through checkResponse.
 */
package unnamed;

import kotlin.text.StringsKt;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NestSessions {

    /**
     * Lazily created HTTP client.
     */
    public static final kotlin.Lazy clientHolder = kotlin.LazyKt.lazy(() -> new OkHttpClient());

    /**
     * In-memory tokens per session key.
     */
    public static final HashMap tokenCache = new HashMap();

    /**
     * Refresh locks per session key.
     */
    public static final ConcurrentHashMap refreshLocks = new ConcurrentHashMap();

    /**
     * Makes a cache key for tokens for the given project and client ID.
     */
    public static String makeKey(String projectId, String account) {
        // The result is both the tokenCache key and the prefix of the three "nest_sessions"
        // preference names, so both stores stay keyed the same way.
        return Util.concat3(projectId, ":", account);
    }

    /**
     * Handles API errors. Throws an exception when the session expired, access is denied,
     * or the device, project or session is not found.
     */
    public static void checkResponse(int code, String errorMessage) throws AuthException, FrameException, AccessDeniedException {
        // Any 2xx code returns at once without looking at the body.
        if (code >= 200 && code < 300) {
            return;
        }

        String message = null;
        JSONObject jSONObjectOptJSONObject = null;
        // The body is parsed leniently. A non-JSON or empty body leaves the error object null, so
        // the message falls back to the HTTP code text instead of failing here.
        try {
            JSONObject jSONObject = new JSONObject(errorMessage);
            jSONObjectOptJSONObject = jSONObject.optJSONObject("error");
        } catch (Exception unused) {
        }

        if (jSONObjectOptJSONObject != null) {
            message = jSONObjectOptJSONObject.optString("message");
        }
        String str = message != null ? message : "";
        if (str.length() == 0) {
            str = MessageBuilder2.formatWithCode(code, "HTTP code ");
        }
        // A 401 ignores the parsed message and reports only that authorization expired.
        if (code == 401) {
            throw new AuthException("Google authorization expired, please sign in again");
        }
        // A 429, and any code not listed here, is thrown as an IOException by ErrorLog.error.
        if (code == 429) {
            ErrorLog.error("Google SDM API rate limit exceeded, please try again later");
            return;
        }
        if (code == 403) {
            throw new AccessDeniedException("Access denied by Google: " + str);
        }
        if (code == 404) {
            throw new FrameException("Nest device, Device Access project or session not found: " + str);
        }
        ErrorLog.error("Nest request failed: " + str);
    }

    /**
     * Clears all tokens for all projects.
     */
    public static final void clearAllTokens(Context context) {
        // Dereferences context first, so a null context fails before any token is dropped.
        context.getClass();

        // Memory is cleared before preferences. The "nest_projects" mapping is left intact, so
        // after this call loadTokens finds nothing and fetchAccessToken asks for a new sign-in.
        synchronized (tokenCache) {
            tokenCache.clear();
        }

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_sessions", Context.MODE_PRIVATE);
        sharedPreferences.getClass();
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.getClass();

        editorEdit.clear();
        // apply() writes to disk asynchronously. The in-memory map already reflects the change, so
        // readers in this process see it at once.
        editorEdit.apply();

        Logger2 logger2 = Logger2.INSTANCE;
        Throwable th = new Throwable();
        LogLevel level = LogLevel.INFO;

        if (logger2.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] All tokens cleared", null, th);
        }
    }

    /**
     * Posts the form to the Google token endpoint and returns the parsed response.
     */
    public static JSONObject requestToken(FormBody formBody) throws IOException, JSONException {
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.getClass();
        Throwable th = new Throwable();
        LogLevel level = LogLevel.INFO;

        if (logger2.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] Sending 'https://www.googleapis.com/oauth2/v4/token'...", null, th);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ServiceHost.url("https://www.googleapis.com/oauth2/v4/token"));
        requestBuilder.method("POST", formBody);

        Request httpRequest2 = requestBuilder.build();
        OkHttpClient httpClient = (OkHttpClient) clientHolder.getValue();
        httpClient.getClass();
        // execute() blocks the calling thread until the token endpoint replies.
        Response httpResponseExecute = httpClient.newCall(httpRequest2).execute();

        JSONObject result;
        try {
            int code = httpResponseExecute.code();
            String body = httpResponseExecute.body().string();
            // On failure the OAuth error body, for example
            // {"error":"invalid_grant","error_description":"Bad Request"}, is mapped to an
            // exception type. invalid_client and unauthorized_client become AccessDeniedException
            // and invalid_grant becomes AuthException. Anything else, including an unparseable
            // body, becomes an IOException carrying the description, or the error code when the
            // description is empty.
            if (!httpResponseExecute.isSuccessful()) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(body);
                } catch (Exception e) {
                    errorJson = new JSONObject();
                }
                String error = errorJson.optString("error");
                String description = errorJson.optString("error_description");
                if (description.length() == 0) {
                    description = error;
                }
                if (error != null) {
                    switch (error) {
                        case "invalid_client":
                        case "unauthorized_client":
                            throw new AccessDeniedException("Invalid OAuth client ID or secret");
                        case "invalid_grant":
                            throw new AuthException("Google authorization expired, please sign in again");
                        default:
                            break;
                    }
                }
                throw new IOException("Google authorization failed (HTTP code " + code + ") " + description);
            }
            result = new JSONObject(body);
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                kotlin.io.CloseableKt.closeFinally(httpResponseExecute, th2);
            }
        }
        // The success path closes the response here, because the catch block only runs on failure.
        httpResponseExecute.close();
        return result;
    }

    /**
     * Clears tokens for the given session key. Forces a full re-authentication.
     */
    public static void removeTokens(Context context, String key) {
        // Drops only this key; tokens of other projects in memory and preferences are untouched.
        synchronized (tokenCache) {
            TokenSession tokenSessionRemove = (TokenSession) tokenCache.remove(key);
        }

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_sessions", Context.MODE_PRIVATE);
        sharedPreferences.getClass();
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.getClass();

        // All three entries must go: loadTokens rebuilds a session whenever the refresh token
        // entry exists, so a leftover refresh token would bring the session back.
        editorEdit.remove(key.concat(":access_token")).remove(key.concat(":refresh_token")).remove(key.concat(":expires_at"));
        editorEdit.apply();

        Logger2 logger2 = Logger2.INSTANCE;
        Throwable th = new Throwable();
        LogLevel level = LogLevel.INFO;

        if (logger2.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] Tokens cleared", null, th);
        }
    }

    /**
     * Replaces both the in-memory session and the three persisted values for the key, so cache and
     * preferences agree; the given object itself is what the map holds afterwards.
     */
    public static void saveTokens(Context context, String key, TokenSession tokenSession) {
        synchronized (tokenCache) {
            tokenCache.put(key, tokenSession);
        }

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_sessions", Context.MODE_PRIVATE);

        sharedPreferences.getClass();
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.getClass();

        // expiresAt is an absolute System.currentTimeMillis() value, as computed in
        // fetchAccessToken.
        editorEdit.putString(key.concat(":access_token"), tokenSession.accessToken)
                .putString(key.concat(":refresh_token"), tokenSession.refreshToken)
                .putLong(key.concat(":expires_at"), tokenSession.expiresAt);

        editorEdit.apply();

        Logger2 logger2 = Logger2.INSTANCE;
        Throwable th = new Throwable();
        LogLevel level = LogLevel.INFO;

        if (logger2.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] Tokens saved", null, th);
        }
    }

    /**
     * The OAuth client secret is kept in the camera's password field.
     */
    public static String getClientSecret(CameraSettings settings) {
        String str = settings.password;
        String str2 = null;

        if (str != null) {
            CharSequence charSequenceTrim = StringsKt.trim((CharSequence) str);
            charSequenceTrim.getClass();
            str2 = charSequenceTrim.toString();
        }

        // A null password yields "" and surrounding spaces are removed, so "  s3 " becomes "s3";
        // getAccessToken rejects an empty result.
        return str2 == null ? "" : str2;
    }

    /**
     * The OAuth client ID is kept in the camera's username field.
     */
    public static String getClientId(CameraSettings settings) {
        String str = settings.username;
        String str2 = null;

        if (str != null) {
            CharSequence charSequenceTrim = StringsKt.trim((CharSequence) str);
            charSequenceTrim.getClass();
            str2 = charSequenceTrim.toString();
        }

        // Trimmed the same way as the secret. The result is the lookup key into "nest_projects"
        // and the second half of every token key.
        return str2 == null ? "" : str2;
    }

    /**
     * Lists the project's devices that have the live stream trait.
     */
    public static ArrayList fetchCameras(Context context, CameraSettings settings, String accessToken) {
        try {
            accessToken.getClass();
            // The project ID comes from "nest_projects" via getProjectId, so it must have been
            // saved for this client ID before cameras can be listed.
            String strJoin = ServiceHost.url(Strings.join("https://smartdevicemanagement.googleapis.com/v1/enterprises/", getProjectId(context, settings), "/devices"));
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.getClass();
            Throwable th = new Throwable();
            LogLevel level = LogLevel.INFO;

            if (logger2.isLoggable(level)) {
                String strConcat = Strings.join("[Nest] Sending '", strJoin, "'...");
                Logger2.INSTANCE.log(level, strConcat, null, th);
            }

            Request.Builder requestBuilder = ProtocolUtils.createWriter(strJoin);
            requestBuilder.addHeader("Authorization", "Bearer ".concat(accessToken));

            Request httpRequest2 = requestBuilder.build();
            OkHttpClient httpClient = (OkHttpClient) clientHolder.getValue();
            httpClient.getClass();
            Response httpResponseExecute = httpClient.newCall(httpRequest2).execute();

            String result;
            try {
                result = httpResponseExecute.body().string();
                // checkResponse throws for any non-2xx code, so past this point result holds a
                // successful body.
                checkResponse(httpResponseExecute.code(), result);
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(httpResponseExecute, th2);
                }
            }
            httpResponseExecute.close();

            ArrayList cameras = new ArrayList();
            // A reply without a "devices" array returns an empty list and skips the count log.
            JSONArray jSONArrayOptJSONArray2 = new JSONObject(result).optJSONArray("devices");

            if (jSONArrayOptJSONArray2 != null) {
                int length = jSONArrayOptJSONArray2.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject jSONObject = jSONArrayOptJSONArray2.getJSONObject(i2);
                    JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("traits");

                    // Devices without a traits object or without the CameraLiveStream trait are
                    // skipped entirely.
                    if (jSONObjectOptJSONObject != null) {
                        JSONObject jSONObjectOptJSONObject2 = jSONObjectOptJSONObject.optJSONObject("sdm.devices.traits.CameraLiveStream");

                        if (jSONObjectOptJSONObject2 != null) {
                            JSONArray jSONArrayOptJSONArray3 = jSONObjectOptJSONObject2.optJSONArray("supportedProtocols");

                            // Copies supportedProtocols into a string list. A missing array gives
                            // an empty range, so the list is empty and both protocol flags end up
                            // false.
                            kotlin.ranges.IntRange indexRangeExclusiveRange = kotlin.ranges.RangesKt.until(0, jSONArrayOptJSONArray3 != null ? jSONArrayOptJSONArray3.length() : 0);
                            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indexRangeExclusiveRange, 10));

                            kotlin.collections.IntIterator it = indexRangeExclusiveRange.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }

                                int iNextInt = it.nextInt();
                                jSONArrayOptJSONArray3.getClass();
                                arrayList.add(jSONArrayOptJSONArray3.getString(iNextInt));
                            }

                            // name is required, since getString throws JSONException when it is
                            // absent. It is a full resource path such as
                            // enterprises/p1/devices/d1, and its last segment, d1, becomes the
                            // short ID.
                            String string = jSONObject.getString("name");
                            String strOptString = jSONObject.optString("type");
                            strOptString.getClass();
                            // Keeps only the part after the last dot, so sdm.devices.types.CAMERA
                            // gives CAMERA; with no dot the whole string is kept.
                            String strSubstringAfterLast = StringsKt.substringAfterLast(strOptString, '.', strOptString);

                            JSONObject jSONObjectOptJSONObject3 = jSONObjectOptJSONObject.optJSONObject("sdm.devices.traits.Info");
                            String strOptString2 = jSONObjectOptJSONObject3 != null ? jSONObjectOptJSONObject3.optString("customName") : null;
                            if (strOptString2 == null) {
                                strOptString2 = "";
                            }

                            JSONArray jSONArrayOptJSONArray4 = jSONObject.optJSONArray("parentRelations");
                            JSONObject jSONObjectOptJSONObject4 = jSONArrayOptJSONArray4 != null ? jSONArrayOptJSONArray4.optJSONObject(0) : null;
                            String strOptString3 = jSONObjectOptJSONObject4 != null ? jSONObjectOptJSONObject4.optString("displayName") : null;
                            if (strOptString3 == null) {
                                strOptString3 = "";
                            }

                            string.getClass();
                            String strSubstringAfterLast2 = StringsKt.substringAfterLast(string, '/', string);

                            // Display name priority: the Info trait's customName first, then the
                            // first parent relation's displayName, then the capitalized type.
                            if (strOptString2.length() != 0) {
                                strOptString3 = strOptString2;
                            }

                            // The fallback lowercases the type and upper-cases its first letter
                            // with Locale.ROOT, so DOORBELL becomes Doorbell; an empty type leaves
                            // the name empty.
                            if (strOptString3.length() == 0) {
                                Locale locale = Locale.ROOT;
                                String strToLowerCase = strSubstringAfterLast.toLowerCase(locale);
                                strToLowerCase.getClass();

                                if (strToLowerCase.length() > 0) {
                                    String strValueOf = String.valueOf(strToLowerCase.charAt(0));
                                    strValueOf.getClass();
                                    String strSubstring = strToLowerCase.substring(1);
                                    strSubstring.getClass();
                                    String strUpperCase = strValueOf.toUpperCase(locale);
                                    strUpperCase.getClass();
                                    strOptString3 = strUpperCase.concat(strSubstring);
                                } else {
                                    strOptString3 = strToLowerCase;
                                }
                            }
                            // Arguments in order: short ID, full name, display name, type, WEB_RTC
                            // support, RTSP support.
                            cameras.add(new NestCameraInfo(strSubstringAfterLast2, string, strOptString3, strSubstringAfterLast, arrayList.contains("WEB_RTC"), arrayList.contains("RTSP")));
                        }
                    }
                }

                Logger2 logger22 = Logger2.INSTANCE;
                Throwable thNewThrowable = ProtocolUtils.newThrowable(logger22);
                LogLevel level2 = LogLevel.INFO;

                if (logger22.isLoggable(level2)) {
                    String strConcatIntPair = ProtocolUtils.concatIntPair(cameras.size(), "[Nest] Found ", " camera(s)");
                    Logger2.INSTANCE.log(level2, strConcatIntPair, null, thNewThrowable);
                }
            }

            return cameras;
        } catch (Throwable th3) {
            // Checked exceptions from the HTTP call and JSON parsing escape unchanged through
            // sneakyThrow, because the method declares none.
            throw sneakyThrow(th3);
        }
    }

    /**
     * Sends an SDM device command.
     */
    public static JSONObject executeCommand(String accessToken, String deviceName, String command, JSONObject jSONObject) throws JSONException, IOException {
        // A null token fails here, before any request is built.
        accessToken.getClass();
        // deviceName is appended directly after v1/, so it has to be a full resource path like the
        // name field fetchCameras reads.
        String str = ServiceHost.url("https://smartdevicemanagement.googleapis.com/v1/" + deviceName + ":executeCommand");

        Logger2 logger2 = Logger2.INSTANCE;
        logger2.getClass();
        Throwable th = new Throwable();
        LogLevel level = LogLevel.INFO;

        if (logger2.isLoggable(level)) {
            String strConcat = Strings.join("[Nest] Sending '", StringsKt.substringAfterLast(command, '.', command), "'...");
            Logger2.INSTANCE.log(level, strConcat, null, th);
        }

        // The request body is {"command": command, "params": params}, with params embedded as
        // given.
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("command", command);
        jSONObject2.put("params", jSONObject);

        Request.Builder requestBuilder = ProtocolUtils.createWriter(str);
        requestBuilder.addHeader("Authorization", "Bearer ".concat(accessToken));
        String string = jSONObject2.toString();
        string.getClass();
        requestBuilder.method("POST", RequestBody.create(string, MediaType.parse("application/json")));

        Request httpRequest2 = requestBuilder.build();
        OkHttpClient httpClient = (OkHttpClient) clientHolder.getValue();
        httpClient.getClass();

        Call httpCall = httpClient.newCall(httpRequest2);
        Response httpResponseExecute = httpCall.execute();

        JSONObject result;
        try {
            String strReadString = httpResponseExecute.body().string();
            checkResponse(httpResponseExecute.code(), strReadString);
            // Returns only the results object, or an empty object when the reply has none, so
            // callers need not null-check.
            JSONObject jSONObjectOptJSONObject = new JSONObject(strReadString).optJSONObject("results");
            result = jSONObjectOptJSONObject == null ? new JSONObject() : jSONObjectOptJSONObject;
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                kotlin.io.CloseableKt.closeFinally(httpResponseExecute, th2);
            }
        }
        httpResponseExecute.close();
        return result;
    }

    /**
     * Obtains an access token, refreshing it if needed.
     */
    public static String getAccessToken(Context context, CameraSettings settings) {
        try {
            // Checks run in order: client ID and secret first, then project ID. Each failure
            // throws AccessDeniedException before any network call.
            if (getClientId(settings).length() == 0 || getClientSecret(settings).length() == 0) {
                throw new AccessDeniedException("Specify OAuth client ID and secret");
            }

            if (getProjectId(context, settings).length() == 0) {
                throw new AccessDeniedException("Specify Device Access project ID");
            }

            String key = makeKey(getProjectId(context, settings), getClientId(settings));
            ConcurrentHashMap concurrentHashMap = refreshLocks;
            // Every thread asking for the same key receives the same lock object. While one thread
            // exchanges or refreshes, the others wait and then find the new session in tokenCache
            // instead of refreshing again.
            Object lock = concurrentHashMap.computeIfAbsent(key, k -> new Object());
            lock.getClass();

            synchronized (lock) {
                return fetchAccessToken(context, settings, key);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the stored project ID for the given client ID, with its tokens if any.
     */
    public static ProjectConfig loadProject(Context context, String str) {
        str.getClass();

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_projects", Context.MODE_PRIVATE);

        CharSequence charSequenceTrim = StringsKt.trim((CharSequence) str);
        charSequenceTrim.getClass();

        String strTrim = charSequenceTrim.toString();
        // Looks up the trimmed client ID first and falls back to the raw string, so entries saved
        // under either form are found.
        String strStringIfBlank = sharedPreferences.getString(strTrim, null);

        if (strStringIfBlank == null) {
            strStringIfBlank = sharedPreferences.getString(str, null);
        }

        if (strStringIfBlank != null) {
            CharSequence charSequenceTrim2 = StringsKt.trim((CharSequence) strStringIfBlank);
            charSequenceTrim2.getClass();
            strStringIfBlank = charSequenceTrim2.toString();
        }

        // A missing or blank project ID returns null rather than a config with an empty ID.
        if (strStringIfBlank != null && strStringIfBlank.length() != 0) {
            TokenSession tokenSessionLoadTokens = loadTokens(context, makeKey(strStringIfBlank, strTrim));
            // Tokens are looked up by the trimmed project and client ID and passed through
            // TokenSession.copyOf before being placed in the config.
            return new ProjectConfig(strStringIfBlank, tokenSessionLoadTokens != null ? TokenSession.copyOf(tokenSessionLoadTokens) : null);
        }

        return null;
    }

    public static void saveProject(Context context, String str, ProjectConfig config) {
        str.getClass();
        config.getClass();

        CharSequence charSequenceTrim = StringsKt.trim((CharSequence) str);
        charSequenceTrim.getClass();

        String strTrim = charSequenceTrim.toString();
        CharSequence charSequenceTrim2 = StringsKt.trim((CharSequence) config.projectId);
        charSequenceTrim2.getClass();

        String strTrim2 = charSequenceTrim2.toString();
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_projects", Context.MODE_PRIVATE);
        sharedPreferences.getClass();

        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.getClass();

        // Both values are stored trimmed, so later lookups by getProjectId and loadProject with
        // the trimmed client ID find the entry.
        editorEdit.putString(strTrim, strTrim2);
        editorEdit.apply();

        TokenSession tokenSession = config.tokens;
        // With no tokens in the config only the project mapping is written; any tokens already
        // stored for that key stay as they are.
        if (tokenSession != null) {
            saveTokens(context, makeKey(strTrim2, strTrim), TokenSession.copyOf(tokenSession));
        }
    }

    /**
     * Tries the trimmed client ID, then the untrimmed username, and returns "" when neither is
     * stored; getAccessToken treats "" as an unset project.
     */
    public static final String getProjectId(Context context, CameraSettings settings) {
        context.getClass();
        settings.getClass();

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_projects", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(getClientId(settings), null);
        if (string != null) {
            return string;
        }

        String str = sharedPreferences.getString(settings.username, "");
        str.getClass();

        return str;
    }

    /**
     * Returns tokens for the session key, reading them back from preferences only on a cache miss.
     */
    public static TokenSession loadTokens(Context context, String key) {
        TokenSession tokenSession;
        synchronized (tokenCache) {
            tokenSession = (TokenSession) tokenCache.get(key);
        }
        if (tokenSession != null) {
            return tokenSession;
        }

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("nest_sessions", Context.MODE_PRIVATE);
        String refreshToken = sharedPreferences.getString(key.concat(":refresh_token"), null);
        // The refresh token decides whether a session exists. Without it nothing is cached and
        // null is returned, even if an access token is stored.
        if (refreshToken == null) {
            return null;
        }
        String accessToken = sharedPreferences.getString(key.concat(":access_token"), "");
        accessToken.getClass();
        // A missing expiry defaults to 0, which fetchAccessToken treats as expired and refreshes
        // on first use.
        long expiresAt = sharedPreferences.getLong(key.concat(":expires_at"), 0L);
        TokenSession tokenSession2 = new TokenSession(expiresAt, accessToken, refreshToken);
        // The rebuilt session is cached, so later calls skip preferences until saveTokens,
        // removeTokens or clearAllTokens change the entry.
        synchronized (tokenCache) {
            tokenCache.put(key, tokenSession2);
        }

        Logger2 logger2 = Logger2.INSTANCE;
        Throwable th = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger2.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] Tokens loaded", null, th);
        }

        return tokenSession2;
    }

    /**
     * Exchanges a pasted authorization code for tokens, or returns the stored access token,
     * refreshing it when it is about to expire.
     */
    public static String fetchAccessToken(Context context, CameraSettings settings, String key) throws UnsupportedEncodingException, AuthException {
        try {
            // A pending authorization code pasted by the user.
            String str = settings.backupUrl;
            LogLevel level = LogLevel.INFO;
            // A non-blank backupUrl always takes priority over stored tokens.
            if (str != null && !StringsKt.isBlank(str)) {
                // Cleared before the exchange, so a code is sent at most once. If the request
                // fails, the next call falls back to stored tokens.
                settings.backupUrl = null;
                String projectId = getProjectId(context, settings);
                String clientId = getClientId(settings);
                String clientSecret = getClientSecret(settings);
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("client_id", clientId);
                formBuilder.add("client_secret", clientSecret);
                CharSequence charSequenceTrim = StringsKt.trim((CharSequence) str);
                charSequenceTrim.getClass();
                String strTrim = charSequenceTrim.toString();
                String code = strTrim;
                String queryParameter;
                // Accepts three forms. A query string such as code=XYZ&scope=s yields XYZ through
                // Uri parsing. Otherwise a string containing % is URL-decoded, so a%2Fb becomes
                // a/b, and anything else is sent trimmed as it is.
                if (StringsKt.startsWith(strTrim, "code=", false) && (queryParameter = Uri.parse("?" + strTrim).getQueryParameter("code")) != null) {
                    code = queryParameter;
                } else if (StringsKt.contains(strTrim, '%', false)) {
                    code = URLDecoder.decode(strTrim, "UTF-8");
                    code.getClass();
                }
                formBuilder.add("code", code);
                formBuilder.add("grant_type", "authorization_code");
                // OAuth 2.0 requires this redirect URI to match the one used when the code was
                // issued.
                formBuilder.add("redirect_uri", "https://www.google.com");
                FormBody formBodyBuild = formBuilder.build();
                JSONObject jSONObjectRequestToken;
                try {
                    jSONObjectRequestToken = requestToken(formBodyBuild);
                } catch (AuthException e) {
                    throw new AuthException("Google rejected the authorization code, please sign in again");
                }
                String strOptString = jSONObjectRequestToken.optString("refresh_token");
                strOptString.getClass();
                // An exchange without a refresh token is refused because every later refresh
                // depends on it.
                if (strOptString.length() == 0) {
                    throw new AuthException("Google did not return a refresh token, please sign in again");
                }
                String string = jSONObjectRequestToken.getString("access_token");
                string.getClass();
                long jCurrentTimeMillis = System.currentTimeMillis();
                // expires_in is in seconds and defaults to 3600. With now = 1,000,000 ms the
                // session expires at 1,000,000 + 3600 × 1000 = 4,600,000 ms.
                long jOptLong = jSONObjectRequestToken.optLong("expires_in", 3600L);
                // Saved under makeKey(projectId, clientId), the same key getAccessToken computed
                // and passed in.
                saveTokens(context, makeKey(projectId, clientId), new TokenSession(jCurrentTimeMillis + (jOptLong * 1000), string, strOptString));
                Logger2 logger2 = Logger2.INSTANCE;
                Throwable thNewThrowable = ProtocolUtils.newThrowable(logger2);
                LogLevel logLevel2 = level;
                if (logger2.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, "[Nest] Signed in with Google", null, thNewThrowable);
                }
                return string;
            }
            TokenSession tokenSessionLoadTokens = loadTokens(context, key);
            if (tokenSessionLoadTokens == null) {
                throw new AuthException("Sign in with Google to access Nest cameras");
            }
            String str3 = tokenSessionLoadTokens.refreshToken;
            String str4 = tokenSessionLoadTokens.accessToken;
            // The cached token is reused only while more than 60 seconds remain. With expiresAt
            // 4,600,000 it is returned until 4,540,000 ms and refreshed after that, and an empty
            // access token always forces a refresh.
            if (str4.length() > 0 && System.currentTimeMillis() < tokenSessionLoadTokens.expiresAt - 60000) {
                return str4;
            }
            FormBody.Builder formBuilder2 = new FormBody.Builder();
            formBuilder2.add("client_id", getClientId(settings));
            formBuilder2.add("client_secret", getClientSecret(settings));
            formBuilder2.add("refresh_token", str3);
            formBuilder2.add("grant_type", "refresh_token");
            FormBody formBodyBuild2 = formBuilder2.build();
            try {
                JSONObject jSONObjectRequestToken2 = requestToken(formBodyBuild2);
                String accessToken = jSONObjectRequestToken2.getString("access_token");
                accessToken.getClass();
                String strOptString2 = jSONObjectRequestToken2.optString("refresh_token");
                // The token reply may omit the refresh token, in which case the stored one is
                // kept.
                if (strOptString2.length() == 0) {
                    strOptString2 = str3;
                }
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                long jOptLong2 = jSONObjectRequestToken2.optLong("expires_in", 3600L);
                saveTokens(context, key, new TokenSession(jCurrentTimeMillis2 + (jOptLong2 * 1000), accessToken, strOptString2));
                Logger2 logger22 = Logger2.INSTANCE;
                Throwable thNewThrowable2 = ProtocolUtils.newThrowable(logger22);
                LogLevel logLevel22 = level;
                if (logger22.isLoggable(logLevel22)) {
                    Logger2.INSTANCE.log(logLevel22, "[Nest] Access token refreshed", null, thNewThrowable2);
                }
                return accessToken;
            } catch (AuthException e2) {
                removeTokens(context, key);
                throw e2;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(t). T is inferred as an unchecked type, so the compiler
        // accepts the undeclared checked exception, and the throw keyword tells it the call never
        // returns normally.
        throw (T) thrown;
    }
}
