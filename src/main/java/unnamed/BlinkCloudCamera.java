/*
 * Connects a camera channel to the Blink cloud service. It signs in through a browser-style OAuth
 * flow with PKCE and an optional 2FA PIN, stores the resulting session in the account store, and
 * uses that session to list the account's cameras and owls, request thumbnails and live view, and
 * download snapshots. login supplies the AuthSession that every REST method takes. It runs under a
 * shared lock and keeps unfinished 2FA flows in a static map, so a later call can complete the
 * same flow once the user has entered the PIN in the settings. The REST helpers send the session
 * id as a bearer token, turn service error codes into typed exceptions, and let those exceptions
 * escape undeclared through rethrowUnchecked. The remaining methods track player state flags and
 * start or stop a worker thread as listeners and live view sessions come and go.
 */
package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.HttpUrl;
import okhttp3.FormBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera channel tied to one cloud account and one selected device. The account key is the
 * configured username, and the device is chosen by the decimal id stored in settings.serverUrl.
 */
public final class BlinkCloudCamera extends ActionQueueBase
        implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber {

    /**
     * Serializes login across all instances, so two channels on the same account cannot start
     * competing OAuth flows. pending2faLogins is read and written only inside that synchronized
     * block.
     */
    public static final Object lock = new Object();
    /**
     * Holds a list of BlinkCameraInfo per account key. Readers synchronize on the map itself.
     */
    public static final HashMap camerasByAccount = new HashMap();
    // Logins waiting for a 2FA PIN, keyed by account
    public static final HashMap pending2faLogins = new HashMap();
    /**
     * Window in milliseconds during which a saved 2FA flow can still be finished. 300000 ms is
     * five minutes; an older entry is dropped and a fresh login starts.
     */
    public static final int TWO_FA_TIMEOUT_MS = 300000;
    public static final char ONE_MINUTE_MS = '\uea60';
    /**
     * Content type of the bodies sent by postWithAuth.
     */
    public static final MediaType JSON_MEDIA_TYPE;
    /**
     * Captures the text inside the script element whose id is oauth-args. DOTALL lets the JSON
     * span several lines, and the lazy group stops at the first closing script tag.
     */
    public static final Pattern OAUTH_ARGS_PATTERN;
    /**
     * Shared client for REST, tier-info and token-refresh calls, built in the static block. The
     * OAuth page requests go through the clients held by OAuthFlow instead.
     */
    public static final OkHttpClient httpClient;
    public final Context context;
    public final CameraSettings settings;
    public final byte channel;
    public final LoginInfoDatabase accountStore;
    /**
     * Sampled meter whose average getValue reports.
     */
    public final BitrateMeter battery;
    public final RtspStreamListener retryLoader;
    public final RtspStreamListener fallbackLoader;
    /**
     * Worker thread, created lazily by addListener or onReset and stopped only once the state
     * reports idle. Null means no worker is running.
     */
    public CameraWorkerThread poller;
    /**
     * Volatile because onPlaybackRequested writes it without a lock, while onReset and
     * onDisconnect read and clear it under the object monitor.
     */
    public volatile AudioCodecCallbacks liveViewSession;
    /**
     * Receives progress callbacks from notifyProgress; release clears it.
     */
    public VideoDecoderListener listener;

    /**
     * Opens the account store that supplies hardware ids and saved sessions for this account.
     */
    public BlinkCloudCamera(Context context, CameraSettings cameraSettings, int channel) {
        super((byte) 3);
        this.context = context;
        this.settings = cameraSettings;
        this.channel = (byte) channel;
        this.accountStore = LoginInfoDatabase.getBlink(context);
        this.battery = new BitrateMeter();
        this.retryLoader = new RtspStreamListener(this, (byte) 1);
        this.fallbackLoader = new RtspStreamListener(this, (byte) 0);
    }

    @Override
    public final void addListener(VideoDecoderListener videoDecoderListener) {
        this.listener = videoDecoderListener;
        ((CameraState2) this.state).startVideo();
        // Only one worker runs per instance; a later listener reuses the existing thread.
        if (this.poller == null) {
            CameraWorkerThread cameraWorkerThread = new CameraWorkerThread(this);
            this.poller = cameraWorkerThread;
            cameraWorkerThread.start();
        }
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks mediaCodecRenderer, ArloErrorHandler audioPlayer) {
        // Only stores the session; onReset later calls onOpened on it.
        this.liveViewSession = mediaCodecRenderer;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports unavailable, whatever the login or camera state.
        return false;
    }

    /**
     * Logs in, then maps each device from fetchCameras to an entry whose id is the decimal device
     * id. A blank name falls back to that id, so id 42 with an empty name becomes the name "42".
     */
    public final List listCameras() {
        try {
            AuthSession authSession;
            try {
                // Lets the undeclared exception below be caught
                if (false) {
                    throw (AccessTokenExpiredException) null;
                }
                // AccessTokenExpiredException from login means a 2FA flow is waiting for a PIN.
                authSession = login();
            } catch (AccessTokenExpiredException e) {
                // Turns the pending 2FA state into a retryable error that carries a prompt for the
                // user.
                throw new RetryableIOException(true, "Enter Blink verification PIN");
            }
            ArrayList arrayList = new ArrayList();
            Iterator it = fetchCameras(authSession).iterator();
            while (it.hasNext()) {
                BlinkCameraInfo cameraInfo = (BlinkCameraInfo) it.next();
                CloudCameraEntry deviceInfo = new CloudCameraEntry();
                deviceInfo.id = String.valueOf(cameraInfo.id);
                if (cameraInfo.name == null || cameraInfo.name.length() == 0) {
                    deviceInfo.name = deviceInfo.id;
                } else {
                    deviceInfo.name = cameraInfo.name;
                }
                arrayList.add(deviceInfo);
            }
            return arrayList;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Maps the JSON code field to exceptions. A code of 0 returns quietly, 101 means the session
     * expired, 200 is a sign-in failure that may carry a lockout, and 1929 is an offline camera.
     * Any other code is reported through ErrorLog.
     */
    public final void checkResponseErrors(JSONObject json) throws SessionExpiredException, TwoFactorRequiredException {
        try {
            // optInt yields 0 for a missing or non-numeric code, so such responses pass unchanged.
            int errorCode = json.optInt("code", 0);
            if (errorCode == 0) {
                return;
            }
            String ErrorMessage = json.optString("message");
            if (errorCode == 101) {
                Logger2.INSTANCE.logLazy(new BlinkFailureMessage(this, errorCode, ErrorMessage, (byte) 0));
                throw new SessionExpiredException();
            } else if (errorCode == 200) {
                // -1 marks a missing lockout field, and then nothing is added to the message.
                int lockedMinuts = json.optInt("lockout_time_remaining", -1);
                String lockStr = lockedMinuts == -1 ? "" : ProtocolUtils.concatIntPair(lockedMinuts, " Locked for ", " min.");
                Logger2.INSTANCE.logLazy(new BlinkFailureMessage(this, errorCode, ErrorMessage + lockStr, (byte) 0));
                throw new TwoFactorRequiredException(ProtocolUtils.concatStrings(ErrorMessage, lockStr));
            } else if (errorCode == 1929) {
                Logger2.INSTANCE.logLazy(new BlinkFailureMessage(this, errorCode, ErrorMessage, (byte) 1));
                throw new CameraOfflineException();
            } else {
                ErrorLog.report(ProtocolUtils.concatIntQuad(errorCode, "Blink camera service failed with code ", " (", ErrorMessage, ")"));
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Reads the account homescreen, throws on error codes in the JSON, and returns cameras
     * followed by owls. A response with neither array gives an empty list, while an empty body is
     * reported and yields null.
     */
    public final ArrayList fetchCameras(AuthSession authSession) throws IOException {
        try {
            // The host prefix is the session's authToken, which fetchTierInfo fills from the tier
            // field; userId is the account id.
            String content = getWithAuth(authSession, MessageTypes.startUrl(authSession.userId, "https://rest-", authSession.authToken, ".immedia-semi.com/api/v3/accounts/").append("/homescreen").toString());
            if (content.length() != 0) {
                JSONObject json = new JSONObject(content);
                checkResponseErrors(json);
                ArrayList cameras = new ArrayList();
                JSONArray cameraArray = json.optJSONArray("cameras");
                if (cameraArray != null) {
                    int k = cameraArray.length();
                    for (int i = 0; i < k; i++) {
                        JSONObject cameraJson = cameraArray.getJSONObject(i);
                        BlinkCameraInfo camera = new BlinkCameraInfo(BlinkCameraInfo.DeviceKind.Camera);
                        // name, id and network_id are required. A device missing any of them makes
                        // getString or getLong throw, which aborts the whole listing.
                        camera.name = cameraJson.getString("name");
                        camera.id = cameraJson.getLong("id");
                        camera.networkId = cameraJson.getLong("network_id");
                        String serial = cameraJson.optString("serial", "");
                        camera.serial = serial;
                        String firmware = cameraJson.optString("fw_version", "");
                        camera.firmwareVersion = firmware;
                        camera.thumbnail = cameraJson.optString("thumbnail", "");
                        // A missing status is treated as online.
                        String status = cameraJson.optString("status", "online");
                        camera.status = AppHelpers3.parseEnumIgnoreCase(status);
                        cameras.add(camera);
                    }
                }
                JSONArray owlArray = json.optJSONArray("owls");
                if (owlArray != null) {
                    int ow_len = owlArray.length();
                    for (int i = 0; i < ow_len; i++) {
                        JSONObject owlJson = owlArray.getJSONObject(i);
                        // An owl is skipped only when onboarded is explicitly false.
                        if (owlJson.optBoolean("onboarded", true)) {
                            BlinkCameraInfo owl = new BlinkCameraInfo(BlinkCameraInfo.DeviceKind.Owl);
                            owl.name = owlJson.getString("name");
                            owl.id = owlJson.getLong("id");
                            owl.networkId = owlJson.getLong("network_id");
                            owl.serial = owlJson.optString("serial", "");
                            owl.firmwareVersion = owlJson.optString("fw_version", "");
                            owl.thumbnail = owlJson.optString("thumbnail", "");
                            String status = owlJson.optString("status", "online");
                            owl.status = AppHelpers3.parseEnumIgnoreCase(status);
                            cameras.add(owl);
                        }
                    }
                }
                return cameras;
            } else {
                ErrorLog.report("Invalid empty \"homescreen\" response");
                return null;
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns a usable session from the first source that works: a stored valid session, a
     * refreshed stored session, a finished pending 2FA flow, or a new OAuth sign-in. When a PIN is
     * needed, it saves the flow and throws AccessTokenExpiredException. A later call completes the
     * flow once settings.backupUrl holds a new PIN.
     */
    public final AuthSession login() throws IOException {
        try {
            synchronized (lock) {
                String accountKey = getAccountKey();
                String hardwareId = this.accountStore.getOrCreateHardwareId(accountKey);
                Logger2 logger = Logger2.INSTANCE;
                LogLevel info = LogLevel.INFO;
                // The Throwable is passed to the logger only as a call-site origin; it is never
                // thrown.
                Throwable origin = new Throwable();
                if (logger.isLoggable(info)) {
                    Logger2.INSTANCE.log(info, "[Blink] [uid " + this.settings.serverUrl + "] Requesting login info...", null, origin);
                }
                AuthSession storedSession = this.accountStore.getBlinkLoginInfo(accountKey);
                if (storedSession != null) {
                    // A still-valid session avoids any network request.
                    if (storedSession.isValid()) {
                        return storedSession;
                    }
                    // The stored region value is what gets sent as the refresh token. Without it
                    // the session cannot be refreshed and is discarded below.
                    if (storedSession.region != null && storedSession.region.length() != 0) {
                        Throwable refreshOrigin = new Throwable();
                        if (logger.isLoggable(info)) {
                            Logger2.INSTANCE.log(info, "[Blink] [uid " + this.settings.serverUrl + "] Refreshing access token...", null, refreshOrigin);
                        }
                        JSONObject refreshed = refreshAccessToken(storedSession.region, hardwareId);
                        if (refreshed != null) {
                            ResultUtils.readTokenResponse(storedSession, refreshed);
                            // Tier info is fetched only when the refresh left the host prefix
                            // empty or the account id unset.
                            if (storedSession.authToken == null || storedSession.authToken.length() == 0 || storedSession.userId <= 0L) {
                                fetchTierInfo(storedSession);
                            }
                            this.accountStore.insertBlinkLoginInfo(storedSession, accountKey);
                            Throwable refreshedOrigin = new Throwable();
                            if (logger.isLoggable(info)) {
                                Logger2.INSTANCE.log(info, "[Blink] [uid " + this.settings.serverUrl + "] Access token refreshed", null, refreshedOrigin);
                            }
                            return storedSession;
                        }
                        LogLevel warn = LogLevel.WARN;
                        Throwable rejectedOrigin = new Throwable();
                        if (logger.isLoggable(warn)) {
                            Logger2.INSTANCE.log(warn, "[Blink] [uid " + this.settings.serverUrl + "] Refresh token rejected. Making new login.", null, rejectedOrigin);
                        }
                    }
                    // Reached when the session is expired and could not be refreshed, so it is
                    // removed before a fresh login.
                    this.accountStore.deleteBlinkLoginInfo(accountKey);
                }
                OAuthFlow oauth = (OAuthFlow) pending2faLogins.get(accountKey);
                if (oauth != null) {
                    // A flow created 200000 ms ago is still inside the 300000 ms window and can be
                    // completed. One created 400000 ms ago falls through, is dropped, and a new
                    // login starts.
                    if (System.currentTimeMillis() - oauth.createdAtMillis < TWO_FA_TIMEOUT_MS) {
                        String expectedPin = this.settings.backupUrl;
                        // The PIN is read from settings.backupUrl. It counts as new only when it
                        // is non-empty and differs from the value saved when the flow began, so a
                        // stale PIN left in the settings is never replayed. Otherwise the caller
                        // keeps waiting.
                        if (expectedPin == null || expectedPin.length() == 0 || expectedPin.equals(oauth.pendingUrl)) {
                            Log.d("pz5", "[Blink] [uid " + this.settings.serverUrl + "] Waiting for 2FA PIN for account '" + accountKey + "'");
                            throw new AccessTokenExpiredException();
                        }
                        Log.d("pz5", "[Blink] [uid " + this.settings.serverUrl + "] Finishing 2FA for account '" + accountKey + "'");
                        try {
                            String trimmedPin = StringsKt.trim((CharSequence) expectedPin).toString();
                            verify2fa(oauth, trimmedPin);
                        } catch (TwoFactorRequiredException e) {
                            pending2faLogins.remove(accountKey);
                            throw e;
                        }
                        // The flow is removed before the exchange, so a failed token exchange also
                        // forces a new login on the next call.
                        pending2faLogins.remove(accountKey);
                        AuthSession completedSession = exchangeCodeForToken(oauth, hardwareId);
                        this.accountStore.insertBlinkLoginInfo(completedSession, accountKey);
                        return completedSession;
                    }
                    Log.w("pz5", "[Blink] [uid " + this.settings.serverUrl + "] 2FA PIN expired for account '" + accountKey + "'. Making new login attempt.");
                    pending2faLogins.remove(accountKey);
                }
                Log.d("pz5", "[Blink] [uid " + this.settings.serverUrl + "] Making OAuth login to Blink service...");
                OAuthFlow oauth2 = new OAuthFlow();
                // Order matters here. The authorize request comes first, the CSRF token is then
                // read from the sign-in page, and signIn posts that token with the credentials.
                authorizeOAuth(oauth2, hardwareId);
                oauth2.csrfToken = fetchCsrfToken(oauth2);
                String password = CameraAccountStore.getPassword(this.context, this.settings);
                boolean is2faRequested = signIn(oauth2, accountKey, password);
                if (is2faRequested) {
                    // Saving the time and the current PIN field starts the 2FA window checked
                    // above.
                    oauth2.createdAtMillis = System.currentTimeMillis();
                    oauth2.pendingUrl = this.settings.backupUrl;
                    pending2faLogins.put(accountKey, oauth2);
                    throw new AccessTokenExpiredException();
                }
                // No 2FA was needed, so the redirect chain can go straight to the authorization
                // code.
                AuthSession completedSession = exchangeCodeForToken(oauth2, hardwareId);
                this.accountStore.insertBlinkLoginInfo(completedSession, accountKey);
                return completedSession;
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Sends the PKCE authorize request with the flow's S256 challenge and this device's hardware
     * id. The response body is not read; only a non-200 status is reported.
     */
    public static void authorizeOAuth(OAuthFlow oauth, String deviceId) throws IOException {
        HttpUrl authorizeUrl;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get("https://api.oauth.blink.com/oauth/v2/authorize").newBuilder();
            authorizeUrl = urlBuilder.build();
        } catch (IllegalArgumentException e) {
            authorizeUrl = null;
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; that case is mapped to
        // null and reported here.
        if (authorizeUrl == null) {
            ErrorLog.report("Invalid authorize URL");
            return;
        }
        HttpUrl.Builder newBuilder = authorizeUrl.newBuilder();
        newBuilder.addQueryParameter("app_brand", "blink");
        newBuilder.addQueryParameter("app_version", "50.1");
        newBuilder.addQueryParameter("client_id", "ios");
        newBuilder.addQueryParameter("code_challenge", oauth.codeChallenge);
        newBuilder.addQueryParameter("code_challenge_method", "S256");
        newBuilder.addQueryParameter("device_brand", "Apple");
        newBuilder.addQueryParameter("device_model", "iPhone16,1");
        newBuilder.addQueryParameter("device_os_version", "26.1");
        newBuilder.addQueryParameter("hardware_id", deviceId);
        newBuilder.addQueryParameter("redirect_uri", "immedia-blink://applinks.blink.com/signin/callback");
        newBuilder.addQueryParameter("response_type", "code");
        newBuilder.addQueryParameter("scope", "client");
        HttpUrl url = newBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 18_7 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/26.1 Mobile/15E148 Safari/604.1");
        requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        requestBuilder.addHeader("Accept-Language", "en-US,en;q=0.9");
        Request request = requestBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(oauth.client, request);
        int authorize_status_code = response.statusCode;
        if (authorize_status_code != 200) {
            ErrorLog.report(ProtocolUtils.concatIntPair(authorize_status_code, "Blink OAuth authorize failed (HTTP ", ")"));
        }
    }

    /**
     * Fetches the sign-in page and returns the csrf-token from the JSON inside its oauth-args
     * script. A non-200 page, a missing script, invalid JSON or an empty token all lead to a
     * report and null.
     */
    public static String fetchCsrfToken(OAuthFlow oauth) throws IOException {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url("https://api.oauth.blink.com/oauth/v2/signin");
        reqBuilder.get();
        reqBuilder.addHeader("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 18_7 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/26.1 Mobile/15E148 Safari/604.1");
        reqBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        reqBuilder.addHeader("Accept-Language", "en-US,en;q=0.9");
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(oauth.client, request);
        if (response.statusCode != 200) {
            ErrorLog.report(ProtocolUtils.concatIntPair(response.statusCode, "Blink OAuth signin page failed (HTTP ", ")"));
            return null;
        }
        Matcher matcher = OAUTH_ARGS_PATTERN.matcher(response.body);
        if (matcher.find()) {
            try {
                String oauthJson = matcher.group(1);
                // Whitespace around the JSON in the script body is trimmed before parsing.
                String trimmedJson = StringsKt.trim((CharSequence) oauthJson).toString();
                String csrfToken = new JSONObject(trimmedJson).optString("csrf-token", "");
                if (csrfToken.length() > 0) {
                    return csrfToken;
                }
            } catch (JSONException e) {
                Logger2 logger = Logger2.INSTANCE;
                Throwable origin = new Throwable();
                LogLevel error = LogLevel.ERROR;
                if (logger.isLoggable(error)) {
                    Logger2.INSTANCE.log(error, Strings.concat("[Blink] Failed to parse oauth-args: ", e.getMessage()), null, origin);
                }
            }
        }
        ErrorLog.report("Blink CSRF token not found");
        return null;
    }

    /**
     * Posts the credentials with the CSRF token. Returns true when the service asks for a second
     * factor, and false when it answers with a redirect and the flow can continue to the code
     * exchange.
     */
    public static boolean signIn(OAuthFlow oauth, String email, String password) throws TwoFactorRequiredException, IOException {
        FormBody.Builder form = new FormBody.Builder();
        form.add("username", email);
        form.add("password", password);
        String csrfToken = oauth.csrfToken;
        form.add("csrf-token", csrfToken);
        FormBody body = form.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url("https://api.oauth.blink.com/oauth/v2/signin");
        reqBuilder.method("POST", body);
        reqBuilder.addHeader("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 18_7 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/26.1 Mobile/15E148 Safari/604.1");
        reqBuilder.addHeader("Accept", "*/*");
        reqBuilder.addHeader("Accept-Language", "en-US,en;q=0.9");
        reqBuilder.addHeader("Origin", "https://api.oauth.blink.com");
        reqBuilder.addHeader("Referer", "https://api.oauth.blink.com/oauth/v2/signin");
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(oauth.authClient, request);
        String responseBody = response.body;
        // A 412, or a 202 whose JSON has tsv_state, tsv_methods or next_time_in_secs, signals a
        // pending verification step. A 202 body that is not JSON falls through to the checks
        // below.
        if (response.statusCode == 412) {
            return true;
        }
        if (response.statusCode == 202) {
            try {
                JSONObject jsonBody = new JSONObject(responseBody);
                if (jsonBody.has("tsv_state") || jsonBody.has("tsv_methods")) {
                    return true;
                }
                if (jsonBody.has("next_time_in_secs")) {
                    return true;
                }
            } catch (JSONException e) {
            }
        }
        // Any 3xx status, for example 302, means sign-in succeeded without 2FA.
        if (300 <= response.statusCode && response.statusCode < 400) {
            return false;
        }
        // 401 and 403 mean bad credentials and surface as a message the user can see.
        if (response.statusCode == 401 || response.statusCode == 403) {
            throw new TwoFactorRequiredException("Invalid Blink username or password");
        }
        ErrorLog.report(Util.concatWithInt("Blink sign-in failed (HTTP ", ") ", ResultUtils.truncate(responseBody), response.statusCode));
        return false;
    }

    /**
     * Posts the PIN with the flow's CSRF token. The only success is a 201 whose JSON status is
     * auth-completed.
     */
    public static void verify2fa(OAuthFlow oauth, String pin) throws TwoFactorRequiredException, IOException {
        FormBody.Builder form = new FormBody.Builder();
        form.add("2fa_code", pin);
        String csrfToken = oauth.csrfToken;
        form.add("csrf-token", csrfToken);
        form.add("remember_me", "false");
        FormBody body = form.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url("https://api.oauth.blink.com/oauth/v2/2fa/verify");
        reqBuilder.method("POST", body);
        reqBuilder.addHeader("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 18_7 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/26.1 Mobile/15E148 Safari/604.1");
        reqBuilder.addHeader("Accept", "*/*");
        reqBuilder.addHeader("Accept-Language", "en-US,en;q=0.9");
        reqBuilder.addHeader("Origin", "https://api.oauth.blink.com");
        reqBuilder.addHeader("Referer", "https://api.oauth.blink.com/oauth/v2/signin");
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(oauth.client, request);
        if (response.statusCode == 201) {
            try {
                JSONObject jsonBody = new JSONObject(response.body);
                String verifyStatus = jsonBody.optString("status");
                if (Intrinsics.areEqual(verifyStatus, "auth-completed")) {
                    return;
                }
            } catch (JSONException e) {
            }
        }
        // Any other status below 500 is treated as a wrong PIN, including a 200 or a 201 without
        // that status. A 5xx is reported as a service failure instead.
        if (response.statusCode < 500) {
            throw new TwoFactorRequiredException("Invalid Blink verification PIN");
        }
        ErrorLog.report(ProtocolUtils.concatIntPair(response.statusCode, "Blink 2FA verification failed (HTTP ", ")"));
    }

    /**
     * Follows the authorize redirect chain by hand for up to five hops, until a Location carries a
     * code query parameter. It then trades that code and the PKCE verifier for tokens and fills
     * the host prefix and account id through fetchTierInfo.
     */
    public final AuthSession exchangeCodeForToken(OAuthFlow oauth, String deviceId) throws JSONException, SessionExpiredException, IOException {
        String url = "https://api.oauth.blink.com/oauth/v2/authorize";
        for (int i = 0; i < 5; i++) {
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(url);
            reqBuilder.get();
            reqBuilder.addHeader("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 18_7 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/26.1 Mobile/15E148 Safari/604.1");
            reqBuilder.addHeader("Accept", "*/*");
            reqBuilder.addHeader("Referer", "https://api.oauth.blink.com/oauth/v2/signin");
            Request request = reqBuilder.build();
            HttpFetchResult response = ResultUtils.fetchLocation(oauth.authClient, request);
            int statusCode = response.statusCode;
            String location = response.redirectLocation;
            // Each hop must be a 3xx with a non-empty Location. Anything else ends the chain with
            // a report and null.
            if (300 > statusCode || statusCode >= 400 || location == null || location.length() == 0) {
                ErrorLog.report(ProtocolUtils.concatIntPair(statusCode, "Blink authorization code not received (HTTP ", ")"));
                return null;
            }
            // A relative Location such as /x is made absolute against the OAuth host before it is
            // parsed.
            if (StringsKt.startsWith(location, "/", false)) {
                location = "https://api.oauth.blink.com".concat(location);
            }
            Uri uri = Uri.parse(location);
            String code = null;
            try {
                // Uri.getQueryParameter throws for opaque URIs, which are treated as carrying no
                // code.
                code = uri.getQueryParameter("code");
            } catch (UnsupportedOperationException e) {
            }
            if (code != null && code.length() != 0) {
                FormBody.Builder form = new FormBody.Builder();
                form.add("app_brand", "blink");
                form.add("client_id", "ios");
                form.add("code", code);
                form.add("code_verifier", oauth.codeVerifier);
                form.add("grant_type", "authorization_code");
                form.add("hardware_id", deviceId);
                form.add("redirect_uri", "immedia-blink://applinks.blink.com/signin/callback");
                form.add("scope", "client");
                FormBody body = form.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://api.oauth.blink.com/oauth/token");
                requestBuilder.method("POST", body);
                requestBuilder.addHeader("User-Agent", "Blink/2511191620 CFNetwork/3860.200.71 Darwin/25.1.0");
                requestBuilder.addHeader("Accept", "*/*");
                Request tokenRequest = requestBuilder.build();
                HttpFetchResult tokenResponse = ResultUtils.fetchLocation(oauth.client, tokenRequest);
                String responseBody = tokenResponse.body;
                if (tokenResponse.statusCode != 200) {
                    ErrorLog.report(Util.concatWithInt("Blink token exchange failed (HTTP ", ") ", ResultUtils.truncate(responseBody), tokenResponse.statusCode));
                    return null;
                }
                JSONObject tokenJson = new JSONObject(responseBody);
                AuthSession session = new AuthSession();
                ResultUtils.readTokenResponse(session, tokenJson);
                fetchTierInfo(session);
                // Only the first ten characters of the session id are logged.
                String tokenPreview = session.sessionId != null ? StringsKt.take(session.sessionId, 10) : null;
                Log.i("pz5", Strings.buildLogMessage("[Blink] [uid ", this.settings.serverUrl, "] Logged in. region: '", session.authToken, "', accountId: ").append(session.userId).append(", token: ").append(tokenPreview).append("...").toString());
                return session;
            }
            String scheme = uri.getScheme();
            // A Location without a code whose scheme is neither http nor https cannot be fetched.
            // The loop stops and the failure is reported.
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
                break;
            }
            // The next iteration requests the redirect target.
            url = location;
        }
        ErrorLog.report("Blink authorization code not found in redirect");
        return null;
    }

    /**
     * Fills authToken from tier and userId from account_id, which later form the REST host prefix
     * and the account paths. For example, tier "abc" gives hosts beginning with rest-abc. A 401
     * throws SessionExpiredException.
     */
    public static void fetchTierInfo(AuthSession session) throws JSONException, SessionExpiredException, IOException {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url("https://rest-prod.immedia-semi.com/api/v1/users/tier_info");
        reqBuilder.get();
        reqBuilder.addHeader("Authorization", "Bearer " + session.sessionId);
        reqBuilder.addHeader("User-Agent", "27.0ANDROID_28373244");
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(httpClient, request);
        int statusCode = response.statusCode;
        if (statusCode == 401) {
            throw new SessionExpiredException();
        }
        if (statusCode == 200) {
            JSONObject json = new JSONObject(response.body);
            session.authToken = json.getString("tier");
            session.userId = json.getLong("account_id");
        } else {
            ErrorLog.report(ProtocolUtils.concatIntPair(statusCode, "Blink tier info failed (HTTP ", ")"));
        }
    }

    /**
     * Returns the token JSON on 200. Returns null when the grant is rejected with 400, 401 or 403,
     * which makes login delete the stored session. Other statuses are reported.
     */
    public static JSONObject refreshAccessToken(String refreshToken, String deviceId) throws JSONException, IOException {
        FormBody.Builder form = new FormBody.Builder();
        form.add("grant_type", "refresh_token");
        form.add("refresh_token", refreshToken);
        form.add("client_id", "ios");
        form.add("scope", "client");
        form.add("hardware_id", deviceId);
        FormBody body = form.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url("https://api.oauth.blink.com/oauth/token");
        reqBuilder.method("POST", body);
        reqBuilder.addHeader("User-Agent", "Blink/2511191620 CFNetwork/3860.200.71 Darwin/25.1.0");
        reqBuilder.addHeader("Accept", "*/*");
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(httpClient, request);
        int code = response.statusCode;
        if (code == 200) {
            return new JSONObject(response.body);
        }
        if (code == 400 || code == 401 || code == 403) {
            return null;
        }
        ErrorLog.report(ProtocolUtils.concatIntPair(code, "Blink token refresh failed (HTTP ", ")"));
        return null;
    }

    /**
     * Sends the session id as a bearer token through the shared client and leaves status handling
     * to parseResponseBody; postWithAuth below works the same way.
     */
    public final String getWithAuth(AuthSession authSession, String ServerUrl) throws IOException {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(ServerUrl);
        reqBuilder.get();
        reqBuilder.addHeader("Authorization", "Bearer " + authSession.sessionId);
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(httpClient, request);
        return parseResponseBody(response);
    }

    public final String postWithAuth(AuthSession authSession, String ServerUrl, String Payload) throws IOException {
        Request.Builder reqBuilder = ProtocolUtils.createWriter(ServerUrl);
        reqBuilder.method("POST", RequestBody.create(Payload, JSON_MEDIA_TYPE));
        reqBuilder.addHeader("Authorization", "Bearer " + authSession.sessionId);
        Request request = reqBuilder.build();
        HttpFetchResult response = ResultUtils.fetchLocation(httpClient, request);
        return parseResponseBody(response);
    }

    /**
     * Returns the body for any 2xx status, and 401 throws SessionExpiredException. For other
     * statuses, checkResponseErrors first gets a chance to raise a more specific exception from a
     * JSON error body; a non-JSON body is ignored before the generic report.
     */
    public final String parseResponseBody(HttpFetchResult response) {
        try {
            int statusCode = response.statusCode;
            String responseBody = response.body;
            if (statusCode == 401) {
                throw new SessionExpiredException();
            }
            if (200 <= statusCode && statusCode < 300) {
                return responseBody;
            }
            try {
                JSONObject errorJson = new JSONObject(responseBody);
                checkResponseErrors(errorJson);
            } catch (JSONException e) {
            }
            ErrorLog.report(ProtocolUtils.concatIntPair(statusCode, "Blink service failed (HTTP ", ")"));
            return null;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Lists the cameras cached for this account, numbered from 1, for example "[1] Camera 'Door'
     * (fw: 2.0), offline". An account with no cache entry gives an empty string.
     */
    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        // Locks the map itself, as the field's documented rule requires of readers.
        synchronized (camerasByAccount) {
            ArrayList cameras = (ArrayList) camerasByAccount.get(getAccountKey());
            if (cameras != null) {
                sb.append("Blink cameras");
                Iterator it = cameras.iterator();
                int i = 0;
                while (it.hasNext()) {
                    BlinkCameraInfo camera = (BlinkCameraInfo) it.next();
                    i++;
                    // Locale.US keeps the %d numbering in ASCII digits whatever the device locale.
                    sb.append(String.format(Locale.US, "\n[%d] Camera '%s' (fw: %s)", Arrays.copyOf(new Object[]{i, camera.name, camera.firmwareVersion}, 3)));
                    if (camera.status == CameraStatus.Offline) {
                        sb.append(", offline");
                    }
                }
            }
        }
        return sb.toString();
    }

    public final boolean hasAlarms() {
        // Tests bit 2 of the state flags; isActive tests bit 1.
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final boolean isReleased() {
        // Released means the state reports idle, the same test release uses before stopping the
        // worker.
        return ((CameraState2) this.state).isIdle();
    }

    /**
     * Uses ImageUrl as a command id and asks the network command endpoint whether it is complete.
     * If so, it reloads the device list, finds the selected camera and downloads that camera's
     * thumbnail into imageBuffer, returning the count from readHttpToBuffer. Every other outcome
     * returns 0.
     */
    public final int downloadSnapshot(String ImageUrl, AuthSession authSession, BlinkCameraInfo cameraInfo, byte[] imageBuffer) throws IOException {
        try {
            String commandUrl = MessageTypes.startUrl(cameraInfo.networkId, "https://rest-", authSession.authToken, ".immedia-semi.com/network/").append("/command/").append(ImageUrl).toString();
            String commandResponse = getWithAuth(authSession, commandUrl);
            if (commandResponse.length() != 0) {
                try {
                    // Lets the undeclared exceptions below be caught
                    if (false) {
                        throw (SessionExpiredException) null;
                    }
                    if (false) {
                        throw (InterruptedIOException) null;
                    }
                    JSONObject commandJson = new JSONObject(commandResponse);
                    boolean complete = commandJson.getBoolean("complete");
                    if (complete) {
                        ArrayList cameras = fetchCameras(authSession);
                        BlinkCameraInfo selectedCamera = findSelectedCamera(cameras);
                        String thumbnailUrl = selectedCamera.thumbnail;
                        if (thumbnailUrl != null && thumbnailUrl.length() != 0) {
                            ImageUrl = "https://rest-" + authSession.authToken + ".immedia-semi.com" + thumbnailUrl;
                            // A .jpg suffix is added unless the path already ends in .jpg or ?, so
                            // /media/t/1 becomes /media/t/1.jpg.
                            if (!StringsKt.endsWith(thumbnailUrl, ".jpg", false) && !StringsKt.endsWith(thumbnailUrl, "?", false)) {
                                ImageUrl = ImageUrl + ".jpg";
                            }
                            return CameraUtil.readHttpToBuffer(this.context, ImageUrl, ResultUtils.authHeaders(authSession), imageBuffer);
                        }
                        return 0;
                    }
                    return 0;
                } catch (SessionExpiredException se) {
                    throw se;
                } catch (InterruptedIOException ie) {
                    throw ie;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * The selected device id is kept as a decimal string in settings.serverUrl and compared with
     * String.valueOf of each id. An empty setting or no match throws CameraOfflineException with a
     * setup hint.
     */
    public final BlinkCameraInfo findSelectedCamera(ArrayList cameras) throws IOException {
        try {
            String cameraUid = this.settings.serverUrl;
            if (cameraUid == null || cameraUid.length() == 0) {
                throw new CameraOfflineException("Select a Blink camera in Camera UID settings");
            }
            Iterator iterator = cameras.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                BlinkCameraInfo camera = (BlinkCameraInfo) next;
                if (cameraUid.equals(String.valueOf(camera.id))) {
                    return camera;
                }
            }
            throw new CameraOfflineException("Selected Blink camera UID was not found in this account");
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Posts a liveview intent to the camera or owl endpoint, which use different API versions.
     * Returns the stream server, command id, token and poll interval; an empty body is reported
     * and gives null.
     */
    public final BlinkLiveView fetchLiveViewUrl(AuthSession authSession, BlinkCameraInfo cameraInfo) throws IOException {
        try {
            String url;
            BlinkLiveView response;
            if (cameraInfo.kind == BlinkCameraInfo.DeviceKind.Camera) {
                StringBuilder builder = MessageTypes.startUrl(authSession.userId, "https://rest-", authSession.authToken, ".immedia-semi.com/api/v6/accounts/");
                ProtocolUtils.appendLongBetween(builder, "/networks/", cameraInfo.networkId, "/cameras/");
                url = ProtocolUtils.appendLongString(cameraInfo.id, "/liveview", builder);
            } else {
                StringBuilder builder = MessageTypes.startUrl(authSession.userId, "https://rest-", authSession.authToken, ".immedia-semi.com/api/v2/accounts/");
                ProtocolUtils.appendLongBetween(builder, "/networks/", cameraInfo.networkId, "/owls/");
                url = ProtocolUtils.appendLongString(cameraInfo.id, "/liveview", builder);
            }
            String responseStr = postWithAuth(authSession, url, "{\"intent\":\"liveview\",\"motion_event_start_time\":null}");
            if (responseStr.length() != 0) {
                JSONObject responseJson = new JSONObject(responseStr);
                checkResponseErrors(responseJson);
                String server = responseJson.getString("server");
                long command_id = responseJson.optLong("command_id", -1L);
                String liveviewToken = responseJson.optString("liveview_token", "");
                // polling_interval is in seconds and defaults to 5. It is converted to
                // milliseconds and held to at least 1000, so 0.4 becomes 1000 and 2.5 becomes
                // 2500.
                long poll_interval_sec = (long) (responseJson.optDouble("polling_interval", 5.0d) * 1000);
                if (poll_interval_sec < 1000) {
                    poll_interval_sec = 1000;
                }
                BlinkLiveView result = new BlinkLiveView();
                result.server = server;
                result.commandId = command_id;
                result.token = liveviewToken;
                result.pollIntervalMs = poll_interval_sec;
                response = result;
            } else {
                ErrorLog.report("Empty live view url");
                response = null;
            }
            return response;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Asks the service to refresh the device thumbnail and returns the id from the JSON reply.
     * Network errors other than session expiry or interruption are logged and yield null, as do an
     * empty body and a reply without an id.
     */
    public final String requestThumbnail(AuthSession authSession, BlinkCameraInfo cameraInfo) throws IOException {
        try {
            CameraSettings cameraSettings = this.settings;
            String url;
            if (cameraInfo.kind == BlinkCameraInfo.DeviceKind.Camera) {
                url = MessageTypes.startUrl(cameraInfo.networkId, "https://rest-", authSession.authToken, ".immedia-semi.com/network/").append("/camera/").append(cameraInfo.id).append("/thumbnail").toString();
            } else {
                StringBuilder builder = MessageTypes.startUrl(authSession.userId, "https://rest-", authSession.authToken, ".immedia-semi.com/api/v1/accounts/");
                ProtocolUtils.appendLongBetween(builder, "/networks/", cameraInfo.networkId, "/owls/");
                url = ProtocolUtils.appendLongString(cameraInfo.id, "/thumbnail", builder);
            }
            String responseStr;
            try {
                // Lets the undeclared exceptions below be caught
                if (false) {
                    throw (SessionExpiredException) null;
                }
                if (false) {
                    throw (InterruptedIOException) null;
                }
                responseStr = postWithAuth(authSession, url, "");
            } catch (SessionExpiredException se) {
                throw se;
            } catch (InterruptedIOException ie) {
                throw ie;
            } catch (IOException e) {
                Log.w("pz5", "[Blink] [uid " + cameraSettings.serverUrl + "] Thumbnail request failed: " + e.getMessage());
                return null;
            }
            // An empty 2xx body carries no id.
            if (responseStr.length() == 0) {
                return null;
            }
            try {
                return new JSONObject(responseStr).getString("id");
            } catch (JSONException e) {
                Log.w("pz5", "[Blink] [uid " + cameraSettings.serverUrl + "] Invalid thumbnail response: " + ResultUtils.truncate(responseStr));
                return null;
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final float getValue() {
        return this.battery.averageSamples();
    }

    @Override
    public final boolean isActive() {
        // Tests bit 1 of the state flags; notifyProgress forwards only while it is set.
        return ((CameraState2) this.state).has(1);
    }

    public final String getAccountKey() {
        // The configured username also serves as the key for stored sessions, pending 2FA flows
        // and cached cameras.
        return CameraAccountStore.getUsername(this.context, this.settings);
    }

    public final void notifyProgress(int i) {
        // Progress is dropped while the active bit is clear or no listener is attached.
        if (((CameraState2) this.state).has(1)) {
            VideoDecoderListener videoDecoderListener = this.listener;
            if (videoDecoderListener != null) {
                videoDecoderListener.onProgress(i);
            }
        }
    }

    @Override
    public final void release() {
        // Stops video and clears flag bit 32. The worker is stopped only if nothing else keeps the
        // state busy; the listener is dropped either way.
        CameraState2 cameraState = (CameraState2) this.state;
        cameraState.stopVideo();
        // -33 is ~32, so only that bit is cleared: flags 0x25 become 0x05.
        cameraState.flags &= -33;
        if (cameraState.isIdle()) {
            CameraWorkerThread cameraWorkerThread = this.poller;
            if (cameraWorkerThread != null) {
                cameraWorkerThread.requestStop();
                this.poller = null;
            }
        }
        // Cleared after the state change, so no further progress reaches the old listener.
        this.listener = null;
    }

    /**
     * Like release, this clears flag bit 32 and stops the worker only when no listeners remain. It
     * also drops the live view session so onReset does not call back a stale one.
     */
    @Override
    public final synchronized void onDisconnect() {
        ((CameraState2) this.state).stopAudio();
        CameraState2 state_ = (CameraState2) this.state;
        state_.flags &= -33;
        if (state_.isIdle()) {
            CameraWorkerThread worker = this.poller;
            if (worker != null) {
                worker.requestStop();
                this.poller = null;
            }
        }
        this.liveViewSession = null;
        // useHttps stays true only between onReset and onDisconnect.
        this.settings.useHttps = false;
    }

    @Override
    public final synchronized void onReset() {
        // Restarts the worker if a disconnect stopped it, marks audio as started, then tells any
        // stored live view session that it is open again.
        this.settings.useHttps = true;
        if (this.poller == null) {
            CameraWorkerThread cameraWorkerThread = new CameraWorkerThread(this);
            this.poller = cameraWorkerThread;
            cameraWorkerThread.start();
        }
        ((CameraState2) this.state).startAudio();
        AudioCodecCallbacks cb = this.liveViewSession;
        if (cb != null) {
            cb.onOpened();
        }
    }

    // Lets a checked exception propagate from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op, so the original throwable is thrown unchanged,
        // checked or not. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(e) to end a method that must return a value.
        throw (T) thrown;
    }

    static {
        // Builds the shared client with a 15-second connect timeout and 20-second read and write
        // timeouts; the added interceptor runs on every request made through it.
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        OAUTH_ARGS_PATTERN = Pattern.compile("<script[^>]*id=[\"']oauth-args[\"'][^>]*>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(DefaultPolicy.instance);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

}
