/*
 * Connects one camera through the IoTVideo SDK player and drives it from the controller callbacks.
 * The constructor initialises the SDK and builds a muted player with its decoders and listeners
 * attached, and connect then asks IoTAccessManager for an access token. Several callbacks post
 * PlayerTask or StreamTask runnables to mainHandler instead of acting inline. startTalk,
 * onAudioSamples and onRecordingStopped share the talking flag, audioBuffer, avData and frameCount
 * under playerLock. Pan and tilt go out as JSON user data, while light and siren are SDK property
 * writes on the device named by serverUrl.
 */
package unnamed;

import kotlin.text.Charsets;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlayerUserData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;

public final class RaltaraCameraSource extends ActionQueueBase implements ControllerView {
    public final Context context;
    public final CameraSettings settings;
    public final String uid;
    public final String userId;
    public final String model;
    /**
     * Guards talking, audioBuffer, avData and frameCount, which startTalk, onRecordingStopped and
     * onAudioSamples touch from different threads.
     */
    public final Object playerLock;
    /**
     * Direct, little-endian and 640 bytes long, which is 320 16-bit samples: one frame of the
     * 320-samples-per-frame capture header, or 20 ms at 16000 Hz. avData.data points at this same
     * buffer, so filling it fills the frame that nativeSendAudioData sends.
     */
    public final ByteBuffer audioBuffer;

    public IoTVideoPlayer player;

    public VideoDecoderListener streamCallback;
    public AudioCodecCallbacks talkCallback;
    public AudioCodecContext audioCodec;
    public DelegateHolder audioRecorder;
    public AudioLevelListener recordCallback;
    public Uri audioUri;

    /**
     * Frames sent in the current talk session; startTalk resets it and onAudioSamples uses it to
     * space out its log lines.
     */
    public int frameCount;
    public final AVData avData;
    public final VideoCodecContext videoCodec;
    public final BitrateMeter audioMeter;
    public final kotlinx.serialization.json.Json rotationSerializer;
    /**
     * Main-thread handler that PlayerTask and StreamTask runnables are posted to.
     */
    public final Handler mainHandler;
    /**
     * Its timeout is cancelled by report and stopPlayer.
     */
    public final ReconnectTimer retryTimer;
    /**
     * Incremented by connect, report and stopPlayer, so each connection attempt gets a new number;
     * connect hands its value to the token callback.
     */
    public int sessionId;
    /**
     * Volatile and written only under playerLock; true from nativeStartTalk until
     * onRecordingStopped clears it.
     */
    public volatile boolean talking;

    /**
     * Static, so player construction in createPlayer is serialised across all instances of this
     * class.
     */
    public static final Object sLock = new Object();

