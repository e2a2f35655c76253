/*
 * Runs a live camera session over an Agora RTC channel. Player calls become changes on the shared
 * state object and actions posted to a handler on one lazily created, process-wide HandlerThread.
 * connect() asks a web endpoint for stream credentials with a signed OkHttp POST and passes the
 * current attemptCount to both its success and failure callbacks. reconnect() and disconnect()
 * undo that by unhooking frame listeners, leaving the channel and releasing the shared engine.
 * Camera controls such as light, siren, speech mode and pan moves are built as JSON strings and
 * queued through sendCommand onto the same handler, so they run in posting order.
 */
package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.MediaType;

import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineEx;

import java.util.HashMap;
import java.util.List;

public final class AgoraStreamSession extends ActionQueueBase
        implements ControllerView
{
    /**
     * Created once, on first use, by the SharedFactory and shared by all instances. Every
     * session's handler runs on this thread's looper, so work posted by different sessions is
     * handled one item at a time.
     */
    public static final kotlin.Lazy handlerThreadHolder;
    public VideoDecoderListener listener;
    public AudioCodecCallbacks videoSink;
    public AudioLevelListener videoRenderer;
    public RtcEngineEx engine;
    public RtcConnection connection;
    public ChannelMediaOptions mediaOptions;
    public AgoraCredentials session;
    public ChannelInfo channelInfo;
    public boolean started;
    /**
     * Bumped by each connect, by the empty-id failure and by each reconnect. An attempt number
     * captured by an earlier request's callbacks therefore stops matching after any of these.
     */
    public int attemptCount;
    public boolean connecting;
    public final Context context;
    public final CameraSettings cameraSettings;
    public final String accessToken;
    public final String userId;
    public final String deviceModel;
    public VideoCodecContext codecContext;
    public final BitrateMeter rateSource;
    public int lastCommand;
    public final Handler handler;
    public final ReconnectTimer reconnectTimer;
    public final AgoraEventHandler stateListener;
    public final ChannelFrameListener channelListener;
    public final ChannelAudioListener connectionListener;

    static 
    {
        SharedFactory sharedFactory = new SharedFactory((byte)14);
        handlerThreadHolder = kotlin.LazyKt.lazy(sharedFactory);
    }

    /**
     * The three string arguments are checked for null before any field is set; context and
     * cameraSettings are stored unchecked.
     */
    public AgoraStreamSession(Context context, CameraSettings cameraSettings, String accessToken, String userId, String deviceModel)
    {
        super((byte) 3);
        java.util.Objects.requireNonNull(accessToken); java.util.Objects.requireNonNull(userId); java.util.Objects.requireNonNull(deviceModel);
        this.context = context;
        this.cameraSettings = cameraSettings;
        this.accessToken = accessToken;
        this.userId = userId;
        this.deviceModel = deviceModel;
        codecContext = new VideoCodecContext((short) 1);
        rateSource = new BitrateMeter();
        lastCommand = -1;
        // Reading the lazy value creates the shared thread if this is the first instance. The
        // reconnect timer built next posts through this same handler.
        handler = new Handler(((HandlerThread) handlerThreadHolder.getValue()).getLooper());
        Handler handler = this.handler;
        DispatchCallable dispatchCallable = new DispatchCallable(this, (byte) 18);
        reconnectTimer = new ReconnectTimer(dispatchCallable, handler);
        stateListener = new AgoraEventHandler(this);
        channelListener = new ChannelFrameListener(this);
        connectionListener = new ChannelAudioListener(this);
    }

    /**
     * Returns a random id from 1 to 65535, because nextInt's upper bound is exclusive. Ids are not
     * sequential, so two commands can get the same one.
     */
    public static int nextTid()
    {
        return kotlin.random.Random.Default.nextInt(1, 65536);
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audiocodeccallbacks, ArloErrorHandler format)
    {
        // getClass here only serves to throw NullPointerException on a null argument; format is
        // checked but not stored.
        audiocodeccallbacks.getClass();
        format.getClass();
        videoSink = audiocodeccallbacks;
    }

    /**
     * Ends talk-back in order: the state leaves talk mode before action 2 is posted, the camera is
     * told to turn speech mode off, and the audio panel's send state is reset before the reference
     * is dropped.
     */
    @Override
    public final void onStop()
    {
        ((CameraState2)state).stopTalk();
        SessionAction action = new SessionAction(this, (byte) 2);
        handler.post(action);
        setSpeechMode(false);
        AudioLevelListener audiolevellistener = videoRenderer;
        if (audiolevellistener != null)
        {
            ((AudioPanel)audiolevellistener).resetSendState();
        }
        videoRenderer = null;
    }

    @Override
    public final boolean isAvailable()
    {
        return true;
    }

    @Override
    public final void setPosition(int mode)
    {
        boolean flag;
        if (mode == 0)
        {
            // Mode 0 is refused, since throwing null raises a NullPointerException.
            throw null;
        }
        // Only a mode whose table entry is 1 turns the light on; every other entry sends false.
        switch (SessionSwitchMaps.lightStates[MessageTypes.ordinalOf(mode)])
        {
        default:
            flag = false;
            break;

        case 1:
            flag = true;
            break;
        }
        String light;
        // Model "HL_BCP" addresses the floodlight property and every other model the spotlight.
        // For example, HL_BCP with the light on, tid 42 and time T gives
        // {"cmd":"set_property","props":{"floodlight::on":true},"tid":42,"ts":T}.
        if (kotlin.jvm.internal.Intrinsics.areEqual(deviceModel, "HL_BCP"))
        {
            light = "floodlight";
        } else
        {
            light = "spotlight";
        }
        sendCommand("{\"cmd\":\"set_property\",\"props\":{\"" + light + "::on\":" + flag + "},\"tid\":" + nextTid() + ",\"ts\":" + System.currentTimeMillis() + "}");
    }

    /**
     * Stores the decoder listener, marks video started in the state, and clears started before
     * posting action 0 to the handler.
     */
    @Override
    public final void addListener(VideoDecoderListener videodecoderlistener)
    {
        videodecoderlistener.getClass();
        listener = videodecoderlistener;
        ((CameraState2)state).startVideo();
        started = false;
        SessionAction action = new SessionAction(this, (byte) 0);
        handler.post(action);
    }

    /**
     * Tears down in a fixed order. This session's frame and audio listeners are removed from the
     * dispatchers' per-channel lists, keyed by channel name; then the RTC channel is left and one
     * reference on the shared engine is released. Fields are cleared afterwards, so a second call
     * finds no channel or engine and only repeats the state update and the posted action.
     */
    public final void disconnect()
    {
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("i76");
        LogLevel info = LogLevel.INFO;
        Throwable throwable = new Throwable();
        if (logger2.isLoggable(info)) Logger2.INSTANCE.log(info, "[Wyze] Agora disconnecting...", null, throwable);
        ChannelInfo channel = channelInfo;
        if (channel != null)
        {
            FrameDispatcher framedispatcher = FrameDispatcher.INSTANCE;
            String channelId = channel.channelName;
            ChannelFrameListener frameListener = channelListener;
            frameListener.getClass();
            List list = (List) FrameDispatcher.listenersByChannel.get(channelId);
            if (list != null)
            {
                list.remove(frameListener);
            }
            AudioFrameDispatcher audioframedispatcher = AudioFrameDispatcher.INSTANCE;
            String audioChannelId = channel.channelName;
            ChannelAudioListener audioListener = connectionListener;
            audioListener.getClass();
            List audioList = (List) AudioFrameDispatcher.listenersByChannel.get(audioChannelId);
            if (audioList != null)
            {
                audioList.remove(audioListener);
            }
        }
        RtcEngineEx rtcEngine = engine;
        if (rtcEngine != null)
        {
            RtcConnection rtcConnection = connection;
            if (rtcConnection != null)
            {
                rtcEngine.leaveChannelEx(rtcConnection);
                logger2.setTag("i76");
                Throwable leftThrowable = new Throwable();
                if (logger2.isLoggable(info)) Logger2.INSTANCE.log(info, "[Wyze] Agora channel left", null, leftThrowable);
            }
            // the shared engine is destroyed once its last user releases it
            synchronized (AgoraEngineHolder.LOCK)
            {
                // The count is decremented only while above zero, so it cannot go negative. With
                // two sessions holding it at 2, the first disconnect leaves 1 and the second
                // reaches 0 and destroys the engine. A session whose engine field is null skips
                // this block and leaves the count alone.
                if (AgoraEngineHolder.engine != null && AgoraEngineHolder.refCount > 0)
                {
                    AgoraEngineHolder.refCount--;
                    if (AgoraEngineHolder.refCount == 0)
                    {
                        RtcEngine.destroy();
                        AgoraEngineHolder.engine = null;
                    }
                }
            }
        }
        engine = null;
        connection = null;
        mediaOptions = null;
        channelInfo = null;
        session = null;
        started = false;
        connecting = false;
        ((CameraState2)state).setConnected(false);
        // Action 4 is posted only after the state is marked disconnected.
        handler.post(new SessionAction(this, (byte) 4));
        logger2.setTag("i76");
        Throwable doneThrowable = new Throwable();
        if (logger2.isLoggable(info)) Logger2.INSTANCE.log(info, "[Wyze] Agora disconnected", null, doneThrowable);
    }

    /**
     * Forwards progress to the listener only while the state has flag 1 and a listener is set;
     * otherwise the value is dropped.
     */
    public final void reportProgress(int progress)
    {
        if (((CameraState2)state).has(1))
        {
            VideoDecoderListener videodecoderlistener = listener;
            if (videodecoderlistener != null)
                videodecoderlistener.onProgress(progress);
        }
    }

    /**
     * Does nothing while the state is idle; otherwise cameraSettings.serverUrl is taken as the
     * camera id. If the id is present, it marks the session connecting, bumps attemptCount,
     * reports status 30000 and progress 30, and enqueues an asynchronous POST. If it is null or
     * empty, it logs, bumps attemptCount, cancels the reconnect timeout and reports a fatal error
     * without sending anything.
     */
    public final void connect()
    {
        if (!((CameraState2)state).isIdle())
        {
            String uid = cameraSettings.serverUrl;
            if (uid != null && uid.length() != 0)
            {
                connecting = true;
                ((CameraState2)state).setConnected(true);
                int attempt = attemptCount + 1;
                attemptCount = attempt;
                VideoDecoderListener videodecoderlistener = listener;
                if (videodecoderlistener != null)
                    videodecoderlistener.onDecoderStatus(30000);
                reportProgress(30);
                StreamsCallback streamsCallback = new StreamsCallback(this, attempt, uid);
                HostPostAction failureHandler = new HostPostAction((byte) 0, attempt, this);
                String token = accessToken;
                token.getClass();
                String model = deviceModel;
                model.getClass();
                // A fresh client with the DefaultPolicy interceptor is built for every attempt.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                DefaultPolicy interceptor = DefaultPolicy.DEFAULT;
                clientBuilder.interceptors().add(interceptor);
                OkHttpClient client = clientBuilder.build();
                // Picks a random uid from 0 to Integer.MAX_VALUE - 1 for the payload. The nonce is
                // the current time in milliseconds, written as a JSON string.
                int nonceUid = kotlin.random.PlatformRandomKt.asJavaRandom(kotlin.random.Random.Default).nextInt(Integer.MAX_VALUE);
                long currentTimeMillis = System.currentTimeMillis();
                // For id "abc", model "m", uid 7 and time 1000 this yields
                // {"device_list":[{"device_id":"abc","device_model":"m","provider":"lake","uid":7}],"nonce":"1000"}.
                String payload = new StringBuilder("{\"device_list\":[{\"device_id\":\"").append(uid).append("\",\"device_model\":\"").append(model)
                        .append("\",\"provider\":\"lake\",\"uid\":").append(nonceUid).append("}],\"nonce\":\"")
                        .append(currentTimeMillis).append("\"}").toString();
                RequestBody.Companion bodyCompanion = RequestBody.Companion;
                okhttp3.Headers headers = okhttp3.Headers.of();
                RequestBody body = RequestBody.create(payload, MediaType.parse("application/json"));
                // The signature covers the token and this exact payload string, so the body sent
                // must be built from the same string that was signed.
                String signature = CipherStrings.deriveToken("YOUR_APP_ID", token, payload);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.header("access_token", token);
                requestBuilder.header("appid", "YOUR_APP_ID");
                requestBuilder.header("appinfo", "WyzeCamSdk_android_5.0");
                requestBuilder.header("signature2", signature);
                requestBuilder.url("https://app.wyzecam.com/app/v4/camera/get_streams");
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                // enqueue runs the call on OkHttp's own threads, so the wrapped callbacks do not
                // run on the session handler's thread unless they post back to it.
                client.newCall(request).enqueue(new TaggedWrapper(streamsCallback, failureHandler, (byte) 3));
                return;
            }
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.setTag("i76");
            Throwable throwable = new Throwable();
            LogLevel loglevel2 = LogLevel.ERROR;
            if (logger2.isLoggable(loglevel2))
                Logger2.INSTANCE.log(loglevel2, "[Wyze] Camera UID is empty. Go to Camera Settings and select Camera UID.", null, throwable);
            attemptCount = attemptCount + 1;
            reconnectTimer.cancelTimeout();
            VideoDecoderListener errorListener = listener;
            if (errorListener != null)
                errorListener.onDecoderError(ErrorCode2.ERROR_FATAL, "Camera UID is empty. Go to Camera Settings and select Camera UID.");
        }
    }

    /**
     * Returns at once when the state is idle, in which case short-circuiting means
     * postDelayedClose is never called. It also returns when postDelayedClose gives false.
     * Otherwise it logs the reason, bumps attemptCount, reports a general error carrying the
     * reason and disconnects.
     */
    public final void reconnect(String reason)
    {
        if (((CameraState2)state).isIdle() || !reconnectTimer.postDelayedClose())
            return;
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("i76");
        Throwable throwable = new Throwable();
        LogLevel loglevel2 = LogLevel.WARN;
        if (logger2.isLoggable(loglevel2))
        {
            String message = Strings.concat3("[Wyze] ", reason, "; reconnecting Agora");
            Logger2.INSTANCE.log(loglevel2, message, null, throwable);
        }
        attemptCount = attemptCount + 1;
        VideoDecoderListener videodecoderlistener = listener;
        if (videodecoderlistener != null)
            videodecoderlistener.onDecoderError(ErrorCode2.ERROR_GENERAL, reason);
        disconnect();
    }

    @Override
    public final void onDisconnect()
    {
        ((CameraState2)state).stopAudio();
        SessionAction action = new SessionAction(this, (byte) 1);
        handler.post(action);
    }

    /**
     * Sends 1 for true and 0 for false, e.g.
     * {"cmd":"set_property","props":{"camera::speech-mode":1},"tid":5,"ts":T}.
     */
    public final void setSpeechMode(boolean flag)
    {
        int tid = nextTid();
        long now = System.currentTimeMillis();
        sendCommand(new StringBuilder("{\"cmd\":\"set_property\",\"props\":{\"camera::speech-mode\":").append(flag ? 1 : 0).append("},\"tid\":").append(tid).append(",\"ts\":").append(now).append("}").toString());
    }

    /**
     * Commands are posted as CommandTasks, so they run on the shared thread after any session
     * actions or commands posted earlier.
     */
    public final void sendCommand(String command)
    {
        CommandTask commandTask = new CommandTask(this, command, (byte)0);
        handler.post(commandTask);
    }

    @Override
    public final boolean isReleased()
    {
        return ((CameraState2)state).isIdle();
    }

    @Override
    public final void release()
    {
        ((CameraState2)state).stopVideo();
        // Video is stopped in the state before action 5 is posted.
        SessionAction action = new SessionAction(this, (byte) 5);
        handler.post(action);
    }

    /**
     * Sends the run_action command siren::siren-on for true and siren::siren-off for false, with
     * empty params.
     */
    @Override
    public final void setVisible(boolean flag)
    {
        int tid = nextTid();
        long now = System.currentTimeMillis();
        String action;
        if (flag)
        {
            action = "siren::siren-on";
        } else
        {
            action = "siren::siren-off";
        }
        sendCommand(new StringBuilder("{\"action\":\"").append(action).append("\",\"cmd\":\"run_action\",\"params\":{},\"tid\":").append(tid).append(",\"ts\":").append(now).append("}").toString());
    }

    /**
     * Starts talk-back in order: the state enters talk mode and action 6 is posted. The audio
     * panel then gets a graph update and a send volume of 0, and only then is speech mode turned
     * on. The uri is not used.
     */
    @Override
    public final void setDataSource(AudioLevelListener audiolevellistener, Uri uri)
    {
        audiolevellistener.getClass();
        ((CameraState2)state).startTalk();
        SessionAction action = new SessionAction(this, (byte) 6);
        handler.post(action);
        videoRenderer = audiolevellistener;
        AudioPanel audioPanel = (AudioPanel)audiolevellistener;
        audioPanel.postGraphUpdate();
        audioPanel.setSendVolume((short) 0);
        setSpeechMode(true);
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final String describe()
    {
        HashMap registry = StreamUrlBuilder.cache;
        return StreamUrlBuilder.describe(cameraSettings);
    }

    @Override
    public final void onReset()
    {
        ((CameraState2)state).startAudio();
        // Mirrors onDisconnect: audio is started in the state before action 3 is posted.
        SessionAction action = new SessionAction(this, (byte) 3);
        handler.post(action);
    }

    @Override
    public final void onRecordingStopped()
    {
    }

    @Override
    public final void onAudioSamples(short samples[], int length)
    {
    }

    @Override
    public final void setState(ControlCommand controlcommand)
    {
        int tid = nextTid();
        long now = System.currentTimeMillis();
        String action;
        // The action name comes from the switch map: an entry of 1 selects stop-move-position and
        // any other entry selects move-position.
        switch (SessionSwitchMaps.$SwitchMap$unnamed$ControlCommand[controlcommand.ordinal()])
        {
        case 1:
            action = "stop-move-position";
            break;

        default:
            action = "move-position";
            break;
        }
        int ordinal = controlcommand.ordinal();
        String params;
        // Params follow the raw ordinal, not the switch map. Ordinals 1 to 4 give up, down, left
        // and right with step 1000, and others send {}. For example, ordinal 3 with a map entry
        // other than 1 sends
        // {"action":"camera-position::move-position","cmd":"run_action","params":{"direction":"left","step":1000},"tid":N,"ts":T}.
        switch (ordinal)
        {
        default:
            params = "{}";
            break;

        case 1:
            params = "{\"direction\":\"up\",\"step\":1000}";
            break;

        case 2:
            params = "{\"direction\":\"down\",\"step\":1000}";
            break;

        case 3:
            params = "{\"direction\":\"left\",\"step\":1000}";
            break;

        case 4:
            params = "{\"direction\":\"right\",\"step\":1000}";
            break;
        }
        sendCommand(new StringBuilder("{\"action\":\"camera-position::").append(action).append("\",\"cmd\":\"run_action\",\"params\":").append(params).append(",\"tid\":").append(tid).append(",\"ts\":").append(now).append("}").toString());
    }

    @Override
    public final boolean isActive()
    {
        return ((CameraState2)state).has(2);
    }

    @Override
    public final float getValue()
    {
        // Reports the bitrate meter's average over its samples.
        return rateSource.averageSamples();
    }
}
