/*
 * Drives one Arlo cloud camera: it logs in to the account, finds the chosen camera among the
 * account's devices, asks for a stream URL, and sends pan and tilt commands. login() is the entry
 * point for every cloud call. It reuses or repairs a stored session, runs the two-factor steps,
 * and keeps sessions in loginDb by account name, while logins in all instances are serialized
 * through LOCK. callWithSession wraps a request so that one rejected session is met with one fresh
 * login and one retry. Device lists are cached across instances in DEVICE_CACHE. A single
 * CameraWorkerThread runs while audio or video is active, and it is stopped once the state turns
 * idle.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArloCamera extends ActionQueueBase implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber {
    /**
     * Shared helper whose buildAuthHeaders supplies the headers that sendRequest and sendPost put
     * on every request.
     */
    public static final MiscHelper HELPER = new MiscHelper((byte) 12);
    /**
     * Monitor held through the whole of login(), so that two instances never run login steps for
     * the same or different accounts at the same time.
     */
    public static final Object LOCK = new Object();
    public static final HashMap LOGIN_CACHE = new HashMap();
    /**
     * Device lists keyed by account name, shared by every instance. Any access must hold this
     * map's monitor, as getDevices and describe do.
     */
    public static final HashMap DEVICE_CACHE = new HashMap();
    /**
     * Its average sample is what getValue reports.
     */
    public final BitrateMeter bitrateMeter = new BitrateMeter();
    public final byte channel;
    public final Context context;
    /**
     * The HTTP client is built by DispatchCallable on first use and then shared by sendRequest and
     * sendPost of this instance.
     */
    public final Lazy lazyClient;
    public final RtspListenerAdapter listenerAdapter;
    public VideoDecoderListener listener;
    public final LoginInfoDatabase loginDb;
    /**
     * login refuses to post the credentials when "account:username" equals this value;
     * callWithSession sets it back to null before its forced re-login.
     */
    public String lastCredentials;
    /**
     * Written by onPlaybackRequested and read by onReset on possibly another thread, hence
     * volatile.
     */
    public volatile AudioCodecCallbacks callbacks;
    public final CameraSettings settings;
    /**
     * Non-null while a worker runs; onReset and addListener start one only when this is null, and
     * release or onDisconnect stop it once the state is idle.
     */
    public CameraWorkerThread worker;
    /**
     * Bit mask last returned by getPtzCapabilities, valid for the key held in capabilitiesUrl.
     */
    public byte ptzCapabilities;
    /**
     * Cache key of the capabilities file behind ptzCapabilities, in the form
     * model/model_firmware.json, lowercased; null until the first successful fetch.
     */
    public String capabilitiesUrl;

    public ArloCamera(Context context, CameraSettings settings, int channelIndex) {
        super((byte) 3);
        this.context = context;
        this.settings = settings;
        // The index is narrowed to a byte, so values above 127 wrap, for example 200 becomes -56.
        this.channel = (byte) channelIndex;
        this.loginDb = LoginInfoDatabase.getArlo(context);
        DispatchCallable callable = new DispatchCallable(this, (byte) 10);
        this.lazyClient = LazyKt.lazy(callable);
        this.listenerAdapter = new RtspListenerAdapter(this);
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCallbacks, ArloErrorHandler errorHandler) {
        // Both arguments are null-checked here, so a null fails fast with NullPointerException,
        // but only the callbacks are kept.
        audioCallbacks.getClass();
        errorHandler.getClass();
        this.callbacks = audioCallbacks;
    }

    /**
     * Stops the video side and clears the flag bit of value 32 in the state. The worker is stopped
     * only if the audio side is idle too, so an open audio session keeps it running.
     */
    @Override
    public final void release() {
        CameraState2 st = (CameraState2) this.state;
        st.stopVideo();
        st.flags &= (byte) -33;
        // Reads the state again after the changes above, so the idle test sees the cleared bits.
        if (((CameraState2) this.state).isIdle() && this.worker != null) {
            CameraWorkerThread worker = this.worker;
            worker.requestStop();
            this.worker = null;
        }
        // Dropping the listener stops notifyProgress from delivering any further updates.
        this.listener = null;
    }

    public final boolean hasAlarms() {
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    /**
     * Opens the audio side and switches the shared settings to HTTPS. It reuses a running worker
     * or starts one, and it tells the registered callbacks, if any, that the session is open.
     */
    @Override
    public final synchronized void onReset() {
        this.settings.useHttps = true;
        if (this.worker == null) {
            CameraWorkerThread worker = new CameraWorkerThread(this);
            this.worker = worker;
            worker.start();
        }
        ((CameraState2) this.state).startAudio();
        AudioCodecCallbacks callbacks = this.callbacks;
        if (callbacks != null) {
            callbacks.onOpened();
        }
    }

    @Override
    public final float getValue() {
        return this.bitrateMeter.averageSamples();
    }

    @Override
    public final boolean isActive() {
        return ((CameraState2) this.state).has(1);
    }

    /**
     * Mirror of onReset: stops audio and clears the same flag bit as release. It ends the worker
     * only when video is also stopped, then switches the settings back off HTTPS.
     */
    @Override
    public final synchronized void onDisconnect() {
        ((CameraState2) this.state).stopAudio();
        CameraState2 st = (CameraState2) this.state;
        st.flags &= (byte) -33;
        if (((CameraState2) this.state).isIdle() && this.worker != null) {
            CameraWorkerThread worker = this.worker;
            worker.requestStop();
            this.worker = null;
        }
        this.settings.useHttps = false;
    }

    /**
     * Accepts the two reply shapes the service uses. A "meta" object with a numeric code, where
     * 200 means success, or a "success" flag with error details under "data". It returns normally
     * on success and otherwise always throws. For example, {"success":false,"data":{"code":400}}
     * throws ArloSessionException, while {"meta":{"code":500,"error":7}} throws IOException naming
     * error 7.
     */
    public final void checkResponse(JSONObject root) throws IOException {
        ApiResponse message = new ApiResponse();
        message.value = "";
        ApiResponse errorCode = new ApiResponse();
        errorCode.value = "";
        ShortRef httpCode = new ShortRef();
        int error = 0;
        try {
            if (root.has("meta")) {
                JSONObject meta = root.getJSONObject("meta");
                httpCode.value = meta.getInt("code");
                if (httpCode.value == 200) {
                    return;
                }
                message.value = meta.optString("message");
                error = meta.optInt("error");
                errorCode.value = String.valueOf(error);
            } else if (!root.optBoolean("success", false)) {
                JSONObject data = root.getJSONObject("data");
                message.value = data.optString("message");
                errorCode.value = data.optString("error");
                error = data.optInt("error");
                httpCode.value = data.optInt("code");
            } else {
                return;
            }
        } catch (JSONException e) {
            Logger2.INSTANCE.setTag("ky5");
            Throwable position = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (Logger2.INSTANCE.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Arlo] [uid " + this.settings.serverUrl + "] Failed to parse camera service response: '" + e.getMessage() + "'", null, position);
            }
            e.printStackTrace();
        }
        int i = httpCode.value;
        // Codes 400 through 404 (the upper bound is exclusive) and these two service error numbers
        // raise ArloSessionException, which callWithSession answers with one fresh login. Anything
        // else is a plain IOException. For example, code 401 gives the offline exception and code
        // 500 gives IOException.
        if (400 <= i && i < 405 || error == 2015 || error == 9204) {
            Logger2.INSTANCE.setTag("ky5");
            Logger2.INSTANCE.logLazy(new CameraLogMessage(this, errorCode, message, (byte) 7));
            throw new ArloSessionException();
        }
        Logger2.INSTANCE.setTag("ky5");
        Logger2.INSTANCE.logLazy(new SwitchCallable(this, httpCode, errorCode, message, (byte) 4));
        throw new IOException("Arlo camera service failed with error " + errorCode.value + " (" + message.value + ")");
    }

    /**
     * Performs one request with the auth headers for authToken and returns the whole body as a
     * string. The HTTP status is not examined, so callers judge the result by passing the body to
     * checkResponse. Network failures surface as IOException from execute().
     */
    public final String sendRequest(Context context, String url, String authToken) throws IOException {
        Logger2.INSTANCE.setTag("ky5");
        Throwable position = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Arlo] Sending '" + url + "'...", null, position);
        }
        Request.Builder request = ProtocolUtils.createWriter(ServiceHost.url(url));
        List<HttpHeader> headers = HELPER.buildAuthHeaders(context, authToken);
        for (HttpHeader header : headers) {
            String headerName = header.name;
            headerName.getClass();
            String headerValue = header.value;
            headerValue.getClass();
            request.addHeader(headerName, headerValue);
        }
        OkHttpClient client = (OkHttpClient) this.lazyClient.getValue();
        Request httpRequest = request.build();
        Response response = client.newCall(httpRequest).execute();
        String responseBody;
        // The response is closed on both paths: through closeFinally when reading the body fails,
        // and by close() after a successful read.
        try {
            responseBody = response.body().string();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(response, e);
            }
        }
        response.close();
        return responseBody;
    }

    /**
     * Same as sendRequest but sends json as an application/json POST body. login passes a null
     * authToken for the first credential post, before any token exists.
     */
    public final String sendPost(Context context, String url, String json, String authToken) throws IOException {
        Logger2.INSTANCE.setTag("ky5");
        Throwable position = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Arlo] Sending '" + url + "'...", null, position);
        }
        Request.Builder request = ProtocolUtils.createWriter(ServiceHost.url(url));
        List<HttpHeader> headers = HELPER.buildAuthHeaders(context, authToken);
        for (HttpHeader header : headers) {
            String headerName = header.name;
            headerName.getClass();
            String headerValue = header.value;
            headerValue.getClass();
            request.addHeader(headerName, headerValue);
        }
        OkHttpClient client = (OkHttpClient) this.lazyClient.getValue();
        request.method("POST", RequestBody.create(json, MediaType.parse("application/json")));
        Response response = client.newCall(request.build()).execute();
        String responseBody;
        try {
            responseBody = response.body().string();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(response, e);
            }
        }
        response.close();
        return responseBody;
    }

    /**
     * Returns a usable session, reusing the stored one when possible. The method is synchronized
     * on the instance and on the static LOCK, so logins never overlap across instances. It throws
     * ArloTwoFactorException when a code is needed from the user and ArloSessionException when
     * login is refused or skipped. Checked exceptions escape unchecked through sneakyThrow.
     */
    public final synchronized ArloLoginResult login() {
        try {
            synchronized (LOCK) {
                Logger2.INSTANCE.setTag("ky5");
                Throwable position = new Throwable();
                LogLevel level = LogLevel.INFO;
                if (Logger2.INSTANCE.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Arlo] [uid " + this.settings.serverUrl + "] Requesting login info...", null, position);
                }
                ArloLoginResult cached = this.loginDb.getArloLoginInfo(getAccountName());
                // A pending two-factor entry older than 300000 ms (five minutes) is thrown away.
                // For example, one created six minutes ago is deleted and a fresh password login
                // follows. A completed session has no age limit here.
                boolean expired = cached != null && System.currentTimeMillis() - cached.createdAt > 300000 && cached.twoFactorPending;
                // A completed session without a token or userId cannot be used, so it is deleted
                // and a fresh login follows as well.
                boolean invalidSession = cached != null && !cached.twoFactorPending && (cached.token == null || cached.token.length() == 0 || cached.userId == null || cached.userId.length() == 0);
                if (expired || invalidSession) {
                    this.loginDb.deleteArloLoginInfo(getAccountName());
                } else if (cached != null) {
                    // A pending entry is finished with the code the user stored in
                    // settings.backupUrl. Without that code the caller gets ArloTwoFactorException
                    // and must supply it before calling again.
                    if (cached.twoFactorPending) {
                        if (cached.factorType == AlertChannel.Push) {
                            throw new IllegalStateException("Push 2FA for Arlo is not supported");
                        }
                        if (this.settings.backupUrl == null || this.settings.backupUrl.length() == 0) {
                            Logger2.INSTANCE.setTag("ky5");
                            Throwable position2 = new Throwable();
                            LogLevel level2 = LogLevel.INFO;
                            if (Logger2.INSTANCE.isLoggable(level2)) {
                                Logger2.INSTANCE.log(level2, "[Arlo] [uid " + this.settings.serverUrl + "] Waiting for Arlo 2FA code for account '" + getAccountName() + "'", null, position2);
                            }
                            throw new ArloTwoFactorException();
                        }
                        Logger2.INSTANCE.setTag("ky5");
                        Throwable position3 = new Throwable();
                        LogLevel level3 = LogLevel.INFO;
                        if (Logger2.INSTANCE.isLoggable(level3)) {
                            Logger2.INSTANCE.log(level3, "[Arlo] [uid " + this.settings.serverUrl + "] Finishing 2FA for account '" + getAccountName() + "'", null, position3);
                        }
                        String otp = this.settings.backupUrl;
                        otp.getClass();
                        // The stored code becomes the one-time code sent by finishTwoFactor; the
                        // entry is saved only if that call returns without throwing.
                        cached.otp = otp;
                        finishTwoFactor(cached);
                        this.loginDb.insertArloLoginInfo(cached, getAccountName());
                        // Clearing the code keeps it from being sent a second time on a later
                        // login.
                        this.settings.backupUrl = "";
                    } else {
                        Logger2.INSTANCE.setTag("ky5");
                        Throwable position4 = new Throwable();
                        LogLevel level4 = LogLevel.INFO;
                        if (Logger2.INSTANCE.isLoggable(level4)) {
                            Logger2.INSTANCE.log(level4, "[Arlo] [uid " + this.settings.serverUrl + "] Reusing saved access token", null, position4);
                        }
                        // Pairing does nothing unless an earlier two-factor finish left a
                        // browserAuthCode, and its failures are only logged, so the stored session
                        // is returned either way.
                        pairTrustedBrowser(cached);
                    }
                    return cached;
                }
                Logger2.INSTANCE.setTag("ky5");
                Throwable position5 = new Throwable();
                LogLevel level5 = LogLevel.INFO;
                if (Logger2.INSTANCE.isLoggable(level5)) {
                    Logger2.INSTANCE.log(level5, "[Arlo] [uid " + this.settings.serverUrl + "] Started login for account '" + getAccountName() + "'", null, position5);
                }
                // The same credentials already failed; retrying could lock the account
                if ((getAccountName() + ":" + CameraAccountStore.getUsername(this.context, this.settings)).equals(this.lastCredentials)) {
                    Logger2.INSTANCE.setTag("ky5");
                    Throwable position6 = new Throwable();
                    LogLevel level6 = LogLevel.WARN;
                    if (Logger2.INSTANCE.isLoggable(level6)) {
                        Logger2.INSTANCE.log(level6, "[Arlo] [uid " + this.settings.serverUrl + "] Username/password is the same. Skipped login to prevent user lock.", null, position6);
                    }
                    throw new ArloSessionException();
                }
                JSONObject loginBody = new JSONObject();
                loginBody.put("email", getAccountName());
                // The password is sent Base64-encoded. The first post carries no auth token.
                loginBody.put("password", Base64Util.encodeBase64(CameraAccountStore.getPassword(this.context, this.settings)));
                loginBody.put("language", "en");
                loginBody.put("EnvSource", "prod");
                String jsonBody = loginBody.toString();
                jsonBody.getClass();
                String loginUrl = "https://ocapi-app.arlo.com/api/auth";
                String response = sendPost(this.context, loginUrl, jsonBody, null);
                if (response.length() == 0) {
                    throw new IOException("Invalid empty login response");
                }
                JSONObject root = new JSONObject(response);
                checkResponse(root);
                JSONObject data = root.getJSONObject("data");
                ArloLoginResult loginResult = new ArloLoginResult();
                loginResult.token = data.getString("token");
                loginResult.userId = data.getString("userId");
                boolean authCompleted = data.getBoolean("authCompleted");
                // Authentication is not complete, so a second factor is needed. A trusted-browser
                // factor is tried first and can yield a full token without asking the user. Only
                // if that fails is a code-based factor started.
                if (!authCompleted) {
                    // The auth header for the factor calls is the Base64 form of the partial token
                    // from the login reply.
                    String authHeader = Base64Util.encodeBase64(loginResult.token);
                    String factorId = getBrowserFactorId(loginResult);
                    // tryBrowserAuth runs only when getBrowserFactorId found an id; either call
                    // may still throw on an empty or non-JSON reply.
                    boolean browserAuthOk = factorId != null && tryBrowserAuth(loginResult, factorId);
                    if (!browserAuthOk) {
                        // The current time in whole seconds is appended, for example 5999 ms gives
                        // 5.
                        String factorsUrl = "https://ocapi-app.arlo.com/api/getFactors?data%20=%20" + System.currentTimeMillis() / 1000;
                        Logger2.INSTANCE.setTag("ky5");
                        Throwable position7 = new Throwable();
                        LogLevel level7 = LogLevel.INFO;
                        if (Logger2.INSTANCE.isLoggable(level7)) {
                            Logger2.INSTANCE.log(level7, "[Arlo] Sending '" + factorsUrl + "'...", null, position7);
                        }
                        String factorsResponse = sendRequest(this.context, factorsUrl, authHeader);
                        if (factorsResponse.length() == 0) {
                            throw new IOException("Invalid empty 2FA response");
                        }
                        JSONObject factorsRoot = new JSONObject(factorsResponse);
                        checkResponse(factorsRoot);
                        JSONObject factorsData = factorsRoot.getJSONObject("data");
                        JSONArray factorsArray = factorsData.getJSONArray("items");
                        if (factorsArray.length() == 0) {
                            throw new IOException("No Arlo 2FA methods available");
                        }
                        String primaryFactorId = null;
                        int length = factorsArray.length();
                        int i = 0;
                        // First pass: take the first factor that is not marked SECONDARY and is
                        // SMS or email; other kinds are skipped in both passes.
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            JSONObject f = factorsArray.getJSONObject(i);
                            String role = f.getString("factorRole");
                            AlertChannel channel = MiscHelper.parseFactorType(f.getString("factorType"));
                            if (Intrinsics.areEqual(role, "SECONDARY") || (channel != AlertChannel.Sms && channel != AlertChannel.Email)) {
                                i++;
                            } else {
                                primaryFactorId = f.getString("factorId");
                                loginResult.factorType = channel;
                                Logger2.INSTANCE.setTag("ky5");
                                LogLevel level8 = LogLevel.DEBUG;
                                Throwable position8 = new Throwable();
                                if (Logger2.INSTANCE.isLoggable(level8)) {
                                    Logger2.INSTANCE.log(level8, "[Arlo] [uid " + this.settings.serverUrl + "] Primary 2FA " + channel + " found", null, position8);
                                }
                                break;
                            }
                        }
                        // Second pass, only if the first found nothing: take the first SMS or
                        // email factor whatever its role.
                        if (primaryFactorId == null) {
                            int length2 = factorsArray.length();
                            int factorIndex = 0;
                            while (factorIndex < length2) {
                                JSONObject factor = factorsArray.getJSONObject(factorIndex);
                                AlertChannel channel2 = MiscHelper.parseFactorType(factor.getString("factorType"));
                                if (channel2 == AlertChannel.Sms || channel2 == AlertChannel.Email) {
                                    primaryFactorId = factor.getString("factorId");
                                    loginResult.factorType = channel2;
                                    Logger2.INSTANCE.setTag("ky5");
                                    LogLevel level9 = LogLevel.INFO;
                                    Throwable position9 = new Throwable();
                                    if (Logger2.INSTANCE.isLoggable(level9)) {
                                        Logger2.INSTANCE.log(level9, "[Arlo] [uid " + this.settings.serverUrl + "] Secondary 2FA '" + channel2 + "' found", null, position9);
                                    }
                                    break;
                                } else {
                                    factorIndex++;
                                }
                            }
                        }
                        if (primaryFactorId == null) {
                            throw new IOException("No Arlo 2FA factorId");
                        }
                        JSONObject factorBody = new JSONObject();
                        factorBody.put("factorId", primaryFactorId);
                        // The chosen SMS or email factor id is sent with factorType "BROWSER", and
                        // the reply's factorAuthCode is kept for finishTwoFactor.
                        factorBody.put("factorType", "BROWSER");
                        factorBody.put("userId", loginResult.userId);
                        String startFactorUrl = "https://ocapi-app.arlo.com/api/startAuth";
                        String jsonBody2 = factorBody.toString();
                        jsonBody2.getClass();
                        String startFactorResponse = sendPost(this.context, startFactorUrl, jsonBody2, authHeader);
                        if (startFactorResponse.length() == 0) {
                            throw new IOException("Invalid empty 2FA start response");
                        }
                        JSONObject startFactorRoot = new JSONObject(startFactorResponse);
                        checkResponse(startFactorRoot);
                        JSONObject startFactorData = startFactorRoot.getJSONObject("data");
                        // The pending entry is saved with an empty code and its creation time,
                        // which starts the five-minute window checked at the top of this method.
                        loginResult.twoFactorPending = true;
                        loginResult.otp = "";
                        loginResult.factorAuthCode = startFactorData.getString("factorAuthCode");
                        loginResult.createdAt = System.currentTimeMillis();
                        this.loginDb.insertArloLoginInfo(loginResult, getAccountName());
                        Logger2.INSTANCE.setTag("ky5");
                        Logger2.INSTANCE.logLazy(() -> "[Arlo] [uid " + this.settings.serverUrl + "] Two-factor code requested (" + loginResult.factorType + ")");
                        if (loginResult.factorType == AlertChannel.Push) {
                            throw new ArloLoginException();
                        }
                        throw new ArloTwoFactorException();
                    }
                    // Reached only after tryBrowserAuth has replaced the token, so the saved
                    // session is complete.
                    Logger2.INSTANCE.setTag("ky5");
                    Throwable position10 = new Throwable();
                    LogLevel level10 = LogLevel.INFO;
                    if (Logger2.INSTANCE.isLoggable(level10)) {
                        Logger2.INSTANCE.log(level10, "[Arlo] [uid " + this.settings.serverUrl + "] Refreshed access token with trusted browser", null, position10);
                    }
                    this.loginDb.insertArloLoginInfo(loginResult, getAccountName());
                } else {
                    Logger2.INSTANCE.setTag("ky5");
                    Logger2.INSTANCE.logLazy(() -> "[Arlo] [uid " + this.settings.serverUrl + "] Logged in to account '" + getAccountName() + "'");
                    this.loginDb.insertArloLoginInfo(loginResult, getAccountName());
                }
                return loginResult;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers the single video listener, replacing any earlier one, marks video as started and
     * makes sure the shared worker is running.
     */
    @Override
    public final void addListener(VideoDecoderListener listener) {
        listener.getClass();
        this.listener = listener;
        ((CameraState2) this.state).startVideo();
        if (this.worker == null) {
            CameraWorkerThread worker = new CameraWorkerThread(this);
            this.worker = worker;
            worker.start();
        }
    }

    /**
     * Returns the account's cameras for selection, always fetching a new list. Login problems
     * become RetryableIOException: the flag is true when a two-factor code is awaited and false
     * when a login is needed.
     */
    public final List listDevices() {
        try {
            ArloLoginResult loginResult;
            try {
                if (false) {
                    throw (ArloTwoFactorException) null;
                }
                if (false) {
                    throw (ArloSessionException) null;
                }
                loginResult = login();
            } catch (ArloTwoFactorException unused) {
                throw new RetryableIOException(true, "Enter Arlo 2FA verification code");
            } catch (ArloSessionException unused2) {
                throw new RetryableIOException(false, "Arlo login required");
            }
            if (loginResult.token != null && loginResult.token.length() != 0) {
                ArrayList off = new ArrayList();
                String token = loginResult.token;
                token.getClass();
                Iterator iterator = getDevices(token, true).iterator();
                while (iterator.hasNext()) {
                    ArloDevice arloDevice = (ArloDevice) iterator.next();
                    CloudCameraEntry entry = new CloudCameraEntry();
                    entry.id = arloDevice.deviceId;
                    // A device with an empty name is shown under its id.
                    entry.name = arloDevice.name != null && arloDevice.name.length() != 0 ? arloDevice.name : arloDevice.deviceId;
                    off.add(entry);
                }
                return off;
            }
            // Returns null, not an empty list, when the session has no token.
            ErrorLog.log("Arlo login required to list cameras");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With force set, the list is always fetched again. Otherwise a cached non-empty list younger
     * than a minute is returned. The network fetch runs while the cache monitor is held, so other
     * callers and describe wait for it. A failed fetch throws and leaves the old entry in place.
     */
    public final ArrayList getDevices(String authToken, boolean force) throws IOException, JSONException {
        ArrayList devices;
        synchronized (DEVICE_CACHE) {
            devices = (ArrayList) DEVICE_CACHE.get(getAccountName());
            if (!force && devices != null && !devices.isEmpty()) {
                // Cached list is reused for one minute
                if (System.currentTimeMillis() - ((ArloDevice) devices.get(0)).fetchedAt < 60000) {
                    return devices;
                }
            }
            ArrayList devices2 = fetchDevices(authToken);
            // An empty result is stored as an empty list; the isEmpty test above then makes the
            // next non-forced call fetch again.
            if (devices2 == null) {
                devices2 = new ArrayList();
            }
            DEVICE_CACHE.put(getAccountName(), devices2);
            devices = devices2;
        }
        return devices;
    }

    /**
     * Fetches the account's devices and keeps only the camera types, stamping each with the fetch
     * time used for the cache age. It returns null when the reply is empty or holds no devices. A
     * failed or rejected reply throws through checkResponse.
     */
    public final ArrayList fetchDevices(String authToken) throws IOException, JSONException {
        DeviceType deviceType;
        Logger2.INSTANCE.setTag("ky5");
        Throwable position = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Arlo] [uid " + this.settings.serverUrl + "] Getting device list...", null, position);
        }
        StringBuilder sb = new StringBuilder("https://myapi.arlo.com/hmsweb/v2/users/devices?t=");
        sb.append(System.currentTimeMillis());
        String devicesUrl = ServiceHost.url(sb.toString());
        Logger2.INSTANCE.setTag("ky5");
        Throwable position2 = new Throwable();
        LogLevel level2 = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(level2)) {
            Logger2.INSTANCE.log(level2, "[Arlo] Sending '" + devicesUrl + "'...", null, position2);
        }
        List headers = MiscHelper.buildArloHeaders(authToken);
        String responseBody = CameraUtil.httpGetWithHeaderList(this.context, devicesUrl, headers);
        if (responseBody == null || responseBody.length() == 0) {
            ErrorLog.log("Invalid empty \"get device list\" response");
            return null;
        }
        JSONObject root = new JSONObject(responseBody);
        checkResponse(root);
        JSONArray devArray = root.getJSONArray("data");
        if (devArray.length() == 0) {
            return null;
        }
        ArrayList deviceList = new ArrayList();
        int length = devArray.length();
        int i = 0;
        while (i < length) {
            ArloDevice device = new ArloDevice();
            JSONObject dev = devArray.getJSONObject(i);
            dev.getClass();
            device.name = dev.getString("deviceName");
            device.deviceId = dev.getString("deviceId");
            device.parentId = dev.has("parentId") ? dev.getString("parentId") : null;
            device.xCloudId = dev.has("xCloudId") ? dev.getString("xCloudId") : null;
            JSONObject properties = dev.optJSONObject("properties");
            device.modelId = dev.optString("modelId", "");
            // modelId and interfaceVersion are taken from the device object first and from its
            // "properties" object when empty; getPtzCapabilities needs both to be non-empty.
            if ((device.modelId == null || device.modelId.length() == 0) && properties != null) {
                device.modelId = properties.optString("modelId", "");
            }
            device.interfaceVersion = dev.optString("interfaceVersion", "");
            if ((device.interfaceVersion == null || device.interfaceVersion.length() == 0) && properties != null) {
                device.interfaceVersion = properties.optString("interfaceVersion", "");
            }
            // Connection state: "connectivity" first, then the device itself, then its properties
            JSONObject connectivity = dev.optJSONObject("connectivity");
            // The assignment inside the condition takes the connectivity value. An empty or absent
            // value becomes null, so the later sources are tried.
            if (connectivity == null || (device.connectionState = connectivity.optString("connectionState")) == null || device.connectionState.length() <= 0) {
                device.connectionState = null;
            }
            if (device.connectionState == null) {
                device.connectionState = dev.optString("connectionState", "");
                device.connectionState.getClass();
                if (device.connectionState.length() <= 0) {
                    device.connectionState = null;
                }
                if (device.connectionState == null && properties != null) {
                    device.connectionState = properties.optString("connectionState", "");
                    if (device.connectionState == null || device.connectionState.length() <= 0) {
                        device.connectionState = null;
                    }
                }
            }
            String t = dev.getString("deviceType");
            DeviceType cameraType = DeviceType.Camera;
            // Baby, Q, LTE, doorbell and plain camera types all count as cameras; any type not
            // listed here is logged as unknown and later dropped.
            if (t != null) {
                switch (t) {
                    case "arlobaby":
                    case "arloqs":
                    case "camera":
                    case "lteCamera":
                    case "arloq":
                    case "doorbell":
                        deviceType = cameraType;
                        break;
                    case "bridge":
                        deviceType = DeviceType.Bridge;
                        break;
                    case "basestation":
                        deviceType = DeviceType.BaseStation;
                        break;
                    case "lights":
                        deviceType = DeviceType.Lights;
                        break;
                    case "routerM1":
                        deviceType = DeviceType.Router;
                        break;
                    case "siren":
                        deviceType = DeviceType.Siren;
                        break;
                    default:
                        deviceType = DeviceType.Unknown;
                        break;
                }
            } else {
                deviceType = DeviceType.Unknown;
            }
            if (deviceType != DeviceType.Unknown) {
                device.type = deviceType;
            } else {
                Log.w("ky5", "[Arlo] [uid " + this.settings.serverUrl + "] Unknown device type \"" + t + "\"");
                device.type = DeviceType.Unknown;
            }
            device.fetchedAt = System.currentTimeMillis();
            // Only cameras enter the list; bridges, base stations and other kinds are parsed but
            // discarded.
            if (device.type == cameraType) {
                deviceList.add(device);
            }
            i++;
        }
        return deviceList;
    }

    /**
     * Asks the service to start a user stream on the camera. The message is sent to the camera's
     * parent device, from "<userId>_web", with a random "web!" transaction id and the camera's
     * xCloudId. It returns data.url, which is an empty string if the reply has none, or null when
     * the reply is empty.
     */
    public final String getStreamUrl(ArloLoginResult loginResult, ArloDevice camera) throws IOException, JSONException {
        Logger2.INSTANCE.setTag("ky5");
        Throwable position = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Arlo] [uid " + this.settings.serverUrl + "] Getting stream URL...", null, position);
        }
        JSONObject requestBody = new JSONObject();
        requestBody.put("to", camera.parentId);
        requestBody.put("from", loginResult.userId + "_web");
        requestBody.put("action", "set");
        requestBody.put("responseUrl", "");
        requestBody.put("publishResponse", true);
        requestBody.put("resource", "cameras/" + camera.deviceId);
        StringBuilder sb = new StringBuilder("web!");
        sb.append(UUID.randomUUID());
        requestBody.put("transId", sb.toString());
        JSONObject properties = new JSONObject();
        properties.put("activityState", "startUserStream");
        properties.put("cameraId", camera.deviceId);
        requestBody.put("properties", properties);
        String jsonBody = requestBody.toString();
        jsonBody.getClass();
        String authToken = loginResult.token;
        authToken.getClass();
        String xCloudId = camera.xCloudId;
        String requestUrl = ServiceHost.url("https://myapi.arlo.com/hmsweb/users/devices/startStream");
        String response = MiscHelper.sendArloRequest(this.context, requestUrl, jsonBody, authToken, xCloudId);
        if (response == null || response.length() == 0) {
            ErrorLog.log("Invalid empty \"start stream\" response");
            return null;
        }
        JSONObject root = new JSONObject(response);
        checkResponse(root);
        JSONObject data = root.getJSONObject("data");
        String url = data.optString("url");
        url.getClass();
        return url;
    }

    /**
     * The camera id is kept in settings.serverUrl. The lookup goes through the device cache
     * without forcing, so a list up to a minute old may be used. It returns null, after logging,
     * when no id is set or no device matches.
     */
    public final ArloDevice findCamera(String authToken) throws IOException, JSONException {
        String cameraId = this.settings.serverUrl;
        if (cameraId == null || cameraId.length() == 0) {
            ErrorLog.log("Select an Arlo camera in Camera UID settings");
            return null;
        }
        Iterator iterator = getDevices(authToken, false).iterator();
        while (iterator.hasNext()) {
            ArloDevice device = (ArloDevice) iterator.next();
            if (Intrinsics.areEqual(cameraId, device.deviceId)) {
                return device;
            }
        }
        ErrorLog.log("Selected Arlo camera UID was not found in this account");
        return null;
    }

    /**
     * Forwards progress only while the state has bit 1 and a listener is registered.
     */
    public final void notifyProgress(int progress) {
        if (((CameraState2) this.state).has(1)) {
            VideoDecoderListener listener = this.listener;
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /**
     * Turns a direction into a pan step vx and tilt step vy of 0.05 each and sends them inside a
     * session. For example, ordinal 5 gives vx -0.05 and vy 0.05. Ordinal 9 sends both as zero.
     * The home command does nothing, and any other ordinal is reported without sending.
     */
    public final void movePtz(ControlCommand direction) {
        if (direction == ControlCommand.MOVE_HOME) {
            return;
        }
        Ref.DoubleRef vx = new Ref.DoubleRef();
        Ref.DoubleRef vy = new Ref.DoubleRef();
        switch (direction.ordinal()) {
            case 1:
                vy.element = 0.05d;
                break;
            case 2:
                vy.element = -0.05d;
                break;
            case 3:
                vx.element = -0.05d;
                break;
            case 4:
                vx.element = 0.05d;
                break;
            case 5:
                vx.element = -0.05d;
                vy.element = 0.05d;
                break;
            case 6:
                vx.element = 0.05d;
                vy.element = 0.05d;
                break;
            case 7:
                vx.element = -0.05d;
                vy.element = -0.05d;
                break;
            case 8:
                vx.element = 0.05d;
                vy.element = -0.05d;
                break;
            case 9:
                break;
            default:
                ErrorReporter.report();
                return;
        }
        // The move runs through callWithSession, so a rejected session triggers one re-login and
        // one retry of the move.
        callWithSession(new PtzMoveCallable(this, direction, vx, vy, (byte) 3));
    }

    /**
     * Returns a pan and tilt mask from the camera's public capabilities file: 6 when both pan and
     * tilt are true, 2 when only one is, 0 otherwise. It also returns 0 when the camera, model or
     * firmware is missing or the reply is empty. For example, pan true and tilt false gives 2.
     */
    public final int getPtzCapabilities() throws JSONException {
        ArloDevice camera = (ArloDevice) callWithSession(session -> {
            try {
                return findCamera(((ArloLoginResult) session).token);
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        });
        if (camera == null) {
            return 0;
        }
        String model = camera.modelId;
        String firmware = camera.interfaceVersion;
        if (model == null || model.length() == 0) {
            return 0;
        }
        if (firmware == null || firmware.length() == 0) {
            return 0;
        }
        Locale locale = Locale.US;
        String modelLower = Util.toLowerWith(locale, model, locale);
        String firmwareLower = firmware.toLowerCase(locale);
        firmwareLower.getClass();
        StringBuilder capsBuilder = new StringBuilder(modelLower);
        capsBuilder.append("/");
        capsBuilder.append(modelLower);
        capsBuilder.append("_");
        // Example: model "ABC" with firmware "1.2" gives the key abc/abc_1.2.json.
        String capsUrlKey = ProtocolUtils.appendStrings(capsBuilder, firmwareLower, ".json");
        // Capabilities are fetched again only when the model or firmware changes
        if (capsUrlKey.equals(this.capabilitiesUrl)) {
            return this.ptzCapabilities;
        }
        // The URL encodes the model folder and the file name separately. The request carries only
        // Accept and User-Agent headers, with no session token.
        String capsUrl = MessageTypes.format("https://myapi.arlo.com/resources/capabilities/", Uri.encode(modelLower), "/", Uri.encode(new StringBuilder(modelLower).append("_").append(firmwareLower).append(".json").toString()));
        List headers = new ArrayList();
        headers.add(new HttpHeader("Accept", "application/json"));
        headers.add(new HttpHeader("User-Agent", "Mozilla/5.0"));
        String responseBody = CameraUtil.httpGetWithHeaderList(this.context, capsUrl, headers);
        // The cache key is left unchanged here, so the next call fetches again.
        if (responseBody == null || responseBody.length() == 0) {
            ErrorLog.log("Empty Arlo capabilities response");
            return 0;
        }
        JSONObject root = new JSONObject(responseBody);
        JSONObject capabilities = root.optJSONObject("Capabilities");
        JSONObject ptzCaps = capabilities != null ? capabilities.optJSONObject("PanTiltZoom") : null;
        int mask = (ptzCaps == null || !(ptzCaps.optBoolean("pan") || ptzCaps.optBoolean("tilt"))) ? 0 : ptzCaps.optBoolean("pan") && ptzCaps.optBoolean("tilt") ? 6 : 2;
        this.ptzCapabilities = (byte) mask;
        this.capabilitiesUrl = capsUrlKey;
        return mask;
    }

    /**
     * Completes trusted-browser pairing when the session holds a browserAuthCode. It validates the
     * token, then starts the pairing. On success it clears the code and saves the session. Any
     * exception is logged and swallowed, so the code stays and the next reuse of the session tries
     * again.
     */
    public final void pairTrustedBrowser(ArloLoginResult session) {
        CameraSettings settings = this.settings;
        Context context = this.context;
        String browserAuthCode = session.browserAuthCode;
        if (browserAuthCode == null) {
            return;
        }
        try {
            String validateUrl = "https://ocapi-app.arlo.com/api/validateAccessToken?data%20=%20" + System.currentTimeMillis() / 1000;
            String validateResponse = sendRequest(context, validateUrl, Base64Util.encodeBase64(session.token));
            if (validateResponse.length() == 0) {
                throw new IOException("Invalid empty Arlo token validation response");
            }
            checkResponse(new JSONObject(validateResponse));
            JSONObject pairingBody = new JSONObject();
            pairingBody.put("factorAuthCode", browserAuthCode);
            pairingBody.put("factorData", "");
            pairingBody.put("factorType", "BROWSER");
            String pairingJson = pairingBody.toString();
            pairingJson.getClass();
            String pairingResponse = sendPost(context, "https://ocapi-app.arlo.com/api/startPairingFactor", pairingJson, Base64Util.encodeBase64(session.token));
            if (pairingResponse.length() == 0) {
                throw new IOException("Invalid empty Arlo browser pairing response");
            }
            checkResponse(new JSONObject(pairingResponse));
            session.browserAuthCode = null;
            this.loginDb.insertArloLoginInfo(session, getAccountName());
            Logger2.INSTANCE.setTag("ky5");
            Throwable position = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (Logger2.INSTANCE.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Arlo] [uid " + settings.serverUrl + "] Trusted browser paired", null, position);
            }
        } catch (Exception ex) {
            Logger2.INSTANCE.setTag("ky5");
            Throwable position2 = new Throwable();
            LogLevel level2 = LogLevel.WARN;
            if (Logger2.INSTANCE.isLoggable(level2)) {
                Logger2.INSTANCE.log(level2, MessageTypes.format("[Arlo] [uid ", settings.serverUrl, "] Trusted browser pairing failed: ", ex.getMessage()), null, position2);
            }
        }
    }

    /**
     * Sends the stored factorAuthCode and the user's one-time code. On success it replaces the
     * token and userId, clears twoFactorPending and attempts browser pairing. An empty reply
     * throws IOException, leaving the session pending.
     */
    public final void finishTwoFactor(ArloLoginResult session) throws IOException, JSONException {
        String url = "https://ocapi-app.arlo.com/api/finishAuth";
        JSONObject body = new JSONObject();
        body.put("factorAuthCode", session.factorAuthCode);
        body.put("otp", session.otp);
        body.put("isBrowserTrusted", true);
        String jsonBody = body.toString();
        jsonBody.getClass();
        String authToken = Base64Util.encodeBase64(session.token);
        String response = sendPost(this.context, url, jsonBody, authToken);
        // The reply's new token and userId replace the partial ones used for the request above.
        if (response.length() != 0) {
            JSONObject root = new JSONObject(response);
            checkResponse(root);
            JSONObject data = root.getJSONObject("data");
            session.token = data.getString("token");
            session.userId = data.getString("userId");
            // optString yields an empty string when the field is absent, which is turned into null
            // here so pairTrustedBrowser skips pairing.
            session.browserAuthCode = data.optString("browserAuthCode");
            if (session.browserAuthCode != null) {
                session.browserAuthCode.getClass();
                if (session.browserAuthCode.length() <= 0) {
                    session.browserAuthCode = null;
                }
            }
            session.twoFactorPending = false;
            pairTrustedBrowser(session);
        } else {
            throw new IOException("Invalid empty 2FA finish response");
        }
    }

    /**
     * Asks for the account's trusted-browser factor id. It returns null on any reply that is not a
     * success or lacks a non-empty factorId, without calling checkResponse. An empty or non-JSON
     * reply still throws JSONException from the parser.
     */
    public final String getBrowserFactorId(ArloLoginResult session) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("factorType", "BROWSER");
        body.put("factorData", "");
        body.put("userId", session.userId);
        String jsonBody = body.toString();
        jsonBody.getClass();
        String authToken = Base64Util.encodeBase64(session.token);
        String url = "https://ocapi-app.arlo.com/api/getFactorId";
        String response = sendPost(this.context, url, jsonBody, authToken);
        JSONObject root = new JSONObject(response);
        JSONObject meta = root.optJSONObject("meta");
        if (meta != null && meta.optInt("code") == 200 || root.optBoolean("success", false)) {
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                String factorId = data.optString("factorId");
                if (factorId != null && factorId.length() > 0) {
                    return factorId;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Starts authentication with the browser factor. It returns true only if a success reply holds
     * a non-empty token. That token replaces the session's, and the userId and browserAuthCode are
     * updated too. An empty or non-JSON reply throws JSONException.
     */
    public final boolean tryBrowserAuth(ArloLoginResult session, String factorId) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("factorId", factorId);
        body.put("factorType", "BROWSER");
        body.put("userId", session.userId);
        String jsonBody = body.toString();
        jsonBody.getClass();
        String authToken = Base64Util.encodeBase64(session.token);
        String url = "https://ocapi-app.arlo.com/api/startAuth";
        String response = sendPost(this.context, url, jsonBody, authToken);
        JSONObject root = new JSONObject(response);
        JSONObject meta = root.optJSONObject("meta");
        if ((meta != null && meta.optInt("code") == 200) || root.optBoolean("success", false)) {
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                return false;
            }
            // The token may sit directly under "data" or nested in "data.accessToken"; the nested
            // form wins when present.
            JSONObject authData = data.optJSONObject("accessToken");
            if (authData != null) {
                data = authData;
            }
            String token = data.optString("token");
            token.getClass();
            if (token.length() <= 0) {
                token = null;
            }
            if (token == null) {
                return false;
            }
            session.token = token;
            String userId = data.optString("userId");
            userId.getClass();
            if (userId.length() <= 0) {
                userId = null;
            }
            // The old userId is kept when the reply omits one.
            session.userId = userId == null ? session.userId : userId;
            session.browserAuthCode = data.optString("browserAuthCode");
            if (session.browserAuthCode != null) {
                session.browserAuthCode.getClass();
                if (session.browserAuthCode.length() <= 0) {
                    session.browserAuthCode = null;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Lists the cached devices of this account, one per line as "[id] name (model)". It appends ",
     * offline" when the connection state is "unavailable" or "offline", ignoring case. It returns
     * an empty string when nothing is cached yet.
     */
    @Override
    public final String describe() {
        StringBuilder text = new StringBuilder();
        HashMap deviceCache = DEVICE_CACHE;
        synchronized (deviceCache) {
            HashMap sourceMap = DEVICE_CACHE;
            ArrayList cached = (ArrayList) sourceMap.get(getAccountName());
            if (cached != null) {
                Iterator it = cached.iterator();
                text.append("Arlo cameras");
                while (it.hasNext()) {
                    ArloDevice entry = (ArloDevice) it.next();
                    text.append(String.format(Locale.US, "\n[%s] %s (%s)", Arrays.copyOf(new Object[]{entry.deviceId, entry.name, entry.modelId}, 3)));
                    boolean offline = StringsKt.equals(entry.connectionState, "unavailable", true) || StringsKt.equals(entry.connectionState, "offline", true);
                    if (offline) {
                        text.append(", offline");
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * Runs block with the current session. If block throws ArloSessionException, it deletes the
     * stored login and clears lastCredentials, then logs in again and runs block once more. A
     * second failure propagates. Exceptions from the first login() are outside the try and are
     * never retried.
     */
    public final Object callWithSession(Converter block) {
        ArloLoginResult loginResult = login();
        try {
            if (false) {
                throw (ArloSessionException) null;
            }
            return block.convert(loginResult);
        } catch (ArloSessionException unused) {
            Logger2.INSTANCE.setTag("ky5");
            Throwable position = new Throwable();
            LogLevel level = LogLevel.WARN;
            if (Logger2.INSTANCE.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Arlo] [uid " + this.settings.serverUrl + "] Session rejected for account '" + getAccountName() + "'. Logging in again...", null, position);
            }
            this.loginDb.deleteArloLoginInfo(getAccountName());
            this.lastCredentials = null;
            return block.convert(login());
        }
    }

    /**
     * The account key used for loginDb and DEVICE_CACHE is the username from the camera's stored
     * account.
     */
    public final String getAccountName() {
        return CameraAccountStore.getUsername(this.context, this.settings);
    }

    /**
     * Rethrows any throwable unchanged without declaring it. The generic cast is unchecked, so
     * checked exceptions such as IOException pass through methods that do not list them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The name of the persistent cookie store of this camera's Arlo account (DispatchCallable kind 10). */
    public final String getStoreName() {
        return "arlo_cookies_" + this.settings.username;
    }
}