    public RaltaraCameraSource(Context context, CameraSettings cameraSettings, String uid, String userId, String model) {
        super((byte) 3);
        this.context = context;
        this.settings = cameraSettings;
        this.uid = uid;
        this.userId = userId;
        this.model = model;
        this.playerLock = new Object();
        this.audioBuffer = ByteBuffer.allocateDirect(640).order(ByteOrder.LITTLE_ENDIAN);
        // avData is built once and reused for every frame; only its size field is set per send.
        AVData avData = new AVData();
        avData.data = audioBuffer;
        this.avData = avData;
        this.videoCodec = new VideoCodecContext((short) 1);
        this.audioMeter = new BitrateMeter();
        this.rotationSerializer = kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, (kotlin.jvm.functions.Function1) new ProtocolHandler((byte) 28));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.retryTimer = new ReconnectTimer(new DispatchCallable(this, (byte) 21), mainHandler);
        // The SDK has to be initialised before a player is created. On any failure player stays
        // null, and addListener and setDataSource report that instead of streaming.
        try {
            AppHelpers3.initIoTVideoSdk(context);
            initSdk(CameraCodecBase.testServerAddresses);
            createPlayer();
        } catch (Throwable error) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("a86");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Failed to initialize Raltara IoT SDK", error, error);
            }
        }
    }

    @Override
    public final void addListener(VideoDecoderListener streamCallback) {
        // Kept for the error, status and progress calls made later by report, reportProgress and
        // connect.
        this.streamCallback = streamCallback;
        CameraState2 s = (CameraState2) this.state;
        s.startVideo();
        IoTVideoPlayer p = this.player;
        if (p != null) {
            // Flag 2 is the audio-enabled flag, the one isActive reads; the player was
            // created muted.
            p.mute(!s.has(2));
            // The rest of the start-up runs later on the main thread.
            PlayerTask r = new PlayerTask(this, p, (byte) 0);
            this.mainHandler.post(r);
            return;
        }
        // No player: report whether the device lacks a 64-bit ARM ABI
        String[] abis = Build.SUPPORTED_ABIS;
        Log.i("a86", "ABI: " + Arrays.toString(abis));
        // If arm64-v8a is present the ABI is supported and the SDK failed for another reason, so a
        // plain init failure is reported; without it the message says the model needs a 64-bit ARM
        // device.
        for (String abi : abis) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(abi, "arm64-v8a")) {
                streamCallback.onDecoderError(ErrorCode2.ERROR_FATAL, "Failed to initialize " + WyzeModels.displayName(this.model));
                return;
            }
        }
        streamCallback.onDecoderError(ErrorCode2.ERROR_FATAL,
                "Camera " + WyzeModels.displayName(this.model) + " is not supported on this device. It requires a 64-bit ARM device.");
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final String describe() {
        return StreamUrlBuilder.describe(this.settings);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void setDataSource(AudioLevelListener audioCallback, Uri fileUri) {
        // Without a player the panel shows an init failure, and neither the callback nor the URI
        // is stored.
        IoTVideoPlayer p = this.player;
        if (p == null) {
            String message = "Failed to initialize " + WyzeModels.displayName(this.model);
            ((AudioPanel) audioCallback).showMusicMessage(message);
            return;
        }
        this.recordCallback = audioCallback;
        // audioUri is later handed to the recorder that startTalk creates.
        this.audioUri = fileUri;
        ((CameraState2) this.state).startTalk();
        ((AudioPanel) audioCallback).postGraphUpdate();
        PlayerTask task = new PlayerTask(this, p, (byte) 1);
        this.mainHandler.post(task);
    }

    @Override
    public final void onStop() {
        // The StreamTask is posted only when a recorder existed; the field is cleared first, so a
        // second onStop does nothing.
        if (this.audioRecorder != null) {
            this.audioRecorder = null;
            StreamTask task = new StreamTask(this, (byte) 2);
            this.mainHandler.post(task);
        }
    }

    @Override
    public final void onDisconnect() {
        ((CameraState2) this.state).stopAudio();
        IoTVideoPlayer p = this.player;
        if (p != null) {
            p.mute(true);
        }

        // Muting takes effect at once; the remaining work runs later as a posted StreamTask.
        StreamTask r = new StreamTask(this, (byte) 4);
        this.mainHandler.post(r);
    }

    @Override
    public final void onReset() {
        ((CameraState2) this.state).startAudio();
        IoTVideoPlayer p = this.player;
        if (p != null) {
            p.mute(false);
            PlayerTask r = new PlayerTask(this, p, (byte) 2);
            this.mainHandler.post(r);
        }
    }

    @Override
    public final void onRecordingStopped() {
        // Does nothing unless state flag 4 is set, the same flag startTalk and onAudioSamples
        // require.
        if (((CameraState2) this.state).has(4)) {
            ((CameraState2) this.state).stopTalk();
            IoTVideoPlayer p = this.player;
            if (p != null) {
                synchronized (this.playerLock) {
                    // talking is cleared under the same lock onAudioSamples checks, so no frame is
                    // sent once the device has been told talk ended.
                    if (this.talking) {
                        this.talking = false;
                        p.notifyDevAppTalkStatus(false, new TalkNotifier((byte) 16));
                        p.nativeStopTalk();
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("a86");
                        LogLevel level = LogLevel.INFO;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            Logger2.INSTANCE.log(level, "[Wyze] Raltara talk stopped", null, trace);
                        }
                    }
                }
            }

            // The recorder is stopped outside playerLock, after the device has been told that talk
            // ended.
            DelegateHolder recorder = this.audioRecorder;
            if (recorder != null) {
                recorder.stop();
            }

            this.audioRecorder = null;
            AudioLevelListener callback = this.recordCallback;
            if (callback != null) {
                ((AudioPanel) callback).resetSendState();
            }

            StreamTask n = new StreamTask(this, (byte) 0);
            this.mainHandler.post(n);
        }
    }

    public final void startTalk() {
        IoTVideoPlayer p = this.player;
        // Needs both a player and state flag 4; otherwise nothing happens.
        if (p != null && ((CameraState2) this.state).has(4)) {
            synchronized (this.playerLock) {
                // A second call while talking returns here, so the header, buffer and counter are
                // not reset mid-session.
                if (this.talking) {
                    return;
                }

                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("a86");
                LogLevel level = LogLevel.INFO;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Wyze] Raltara talk started, sample rate: 16000", null, trace);
                }

                // The capture header is set again before each session and matches the 16000 Hz,
                // 320-sample frames of the recorder created below.
                p.nativeSetCaptureHeader(buildCaptureHeader());
                p.notifyDevAppTalkStatus(true, 10, new TalkNotifier((byte) 14));
                ((Buffer) this.audioBuffer).clear();
                this.frameCount = 0;
                p.nativeStartTalk();
                // Set last, after nativeStartTalk, so onAudioSamples sends nothing before the native
                // side is ready.
                this.talking = true;
            }

            // The recorder is created only once, outside the lock, with 16000 Hz, 320 samples and
            // audioUri, and this object is registered as its listener.
            if (this.audioRecorder == null) {
                final DelegateHolder recorder = new DelegateHolder(context, 16000, 320, audioUri);
                ((StreamListener) recorder.delegate).setListener(this);
                recorder.start();
                this.audioRecorder = recorder;
            }
        }
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks talkCallback, ArloErrorHandler errorCallback) {
        // Only the talk callback is kept; errorCallback is not stored.
        this.talkCallback = talkCallback;
    }

    @Override
    public final void onAudioSamples(short[] audioShortBuffer, int readShorts) {
        // Samples are dropped unless flag 4 is set, a player exists and talking is true.
        if (((CameraState2) this.state).has(4)) {
            IoTVideoPlayer p = this.player;
            if (p != null) {
                synchronized (this.playerLock) {
                    if (!this.talking) {
                        return;
                    }

                    // Samples are packed into audioBuffer one at a time, and each time 320 have
                    // built up the full 640 bytes are sent as one frame and the buffer is cleared.
                    // For example, 500 samples into an empty buffer send one frame and leave 180
                    // buffered for the next call.
                    for (int i = 0; i < readShorts; i++) {
                        this.audioBuffer.putShort(audioShortBuffer[i]);
                        if (!this.audioBuffer.hasRemaining()) {
                            this.avData.size = this.audioBuffer.capacity();
                            ((Buffer) this.audioBuffer).position(0);
                            p.nativeSendAudioData(this.avData);
                            this.audioMeter.addSample(this.avData.size);
                            ((Buffer) this.audioBuffer).clear();
                            // The post-increment logs the first frame and then every 150th, which
                            // is every 3 seconds at 20 ms per frame. The level is taken over the
                            // whole incoming chunk, not only the frame just sent.
                            if (this.frameCount++ % 150 == 0) {
                                short micLevel = AppUtils2.computeAudioLevel(audioShortBuffer, 0, readShorts);
                                Logger2 logger = Logger2.INSTANCE;
                                logger.setTag("a86");
                                LogLevel level = LogLevel.INFO;
                                Throwable trace = new Throwable();
                                if (logger.isLoggable(level)) {
                                    Logger2.INSTANCE.log(level, "[Wyze] Raltara talk: " + this.frameCount + " frames sent, mic level " + (int) micLevel + " dB", null, trace);
                                }
                            }
                        }
                    }
                }

                // Reached only while talking, because the not-talking branch returns from the
                // method; the panel gets one level per incoming chunk.
                AudioLevelListener rCallback = this.recordCallback;
                if (rCallback != null) {
                    short level = AppUtils2.computeAudioLevel(audioShortBuffer, 0, readShorts);
                    ((AudioPanel) rCallback).setSendVolume(level);
                }
            }
        }
    }

    @Override
    public final boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final boolean isActive() {
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final float getValue() {
        // Averages what audioMeter was fed, which is the 640-byte size of each frame sent.
        return this.audioMeter.averageSamples();
    }

    @Override
    public final void release() {
        ((CameraState2) this.state).stopVideo();
        StreamTask r = new StreamTask(this, (byte) 3);
        this.mainHandler.post(r);
    }

    @Override
    public final void setPosition(int position) {
        // Position 0 is rejected by throwing NullPointerException; 1 writes "1" and any other
        // value writes "0".
        if (position == 0) {
            throw new NullPointerException();
        }
        String sn = this.settings.serverUrl;
        // With a null or empty serverUrl nothing is written.
        if (sn != null && sn.length() != 0) {
            String evChange = position == 1 ? "1" : "0";
            IoTVideoSdk.getMessageMgr()
                    .writeProperty("_@." + sn, "Action.fillLight.stVal", evChange, new RaltaraSettingCallback((byte) 1, position));
        }
    }

    @Override
    public final void setVisible(boolean state) {
        String sn = this.settings.serverUrl;
        if (sn != null && sn.length() != 0) {
            // Turning it on writes the current Unix time in seconds, and turning it off writes
            // "0".
            String value = state ? String.valueOf(System.currentTimeMillis() / 1000L) : "0";
            IoTVideoSdk.getMessageMgr()
                    .writeProperty("_@." + sn, "Action.siren.stVal", value, new RaltaraSettingCallback2((byte) 1, state));
        }
    }

    @Override
    public final void setState(ControlCommand command) {
        String ptzJson;
        // Ordinals 1 to 8 start a move at one of eight angles 45 degrees apart, 9 stops, 0 sends
        // nothing and any other ordinal goes to ErrorReporter.fail. For example, ordinal 5 encodes
        // PtzCmdStart(225.0).
        switch (command.ordinal()) {
            case 0:
                return;
            case 1:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(270.0F));
                break;
            case 2:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(90.0F));
                break;
            case 3:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(180.0F));
                break;
            case 4:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(0.0F));
                break;
            case 5:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(225.0F));
                break;
            case 6:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(315.0F));
                break;
            case 7:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(135.0F));
                break;
            case 8:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzCmdStart.Companion.serializer(), new PtzCmdStart(45.0F));
                break;
            case 9:
                ptzJson = this.rotationSerializer.encodeToString((kotlinx.serialization.SerializationStrategy) PtzStopCommand.Companion.serializer(), new PtzStopCommand());
                break;
            default:
                ErrorReporter.fail();
                return;
        }

        IoTVideoPlayer p = this.player;
        // The JSON is built even without a player, but it is only sent, as UTF-8 bytes, when one
        // exists.
        if (p != null) {
            byte[] bytes = ptzJson.getBytes(Charsets.UTF_8);
            p.sendUserData(bytes);
        }
    }

    public final void report(String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("a86");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.ERROR;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] " + message, null, trace);
        }
        // Bumping sessionId and clearing connected let a later connect start afresh, because
        // connect returns early only while connected.
        ++this.sessionId;
        ((CameraState2) this.state).setConnected(false);
        this.retryTimer.cancelTimeout();
        VideoDecoderListener listener = this.streamCallback;
        if (listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_FATAL, message);
        }
    }

    public final void reportProgress(int progress) {
        // Progress reaches the listener only while state flag 1 is set.
        if (((CameraState2) this.state).has(1)) {
            VideoDecoderListener listener = this.streamCallback;
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    public final void stopPlayer() {
        // Acts only while connected, so repeated calls stop the player just once.
        if (((CameraState2) this.state).isConnected()) {
            ((CameraState2) this.state).setConnected(false);
            ++this.sessionId;
            this.retryTimer.cancelTimeout();
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("a86");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Stopping Raltara player...", null, trace);
            }
            IoTVideoPlayer p = this.player;
            if (p != null) {
                p.stop();
            }
        }
    }

    public final void initSdk(String hostName) {
        // init runs only while isInited is false, with IOT_HOST set to hostName.
        if (!IoTVideoSdk.isInited()) {
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("IOT_HOST", hostName);
            Context applicationContext = this.context.getApplicationContext();
            // The cast requires getApplicationContext to return an Application.
            IoTVideoSdk.init((Application) applicationContext, map);
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("a86");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Raltara SDK initialized", null, trace);
            }
        }
    }

    public final void createPlayer() {
        IoTVideoPlayer newPlayer;
        synchronized (sLock) {
            newPlayer = new IoTVideoPlayer();
        }

        this.player = newPlayer;
        // The capture header is set before any listener is attached; startTalk sets it again
        // before each session.
        newPlayer.nativeSetCaptureHeader(buildCaptureHeader());
        IoTVideoPlayer p = this.player;
        if (p != null) {
            p.setAudioDecoder(new TypeAdapterHolder(this, (byte) 18));
        }

        p = this.player;
        if (p != null) {
            p.setVideoDecoder(new WrappedDelegate(this));
        }

        p = this.player;
        if (p != null) {
            p.setErrorListener(new TalkNotifier((byte) 15));
        }

        p = this.player;
        if (p != null) {
            p.setStatusListener(new ForwardingCallback(this, (byte) 12));
        }

        p = this.player;
        if (p != null) {
            // Starts muted; addListener and onReset unmute it.
            p.mute(true);
        }

        String devInfo = "_@." + this.settings.serverUrl;
        PlayerUserData userData = new PlayerUserData();
        // Long.parseLong throws NumberFormatException for a non-numeric userId, and that exception
        // reaches the constructor's catch.
        userData.userId = Long.parseLong(this.userId);
        // Stream definitions per model: first when the default settings are active, second otherwise
        ObjectPair definitions;
        switch (this.model) {
            case "GW_BE1":
                definitions = new ObjectPair(1, 2);
                break;
            case "GW_WC":
            case "GW_GC1B":
            case "GW_WBDC":
            case "GW_PANOG":
            case "GW_DBD":
            case "GW_DUO":
            case "GW_GC1":
            case "GW_GC2":
            case "GW_OG2":
                definitions = new ObjectPair(0, 2);
                break;
            default:
                definitions = new ObjectPair(0, 0);
        }

        // For example, GW_BE1 uses definition 1 when the default settings are active and 2
        // otherwise, while models not listed use 0 either way.
        userData.definition = (byte) (DefaultSettings.getInstance(this.context).isActive()
                ? ((Number) definitions.first).intValue()
                : ((Number) definitions.second).intValue());
        p = this.player;
        if (p != null) {
            p.setDataResource(devInfo, 1, 0, userData);
        }
    }

    /**
     * Shared by createPlayer and startTalk. The 16000 Hz rate and 320 samples per frame must agree
     * with the recorder in startTalk and the 640-byte audioBuffer.
     */
    public static AVHeader buildCaptureHeader() {
        AVHeader avHeader = new AVHeader();
        avHeader.setInteger("audio-type", 5);
        avHeader.setInteger("audio-mode", 0);
        avHeader.setInteger("audio-bit-width", 1);
        avHeader.setInteger("audio-sample-rate", 16000);
        avHeader.setInteger("audio-sample-num-perframe", 320);
        avHeader.setInteger("audio-codec-option", 7);
        avHeader.setInteger("video-type", 0);
        avHeader.setInteger("width", 240);
        avHeader.setInteger("height", 320);
        avHeader.setInteger("frame-rate", 15);
        return avHeader;
    }

    public final void connect() {
        CameraState2 s = (CameraState2) state;
        // Returns at once once connected is set, so a repeat call does not start a second token
        // request.
        if (s.isConnected()) {
            return;
        }
        // The new session number goes into the token callback module.
        int session = ++sessionId;
        if (s.has(1)) {
            VideoDecoderListener listener = streamCallback;
            if (listener != null) {
                listener.onDecoderStatus(30000);
            }
        }

        reportProgress(30);
        TypeTaggedHolder module = new TypeTaggedHolder(this, session, (byte) 7);
        AppKeyPair pair = (AppKeyPair) ApiKeyRegistry.keyPairsByName.get(model);
        String cameraUid = settings.serverUrl;
        // An empty camera UID is checked before the model's key pair, and either failure goes
        // through report, which also notifies the listener.
        if (cameraUid != null && cameraUid.length() != 0) {
            if (pair == null) {
                report("Unsupported Raltara model " + model);
                return;
            }

            IoTAccessManager manager = (IoTAccessManager) IoTAccessManager.lazyInstance.getValue();
            cameraUid = settings.serverUrl;
            // Connected is set before the request, so a repeat connect returns early while the
            // token is pending.
            s.setConnected(true);
            manager.requestAccessToken(module, uid, cameraUid, pair.key);
            return;
        }
        report("Camera UID is empty. Go to Camera Settings and select Camera UID.");
    }

}
