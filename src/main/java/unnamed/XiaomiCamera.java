package unnamed;

import kotlin.text.StringsKt;

import com.dalralix.dvr.camera.CommandCloudStorage;

import okhttp3.Request;

import kotlinx.coroutines.Job;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class XiaomiCamera extends ActionQueueBase implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber, OptionalState {

    public static final Set SUPPORTED_MODELS = ArrayUtils.toSet(new String[]{
            "chuangmi.camera.046c04",
            "chuangmi.camera.72ac1",
            "mxiang.camera.c500os",
            "chuangmi.camera.061a03",
            "chuangmi.camera.077ac1",
            "chuangmi.camera.079ae2",
            "chuangmi.camera.81ac1",
            "isa.camera.hlc8",
            "mxiang.camera.mod11"
    });

    public static final int[] SAMPLE_RATES = new int[]{
            96000, 88200, 64000, 48000, 44100, 32000,
            24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    /**
     * Captures the number after each "#EXTINF:" tag; for "#EXTINF: 4.000," group 1 is "4.000", and
     * getEvents sums these into a clip duration.
     */
    public static final kotlin.text.Regex EXTINF_PATTERN = new kotlin.text.Regex("#EXTINF:\\s*([0-9.]+)");

    public final Context context;
    public final CameraSettings settings;
    public final byte streamType;
    public final int channel;
    /**
     * Feeds getValue, which returns its averaged samples.
     */
    public final BitrateMeter bitrateMeter;

    /**
     * Volatile because methods that do not all hold the instance lock write and read these fields,
     * such as onPlaybackRequested, notifyStatus and release.
     */
    public volatile VideoDecoderListener listener;
    public volatile AudioCodecCallbacks audioCallbacks;
    public volatile ArloErrorHandler callback;
    public volatile TaggedHolder2 timer;
    public volatile boolean streaming;
    /**
     * Guarded by the instance lock in cancelPending, which cancels the task and then nulls the
     * field.
     */
    public Job pendingTask;

    public volatile String connectionType;
    /**
     * getSession fills this lazily and describe reads it; once it is set, findCamera is not called
     * again for this instance, so a later change to settings.serverUrl is not picked up here.
     */
    public volatile CloudCameraInfo cachedDevice;
    public volatile int cachedVersion;
    /**
     * Created by whichever of addListener or onReset runs first, then stopped and nulled by
     * release or onDisconnect once CameraState2 reports idle.
     */
    public XiaomiSessionThread poller;

    /**
     * streamType is narrowed to a byte, which keeps only its low eight bits; subStreamType is kept
     * as channel, and cachedVersion starts at -1.
     */
    public XiaomiCamera(@NonNull Context context, @NonNull CameraSettings cameraSettings, int streamType, int subStreamType) {
        super((byte) 3);
        this.context = context;
        this.settings = cameraSettings;
        this.streamType = (byte) streamType;
        this.channel = subStreamType;
        this.bitrateMeter = new BitrateMeter();
        this.cachedVersion = -1;
    }

    // Queries every region and keeps only cameras, door viewers and feeders
    public static ArrayList listDevices(@NonNull CloudLoginRequest loginRequest, @NonNull List regions) {
        // The outer try only routes checked exceptions through sneakyThrow; the loop handles
        // failures of single regions itself.
        try {
            ArrayList devices = new ArrayList<>();
            // Holds the most recent IOException, so a failing region is reported only when no
            // region produced any device.
            Throwable ioError = null;
            for (String region : (List<String>) regions) {
                try {
                    Iterable regionDevices = loginRequest.listDevices(region);
                    ArrayList filtered = new ArrayList<>();
                    for (Object item : regionDevices) {
                        CloudCameraInfo cloudInfo = (CloudCameraInfo) item;
                        String model = cloudInfo.model;
                        // The match is case-sensitive; a model "a.camera.b" is kept while
                        // "a.lock.b" is dropped.
                        if (!StringsKt.contains(model, ".camera.", false)
                                && !StringsKt.contains(model, ".cateye.", false)
                                && !StringsKt.contains(model, ".feeder.", false)) {
                            continue;
                        }
                        filtered.add(item);
                    }
                    devices.addAll(filtered);
                } catch (Exception err) {
                    // Any exception other than an IOException aborts the whole listing instead of
                    // moving on to the next region.
                    if (!(err instanceof IOException)) {
                        throw err;
                    }
                    ioError = err;
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("r86");
                    LogLevel level = LogLevel.WARN;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Xiaomi] Failed to get devices for region '" + region + "': " + err.getMessage(), err, err);
                    }
                }
            }

            // With regions [A, B], where A fails with an IOException and B yields three devices,
            // the three are returned; if both fail, the last error is thrown, and if both succeed
            // with nothing, the empty list is returned.
            if (devices.isEmpty() && ioError != null) {
                throw ioError;
            }
            return devices;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String getM3u8Url(CloudLoginRequest loginRequest, CloudCameraInfo device, String fileId, boolean isAlarm) {
        try {
            JSONObject params = new JSONObject()
                    .put("did", device.did)
                    .put("model", device.model)
                    .put("fileId", fileId)
                    .put("isAlarm", isAlarm)
                    .put("videoCodec", "H265");
            String region = device.region;
            String paramsStr = params.toString();
            return loginRequest.buildSignedUrl(region, "business", "/common/app/m3u8", paramsStr);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only stores the client and the callback; onReset later calls client.onOpened.
     */
    @Override
    public final void onPlaybackRequested(@NonNull AudioCodecCallbacks client, @NonNull ArloErrorHandler callback) {
        this.audioCallbacks = client;
        this.callback = callback;
    }

    @Override
    public final boolean isReleased() {
        // True when the shared state reports idle, the same check release and onDisconnect make
        // before stopping the poller.
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isFinished() {
        throw null;
    }

    /**
     * Synchronized with onReset and onDisconnect, so the poller null check and assignment cannot
     * interleave with those methods.
     */
    @Override
    public final synchronized void addListener(@NonNull VideoDecoderListener listener) {
        this.listener = listener;
        ((CameraState2) this.state).startVideo();
        // The same check exists in onReset, so whichever of the two comes first starts the
        // poller.
        if (this.poller == null) {
            XiaomiSessionThread thread = new XiaomiSessionThread(this);
            thread.start();
            this.poller = thread;
        }
    }

    @NonNull
    public final CloudCameraInfo findCamera(@NonNull CloudLoginRequest cloudLoginRequest) throws CameraException {
        // The camera UID is kept in settings.serverUrl and is trimmed before parsing.
        CameraSettings settings = this.settings;
        String uid = settings.serverUrl;
        String trimmedUid = null;
        if (uid != null) {
            trimmedUid = StringsKt.trim((CharSequence) uid).toString();
        }
        if (trimmedUid == null || trimmedUid.length() == 0) {
            throw new CameraException("Select Xiaomi camera from Camera UID list");
        }

        // The UID has the form "region:did"
        int separator = StringsKt.indexOf(trimmedUid, ':', 0, false);
        // "cn:123" gives region "cn" and did "123"; ":123" gives an empty region, which becomes
        // null below; "123" without a colon also leaves region null.
        String region = separator == -1 ? "" : trimmedUid.substring(0, separator);
        if (region.length() == 0) {
            region = null;
        }

        // Without a colon, substringAfter returns its third argument, so the whole trimmed UID
        // becomes the did.
        String did = StringsKt.substringAfter(trimmedUid, ':', trimmedUid);
        // A null region searches every supported region, while a named region queries only that
        // one, and listDevices throws if it fails without finding devices.
        ArrayList devices = listDevices(cloudLoginRequest,
                region != null ? kotlin.collections.CollectionsKt.listOf(region) : CloudLoginRequest.SUPPORTED_REGIONS);

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("r86");
        Throwable throwable = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(
                    level,
                    MessageBuilder2.join("[Xiaomi] [uid ", settings.serverUrl, "] Region: '", region, "'"),
                    null,
                    throwable
            );
        }

        CloudCameraInfo device = null;
        // The first device whose did equals the parsed did exactly wins; the comparison is
        // case-sensitive.
        for (Object item : devices) {
            if (((CloudCameraInfo) item).did.equals(did)) {
                device = (CloudCameraInfo) item;
                break;
            }
        }
        if (device == null) {
            throw new CameraException(Strings.concat("Xiaomi camera '", did, "' not found in account"));
        }
        return device;
    }

    /**
     * Lists every device of the stored account as entries the user can pick from; the credentials
     * come from CameraAccountStore, not from a cached session.
     */
    @NonNull
    public final List listCameras() {
        try {
            Object regions = CloudLoginRequest.SUPPORTED_REGIONS;
            List vendors = CameraAccountStore.CLOUD_VENDORS;
            Context context = this.context;
            CameraSettings settings = this.settings;
            String password = CameraAccountStore.getPassword(context, settings);
            String username = CameraAccountStore.getUsername(context, settings);
            CloudLoginRequest loginRequest = new CloudLoginRequest(context, username, password);

            try {
                this.ensureLogin(loginRequest);
            } catch (Exception e) {
                // Verification prompts become a RetryableIOException with true, and missing
                // credentials become one with false; both keep the message, and other failures
                // pass through unchanged.
                if (e instanceof LoginPromptException) {
                    throw new RetryableIOException(true, e.getMessage());
                }
                if (e instanceof UnauthorizedException) {
                    throw new RetryableIOException(false, e.getMessage());
                }
                throw e;
            }

            ArrayList devices = listDevices(loginRequest, CloudLoginRequest.SUPPORTED_REGIONS);
            // Pre-sizes the result to the device count, since collectionSizeOrDefault returns the
            // size of any Collection.
            ArrayList cameras = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(devices, 10));
            for (CloudCameraInfo infoFull : (ArrayList<CloudCameraInfo>) devices) {
                CloudCameraEntry deviceInfo = new CloudCameraEntry();
                String regionUpper = infoFull.region.toUpperCase(Locale.ROOT);
                // A device "Hall" of model "m" in region "de" appears as "Hall (m, DE)".
                deviceInfo.name = new StringBuilder(infoFull.name).append(" (").append(infoFull.model).append(", ")
                        .append(regionUpper)
                        .append(")").toString();
                // The id keeps the region in its original case and uses the "region:did" form that
                // findCamera parses back.
                deviceInfo.id = Strings.concat(infoFull.region, ":", infoFull.did);
                cameras.add(deviceInfo);
            }
            return cameras;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs in on every call, but ensureLogin does nothing once the account already has a session;
     * the device lookup runs only while cachedDevice is null, and the pair returned is (login
     * request, device).
     */
    @NonNull
    public final ObjectPair getSession() throws CameraException {
        Object regions = CloudLoginRequest.SUPPORTED_REGIONS;
        Context context = this.context;
        List vendors = CameraAccountStore.CLOUD_VENDORS;
        CameraSettings settings = this.settings;
        String password = CameraAccountStore.getPassword(context, settings);
        String username = CameraAccountStore.getUsername(context, settings);
        CloudLoginRequest cloudLoginRequest = new CloudLoginRequest(context, username, password);

        this.ensureLogin(cloudLoginRequest);
        CloudCameraInfo cloudCamInfo = this.cachedDevice;
        if (cloudCamInfo == null) {
            cloudCamInfo = this.findCamera(cloudLoginRequest);
            this.cachedDevice = cloudCamInfo;
        }
        return new ObjectPair(cloudLoginRequest, cloudCamInfo);
    }

    /**
     * Does nothing while CloudLoginRequest.sessions holds a session for the account key; otherwise
     * it tries a saved token first, then a pending verification with the code the user entered,
     * and finally a fresh password login unless a retry delay is still running.
     */
    public final void ensureLogin(CloudLoginRequest loginRequest) {
        try {
            List cloudVendors = CameraAccountStore.CLOUD_VENDORS;
            // If either field is empty, the login ends with UnauthorizedException before any
            // network call.
            if (CameraAccountStore.getPassword(this.context, this.settings).length() == 0 ||
                    CameraAccountStore.getUsername(this.context, this.settings).length() == 0) {
                throw new UnauthorizedException("Xiaomi username or password not specified");
            }

            CameraSettings settings = this.settings;
            // settings.backupUrl carries a code typed by the user; it is read and cleared up
            // front, so each entered code is used at most once, even when no verification is
            // pending.
            String credential = settings.backupUrl;
            settings.backupUrl = null;

            // The global lock serializes logins across all instances, so two cameras on one
            // account do not both log in; the network calls below run while it is held.
            synchronized (CloudLoginRequest.SESSION_LOCK) {
                HashMap sessions = CloudLoginRequest.sessions;
                if (sessions.get(loginRequest.accountKey) == null) {
                    SharedPreferences prefs = loginRequest.context.getApplicationContext()
                            .getSharedPreferences("xiaomi_accounts", 0);

                    prefs.getClass();
                    // The saved pair is (user id, token), stored in the "xiaomi_accounts"
                    // preferences under the account key.
                    ObjectPair savedAccount = CommonUtils.readStoredAccount(prefs, loginRequest.accountKey);
                    if (savedAccount != null) {
                        String userId = (String) savedAccount.first;
                        String token = (String) savedAccount.second;

                        try {
                            sessions.put(loginRequest.accountKey, CloudLoginRequest.loginWithToken(userId, token));
                            // A working token skips every later step.
                            return;
                        } catch (StreamIOException e) {
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("XiaomiCloud");
                            LogLevel level = LogLevel.WARN;
                            if (logger.isLoggable(level)) {
                                Logger2.INSTANCE.log(level, "[Xiaomi] Login with saved token failed: " + e.getMessage(), e, e);
                            }

                            SharedPreferences loginPrefs = loginRequest.context.getApplicationContext()
                                    .getSharedPreferences("xiaomi_accounts", 0);

                            loginPrefs.getClass();
                            CommonUtils.storeAccount(loginPrefs, loginRequest.accountKey, null, null);
                        }
                    }

                    HashMap pendingVerifications = CloudLoginRequest.pendingVerifications;
                    VerificationState vs = (VerificationState) pendingVerifications.get(loginRequest.accountKey);
                    // A pending verification expires after ten minutes
                    if (vs != null && System.currentTimeMillis() - vs.timestamp > 600000L) {
                        pendingVerifications.remove(loginRequest.accountKey);
                        vs = null;
                    }

                    String code = null;
                    if (credential != null) {
                        code = StringsKt.trim((CharSequence) credential).toString();
                    }

                    // A code is used only when a verification is pending and the trimmed code is
                    // non-empty.
                    if (vs != null && code != null && code.length() != 0) {
                        // A pending captcha is cleared first so the same image is not answered
                        // twice; the code then goes to login together with the pending state.
                        if (vs.captchaImage != null) {
                            vs.captchaImage = null;
                            if (vs.flag != null) {
                                loginRequest.sendVerificationCode(vs, code);
                                throw null;
                            }
                            loginRequest.login(vs, code);
                        } else if (vs.flag != null && vs.codeSent) {
                            loginRequest.submitVerificationCode(vs, code);
                        }
                    } else {
                        // A pending captcha or a sent code, with no code entered, asks the user
                        // for input; listCameras turns this into a RetryableIOException with true.
                        if ((vs != null ? vs.captchaImage : null) != null || vs != null && vs.codeSent) {
                            throw new LoginPromptException(CloudLoginRequest.verificationMessage(vs));
                        }

                        HashMap retryStates = CloudLoginRequest.retryStates;
                        RetryState retryState = (RetryState) retryStates.get(loginRequest.accountKey);
                        if (retryState != null) {
                            // If retryAt lies 30000 ms ahead, the IOException carries that 30000
                            // ms delay and the reason; once the time has passed, the entry is
                            // dropped and the login goes ahead.
                            long delta = retryState.retryAt - System.currentTimeMillis();
                            if (delta > 0L) {
                                throw new IOException(CloudLoginRequest.retryMessage(delta, retryState.reason));
                            }

                            retryStates.remove(loginRequest.accountKey);
                        }

                        // Fresh login with an empty verification state and no code.
                        loginRequest.login(new VerificationState(), null);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized with addListener, so whichever runs first creates the poller; onDisconnect
     * clears the useHttps flag set here.
     */
    @Override
    public final synchronized void onReset() {
        this.settings.useHttps = true;
        ((CameraState2) this.state).startAudio();
        if (this.poller == null) {
            XiaomiSessionThread thread = new XiaomiSessionThread(this);
            thread.start();
            this.poller = thread;
        }
        // The client stored by onPlaybackRequested is told the stream is open only after the
        // poller exists.
        AudioCodecCallbacks client = this.audioCallbacks;
        if (client != null) {
            client.onOpened();
        }
    }

    public final void notifyStatus(int status) {
        // Progress reaches the listener only while flag 1 is set, the same flag isActive reports;
        // release clears the listener, hence the null check.
        if (((CameraState2) this.state).has(1)) {
            VideoDecoderListener listener = this.listener;
            if (listener != null) {
                listener.onProgress(status);
            }
        }
    }

    /**
     * Maps the mode to the property value from the model's spec and writes it with one
     * "/miotspec/prop/set" call.
     */
    public final void setNightVision(@NonNull SwitchMode mode) {
        try {
            ObjectPair session = this.getSession();
            CloudLoginRequest loginRequest = (CloudLoginRequest) session.first;
            CloudCameraInfo device = (CloudCameraInfo) session.second;

            List specs = DeviceCommandRegistry.cameraControlCommands;
            String model = device.model;

            NightVisionProperty property = CoreUtils2.loadMiotSpec(model).nightVision;
            if (property == null) {
                ErrorLog.fail(Strings.concat("Camera '", model, "' does not support night vision setting"));
                return;
            }

            Integer value;
            // Ordinals 0, 1 and 2 select the on, off and auto values of the property.
            switch (mode.ordinal()) {
                case 0:
                    value = (Integer) property.onValue;
                    break;
                case 1:
                    value = (Integer) property.offValue;
                    break;
                case 2:
                    value = (Integer) property.autoValue;
                    break;
                default:
                    ErrorReporter.unexpectedBranch();
                    return;
            }

            // If the model's spec has no value for the chosen mode, the call fails with an
            // IOException naming the mode.
            if (value == null) {
                String message = "Camera '" + model +
                        "' does not support night vision mode " + mode;
                throw new IOException(message);
            }

            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("r86");
            Throwable throwable = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Xiaomi] [uid " + this.settings.serverUrl + "] Night vision " + mode
                        , null, throwable
                );
            }

            String region = device.region;
            String did = device.did;
            int siid = property.serviceIid;
            int piid = property.propertyIid;
            JSONObject prop = new JSONObject().put("did", did).put("siid", siid).put("piid", piid).put("value", value);
            // The body is a single-element list: {"params":[{"did","siid","piid","value"}]}.
            String body = new JSONObject().put("params", new JSONArray().put(prop)).toString();
            String response = loginRequest.callApi(region, "/miotspec/prop/set", body);
            // Only the first result entry is read; a missing entry or a missing code counts as -1,
            // and any code other than 0 goes to ErrorLog.fail with the service and property ids.
            JSONObject result = new JSONArray(response).optJSONObject(0);
            int code = -1;
            if (result != null) {
                code = result.optInt("code", -1);
            }
            if (code == 0) {
                return;
            }
            ErrorLog.fail(MessageBuilder2.appendNumber(code, ")",
                    MessageBuilder2.joinNumbers(siid, piid, "Xiaomi: set property ", "/", " failed (code ")));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final synchronized void cancelPending() {
        // With no pending task, only the field is cleared.
        Job task = this.pendingTask;
        if (task != null) {
            task.cancel(null);
        }
        this.pendingTask = null;
    }

    /**
     * Clears flag state for video and drops the listener; the poller is stopped only if the shared
     * state then reports idle.
     */
    @Override
    public final void release() {
        ((CameraState2) this.state).stopVideo();
        this.listener = null;
        if (((CameraState2) this.state).isIdle()) {
            XiaomiSessionThread operation = this.poller;
            if (operation != null) {
                operation.requestStop();
            }
            this.poller = null;
        }
    }

    @Override
    public final synchronized void onDisconnect() {
        // Audio is stopped, and the poller with it if the state becomes idle, only when flag 2 is
        // set; useHttps is reset in every case.
        if (this.hasAlarms()) {
            ((CameraState2) this.state).stopAudio();
            if (((CameraState2) this.state).isIdle()) {
                XiaomiSessionThread poller = this.poller;
                if (poller != null) {
                    poller.requestStop();
                }
                this.poller = null;
            }
        }

        this.settings.useHttps = false;
    }

    public final boolean hasAlarms() {
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final float getValue() {
        // Average of the samples collected by bitrateMeter.
        return this.bitrateMeter.averageSamples();
    }

    @Override
    public final int getPosition() {
        throw null;
    }

    @Override
    public final String describe() {
        // Returns null until getSession has cached a device.
        CloudCameraInfo device = this.cachedDevice;
        if (device == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("Name - ");
        builder.append(device.name);
        builder.append("\nModel - ");
        builder.append(device.model);
        builder.append("\nDID - ");
        builder.append(device.did);
        builder.append("\nRegion - ");
        String region = device.region.toUpperCase(Locale.ROOT);
        builder.append(region);
        // The IP, MAC and connection lines appear only when they have a value; for example, a
        // device with an empty MAC gets no "MAC - " line.
        if (device.localIp.length() > 0) {
            builder.append("\nIP - ");
            builder.append(device.localIp);
        }

        if (device.mac.length() > 0) {
            builder.append("\nMAC - ");
            builder.append(device.mac);
        }

        String connection = this.connectionType;
        if (connection != null) {
            builder.append("\nConnection - ");
            builder.append(connection);
        }
        return builder.toString();
    }

    /**
     * Fetches the events between from and to, newest first, and builds one CloudEvent per
     * recording on the selected channel; each event costs one more request to measure its
     * playlist.
     */
    @NonNull
    public final ArrayList getEvents(long from, long to) {
        try {
            ObjectPair session = this.getSession();
            CloudLoginRequest loginRequest = (CloudLoginRequest) session.first;
            CloudCameraInfo device = (CloudCameraInfo) session.second;

            // doorBell is true for models containing ".cateye." or ".lock.".
            JSONObject eventParams = new JSONObject()
                    .put("did", device.did)
                    .put("model", device.model)
                    .put("doorBell", StringsKt.contains(device.model, ".cateye.", false) || StringsKt.contains(device.model, ".lock.", false))
                    .put("eventType", "Default")
                    .put("needMerge", true)
                    .put("sortType", "DESC");

            String regionUpper = device.region.toUpperCase(Locale.ROOT);
            // coerceIn keeps the constant 50 unchanged because it lies within 1..100, so the limit
            // sent is 50.
            eventParams = eventParams.put("region", regionUpper)
                    .put("language", Locale.getDefault().toString())
                    .put("beginTime", from)
                    .put("endTime", to)
                    .put("limit", kotlin.ranges.RangesKt.coerceIn(50, 1, 100));

            String region = device.region;
            String eventParamsStr = eventParams.toString();
            eventParamsStr.getClass();

            Object lock = CloudLoginRequest.SESSION_LOCK;
            HashMap sessions;
            XiaomiSession loginSession;
            // The session is only read under the lock; the request itself runs after the lock is
            // released.
            synchronized (lock) {
                sessions = CloudLoginRequest.sessions;
                loginSession = (XiaomiSession) sessions.get(loginRequest.accountKey);
            }
            if (loginSession != null) {
                // signRequest yields the signed query parameters and a byte array, which
                // decodeResponse takes together with the request to decode the reply.
                ObjectPair encrypted = CloudLoginRequest.signRequest("GET", "/common/app/get/eventlist", eventParamsStr, loginSession);
                List params = (List) encrypted.first;
                byte[] body = (byte[]) encrypted.second;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(CloudLoginRequest.buildSmartCameraUrl(region, "business", "/common/app/get/eventlist", params));
                // The cookie joins the session cookie with its service token.
                requestBuilder.header("Cookie", new StringBuilder(loginSession.cookie).append("; yetAnotherServiceToken=").append(loginSession.serviceToken).toString());
                requestBuilder.header("User-Agent",
                        "Android-7.1.1-1.0.0-ONEPLUS A3010-136-ABCDEF0123456789 APP/xiaomi.smarthome APPV/62830");
                requestBuilder.header("MIOT-ENCRYPT-ALGORITHM", "ENCRYPT-RC4");
                // "identity" asks the server not to compress the body, so the reply reaches
                // decodeResponse uncompressed.
                requestBuilder.header("Accept-Encoding", "identity");
                JSONObject data = loginRequest.decodeResponse(requestBuilder.build(), body).optJSONObject("data");
                JSONArray units;
                // A reply without data or without thirdPartPlayUnits is treated as an empty list
                // and gives no events.
                if (data == null || (units = data.optJSONArray("thirdPartPlayUnits")) == null) {
                    units = new JSONArray();
                }

                XiaomiSession currentSession;
                // The session is read again because it may have been removed since the request was
                // signed; its ssecurity bytes key the thumbnail decryption.
                synchronized (lock) {
                    currentSession = (XiaomiSession) sessions.get(loginRequest.accountKey);
                }
                if (currentSession != null) {
                    byte[] securityKey = currentSession.ssecurity;
                    byte[] iv = new byte[16];
                    // One random 16-byte IV serves every thumbnail of this call; flag 2 is
                    // Base64.NO_WRAP, so segmentIv has no line breaks.
                    new SecureRandom().nextBytes(iv);
                    String segmentIv = Base64.encodeToString(iv, 2);
                    ArrayList events = new ArrayList<>();
                    int length = units.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject unit = units.getJSONObject(i);
                        String fileId = unit.optString("fileId");
                        // Units without a fileId are skipped.
                        if (fileId.length() != 0) {
                            // Empty or "0" channel is the main one; a setting of 2 selects the other channel
                            String unitChannel = unit.optString("channel");
                            boolean selected = unitChannel.length() == 0 || unitChannel.equals("0");
                            if (this.settings.quality == 2) {
                                selected = !selected;
                            }
                            if (selected) {
                                String eventType = unit.optString("eventType");
                                boolean isAlarm = unit.optBoolean("isAlarm");
                                CloudMediaRequest builder = new CloudMediaRequest(CommandCloudStorage.StreamFormat.HLS, unit.optLong("createTime"));
                                // The checks run in order and the first match wins: "CarPass"
                                // lowercases to "carpass", which contains "pass", so it becomes
                                // AiPerson rather than AiVehicle; anything unmatched is Video.
                                String type = eventType.toLowerCase(Locale.ROOT);
                                if (StringsKt.contains(type, "people", false) || StringsKt.contains(type, "face", false)
                                        || StringsKt.contains(type, "pass", false) || StringsKt.contains(type, "human", false)) {
                                    builder.type = EventType.AiPerson;
                                } else if (StringsKt.contains(type, "pet", false) || StringsKt.contains(type, "cat", false)
                                        || StringsKt.contains(type, "dog", false)) {
                                    builder.type = EventType.AiPet;
                                } else if (StringsKt.contains(type, "car", false) || StringsKt.contains(type, "vehicle", false)) {
                                    builder.type = EventType.AiVehicle;
                                } else if (StringsKt.contains(type, "cry", false) || StringsKt.contains(type, "sound", false)
                                        || StringsKt.contains(type, "audio", false)) {
                                    builder.type = EventType.Audio;
                                } else {
                                    builder.type = EventType.Video;
                                }

                                // Duration is the sum of the #EXTINF segment lengths in the playlist
                                int durationMs;
                                // A failed fetch or a number that does not parse does not drop the
                                // event; it only sets the duration to 0 and logs a warning.
                                try {
                                    String playlist = CloudLoginRequest.fetchText(getM3u8Url(loginRequest, device, fileId, isAlarm));
                                    java.util.Iterator matches = EXTINF_PATTERN.findAll(playlist, 0).iterator();
                                    double seconds = 0.0;
                                    while (matches.hasNext()) {
                                        seconds += Double.parseDouble(((kotlin.text.MatchResult) matches.next()).getGroupValues().get(1));
                                    }
                                    // Segments of 4.0, 4.0 and 2.5 seconds give 10.5 s, stored as
                                    // 10500 ms; the cast drops any fraction of a millisecond.
                                    durationMs = (int) (seconds * 1000.0);
                                } catch (Exception e) {
                                    Logger2 logger = Logger2.INSTANCE;
                                    logger.setTag("r86");
                                    LogLevel level = LogLevel.WARN;
                                    Throwable throwable = new Throwable();
                                    if (logger.isLoggable(level)) {
                                        Logger2.INSTANCE.log(level, "[Xiaomi] [uid " + this.settings.serverUrl
                                                + "] Cloud recording duration failed: " + e.getMessage(), null, throwable);
                                    }
                                    durationMs = 0;
                                }
                                builder.duration = durationMs;
                                builder.url = "xiaomi://" + fileId + "?isAlarm=" + isAlarm;
                                String imageStoreId = unit.optString("imgStoreId");
                                if (imageStoreId.length() > 0) {
                                    JSONObject imageParams = new JSONObject().put("did", device.did).put("fileId", fileId)
                                            .put("stoId", imageStoreId).put("segmentIv", segmentIv);
                                    // The thumbnail URL is signed for the "processor" service and
                                    // carries segmentIv; CipherParams holds the same key and IV so
                                    // that the image can be decrypted.
                                    builder.imageUrl = loginRequest.buildSignedUrl(device.region, "processor", "/miot/camera/app/v1/img", imageParams.toString());
                                    builder.imageInterceptor = new CipherParams(securityKey, iv);
                                }
                                events.add(new CloudEvent(builder));
                            }
                        }
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("r86");
                    // The message is built lazily from the events, the raw units and the time
                    // range.
                    logger.logLazy(new LogMessageSupplier(this, events, units, from, to, (byte) 2));
                    return events;
                }
                // The session disappeared after the request was made.
                ErrorLog.fail("Not logged in to Xiaomi cloud");
                return null;
            }

            // No session exists for this account.
            ErrorLog.fail("Not logged in to Xiaomi cloud");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only "xiaomi" URLs are resolved, each into a freshly signed playlist URL; a null URL or any
     * other scheme returns null.
     */
    @Nullable
    public final String resolveUri(@NonNull CloudEvent event) throws CameraException {
        String uriString = event.url;
        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            uri.getClass();
            if (kotlin.jvm.internal.Intrinsics.areEqual(uri.getScheme(), "xiaomi")) {
                ObjectPair session = this.getSession();
                CloudLoginRequest loginRequest = (CloudLoginRequest) session.first;
                CloudCameraInfo device = (CloudCameraInfo) session.second;

                String fileId = uri.getHost();
                boolean isAlarm = Boolean.parseBoolean(uri.getQueryParameter("isAlarm"));
                return getM3u8Url(
                        loginRequest,
                        device,
                        fileId == null ? "" : fileId,
                        isAlarm
                );
            }
        }
        return null;
    }

    @Override
    public final boolean isActive() {
        // Reports flag 1, the same flag notifyStatus requires.
        return ((CameraState2) this.state).has(1);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is unchecked, so the
        // original throwable leaves unchanged; the declared return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
