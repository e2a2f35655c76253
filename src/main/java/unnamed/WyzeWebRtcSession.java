/*
 * Connects a camera's video, talk and audio controls to a single WebRTC client. addListener,
 * setDataSource and onReset each record their part in the shared CameraState2 and call
 * startWebRtc, which builds a client only if none exists and then applies the state flags to it.
 * release, onStop and onDisconnect clear their part and then call releaseClient, which tears the
 * client down only once the state reports idle. For one camera model, startWebRtc also sends an
 * HTTP wakeup action after connecting. While sdpTimer.flag is set, the start paths skip
 * startWebRtc.
 */
package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.util.ArrayList;
import java.util.Iterator;

import org.webrtc.PeerConnection;
import org.webrtc.audio.AudioDeviceModule;

/**
 * Camera session that owns at most one WyzeWebRtcClient at a time. Video, talk and audio each start
 * it on demand through startWebRtc. releaseClient disposes it only once the state reports idle.
 */
public final class WyzeWebRtcSession extends ActionQueueBase implements ControllerView {
    public final Context context;
    public final CameraSettings cameraSettings;
    public final CameraCredentials cameraInfo;
    public final String authorization;
    public final Handler mainHandler;
    public final ReconnectTimer sdpTimer;
    /**
     * Set only by startWebRtc and cleared only by releaseClient; every other method copies it to a
     * local and null-checks it.
     */
    public WyzeWebRtcClient rtcClient;
    public VideoDecoderListener renderer;
    public AudioReader audioPipe;
    /**
     * Stored by onPlaybackRequested; onReset calls onOpened on it and onDisconnect calls onClosed.
     */
    public AudioCodecCallbacks streamHandle;
    public ArloErrorHandler streamListener;
    /**
     * Talk panel set by setDataSource and cleared by onStop after its send state is reset.
     */
    public AudioLevelListener videoSource;

    public WyzeWebRtcSession(@NonNull CameraCredentials cameraInfo, @NonNull Context context, CameraSettings settings, @NonNull String authorization) {
        super((byte) 3);
        this.context = context;
        this.cameraSettings = settings;
        this.cameraInfo = cameraInfo;
        this.authorization = authorization;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Timer that posts on the main thread; releaseClient cancels its pending timeout, and
        // while its flag is set no start path calls startWebRtc.
        this.sdpTimer = new ReconnectTimer(new DispatchCallable(this, (byte) 23), this.mainHandler);
    }

