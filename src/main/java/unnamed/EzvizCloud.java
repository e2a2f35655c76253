/*
 * Talks to a camera cloud's HTTP API for one account: it logs in, keeps the session alive, and
 * fetches devices, camera keys, tickets and video details, and sends PTZ commands. sendRequest
 * builds and runs every HTTP call. requestWithRetry wraps it with the current session and logs in
 * again once when the server reports expiry. login and loginAtRegion create sessions, following
 * region redirects and verification-code prompts. Sessions, recent login failures and
 * verification-code send times live in static maps keyed by the lower-cased account and guarded by
 * one shared lock, so all instances for the same account share them; sessions, region domain,
 * feature code and per-camera keys also persist in one private SharedPreferences file so a restart
 * can resume without a password login.
 */
package unnamed;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EzvizCloud {
    /**
     * Name/value pairs added as headers to every request sendRequest builds, before featureCode
     * and the optional sessionId.
     */
    public static final List defaultHeaders;
    /**
     * One OkHttpClient shared by all instances, built on first use with the DefaultPolicy
     * interceptor and 15-second connect and read timeouts.
     */
    public static final Lazy client;
    /**
     * Matches exactly six upper-case letters, since matches() needs the whole string;
     * getEncryptKey treats such input as the camera key itself rather than a code to query with.
     */
    public static final Pattern codePattern;
    /**
     * Monitor for the three static maps below; login holds it for its whole run, and
     * requestWithRetry, getEncryptKey and listDevices take it around their map access.
     */
    public static final Object lock = new Object();

    /**
     * Current session per account key (the region field); an entry here is what requestWithRetry
     * needs before it makes any authenticated call.
     */
    public static final HashMap sessions = new HashMap();
    /**
     * Last failed login per account key, holding the password hash, time and error, so login can
     * repeat that error for 30 minutes instead of calling the server.
     */
    public static final HashMap loginFailures = new HashMap();
    /**
     * Time in milliseconds when a verification code was last requested per account key; login uses
     * it to insist on the code for 10 minutes.
     */
    public static final HashMap verificationSentTimes = new HashMap();

    static {
        // Fixed client identity sent with each request; clientNo, clientType and netType are also
        // repeated in the encryption-key form body.
        List list = ArrayUtils.asList(new ObjectPair[]{
                new ObjectPair("clientType", "3"),
                new ObjectPair("netType", "WIFI"),
                new ObjectPair("customno", "1000001"),
                new ObjectPair("clientNo", "web_site"),
                new ObjectPair("appId", "ys7"),
                new ObjectPair("language", "en_GB"),
                new ObjectPair("lang", "en"),
                new ObjectPair("User-Agent", "okhttp/3.12.1")
        });
        defaultHeaders = list;
        // LazyKt.lazy uses synchronized initialization by default, so the client is built only
        // once even when several threads first use it together.
        client = LazyKt.lazy(() -> new OkHttpClient.Builder().addInterceptor(DefaultPolicy.DEFAULT)
                .connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).build());
        codePattern = Pattern.compile("[A-Z]{6}");
    }

    public final Context context;
    /**
     * Kept in plain form; each login hashes it with EzvizJson.hashPassword, and only the hash is
     * sent or stored in loginFailures.
     */
    public final String password;
    /**
     * Trimmed and sent as-is at login; case is preserved here, unlike region.
     */
    public final String account;
    // Lower-case account name, used as the key for per-account state.
    public final String region;

    public EzvizCloud(Context context, String account, String password) {
        this.context = context;
        this.password = password;
        this.account = StringsKt.trim((CharSequence) account).toString();
        this.region = StringsKt.trim((CharSequence) account).toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Rebuilds a session from the prefs keys <region>.sessionId, .rfSessionId, .apiDomain and
     * .userId. Returns null unless the first three are all present and non-empty; a missing userId
     * is taken from the "aud" claim of the session token. The result is not put into sessions
     * here; login does that only after a refresh succeeds.
     */
    public final EzvizSession loadSavedSession() {
        SharedPreferences prefs = getPreferences();
        String sessionKey = this.region + ".sessionId";
        String sessionId = prefs.getString(sessionKey, null);
        String refreshKey = this.region + ".rfSessionId";
        String refreshSessionId = prefs.getString(refreshKey, null);
        String domainKey = this.region + ".apiDomain";
        String apiDomain = prefs.getString(domainKey, null);
        if (sessionId != null && sessionId.length() != 0
                && refreshSessionId != null && refreshSessionId.length() != 0
                && apiDomain != null && apiDomain.length() != 0) {
            String userIdKey = this.region + ".userId";
            String savedUserId = prefs.getString(userIdKey, null);
            String userId = savedUserId != null ? savedUserId : EzvizJson.tokenClaim(sessionId, "aud");
            return new EzvizSession(sessionId, refreshSessionId, apiDomain, userId);
        }
        return null;
    }

    /**
     * Runs one blocking HTTP call and returns the parsed JSON body. sessionId goes out as a header
     * only when non-null, so logins pass null. HTTP 401 becomes SessionExpiredException, which
     * requestWithRetry watches for. Other non-2xx statuses and non-JSON bodies become IOException.
     * Checked exceptions escape undeclared through sneakyThrow.
     */
    public final JSONObject sendRequest(HttpMethod httpMethod, String url, String requestPath, RequestBody requestBody, String sessionId) throws SessionExpiredException {
        try {
            String baseUrl = !StringsKt.startsWith(url, "http", false) ? "https://".concat(url) : url;
            Request.Builder builder = new Request.Builder();
            // requestPath is appended directly, so it must start with a slash and already carry
            // any encoded query string.
            builder.url(baseUrl.concat(requestPath));
            List headers = EzvizCloud.defaultHeaders;
            for (Object header : headers) {
                ObjectPair pair = (ObjectPair) header;
                builder.addHeader((String) pair.first, (String) pair.second);
            }
            // The feature code is generated once and then reused, so the server sees the same
            // client identity on every call.
            String featureCode = this.getFeatureCode();
            builder.addHeader("featureCode", featureCode);
            if (sessionId != null) {
                builder.addHeader("sessionId", sessionId);
            }
            // Branches on the enum position: ordinal 0 sends GET, 1 POST and 2 PUT; any other
            // value is reported and the method returns null.
            int methodIndex = httpMethod.ordinal();

            if (methodIndex == 0) {
                builder.get();
            } else {
                if (methodIndex == 1) {
                    RequestBody postBody = requestBody;
                    // OkHttp rejects POST and PUT without a body, so a null body is replaced by an
                    // empty form.
                    if (requestBody == null) {
                        ArrayList encodedNames = new ArrayList();
                        ArrayList encodedValues = new ArrayList();
                        postBody = new FormBody.Builder().build();
                    }
                    builder.method("POST", postBody);
                } else {
                    if (methodIndex == 2) {
                        RequestBody putBody = requestBody;
                        if (requestBody == null) {
                            ArrayList names = new ArrayList();
                            ArrayList values = new ArrayList();
                            putBody = new FormBody.Builder().build();
                        }
                        builder.method("PUT", putBody);
                    } else {
                        ErrorReporter.report();
                        return null;
                    }
                }
            }

            char queryEnd = '?';
            // The query string is dropped so error messages show only the endpoint path, without
            // values such as msgAuthCode.
            String path = StringsKt.substringBefore(requestPath, queryEnd, requestPath);
            OkHttpClient httpClient = (OkHttpClient) client.getValue();
            Request httpRequest = builder.build();
            Response response = httpClient.newCall(httpRequest).execute();
            JSONObject result;
            try {
                int responseCode = response.code();
                // Checked before isSuccessful so an expired session surfaces as its own exception
                // type rather than as a generic IOException.
                if (responseCode == 401) {
                    throw new SessionExpiredException("EZVIZ session expired (HTTP 401)");
                }
                if (!response.isSuccessful()) {
                    throw new IOException("EZVIZ request " + path + " failed (HTTP " + responseCode + ")");
                }
                String jsonString = response.body().string();
                try {
                    result = new JSONObject(jsonString);
                } catch (JSONException e) {
                    throw new IOException("EZVIZ invalid response for " + path, e);
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            response.close();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns 32 lower-case hex characters from 16 SecureRandom bytes, created on the first call
     * and stored under the unprefixed key "featureCode", so all accounts in the file share one
     * value. Each byte becomes two digits through %02x, for example byte -1 gives "ff"; the limit
     * -1 passed to joinToString means no truncation.
     */
    public final String getFeatureCode() {
        SharedPreferences prefs = getPreferences();
        String existingCode = prefs.getString("featureCode", null);
        if (existingCode != null) {
            return existingCode;
        }
        byte[] randomBytes = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(randomBytes);
        String encoded = kotlin.collections.ArraysKt.joinToString(randomBytes, "", "", "", -1, "...", b -> String.format("%02x", b));
        prefs.edit().putString("featureCode", encoded).apply();
        return encoded;
    }

    /**
     * Pages through the device list 30 entries at a time and hands each whole response to
     * pageHandler, which returns Boolean true to stop early. Example: with no page object, pages
     * of 30, 30 and 12 devices request offsets 0, 30 and 60, then stop because 12 < 30.
     */
    public final void fetchDevicePages(String statusParam, Converter pageHandler) {
        int pageSize = 30;
        int offset = 0;
        JSONObject response;
        int resultCode;
        while (true) {
            String url = "/v3/userdevices/v1/resources/pagelist?groupId=-1&limit=" + pageSize + "&offset=" + offset + "&filter=" + statusParam;
            HttpMethod method = HttpMethod.GET;
            response = this.requestWithRetry(method, url, null, null);
            // A result code other than 200 ends paging and is logged after the loop; pages already
            // handed to the handler stay processed.
            resultCode = EzvizJson.getResultCode(response);
            if (resultCode != 200) {
                break;
            }
            Object result = pageHandler.convert(response);
            if (((Boolean) result).booleanValue()) {
                return;
            }
            // When a page object is present its hasNext flag decides; without one, a page shorter
            // than 30 entries is taken as the last.
            JSONObject page = response.optJSONObject("page");
            int count = 0;
            JSONArray deviceInfos = response.optJSONArray("deviceInfos");
            if (deviceInfos != null) {
                count = deviceInfos.length();
            }
            // Stop when there is no next page, or when the page came back empty.
            if ((page != null ? !page.optBoolean("hasNext", false) : count < pageSize) || count == 0) {
                return;
            }
            offset += pageSize;
        }
        String resultDesc = EzvizJson.getResultDesc(response);
        ErrorLog.log("EZVIZ device list failed: " + resultDesc + " (code " + resultCode + ")");
    }

    /**
     * Pages through the device list with an EzvizConfigParser for this serial and returns whatever
     * Integer that handler left in result.value.
     */
    public final Integer fetchDeviceStatus(String serialNumber) {
        String filter = "STATUS";
        ApiResponse result = new ApiResponse();
        this.fetchDevicePages(filter, new EzvizConfigParser(serialNumber, result, (byte) 1));
        return (Integer) result.value;
    }

    /**
     * Exchanges a verification code for the camera's auth code through the device-config endpoint.
     * Both values are URL-encoded because they go into the path and the query. Returns devAuthCode
     * on result 200 when it is non-empty; every other case, such as a rejected code (1011 or
     * 80000) or an unreachable device (2009), is logged and returns null.
     */
    public final String fetchCameraAuthCode(String serialNumber, String verificationCode) throws UnsupportedEncodingException {
        String encodedSerial = URLEncoder.encode(serialNumber, "UTF-8");

        String encodedCode = URLEncoder.encode(verificationCode, "UTF-8");

        String url = "/v3/devconfig/authcode/query/" + encodedSerial + "?msgAuthCode=" + encodedCode + "&senderType=3";
        HttpMethod method = HttpMethod.GET;
        JSONObject response = this.requestWithRetry(method, url, null, null);
        int resultCode = EzvizJson.getResultCode(response);
        switch (resultCode) {
            case 200:
                String authCode = EzvizJson.getString("devAuthCode", response);
                // An empty devAuthCode is treated the same as a missing one.
                if (authCode.length() == 0) {
                    authCode = null;
                }
                if (authCode != null) {
                    return authCode;
                }

                Log.i("EzvizCloud", "[EZVIZ] Camera " + serialNumber + " auth code response has no code");
                return null;
            case 1011:
            case 80000:
                String message = "[EZVIZ] Camera " + serialNumber + " auth code: verification code rejected (code " + resultCode + ")";
                Log.i("EzvizCloud", message);
                return null;
            case 2009:
                String deviceMessage = ("EZVIZ device " + serialNumber + " is not reachable");
                ErrorLog.log(deviceMessage);
                return null;
            default:
                String resultDesc = EzvizJson.getResultDesc(response);
                String errorMessage = "EZVIZ failed to get camera auth code: " + resultDesc + " (code " + resultCode + ")";
                ErrorLog.log(errorMessage);
                return null;
        }
    }

    /**
     * Finds the camera's encryption key, trying in order: the cached prefs value under
     * <region>.encryptKey.<serial>; the verification code itself when it is six upper-case
     * letters; the auth-code lookup with the code; and finally the encryptkey endpoint. Each key
     * found is cached through saveEncryptKey, so later calls return without network access.
     * Returns null when no key is obtained.
     */
    public final String getEncryptKey(String serial, String verificationCode) {
        String encryptKey;
        SharedPreferences prefs = this.getPreferences();
        String key = this.region + ".encryptKey." + serial;
        String cachedKey = prefs.getString(key, null);
        if (cachedKey != null) {
            return cachedKey;
        }

        if (verificationCode != null) {

            Pattern codePattern = EzvizCloud.codePattern;
            // Example: "ABCDEF" matches and is saved and returned unchanged; "123456" or "abcdef"
            // does not, so it goes to fetchCameraAuthCode instead.
            boolean isCode = codePattern.matcher(verificationCode).matches();
            if (isCode) {
                Log.i("EzvizCloud", "[EZVIZ] Using camera " + serial + " verification code entered by user");
                this.saveEncryptKey(serial, verificationCode);
                return verificationCode;
            }
            // An IOException from the lookup is only logged; the encryptkey request below is still
            // tried with the same code.
            try {
                String authCode = this.fetchCameraAuthCode(serial, verificationCode);
                if (authCode != null) {
                    this.saveEncryptKey(serial, authCode);
                    return authCode;
                }
            } catch (IOException e) {
                MessageTypes.log("[EZVIZ] ", e.getMessage(), "EzvizCloud");
            }
        }

        FormBody.Builder postBuilder = new FormBody.Builder();
        postBuilder.add("serial", serial);
        postBuilder.add("clientNo", "web_site");
        postBuilder.add("clientType", "3");
        postBuilder.add("netType", "WIFI");
        postBuilder.add("featureCode", this.getFeatureCode());

        // This endpoint takes the session ID as a form field as well; an empty string is sent when
        // the account has no session.
        String sessionId;
        synchronized (lock) {
            EzvizSession session = (EzvizSession) EzvizCloud.sessions.get(this.region);
            sessionId = session != null ? session.sessionId : null;
            if (sessionId == null) {
                sessionId = "";
            }
        }
        postBuilder.add("sessionId", sessionId);

        if (verificationCode != null) {
            postBuilder.add("checkcode", verificationCode);
        }

        FormBody formBody = postBuilder.build();
        HttpMethod method = HttpMethod.POST;
        JSONObject response = this.requestWithRetry(method, "/api/device/query/encryptkey", formBody, null);
        // This endpoint reports resultCode as a string: "0" is success, "20002" asks for a
        // verification code, "1011" is a rejected code and "2009" an unreachable device. Any other
        // value, including a missing field for which optString gives "", falls through to the
        // logged failure below.
        String resultCode = response.optString("resultCode");
        if (resultCode != null) {
            switch (resultCode) {
                case "20002":
                    String requiresCode = verificationCode != null ? " (entered code rejected)" : "";
                    Log.i("EzvizCloud", "[EZVIZ] Camera " + serial + " encryption key requires verification code" + requiresCode);
                    return null;
                case "1011":
                    Log.i("EzvizCloud", "[EZVIZ] Camera " + serial + " encryption key: verification code rejected");
                    return null;
                case "2009":
                    String offlineMessage = ("EZVIZ device " + serial + " is not reachable");
                    ErrorLog.log(offlineMessage);
                    return null;
                case "0":
                    // An empty encryptkey counts as missing, so nothing is cached and null is
                    // returned.
                    encryptKey = response.optString("encryptkey");
                    if (encryptKey.length() == 0) {
                        encryptKey = null;
                    }
                    if (encryptKey != null) {
                        this.saveEncryptKey(serial, encryptKey);
                        return encryptKey;
                    }
                    return null;
                default:
                    break;
            }
        }
        String failureMessage = "EZVIZ failed to get camera encryption key (code " + resultCode + " " + EzvizJson.getString("resultDes", response) + ")";
        ErrorLog.log(failureMessage);
        return null;
    }

    /**
     * Requests a viewing ticket for one channel of a camera. The ticket is read from ticketInfo at
     * the top of the response or, failing that, from data.ticketInfo. Logs and returns null on a
     * non-200 result or when no non-empty ticket is found.
     */
    public final String getCameraTicket(int channelNo, String deviceSerial) throws UnsupportedEncodingException {
        String encodedSerial = URLEncoder.encode(deviceSerial, "UTF-8");
        String url = "/v3/cameras/ticketInfo?deviceSerial=" + encodedSerial + "&channelNo=" + channelNo + "&supportMultiChannelSharedService=0";
        HttpMethod method = HttpMethod.GET;
        JSONObject response = this.requestWithRetry(method, url, null, null);
        int resultCode = EzvizJson.getResultCode(response);
        if (resultCode != 200) {
            String resultDesc = EzvizJson.getResultDesc(response);
            String message = "EZVIZ camera ticket request failed: " + resultDesc + " (code " + resultCode + ")";
            ErrorLog.log(message);
            return null;
        }

        JSONObject ticketInfo = response.optJSONObject("ticketInfo");
        if (ticketInfo == null) {

            String data = "data";
            JSONObject dataObj = response.optJSONObject(data);
            if (dataObj != null) {
                String info = "ticketInfo";
                ticketInfo = dataObj.optJSONObject(info);
            }
        }
        if (ticketInfo != null) {

            String ticket = EzvizJson.getString("ticket", ticketInfo);
            if (ticket.length() == 0) {
                ticket = null;
            }
            if (ticket != null) {
                return ticket;
            }
        }

        String errorMessage = "EZVIZ camera ticket response has no ticket";
        ErrorLog.log(errorMessage);
        return null;
    }

    /**
     * Asks for details of recorded cloud clips. Each JSONObject in clips is copied with only
     * seqId, startTime, stopTime and storageVersion (2 when absent), and non-object entries are
     * skipped. The request is sent as JSON, not as a form. A non-200 result throws IOException.
     */
    public final JSONArray fetchVideoDetails(String cameraSerial, int channel, JSONArray clips) throws IOException {
        try {
            JSONArray videos = new JSONArray();
            int length = clips.length();
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                JSONObject clip = clips.optJSONObject(i);
                if (clip != null) {

                    JSONObject video = new JSONObject().put("seqId", clip.opt("seqId")).
                    put("startTime", clip.opt("startTime")).
                    put("stopTime", clip.opt("stopTime")).
                    put("storageVersion", clip.optInt("storageVersion", 2));

                    videos.put(video);
                }
                i++;
            }
            String jsonString = new JSONObject().
                    put("deviceSerial", cameraSerial).
                    put("channelNo", channel).
                    put("supportMultiChannelSharedService", 0).
                    put("videos", videos).toString();
            RequestBody requestBody = RequestBody.create(jsonString, MediaType.parse("application/json; charset=utf-8"));
            String url = "/v3/clouds/videoDetails";
            HttpMethod method = HttpMethod.POST;
            JSONObject response = this.requestWithRetry(method, url, requestBody, null);
            int resultCode = EzvizJson.getResultCode(response);
            if (resultCode != 200) {
                String desc = EzvizJson.getResultDesc(response);
                throw new IOException(desc + " (code " + resultCode + ")");
            } else {
                JSONArray videoArray = response.optJSONArray("videos");
                // Callers get null both for a missing and for an empty videos array.
                return (videoArray != null && videoArray.length() > 0) ? videoArray : null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Collects devices by paging with a CoroutineLambda handler that fills the list. When the list
     * stays empty, it logs a warning describing the response held in result.value (page object,
     * array sizes and top-level keys) and the session's API domain. Returns the list, which may be
     * empty but is never null.
     */
    public final ArrayList listDevices() {
        ArrayList devices = new ArrayList();
        String filter = "STATUS";
        ApiResponse result = new ApiResponse();
        this.fetchDevicePages(filter, new CoroutineLambda(result, devices, (byte) 11));
        if (!devices.isEmpty()) {
            return devices;
        }

        String apiDomain;
        // The domain is read under the lock because another thread may replace the session at the
        // same time.
        synchronized (lock) {
            EzvizSession session = (EzvizSession) EzvizCloud.sessions.get(region);
            apiDomain = session != null ? session.apiDomain : null;
        }
        JSONObject response = (JSONObject) result.value;
        JSONObject page = response != null ? response.optJSONObject("page") : null;
        JSONArray deviceInfos = response != null ? response.optJSONArray("deviceInfos") : null;
        JSONArray resourceInfos = response != null ? response.optJSONArray("resourceInfos") : null;

        List responseKeys = null;
        if (response != null) {
            Iterator<String> keyIterator = response.keys();
            if (keyIterator != null) {
                responseKeys = SequencesKt.toList(SequencesKt.asSequence(keyIterator));
            }
        }

        String logMessage = "[EZVIZ] No devices in account at " + apiDomain
                + ". page: " + page
                + ", deviceInfos: " + (deviceInfos != null ? deviceInfos.length() : null)
                + ", resourceInfos: " + (resourceInfos != null ? resourceInfos.length() : null)
                + ", keys: " + responseKeys;
        Log.w("EzvizCloud", logMessage);
        return devices;
    }

    /**
     * Uses the application context so the prefs do not depend on an activity; the single private
     * file "ezviz_accounts" holds every account, kept apart by the region prefix on keys.
     */
    public final SharedPreferences getPreferences() {
        Context applicationContext = this.context.getApplicationContext();
        return applicationContext.getSharedPreferences("ezviz_accounts", Context.MODE_PRIVATE);
    }

    /**
     * Makes sure the account has a session. With no code, an existing in-memory session is kept,
     * and a saved one is refreshed if possible; otherwise, or when a code is given, it logs in
     * with the password. Everything runs under lock, so concurrent callers wait and then find the
     * session already in place. Failures are rethrown unchecked through sneakyThrow.
     */
    public final void login(String code) {
        try {
            String normalizedCode = code;
            synchronized (lock) {

                if (normalizedCode != null) {
                    // A code of only spaces counts as no code.
                    normalizedCode = StringsKt.trim((CharSequence) normalizedCode).toString();
                    if (normalizedCode == null || normalizedCode.length() == 0) {
                        normalizedCode = null;
                    }
                } else {
                    normalizedCode = null;
                }
                if (normalizedCode == null) {
                    EzvizSession session = (EzvizSession) EzvizCloud.sessions.get(this.region);
                    if (session != null) {
                        return;
                    }
                    // The saved session is refreshed before use; only on success does it go into
                    // sessions and back to prefs with the new IDs.
                    EzvizSession restoredSession = this.loadSavedSession();
                    if (restoredSession != null) {
                        Log.i("EzvizCloud", "[EZVIZ] Renewing saved session (" + restoredSession.apiDomain + ")");
                        try {
                            this.refreshSession(restoredSession);
                            EzvizCloud.sessions.put(this.region, restoredSession);
                            this.saveSession(restoredSession);
                            return;
                        } catch (IOException error) {
                            String message = error.getMessage();
                            Log.w("EzvizCloud", "[EZVIZ] EzvizSession refresh failed: " + message);
                            // A failed refresh clears the saved IDs, but saveSession(null) keeps
                            // apiDomain, so the password login below still starts at the saved
                            // region.
                            this.saveSession(null);
                        }
                    }
                }
                long currentTime = System.currentTimeMillis();
                // Compared with the hash stored in the last failure to tell whether the password
                // has changed since then.
                String passwordHash = EzvizJson.hashPassword(this.password);
                ErrorRecord previousFailure = (ErrorRecord) EzvizCloud.loginFailures.get(this.region);

                // True only when no code was entered and the password hash equals the one that
                // failed, that is, the same attempt would be repeated.
                boolean currentCodeMatches = false;
                if (previousFailure != null) {
                    boolean samePassword;
                    if (normalizedCode == null) {
                        samePassword = previousFailure.name.equals(passwordHash);
                    } else {
                        samePassword = false;
                    }
                    currentCodeMatches = samePassword;
                }

                IOException retryError;
                if (previousFailure != null) {
                    retryError = previousFailure.error;
                } else {
                    retryError = null;
                }

                long retryWindowMs = 1800000L;
                boolean withinRetryWindow;
                if (previousFailure != null) {
                    long timestamp = previousFailure.timestamp;
                    // Example: a failure at time T is still within the window at T + 29 min
                    // (1,740,000 ms < 1,800,000) and outside it at T + 31 min.
                    withinRetryWindow = currentTime - timestamp < retryWindowMs;
                } else {
                    withinRetryWindow = false;
                }

                // A recorded ConnectionException, such as a locked account, blocks retries for the
                // whole window even with a new password or a code; other errors block only an
                // unchanged attempt.
                boolean transientFailure;
                if (previousFailure != null) {
                    IOException error = previousFailure.error;
                    if (!currentCodeMatches) {
                        if (error instanceof ConnectionException == false) {
                            transientFailure = false;
                        } else {
                            transientFailure = true;
                        }
                    } else {
                        transientFailure = true;
                    }
                } else {
                    transientFailure = false;
                }

                // Repeat a recent failure instead of hitting the server again.
                if (withinRetryWindow && transientFailure) {
                    throw retryError;
                }
                // The old record is dropped so that a new failure below replaces it and a success
                // leaves none behind.
                if (previousFailure != null) {
                    ErrorRecord failure = (ErrorRecord) EzvizCloud.loginFailures.remove(region);
                }
                Long verificationSentTime = (Long) EzvizCloud.verificationSentTimes.get(this.region);

                // After a code was requested, a login without a code within 10 minutes (600,000
                // ms) is refused locally; once a code is given or the 10 minutes pass, the
                // timestamp is dropped and the login goes ahead.
                if (verificationSentTime != null) {
                    long verificationAge = currentTime - verificationSentTime;
                    long tenMinutesMs = 600000L;
                    if (normalizedCode == null) {
                        boolean codeTooRecent = verificationAge < tenMinutesMs;
                        if (codeTooRecent) {
                            throw new CloudAuthException("Enter EZVIZ verification code sent by email/SMS");
                        }
                    }
                    Long verificationTime = (Long) EzvizCloud.verificationSentTimes.remove(region);
                }

                try {
                    // The saved region domain is tried first so accounts outside the default
                    // region do not need the 1100 redirect each time.
                    String loginDomain = getPreferences().getString(this.region + ".apiDomain", null);
                    if (loginDomain != null) {
                        Log.i("EzvizCloud", "[EZVIZ] Login with saved region (" + loginDomain + ")");
                    }
                    else {
                        Log.i("EzvizCloud", "[EZVIZ] Login with default region (apiieu.ezvizlife.com), region not resolved yet");
                        loginDomain = "apiieu.ezvizlife.com";
                    }
                    this.loginAtRegion(0, normalizedCode, loginDomain);
                    return;
                } catch (CloudLoginException error) {
                    EzvizCloud.loginFailures.put(region, new ErrorRecord(passwordHash, currentTime, error));
                    throw error;
                } catch (ConnectionException error) {
                    EzvizCloud.loginFailures.put(region, new ErrorRecord(passwordHash, currentTime, error));
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs in at one domain and follows region redirects. The password is sent only as
     * EzvizJson.hashPassword output. redirectCount limits recursion.
     */
    public final void loginAtRegion(int redirectCount, String smsCode, String domain) throws NoSuchAlgorithmException, JSONException, SessionExpiredException, CloudLoginException, CloudAuthException, ConnectionException {
        String domainToUse = domain;
        FormBody.Builder postBuilder = new FormBody.Builder();
        postBuilder.add("account", this.account);
        String passwordHash = EzvizJson.hashPassword(this.password);
        postBuilder.add("password", passwordHash);
        postBuilder.add("featureCode", this.getFeatureCode());

        // With a code, msgType 3 and bizType TERMINAL_BIND are sent along with smsCode; without
        // one, msgType 0 and an empty bizType.
        String messageType = smsCode != null ? "3" : "0";
        postBuilder.add("msgType", messageType);
        String businessType = smsCode != null ? "TERMINAL_BIND" : "";
        postBuilder.add("bizType", businessType);
        // Fixed client name sent in every login form.
        String clientName = "dGlueUNhbQ==";
        postBuilder.add("cuName", clientName);
        if (smsCode != null) {
            postBuilder.add("smsCode", smsCode);
        }
        FormBody formBody = postBuilder.build();
        HttpMethod method = HttpMethod.POST;
        JSONObject response = this.sendRequest(method, domainToUse, "/v3/users/login/v5", formBody, null);
        int resultCode = EzvizJson.getResultCode(response);
        String loginArea;
        switch (resultCode) {
            case 200: {
                JSONObject loginSession = response.getJSONObject("loginSession");
                JSONObject loginUser = response.optJSONObject("loginUser");
                String sessionId = loginSession.getString("sessionId");
                // The server may name another API domain for the account; that domain, not the one
                // logged into, becomes the session's apiDomain for later calls.
                JSONObject responseArea = response.optJSONObject("loginArea");
                loginArea = domainToUse;
                if (responseArea != null) {
                    String areaDomain = responseArea.optString("apiDomain");
                    if (areaDomain != null && areaDomain.length() != 0) {
                        loginArea = areaDomain;
                    }
                }
                // userId comes from loginUser.userId when non-empty, otherwise from the "aud"
                // claim of the session token.
                String userId;
                if (loginUser != null) {
                    userId = loginUser.optString("userId");
                    if (userId != null) {
                        if (userId.length() == 0) {
                            userId = null;
                        }
                        userId = userId != null ? userId : EzvizJson.tokenClaim(sessionId, "aud");
                    } else {
                        userId = EzvizJson.tokenClaim(sessionId, "aud");
                    }
                } else {
                    userId = EzvizJson.tokenClaim(sessionId, "aud");
                }
                String refreshSessionId = loginSession.optString("rfSessionId");
                EzvizSession session = new EzvizSession(sessionId, refreshSessionId, loginArea, userId);
                // Storing the session also clears any pending verification timestamp and persists
                // everything so loadSavedSession can resume it later.
                EzvizCloud.sessions.put(this.region, session);
                EzvizCloud.verificationSentTimes.remove(this.region);
                saveSession(session);

                String loginWarn = !loginArea.equals(domainToUse) ? (" + requested " + domainToUse + ")") : ")";
                Log.i("EzvizCloud", "[EZVIZ] Logged in to EZVIZ account (" + loginArea + loginWarn);
                return;
            }
            case 1013: {
                CloudLoginException failure = new CloudLoginException("Wrong EZVIZ username");
                throw failure;
            }
            case 1014: {
                CloudLoginException failure = new CloudLoginException("Wrong EZVIZ password");
                throw failure;
            }
            // Thrown as ConnectionException, so login keeps repeating it for 30 minutes without
            // contacting the server, matching the pause named in the log line.
            case 1015: {
                Log.w("EzvizCloud", "[EZVIZ] Account is locked (code 1015). Pausing logins for 30 min.");
                ConnectionException locked = new ConnectionException("EZVIZ account is locked after too many failed logins. Try again later.");
                throw locked;
            }
            case 1012: {
                CloudAuthException invalidCode = new CloudAuthException("Wrong EZVIZ verification code. Try again.");
                throw invalidCode;
            }
            // Code 1226 at the default domain on the first attempt triggers one try at the
            // alternate domain with redirectCount 1. Only a CloudLoginException from there is
            // caught and reported as the general failure below; success returns, and other
            // exceptions propagate.
            case 1226: {
                String hikConnectDomain = "api.hik-connect.com";
                if (redirectCount == 0 && domainToUse.equals("apiieu.ezvizlife.com")) {
                    Log.i("EzvizCloud", "[EZVIZ] EZVIZ login failed (code 1226). Trying Hik-Connect account.");
                    try {
                        int nextRedirect = redirectCount + 1;
                        this.loginAtRegion(nextRedirect, smsCode, hikConnectDomain);
                        return;
                    } catch (CloudLoginException error) {
                        String message = error.getMessage();
                        Log.i("EzvizCloud", "[EZVIZ] Hik-Connect login failed: " + message);
                    }
                }
                int passwordLength = this.password.length();
                Log.w("EzvizCloud", "[EZVIZ] Login rejected (code 1226) for '" + this.account + "' at " + domainToUse + ", password length " + passwordLength);
                // Scans the password only to choose the error text: any of ^ & % $ gives the
                // message suggesting a password change, otherwise the plain wrong-credentials
                // message.
                int index = 0;
                String specialChars = "^&%$";
                while (true) {
                    if (index >= this.password.length()) {
                        CloudLoginException failure = new CloudLoginException("Wrong EZVIZ username or password");
                        throw failure;
                    } else if (StringsKt.contains(specialChars, this.password.charAt(index), false)) {
                        CloudLoginException symbolError = new CloudLoginException("Wrong EZVIZ username or password. EZVIZ cloud may reject passwords with ^ & % $ symbols. Change EZVIZ password in EZVIZ app.");
                        throw symbolError;
                    } else {
                        index++;
                    }
                }
            }
            // Retried at the domain from loginArea when it is non-empty, differs from the current
            // one and redirectCount is at most 2. Example: counts 0, 1 and 2 may each redirect, so
            // a chain makes at most three redirected attempts, the last at count 3. Otherwise the
            // failure is logged and the method returns without a session.
            case 1100: {
                JSONObject areaObject = response.optJSONObject("loginArea");
                loginArea = areaObject != null ? areaObject.optString("apiDomain") : null;
                String shownDomain = loginArea != null ? loginArea : "";
                Log.i("EzvizCloud", "[EZVIZ] Account belongs to another region (code 1100): " + domainToUse + " -> " + shownDomain);
                if (loginArea != null && loginArea.length() != 0 && !loginArea.equals(domainToUse) && redirectCount <= 2) {
                    int nextRedirect = redirectCount + 1;
                    this.loginAtRegion(nextRedirect, smsCode, loginArea);
                    return;
                }
                Log.w("EzvizCloud", "[EZVIZ] Region redirect failed (redirects " + redirectCount + ")");
                String redirectError = "EZVIZ login failed: region redirect";
                ErrorLog.log(redirectError);
                return;
            }
            case 6002: {
                // The server asks for a verification code; request one to be sent.
                FormBody.Builder retryBuilder = new FormBody.Builder();
                retryBuilder.add("from", this.account);
                retryBuilder.add("bizType", "TERMINAL_BIND");
                FormBody retryBody = retryBuilder.build();
                // The code request goes to the same domain with the same POST method; on success
                // the time is recorded for login's 10-minute check and the caller is told to
                // supply the code.
                JSONObject retryResponse = this.sendRequest(method, domainToUse, "/v3/sms/nologin/checkcode", retryBody, null);
                int retryResult = EzvizJson.getResultCode(retryResponse);
                if (retryResult == 200) {
                    long timestamp = System.currentTimeMillis();
                    EzvizCloud.verificationSentTimes.put(this.region, timestamp);
                    CloudAuthException codeSentError = new CloudAuthException("Enter EZVIZ verification code sent by email/SMS");
                    throw codeSentError;
                } else {
                    String desc = EzvizJson.getResultDesc(retryResponse);
                    int resultCodeValue = retryResult;
                    String requestError = "EZVIZ failed to send verification code: " + desc + " (code " + resultCodeValue + ")";
                    ErrorLog.log(requestError);
                    return;
                }
            }
            // Unrecognised codes are logged and the method returns normally without creating a
            // session.
            default: {
                String errorDesc = EzvizJson.getResultDesc(response);
                int resultCodeValue = resultCode;
                Log.w("EzvizCloud", "[EZVIZ] Login failed at " + domainToUse + ": " + errorDesc + " (code " + resultCodeValue + ")");
                String loginError = "EZVIZ login failed: " + EzvizJson.getResultDesc(response) + " (code " + resultCodeValue + ")";
                ErrorLog.log(loginError);
                return;
            }
        }
    }

    /**
     * Exchanges the refresh ID for new session and refresh IDs at the session's own API domain
     * with a PUT, writing them into the given session object in place; the caller then stores and
     * saves it. On a non-200 result it logs through ErrorLog.log and leaves the session unchanged.
     */
    public final void refreshSession(EzvizSession session) throws JSONException, SessionExpiredException {
        FormBody.Builder postBuilder = new FormBody.Builder();
        postBuilder.add("refreshSessionId", session.refreshSessionId);
        postBuilder.add("featureCode", this.getFeatureCode());
        FormBody formBody = postBuilder.build();
        HttpMethod method = HttpMethod.PUT;
        String apiDomain = session.apiDomain;
        JSONObject response = this.sendRequest(method, apiDomain, "/v3/apigateway/login", formBody, null);
        int resultCode = EzvizJson.getResultCode(response);
        if (resultCode == 200) {
            // getJSONObject and getString throw JSONException when the field is absent.
            JSONObject sessionInfo = response.getJSONObject("sessionInfo");

            String sessionId = sessionInfo.getString("sessionId");

            session.sessionId = sessionId;

            String refreshId = sessionInfo.getString("refreshSessionId");

            session.refreshSessionId = refreshId;
         }
        else {
            String desc = EzvizJson.getResultDesc(response);
            String errorMessage = "EZVIZ session refresh failed: " + desc + " (code " + resultCode + ")";
            ErrorLog.log(errorMessage);
        }
    }

    /**
     * Makes at most two attempts. Result code 401 or 403, or HTTP 401, counts as an expired
     * session. The first expiry drops the session and logs in again. The second propagates. When
     * endpointDomain is given, it replaces the session's API domain.
     */
    public final JSONObject requestWithRetry(HttpMethod method, String requestPath, RequestBody requestBody, String endpointDomain) {
        try {
            int retryCount = 0;
            // Runs at most twice: the first expiry increments retryCount and goes round again, and
            // an expiry on the second pass is rethrown.
            while (retryCount < 2) {
                EzvizSession activeSession;
                synchronized (lock) {
                    // The session is read under the lock, but the call itself runs outside it, so
                    // a slow request does not block other threads.
                    activeSession = (EzvizSession) EzvizCloud.sessions.get(region);
                }
                // No session means login never completed; the call is logged and null returned
                // without contacting the server.
                if (activeSession == null) {
                    ErrorLog.log("Not logged in to EZVIZ cloud");
                    return null;
                }
                try {
                    String targetDomain = endpointDomain != null ? endpointDomain : activeSession.apiDomain;
                    String sessionId = activeSession.sessionId;
                    JSONObject response = this.sendRequest(method, targetDomain, requestPath, requestBody, sessionId);
                    int resultCode = EzvizJson.getResultCode(response);
                    boolean sessionExpired = false;
                    // A reply with HTTP 200 can still carry result code 401 or 403; both become
                    // the same exception as HTTP 401, so one handler covers all three.
                    if (resultCode == 401) {
                        sessionExpired = true;
                    } else if (resultCode == 403) {
                        sessionExpired = true;
                    }
                    if (!sessionExpired) {
                        return response;
                    }

                    throw new SessionExpiredException("EZVIZ session expired (code " + resultCode + ")");
                } catch (SessionExpiredException error) {

                    if (retryCount > 0) {
                        throw error;
                    }
                    Log.i("EzvizCloud", "[EZVIZ] " + error.getMessage() + ". Logging in again.");
                    synchronized (lock) {
                        // The session is removed and login repeated only if it is still the one
                        // that failed; if another thread already replaced it, the retry just uses
                        // the newer session. login takes the same lock again, which Java allows
                        // for the thread that holds it.
                        if (EzvizCloud.sessions.get(this.region) == activeSession) {
                            EzvizCloud.sessions.remove(this.region);
                            this.login(null);
                        }
                        retryCount++;
                    }
                }
            }

            String errorMessage = "EZVIZ request failed";
            ErrorLog.log(errorMessage);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the key under <region>.encryptKey.<serial>, the key getEncryptKey reads first;
     * apply() writes to disk asynchronously.
     */
    public final void saveEncryptKey(String serial, String encryptKey) {
        SharedPreferences prefs = this.getPreferences();
        String key = this.region + ".encryptKey." + serial;
        prefs.edit().putString(key, encryptKey).apply();
        String message = "[EZVIZ] Camera " + serial + " encryption key received";
        Log.i("EzvizCloud", message);
    }

    /**
     * Writes the session IDs and userId under the account's prefixed keys; with a null session,
     * putString with null removes those keys. apiDomain is written only for a non-null session, so
     * clearing keeps the last known region for the next login.
     */
    public final void saveSession(EzvizSession session) {
        SharedPreferences.Editor editor = this.getPreferences().edit();
        String sessionKey = region + ".sessionId";
        editor.putString(sessionKey, session != null ? session.sessionId : null);
        String rfSessionKey = region + ".rfSessionId";
        editor.putString(rfSessionKey, session != null ? session.refreshSessionId : null);
        String userIdKey = region + ".userId";
        String userId = session != null ? session.userId : null;
        editor.putString(userIdKey, userId);
        if (session != null) {
            String apiDomainKey = region + ".apiDomain";
            editor.putString(apiDomainKey, session.apiDomain);
        }
        editor.apply();
    }

    /**
     * Sends one PTZ command by PUT to /v3/devices/<serial>/ptzControl with a fixed speed of 5 and
     * a fresh random UUID on each call. A non-200 result throws IOException naming the command and
     * action.
     */
    public final void controlPtz(String serial, String command, String action, int channelNo) throws IOException {
        FormBody.Builder postBuilder = new FormBody.Builder();
        postBuilder.add("command", command);
        postBuilder.add("action", action);
        postBuilder.add("channelNo", String.valueOf(channelNo));
        int defaultSpeed = 5;
        postBuilder.add("speed", String.valueOf(defaultSpeed));
        String uuid = UUID.randomUUID().toString();
        postBuilder.add("uuid", uuid);
        postBuilder.add("serial", serial);
        FormBody formBody = postBuilder.build();

        String requestPath = ("/v3/devices/" + serial + "/ptzControl");
        HttpMethod method = HttpMethod.PUT;

        JSONObject response = requestWithRetry(method, requestPath, formBody, null);
        int resultCode = EzvizJson.getResultCode(response);

        if (resultCode != 200) {
            String desc = EzvizJson.getResultDesc(response);
            String message = "EZVIZ PTZ " + command + " " + action + " failed: " + desc + " (code " + resultCode + ")";
            throw new IOException(message);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception is thrown unchanged while
        // the compiler treats it as unchecked; the RuntimeException return type lets callers write
        // "throw sneakyThrow(e)" to end a path.
        throw (T) thrown;
    }
}
