/*
 * Runs one of seven deferred actions chosen by the kind byte; the other three object fields hold
 * that action's inputs, with different types for each kind, and any other kind does nothing. Kind
 * 0 evaluates a supplier and posts a kind 1 task with the outcome to the host's main handler,
 * which delivers it only if the dialog is still showing and the request is still current. Kinds 3
 * and 4 are stages of a streaming session's connection: the token request, then engine setup,
 * encryption and channel join. Each stage is dropped when its generation no longer matches the
 * session's attempt count. Kind 2 computes capability flags, kind 5 handles a session error and
 * kind 6 moves a slider.
 */
package unnamed;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.MediaType;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;

import com.google.android.material.slider.Slider;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.DataStreamConfig;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.internal.EncryptionConfig;
import io.agora.rtc2.video.VideoSubscriptionOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * One Runnable type carries several unrelated deferred actions, so the casts in run() are only
 * valid for the field layout that the chosen constructor and kind set up.
 */
public final class DispatchTask2 implements Runnable {

    /**
     * Selects the branch in run(); values 0 to 6 are handled and any other value makes run()
     * return without doing anything.
     */
    public final byte kind;
    /**
     * For kinds 1, 3, 4 and 5 this is a staleness token compared with a live counter on the host
     * or session. Kind 2 uses it as the starting flag word, and kind 6 uses it as the slider
     * value.
     */
    public final int generation;
    /**
     * Main input of the action: the supplier for kind 0, the result for kind 1, the controller for
     * kind 2, the session for kinds 3 to 5 and the setting key for kind 6.
     */
    public final Object payload;
    /**
     * Secondary input: the host for kinds 0 and 1, the camera for kind 2, the channel info or
     * credentials for kinds 3 and 4, the exception for kind 5 and the config map for kind 6.
     */
    public final Object target;
    public final Object extra;

    /**
     * The queue argument is stored in payload and value in target, so callers must pass them in
     * that swapped order to match what the chosen kind casts.
     */
    public DispatchTask2(byte kind, int gen, Object value, Object extra, ActionQueueBase queue) {
        this.kind = kind;
        this.generation = gen;
        this.payload = queue;
        this.target = value;
        this.extra = extra;
    }

    /**
     * General constructor that stores each argument in the field of the same role; the caller must
     * pick a kind whose casts in run() fit these objects.
     */
    public DispatchTask2(byte kind, int gen, Object payload, Object target, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.generation = gen;
        this.extra = extra;
    }

    /** Apply imaging setting sliders for the current state. */
    public DispatchTask2(AnalyticsType value, int generation, Map target, View extra) {
        // Kind 6 reads payload as the map key, target as the map and extra as the root view that
        // is searched for the slider.
        this.kind = 6;
        this.payload = value;
        this.generation = generation;
        this.target = target;
        this.extra = extra;
    }

    /** Build dispatch task from a conversion job. */
    public DispatchTask2(CloudCameraSetupHelper host, int gen, Converter converter, Object result) {
        // Only case 0 builds this form, so kind 1 always receives the host, generation and
        // converter that the supplier run started with.
        this.kind = 1;
        this.target = host;
        this.generation = gen;
        this.extra = converter;
        this.payload = result;
    }