    @Override
    public final void onPlaybackRequested(@NonNull AudioCodecCallbacks callback, @NonNull ArloErrorHandler failure) {
        this.streamHandle = callback;
        this.streamListener = failure;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void addListener(@NonNull VideoDecoderListener renderer) {
        // The renderer is stored before the state change and the connection attempt; releaseClient
        // clears it only when the state is idle.
        this.renderer = renderer;
        ((CameraState2) this.state).startVideo();
        if (sdpTimer.flag)
            return;
        this.startWebRtc();
    }

    @Override
    public final void setVisible(boolean visible) {

    }

    @Override
    public final void setDataSource(@NonNull AudioLevelListener surfaceView, Uri url) {
        this.videoSource = surfaceView;
        ((CameraState2) this.state).startTalk();
        ((AudioPanel) surfaceView).postGraphUpdate();
        DefaultSettings settings = DefaultSettings.getInstance(this.context);
        // AlarmScheduler is switched on only when autoStart is set, but onStop always switches it off.
        if (settings.autoStart) {
            AlarmScheduler server = AlarmScheduler.getInstance(this.context);
            server.active = true;
        }
        if (!this.sdpTimer.flag) {
            this.startWebRtc();
        }
        // If no client exists because the timer flag blocked the start, the microphone is left
        // alone here and startWebRtc applies it later from the state flags.
        WyzeWebRtcClient session = this.rtcClient;
        if (session == null)
            return;
        // Talk needs both the module's microphone unmuted and local audio enabled. onStop reverses
        // both.
        session.microphoneEnabled = true;
        AudioDeviceModule module = session.audioDeviceModule;
        if (module != null) {
            module.setMicrophoneMute(false);
        }
        session.setAudioEnabled(true);
    }

    @Override
    public final void setState(ControlCommand state) {
    }

    @Override
    public final float getValue() {
        WyzeWebRtcClient session = this.rtcClient;
        if (session == null)
            return 0.0F;
        // Under the client's lock, connected is set before getStats is requested, so repeated
        // polls make at most one stats request while it stays set; the returned value is the task
        // runner's average either way.
        synchronized (session.lock) {
            PeerConnection connection = session.peerConnection;
            if (session.running && !session.connected && connection != null) {
                session.connected = true;
                connection.getStats(new PeerStatsListener(session));
            }
        }
        return session.taskRunner.averageSamples();
    }

    @Override
    public final void onStop() {
        WyzeWebRtcClient session = this.rtcClient;
        if (session != null) {
            session.microphoneEnabled = false;
            AudioDeviceModule module = session.audioDeviceModule;
            if (module != null) {
                module.setMicrophoneMute(true);
            }
            session.setAudioEnabled(false);
        }
        ((CameraState2) this.state).stopTalk();
        AlarmScheduler server = AlarmScheduler.getInstance(this.context);
        server.active = false;
        AudioLevelListener view = videoSource;
        if (view != null) {
            ((AudioPanel) view).resetSendState();
        }
        this.videoSource = null;
        releaseClient();
    }

    @Override
    public final void setPosition(int position) {
        if (position == 0)
            throw null;
    }

    @Override
    public final void onDisconnect() {
        // Mirrors onReset: initialized is cleared here and set there.
        WyzeWebRtcClient client = rtcClient;
        if (client != null) {
            client.initialized = false;
        }
        ((CameraState2) this.state).stopAudio();
        // The audio track is released and the reference dropped before onClosed is delivered and
        // the client is released.
        AudioReader handle = this.audioPipe;
        if (handle != null) {
            handle.releaseTrack();
        }
        this.audioPipe = null;
        AudioCodecCallbacks calbacks = this.streamHandle;
        if (calbacks != null) {
            calbacks.onClosed();
        }
        this.releaseClient();
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final String describe() {
        return StreamUrlBuilder.describe(this.cameraSettings);
    }

    @Override
    public final boolean isActive() {
        WyzeWebRtcClient session = this.rtcClient;
        // True only while a client exists and it has been marked initialized by onReset or
        // startWebRtc.
        return session != null && session.initialized;
    }

    @Override
    public final void onRecordingStopped() {}

    @Override
    public final void onAudioSamples(@Nullable short[] buffer, int size) {}

    @Override
    public final void onReset() {
        ((CameraState2) this.state).startAudio();
        AudioCodecCallbacks callbacks = this.streamHandle;
        if (callbacks != null) {
            callbacks.onOpened();
        }
        if (!sdpTimer.flag) {
            startWebRtc();
        }
        WyzeWebRtcClient client = rtcClient;
        if (client != null) {
            client.initialized = true;
        }
    }

    @Override
    public final boolean isReleased() {
        // Reports the same idle condition that releaseClient requires before tearing anything
        // down.
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final void release() {
        ((CameraState2) this.state).stopVideo();
        this.releaseClient();
    }

    public final void startWebRtc() {
        CameraState2 flags = (CameraState2) this.state;
        // Allows at most one client: a second start while one exists does nothing, and that
        // includes the wakeup request below.
        if (this.rtcClient != null)
            return;
        // The holder is created first and filled after construction, so the MultiHolder callback
        // given to the constructor can reach the client through it.
        ApiResponse holder = new ApiResponse();
        WyzeWebRtcClient rtc = new WyzeWebRtcClient(new MultiHolder(this, holder, (byte) 26));
        holder.value = rtc;
        this.rtcClient = rtc;
        // The state is marked connected as soon as the client exists, before connect is called.
        flags.setConnected(true);
        // Applies bits 2 and 4 to a client created after onReset or setDataSource already ran.
        if (flags.has(2)) {
            ((WyzeWebRtcClient) holder.value).initialized = true;
        }
        if (flags.has(4)) {
            WyzeWebRtcClient talkSession = (WyzeWebRtcClient) holder.value;
            talkSession.microphoneEnabled = true;
            AudioDeviceModule module = talkSession.audioDeviceModule;
            if (module != null) {
                module.setMicrophoneMute(false);
            }
            talkSession.setAudioEnabled(true);
        }
        WyzeWebRtcClient session = (WyzeWebRtcClient) holder.value;
        CameraCredentials info = this.cameraInfo;
        String jsonKey = info.mac;
        // mac and model are required. If either is null, NullPointerException is
        // thrown before connecting.
        if (jsonKey == null)
            throw null;
        String preset = info.model;
        if(preset == null)
            throw null;
        boolean debugEnabled = DebugConfig.enabled;
        session.connect(context, jsonKey, authorization, preset, debugEnabled);
        if (!"AN_RSCW".equals(this.cameraInfo.model))
            return;
        // This model gets a wakeup action through the device management API before live view.
        String id = this.cameraInfo.mac;
        if (id == null)
            throw null;
        String macAddr = this.cameraInfo.model;
        if (macAddr == null)
            throw null;
        String auth = this.authorization;
        if (auth == null)
            throw null;
        ArrayList headersBase = new ArrayList();
        headersBase.add(new HttpHeader("User-Agent", "wyze_android_2.50.0"));
        headersBase.add(new HttpHeader("PhoneId", CameraStreamSession.SESSION_ID));
        // The request ID is an MD5 of the MD5 of the current time in milliseconds, and it is
        // reused as the requestid header, the handlerId and the transactionId.
        String first = AppHelpers2.md5OfString(String.valueOf(System.currentTimeMillis()));
        String requestId = AppHelpers2.md5OfString(first);
        headersBase.add(new HttpHeader("requestid", requestId));
        headersBase.add(new HttpHeader("Authorization", auth));
        headersBase.add(new HttpHeader("Content-Type", "application/json"));
        // A second clock read supplies the nonce, so it can differ from the time hashed into the
        // request ID.
        long timestamp = System.currentTimeMillis();
        StringBuilder str = MessageTypes.startBuilder(timestamp, "{\n  \"capabilities\": [\n    {\n      \"name\": \"iot-device\",\n      \"functions\": [\n        {\n          \"handlerId\": \"", requestId, "\",\n          \"name\": \"wakeup\",\n          \"in\": {\n            \"wakeup-live-view\": 1\n          }\n        }\n      ]\n    }\n  ],\n  \"nonce\": ");
        ProtocolUtils.appendFour(str, ",\n  \"targetInfo\": {\n    \"id\": \"", id, "\",\n    \"productModel\": \"", macAddr);
        String body = MessageTypes.appendAndBuild("\",\n    \"type\": \"DEVICE\"\n  },\n  \"transactionId\": \"", requestId, "\"\n}", str);
        // A new OkHttpClient with the DefaultPolicy interceptor is built for each wakeup request.
        OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
        DefaultPolicy chosenPolicy = DefaultPolicy.DEFAULT;
        policyBuilder.interceptors().add(chosenPolicy);
        OkHttpClient client = policyBuilder.build();
        Request.Builder builder = new Request.Builder();
        // The getClass calls throw NullPointerException on a null header, name or value before it
        // is added.
        Iterator iter = headersBase.iterator();
        iter.getClass();
        while (iter.hasNext()) {
            Object headerObj = iter.next();
            headerObj.getClass();
            HttpHeader header = (HttpHeader) headerObj;
            String name = header.name;
            name.getClass();
            String headerValue = header.value;
            headerValue.getClass();
            builder.addHeader(name, headerValue);
        }
        RequestBody body2 = RequestBody.create(body, MediaType.parse("application/json"));
        builder.url("https://devicemgmt-service-beta.wyze.com/device-management/api/action/run_action");
        builder.method("POST", body2);
        Request request = builder.build();
        // The call is enqueued asynchronously; its outcome goes to the MiscHelper callback, and
        // startWebRtc does not wait for it.
        client.newCall(request).enqueue(new MiscHelper((byte) 13));
    }

    public final void releaseClient() {
        // Returns without any change unless the state is idle, so callers must update the state
        // first.
        if (!((CameraState2) this.state).isIdle()) return;

        ((CameraState2) this.state).setConnected(false);
        // Pending timeouts on both the session timer and the client's handler are cleared before
        // stopping, so none of them runs against a client being stopped.
        this.sdpTimer.cancelTimeout();
        WyzeWebRtcClient client = rtcClient;
        if (client != null) {
            client.closed = false;

            Log.d("qj8", "Canceled SDP OFFER/ANSWER timeouts");
            Handler handler = client.mainHandler;
            handler.removeCallbacksAndMessages(null);

            client.stopIfRunning();
        }
        // Clearing the reference lets the next startWebRtc build a new client.
        this.rtcClient = null;
        this.renderer = null;
    }
}