    @Override
    public final void run() {
        // Every Throwable raised below, checked JSON errors included, reaches the catch at the end
        // and is rethrown unchanged.
        try {
            // Each kind selects a different deferred action.
            switch (this.kind) {
                case 0: {
                    Supplier2 task = (Supplier2) this.payload;
                    CloudCameraSetupHelper host = (CloudCameraSetupHelper) this.target;
                    int gen = this.generation;
                    Converter converter = (Converter) this.extra;
                    Object result;
                    try {
                        // A thrown error is stored as a failure value rather than propagated, so
                        // the converter always gets called with either a value or a failure.
                        result = task.invoke();
                    } catch (Throwable error) {
                        result = kotlin.ResultKt.createFailure(error);
                    }
                    // Delivery happens on a new kind 1 task posted to the main handler, not on the
                    // thread that ran the supplier.
                    host.mainHandler.post(new DispatchTask2(host, gen, converter, result));
                    return;
                }
                case 1: {
                    CloudCameraSetupHelper host = (CloudCameraSetupHelper) this.target;
                    int gen = this.generation;
                    Converter converter = (Converter) this.extra;
                    Object result = this.payload;
                    // A null dialog is passed to Intrinsics.throwUninitializedPropertyAccessException; if that returns, throw null raises
                    // NullPointerException.
                    Dialog dialog = host.dialog;
                    if (dialog == null) { Intrinsics.throwUninitializedPropertyAccessException("dialog"); throw null; }
                    // Drops results that are no longer wanted: with gen 3 and requestCounter
                    // already advanced to 4, nothing is converted. A dismissed dialog also drops
                    // the result.
                    if (dialog.isShowing() && gen == host.requestCounter) {
                        converter.convert(new ResultsKt(result));
                    }
                    return;
                }
                case 2: {
                    boolean presetsSupported = true;
                    Logger2 logger;
                    LogLevel level = LogLevel.ERROR;
                    MotionSensorController controller = (MotionSensorController) this.payload;
                    WyzeCamera camera = (WyzeCamera) this.target;
                    int gen = this.generation;
                    FlagsSink sink = (FlagsSink) this.extra;
                    // Presets count as supported only when the controller is secure and
                    // isPanTiltModel returns true; any exception from the check is logged and
                    // counted as unsupported.
                    if (controller.secure) {
                        boolean supported;
                        try { supported = camera.isPanTiltModel(); } catch (Exception error) {
                            logger = Logger2.INSTANCE;
                            logger.setTag("bx0");
                            if (logger.isLoggable(level)) {
                                Throwable marker = error;
                                Logger2.INSTANCE.log(level, "Presets support check failed", error, marker);
                            }
                            supported = false;
                        }
                        if (!supported) {
                            presetsSupported = false;
                        }
                    } else {
                        presetsSupported = false;
                    }
                    boolean irSupported;
                    // The IR and light checks follow the same pattern as the preset check: an
                    // exception is logged under the same tag and the capability becomes false.
                    try { irSupported = camera.isFeatureModel(); } catch (Exception error) {
                        logger = Logger2.INSTANCE;
                        logger.setTag("bx0");
                        if (logger.isLoggable(level)) {
                            Throwable marker = error;
                            Logger2.INSTANCE.log(level, "IR support check failed", error, marker);
                        }
                        irSupported = false;
                    }
                    boolean lightSupported;
                    try { lightSupported = camera.isBasicModel(); } catch (Exception error) {
                        logger = Logger2.INSTANCE;
                        logger.setTag("bx0");
                        if (logger.isLoggable(level)) {
                            Throwable marker = error;
                            Logger2.INSTANCE.log(level, "Light support check failed", error, marker);
                        }
                        lightSupported = false;
                    }
                    // The generation is left as is only when IR is unsupported and light is
                    // supported; otherwise it is masked with -131073 if light is supported, else
                    // with -229377. For example, with gen 0, presets and IR supported and light
                    // unsupported, the result is (0 & -229377) | 16 | 1835008 = 1835024.
                    sink.accept((irSupported || !lightSupported ? gen & (lightSupported ? -131073 : -229377) : gen)
                            | (presetsSupported ? 16 : 0)
                            | (irSupported ? 1835008 : 0));
                    return;
                }
                case 3: {
                    int gen = this.generation;
                    AgoraStreamSession stream = (AgoraStreamSession) this.payload;
                    ChannelInfo channel = (ChannelInfo) this.target;
                    String cameraId = (String) this.extra;
                    // A newer connection attempt or a return to the idle state makes this token
                    // result obsolete, so the channel is not stored and no request is made.
                    if (gen != stream.attemptCount || ((CameraState2) stream.state).isIdle()) {
                        return;
                    }
                    stream.channelInfo = channel;

                    // Progress steps 40, 50, 60 and 70 across kinds 3 and 4 mark how far the
                    // connection has got.
                    stream.reportProgress(40);
                    // The token callback carries the same generation, so the next stage (kind 4)
                    // can apply the same staleness check when the reply arrives.
                    BackgroundLauncher.request(
                            stream.accessToken,
                            stream.deviceModel,
                            cameraId,
                            1234,
                            new ChannelTokenCallback(stream, gen, channel),
                            new HostPostAction((byte) 1, gen, stream)
                    );
                    return;
                }
                case 4: {
                    int gen = this.generation;
                    AgoraStreamSession stream = (AgoraStreamSession) this.payload;
                    AgoraCredentials params = (AgoraCredentials) this.target;
                    ChannelInfo session = (ChannelInfo) this.extra;
                    // The same staleness gate as kind 3. The credentials are stored only after it
                    // passes, so an old reply cannot overwrite the ones for the current attempt.
                    if (gen != stream.attemptCount || ((CameraState2) stream.state).isIdle()) {
                        return;
                    }
                    stream.session = params;

                    stream.reportProgress(50);
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("i76");
                    LogLevel level = LogLevel.INFO;
                    Throwable marker = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Wyze] Agora connecting...", null, marker);
                    }
                    VideoDecoderListener listener = stream.listener;
                    if (listener != null) {
                        listener.onDecoderStatus(30000);
                    }


                    // For models that need a wakeup, a request is sent first. It is enqueued
                    // asynchronously with a no-op callback, so the engine setup and join below go
                    // ahead without waiting for its answer.
                    if (WyzeModels.needsWakeup(stream.deviceModel)) {
                        Throwable marker2 = LogHelper.tagAndTrace(logger, "i76");
                        if (logger.isLoggable(level)) {
                            Logger2.INSTANCE.log(level, "[Wyze] Agora waking up...", null, marker2);
                        }
                        String accessToken = stream.accessToken;
                        String userId = stream.userId;
                        String model = stream.deviceModel;
                        String deviceId = stream.cameraSettings.serverUrl;
                        // The getClass() calls here serve as null checks; a null value throws
                        // NullPointerException, which the outer catch rethrows.
                        deviceId.getClass();
                        ProtocolHandler plugin = new ProtocolHandler((byte) 27);
                        Action callback = NoOpCallback.INSTANCE;
                        accessToken.getClass();
                        userId.getClass();
                        model.getClass();
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        DefaultPolicy policy = DefaultPolicy.DEFAULT;
                        builder.interceptors().add(policy);
                        OkHttpClient client = builder.build();
                        JSONObject params2 = new JSONObject();
                        params2.put("device_id", deviceId);
                        params2.put("device_model", model);
                        // A fresh client uid is drawn for each wakeup, uniformly from 0 up to but
                        // not including Integer.MAX_VALUE.
                        int rtcUid = kotlin.random.PlatformRandomKt.asJavaRandom(kotlin.random.Random.Default).nextInt(Integer.MAX_VALUE);
                        JSONObject rtc = new JSONObject();
                        rtc.put("mode", 1);
                        rtc.put("user_id", userId);
                        rtc.put("rtc_client_uid", rtcUid);
                        params2.put("params", rtc);
                        String bodyJson = params2.toString();
                        bodyJson.getClass();
                        RequestBody body = RequestBody.create(bodyJson,
                                MediaType.parse("application/json"));
                        // The signature is computed over the exact body string that is sent below,
                        // so the body must not be rebuilt or reformatted after this line.
                        String signature = CipherStrings.deriveToken("YOUR_APP_ID", accessToken, bodyJson);
                        Request.Builder multi = new Request.Builder();
                        multi.header("access_token", accessToken);
                        multi.header("appid", "YOUR_APP_ID");
                        multi.header("appinfo", "WyzeCamSdk_android_5.0");
                        multi.header("signature2", signature);
                        multi.url("https://app.wyzecam.com/app/v4/device/wakeup");
                        multi.method("POST", body);
                        Request request = multi.build();
                        client.newCall(request).enqueue(new PayloadHolder(plugin, callback, (byte) 3));
                    }
                    // Initialize Agora engine singleton
                    RtcEngineEx engine = stream.engine;
                    // The engine is set up only once per session; later attempts reuse
                    // stream.engine and skip the creation, the observer registration and their
                    // logs.
                    if (engine == null) {
                        String appId = params.appId;
                        try {
                            RtcEngineConfig config = new RtcEngineConfig();
                            config.mContext = stream.context;
                            config.mAppId = appId;
                            config.mEventHandler = stream.stateListener;
                            // The log file path is relative, so where it lands depends on how the
                            // engine resolves it.
                            config.mAreaCode = 2;
                            RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
                            logConfig.filePath = "agora.log";
                            config.mLogConfig = logConfig;
                            RtcEngine shared;
                            // The engine is shared and reference-counted.
                            synchronized (AgoraEngineHolder.LOCK) {
                                // The first caller creates the engine and sets the count to 1, but
                                // only if create returned non-null; each later caller just
                                // increments it. Two sessions sharing one engine therefore leave
                                // refCount at 2.
                                if (AgoraEngineHolder.engine == null) {
                                    AgoraEngineHolder.engine = RtcEngine.create(config);
                                    if (AgoraEngineHolder.engine != null) {
                                        AgoraEngineHolder.refCount = 1;
                                    }
                                } else {
                                    AgoraEngineHolder.refCount++;
                                }
                                shared = AgoraEngineHolder.engine;
                            }
                            // If create returned null, this throws NullPointerException, which the
                            // catch below logs; the local engine then stays null and the session
                            // reconnects further down.
                            shared.getClass();
                            engine = (RtcEngineEx) shared;
                            VideoSubscriptionOptions videoOptions = new VideoSubscriptionOptions(
                                    VideoSubscriptionOptions.REMOTE_VIDEO_STREAM_TYPE.REMOTE_VIDEO_STREAM_HIGH, true);
                            AgoraCredentials connDetails = stream.session;
                            // stream.session was assigned from the credentials earlier in this
                            // case, so the error branch only runs if those credentials were null.
                            if (connDetails != null) {
                                engine.setRemoteVideoSubscriptionOptions(connDetails.remoteUid, videoOptions);
                            } else {
                                Logger2 logger2 = Logger2.INSTANCE;
                                logger2.setTag("i76");
                                LogLevel level2 = LogLevel.ERROR;
                                Throwable marker2 = new Throwable();
                                if (logger2.isLoggable(level2)) {
                                    Logger2.INSTANCE.log(level2, "[Wyze] Agora connection params is null", null, marker2);
                                }
                            }

                            // The frame, audio and metadata observers are registered with the
                            // shared engine only here, when the engine is created. Their return
                            // codes are logged but never checked.
                            int res = engine.registerVideoEncodedFrameObserver(
                                    FrameDispatcher.INSTANCE
                            );
                            logger.setTag("i76");
                            LogLevel level2 = LogLevel.INFO;
                            Throwable marker2 = new Throwable();
                            if (logger.isLoggable(level2)) {
                                Logger2.INSTANCE.log(level2, ("[Wyze] Agora video callback registered (" + res) + ')', null, marker2);
                            }
                            res = engine.registerAudioFrameObserver(
                                    AudioFrameDispatcher.INSTANCE
                            );
                            logger.setTag("i76");
                            level2 = LogLevel.INFO;
                            marker2 = new Throwable();
                            if (logger.isLoggable(level2)) {
                                Logger2.INSTANCE.log(level2, ("[Wyze] Agora audio callback registered (" + res) + ')', null, marker2);
                            }
                            res = engine.registerMediaMetadataObserver(MetadataDispatcher.INSTANCE, 0);
                            logger.setTag("i76");
                            level2 = LogLevel.INFO;
                            marker2 = new Throwable();
                            if (logger.isLoggable(level2)) {
                                Logger2.INSTANCE.log(level2, ("[Wyze] Agora meta callback registered (" + res) + ')', null, marker2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger = Logger2.INSTANCE;
                            logger.setTag("i76");
                            LogLevel level2 = LogLevel.ERROR;
                            if (logger.isLoggable(level2)) {
                                String message = "[Wyze] Agora RTC engine initializing error: " +
                                        e.getLocalizedMessage();
                                Logger2.INSTANCE.log(level2, message, e, e);
                            }
                        }
                        if (engine != null) {
                            logger.setTag("i76");
                            LogLevel level2 = LogLevel.INFO;
                            Throwable marker2 = new Throwable();
                            if (logger.isLoggable(level2)) {
                                Logger2.INSTANCE.log(level2, "[Wyze] Agora RTC engine initialized", null,
                                        marker2);
                            }
                        } else {
                            logger.setTag("i76");
                            LogLevel level2 = LogLevel.ERROR;
                            Throwable marker2 = new Throwable();
                            if (logger.isLoggable(level2)) {
                                Logger2.INSTANCE.log(level2, "[Wyze] Agora RTC engine not initialized", null,
                                        marker2);
                            }
                        }
                    }
                    // Stores the engine even when it is null, so the next attempt tries the
                    // creation again.
                    stream.engine = engine;
                    if (engine == null) {
                        stream.reconnect("Failed to initialize Agora RTC engine");
                        return;
                    }

                    stream.reportProgress(60);
                    FrameDispatcher dispatcher2 = FrameDispatcher.INSTANCE;
                    String channelId = session.channelName;
                    ChannelFrameListener videoListener = stream.channelListener;
                    videoListener.getClass();
                    // Listener lists are static, keyed by channel name and created on first use.
                    // The contains check keeps a session from being added twice when it reconnects
                    // to the same channel.
                    LinkedHashMap video = FrameDispatcher.listenersByChannel;
                    Object videoList = video.get(channelId);
                    if (videoList == null) {
                        videoList = new ArrayList<>();
                        video.put(channelId, videoList);
                    }
                    List videoListeners = (List) videoList;
                    if (!videoListeners.contains(videoListener)) {
                        videoListeners.add(videoListener);
                    }
                    AudioFrameDispatcher audioDispatcher = AudioFrameDispatcher.INSTANCE;
                    String audioChannelId = session.channelName;
                    ChannelAudioListener audioListener = stream.connectionListener;
                    audioListener.getClass();
                    LinkedHashMap audio = AudioFrameDispatcher.listenersByChannel;
                    Object audioList = audio.get(audioChannelId);
                    if (audioList == null) {
                        audioList = new ArrayList<>();
                        audio.put(audioChannelId, audioList);
                    }
                    List audioListeners = (List) audioList;
                    if (!audioListeners.contains(audioListener)) {
                        audioListeners.add(audioListener);
                    }
                    VideoSubscriptionOptions subscribeOptions = new VideoSubscriptionOptions(
                            VideoSubscriptionOptions.REMOTE_VIDEO_STREAM_TYPE.REMOTE_VIDEO_STREAM_HIGH, true);
                    // Subscription options are applied again with the current remote uid, which
                    // also covers the case where an existing engine was reused.
                    engine = stream.engine;
                    if (engine != null) {
                        engine.setRemoteVideoSubscriptionOptions(params.remoteUid, subscribeOptions);
                    }
                    // Prepare RTC connection + options
                    stream.connection = new RtcConnection(session.channelName, params.uid);
                    // Receive-only setup: nothing is published, video is subscribed automatically,
                    // and audio is left to the allowlist set after the join.
                    ChannelMediaOptions options2 = new ChannelMediaOptions();
                    options2.channelProfile = 1;
                    options2.clientRoleType = 1;
                    options2.autoSubscribeAudio = false;
                    options2.autoSubscribeVideo = true;
                    options2.publishCameraTrack = false;
                    options2.publishMicrophoneTrack = false;
                    stream.mediaOptions = options2;
                    // Enable encryption if we have keys
                    String accessToken = stream.accessToken;
                    engine = stream.engine;
                    engine.getClass();
                    RtcConnection conn = stream.connection;
                    conn.getClass();
                    String model = stream.deviceModel;
                    accessToken.getClass();
                    int encType = session.encryptionType;
                    String encSalt = session.encryptionSalt;
                    model.getClass();
                    String encKey = session.encryptionKey;
                    int encRet;
                    // Encryption is turned on only when the key and the salt are both non-blank
                    // and the type is non-zero; otherwise encRet stays 0 and the join goes ahead
                    // unencrypted.
                    if (!(encKey == null || StringsKt.isBlank(encKey)) && !(encSalt == null || StringsKt.isBlank(encSalt)) && encType != 0) {
                        boolean dataStreamEncryptionEnabled =
                                !ArrayUtils.toList(new String[] {
                                                "HL_CAM3P",
                                                "HL_PAN4",
                                                "ME_DB1",
                                                "ME_WCO3"
                                        })
                                        .contains(model);
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("ka");
                        LogLevel level2 = LogLevel.INFO;
                        Throwable marker2 = new Throwable();
                        if (logger2.isLoggable(level2)) {
                            Logger2.INSTANCE.log(level2, "[Wyze] Agora encryption enabled (data stream encryption: " + dataStreamEncryptionEnabled + ")", null, marker2);
                        }
                        EncryptionConfig encryption = new EncryptionConfig();
                        // The served Agora SDK (4.2.6) has no data-stream encryption switch, so the
                        // choice above is only logged.
                        EncryptionConfig.EncryptionMode encMode;
                        // Types 1 to 9 map one-to-one to the modes listed; any other non-zero type
                        // falls back to AES_128_GCM2.
                        switch (encType) {
                            case 1:
                                encMode = EncryptionConfig.EncryptionMode.AES_128_XTS;
                                break;
                            case 2:
                                encMode = EncryptionConfig.EncryptionMode.AES_128_ECB;
                                break;
                            case 3:
                                encMode = EncryptionConfig.EncryptionMode.AES_256_XTS;
                                break;
                            case 4:
                                encMode = EncryptionConfig.EncryptionMode.SM4_128_ECB;
                                break;
                            case 5:
                                encMode = EncryptionConfig.EncryptionMode.AES_128_GCM;
                                break;
                            case 6:
                                encMode = EncryptionConfig.EncryptionMode.AES_256_GCM;
                                break;
                            case 7:
                                encMode = EncryptionConfig.EncryptionMode.AES_128_GCM2;
                                break;
                            case 8:
                                encMode = EncryptionConfig.EncryptionMode.AES_256_GCM2;
                                break;
                            case 9:
                                encMode = EncryptionConfig.EncryptionMode.MODE_END;
                                break;
                            default:
                                encMode = EncryptionConfig.EncryptionMode.AES_128_GCM2;
                                break;
                        }
                        encryption.encryptionMode = encMode;

                        // The key and the salt both arrive encrypted and are decrypted with the
                        // access token. The salt is also Base64-decoded with the default flags.
                        encryption.encryptionKey = AgoraKeyDecryptor.decrypt(encKey, accessToken);
                        byte[] decodedSalt = Base64.decode(AgoraKeyDecryptor.decrypt(encSalt, accessToken), 0);
                        decodedSalt.getClass();
                        // Copies exactly as many bytes as the config's salt array holds: a longer
                        // decoded salt is cut off, and a shorter one throws an index exception
                        // that propagates out of run().
                        System.arraycopy(decodedSalt, 0, encryption.encryptionKdfSalt, 0, encryption.encryptionKdfSalt.length);
                        // Encryption is set on the shared engine here (SDK 4.2.6 has no per-connection
                        // call), before joinChannelEx below joins with it.
                        encRet = engine.enableEncryption(true, encryption);
                    } else {
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("ka");
                        LogLevel level2 = LogLevel.WARN;
                        Throwable marker2 = new Throwable();
                        if (logger2.isLoggable(level2)) {
                            Logger2.INSTANCE.log(level2, "[Wyze] Agora does not support encryption", null, marker2);
                        }
                        encRet = 0;
                    }

                    // A negative return code means the encryption setup failed; the session
                    // reconnects with the engine's error description instead of joining.
                    if (encRet < 0) {
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("i76");
                        LogLevel level2 = LogLevel.ERROR;
                        Throwable marker2 = new Throwable();
                        if (logger2.isLoggable(level2)) {
                            Logger2.INSTANCE.log(level2, ("[Wyze] Agora encryption failed: '" + RtcEngine.getErrorDescription(encRet)) + '\'', null, marker2);
                        }
                        stream.reconnect("Agora encryption failed: " + RtcEngine.getErrorDescription(encRet));
                        return;
                    }
                    // Join channel with token and options
                    engine = stream.engine;
                    if (engine == null) {
                        return;
                    }
                    // Joins with the stored token, connection and options. The state listener
                    // passed here receives this connection's events, and a negative code triggers
                    // a reconnect.
                    int joinRet = engine.joinChannelEx(params.token, stream.connection, stream.mediaOptions, stream.stateListener);
                    if (joinRet < 0) {
                        String message = "Agora failed to join channel: '" + RtcEngine.getErrorDescription(joinRet) + '\'';
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("i76");
                        LogLevel level2 = LogLevel.ERROR;
                        Throwable marker2 = new Throwable();
                        if (logger2.isLoggable(level2)) {
                            Logger2.INSTANCE.log(level2, "[Wyze] " + message, null, marker2);
                        }
                        stream.reconnect(message);
                        return;
                    }

                    Logger2 logger3 = Logger2.INSTANCE;
                    logger3.setTag("i76");
                    LogLevel level3 = LogLevel.INFO;
                    Throwable marker3 = new Throwable();
                    if (logger3.isLoggable(level3)) {
                        Logger2.INSTANCE.log(level3, "[Wyze] Agora channel joined", null, marker3);
                    }
                    stream.reportProgress(70);


                    // Configure data stream + audio settings
                    stream.lastCommand = engine.createDataStreamEx(new DataStreamConfig(), stream.connection);
                    Throwable marker4 = LogHelper.tagAndTrace(logger3, "i76");
                    if (logger3.isLoggable(level3)) {
                        Logger2.INSTANCE.log(level3, "[Wyze] Agora data stream created (" + stream.lastCommand + ")", null, marker4);
                    }
                    // The return values of these parameter calls are ignored, so a rejected
                    // parameter goes unnoticed here.
                    engine.setParameters("{\"che.audio.codec_unfallback\":[0, 8, 9, 69]}");
                    engine.setParameters("{\"che.audio.custom_payload_type\":69}");
                    engine.setParameters("{\"che.audio.input_sample_rate\":16000}");
                    RtcEngineEx audioEngine = stream.engine;
                    // Allows audio only from the remote uid and uid 2. If the engine is null the
                    // logged result is "null".
                    Number subscribeAudio = audioEngine != null ?
                            Integer.valueOf(audioEngine.setSubscribeAudioAllowlistEx(new int[]{params.remoteUid, 2}, stream.connection)) : null;
                    Throwable marker5 = LogHelper.tagAndTrace(logger3, "i76");
                    if (logger3.isLoggable(level3)) {
                        Logger2.INSTANCE.log(level3, "[Wyze] Agora audio subscribed (" + subscribeAudio + ')', null, marker5);
                    }
                    // Playback of the remote user starts at volume 100 when the state has flag 2
                    // and at volume 0 (muted) otherwise.
                    engine.adjustUserPlaybackSignalVolumeEx(params.remoteUid,
                            ((CameraState2) stream.state).has(2) ? 100 : 0,
                            stream.connection);
                    return;
                }
                case 5: {
                    RaltaraSession session = (RaltaraSession) this.payload;
                    int gen = this.generation;
                    Exception error = (Exception) this.target;
                    String message = (String) this.extra;
                    // Errors from an older connection are ignored once connectionId has moved on.
                    if (gen != session.connectionId) {
                        return;
                    }
                    // A retryable flagged I/O error is reported straight away. Any other error is
                    // logged and passed to the decoder listener only if the session is active and
                    // postDelayedClose returns true.
                    if (error instanceof FlaggedIOException2 && ((FlaggedIOException2) error).retryable) {
                        session.reportError("Raltara: ".concat(message));
                    } else {
                        String message2 = "Raltara: ".concat(message);
                        if (!session.isActive2() || !session.retryScheduler.postDelayedClose()) {
                            return;
                        }
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("k76");
                        LogLevel level2 = LogLevel.WARN;
                        Throwable marker3 = new Throwable();
                        if (logger2.isLoggable(level2)) {
                            Logger2.INSTANCE.log(level2, "[Wyze] " + message2 + "; reconnecting Raltara", null, marker3);
                        }
                        VideoDecoderListener listener = session.callback;
                        if (listener != null) {
                            listener.onDecoderError(ErrorCode2.ERROR_GENERAL, message2);
                        }
                    }
                    return;
                }
            case 6: {
                AnalyticsType setting = (AnalyticsType) this.payload;
                int state = this.generation;
                Map configs = (Map) this.target;
                View root = (View) this.extra;
                // A setting with no slider config is skipped.
                SliderConfig config = (SliderConfig) configs.get(setting);
                if (config == null) {
                    return;
                }
                View sliderView = root.findViewById(config.seekbarId);
                sliderView.getClass();
                Slider slider = (Slider) sliderView;
                // The int state is passed to setValue as a float; Material's Slider throws
                // IllegalStateException if it lies outside the slider's range or off its step.
                slider.setValue(state);
                return;
            }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions (such as JSON errors) without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked, so the original Throwable is thrown as
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
