/*
 * Builds a receive-only WebRTC peer connection, keeps it alive and tears it down. connect creates
 * the factory, a muted audio device module and the peer connection with audio and video receive
 * transceivers plus a data channel, then starts an offer; the remote answer arrives later through
 * applyRemoteAnswer. scheduleRefresh keeps one refresh runnable pending on the main looper, and
 * stopIfConnected or release cancel it, send a stop for the current session id and dispose the
 * native objects. The connected flag and the peer connection are read under lock where teardown
 * could race, and failures reach the owner's listener through reportError.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class WebRtcSession {
    /**
     * Its delegate must be a CameraStreamSource, since reportError casts it to reach the decoder
     * listener.
     */
    public final DelegateHolder owner;
    public final BitrateMeter stateHolder;
    /**
     * Main-looper handler that runs the refresh task; only this one runnable is posted to it and
     * removed from it.
     */
    public final Handler mainHandler;
    /**
     * Monitor held while checking connected and using the peer connection, so applying an answer
     * cannot interleave with the teardown in stopIfConnected.
     */
    public final Object lock;
    /**
     * A single instance is reused so removeCallbacks can cancel the exact runnable that was
     * posted.
     */
    public final StreamRefreshTask refreshTask;

    public PeerConnectionFactory peerConnectionFactory;
    public JavaAudioDeviceModule audioDeviceModule;
    public PeerConnection peerConnection;
    public DataChannel dataChannel;

    /**
     * Volatile so other threads see the clear done in release; release hands the previous value to
     * the stop task.
     */
    public volatile String sessionId;
    public boolean connecting;
    /**
     * Volatile, and changed here only under lock; applyRemoteAnswer ignores answers while it is
     * false.
     */
    public volatile boolean connected;
    public long lastRefreshTime;
    /**
     * Invoked by stopStream, which casts its result to the project id String.
     */
    public DispatchCallable provider;
    public long lastActivityTime;
    public Context context;
    public boolean started;
    public String deviceId;
    /**
     * Receives the final stop task in release, then is shut down and dropped, so a later release
     * skips it.
     */
    public ExecutorService executor;

    public WebRtcSession(DelegateHolder delegateHolder) {
        super();
        this.owner = delegateHolder;
        this.deviceId = "";
        this.stateHolder = new BitrateMeter();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
        this.refreshTask = new StreamRefreshTask(this, (byte) 0);
    }

    /**
     * Wraps the message in a new Exception so the error log carries a stack trace, and reports it
     * with the fatal code.
     */
    public static final void reportFatal(WebRtcSession nestWebRtcSession, String msg) {
        Exception errorInfo = new Exception(msg);
        nestWebRtcSession.reportError(ErrorCode2.ERROR_FATAL, msg, errorInfo);
    }

    /**
     * Sets the remote SDP answer only while connected and with a live peer connection; otherwise
     * the answer is dropped without notice. The outcome goes to an SdpSetObserver.
     */
    public final void applyRemoteAnswer(String sdpAnswer) {
        synchronized (this.lock) {
            boolean c = this.connected;
            if (c) {
                PeerConnection connection = this.peerConnection;
                if (connection != null) {
                    SdpSetObserver sdpSetObserver = new SdpSetObserver(this, (byte) 2);
                    connection.setRemoteDescription(
                            sdpSetObserver,
                            new SessionDescription(
                                    SessionDescription.Type.ANSWER,
                                    sdpAnswer
                            )
                    );
                }
            }
        }
    }

    public final void connect() {
        Logger2 logger = Logger2.INSTANCE;
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            String message = "[Nest] Connecting WebRTC...";
            Logger2.INSTANCE.log(LogLevel.INFO, message, null, trace);
        }
        Throwable trace2 = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Nest] Creating WebRTC peer connection factory...", null, trace2);
        }
        Context localObj = this.context;
        PeerConnectionFactory.InitializationOptions.Builder initializationObjBuilder =
                PeerConnectionFactory.InitializationOptions.builder(localObj);
        PeerConnectionFactory.InitializationOptions initOptions = initializationObjBuilder.createInitializationOptions();
        // The library requires this global initialization to run before any factory is built.
        PeerConnectionFactory.initialize(initOptions);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        Number val = PeerConnection.AdapterType.LOOPBACK.bitMask;
        // Loopback adapters are left out of candidate gathering
        options.networkIgnoreMask = val.intValue();

        Context factoryContext = this.context;
        JavaAudioDeviceModule.Builder audioBuilder =
                JavaAudioDeviceModule.builder(factoryContext);

        // One callback logs audio track state changes; the other receives playback samples and
        // holds this session.
        audioBuilder.setAudioTrackStateCallback(new AudioTrackStateLogger());
        audioBuilder.setPlaybackSamplesReadyCallback(new AudioStatsCallback(this));

        // Playout is tagged as media usage with speech content.
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        AudioAttributes audioAttrs = attrBuilder
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        audioBuilder.setAudioAttributes(audioAttrs);

        JavaAudioDeviceModule module = audioBuilder.createAudioDeviceModule();
        this.audioDeviceModule = module;

        module.getClass();
        // Receive-only session: local capture and playout stay muted
        module.setMicrophoneMute(true);
        module.setSpeakerMute(true);

        PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder();
        PeerConnectionFactory.Builder option = factoryBuilder.setOptions(options);

        // Video decoders come from a factory that holds this session.
        VideoDecoderFactory decoderFactory = new SessionVideoDecoderFactory(this);
        PeerConnectionFactory.Builder videoDecoderFactory = option.setVideoDecoderFactory(decoderFactory);

        // The factory uses the module already stored on the session, so release can free the
        // module and the factory one after the other.
        PeerConnectionFactory.Builder finalBuilder = videoDecoderFactory.setAudioDeviceModule(this.audioDeviceModule);
        PeerConnectionFactory factory = finalBuilder.createPeerConnectionFactory();
        this.peerConnectionFactory = factory;

        // The only ICE server is a public STUN server and no TURN relay is configured, so media
        // needs a path that STUN can open.
        PeerConnection.IceServer iceServer = PeerConnection.IceServer
                .builder("stun:stun.l.google.com:19302")
                .createIceServer();
        List<PeerConnection.IceServer> iceServerList = java.util.Collections.singletonList(iceServer);

        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServerList);

        // Max-bundle together with required RTCP mux puts all media and RTCP on one transport;
        // unified-plan semantics are needed for the addTransceiver calls below.
        PeerConnection.BundlePolicy bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.bundlePolicy = bundlePolicy;

        PeerConnection.SdpSemantics sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        config.sdpSemantics = sdpSemantics;

        PeerConnection.KeyType keyType = PeerConnection.KeyType.ECDSA;
        config.keyType = keyType;

        PeerConnection.RtcpMuxPolicy muxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.rtcpMuxPolicy = muxPolicy;

        // TCP candidates and every ICE transport type are allowed.
        PeerConnection.TcpCandidatePolicy tcpPolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        config.tcpCandidatePolicy = tcpPolicy;

        PeerConnection.IceTransportsType transportsType = PeerConnection.IceTransportsType.ALL;
        config.iceTransportsType = transportsType;

        PeerConnectionFactory factory2 = this.peerConnectionFactory;
        RingPeerObserver peerObserver = new RingPeerObserver(this);
        PeerConnection connection = factory2.createPeerConnection(config, peerObserver);

        // The factory and audio module stay assigned on this path, so release still frees them.
        if (connection == null) {
            reportFatal(this, "Failed to create peer connection");
            return;
        }
        this.peerConnection = connection;

        // One receive-only init serves both transceivers; audio is added before video, which sets
        // their order in the offer.
        RtpTransceiver.RtpTransceiverDirection recvOnlyDirection = RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
        RtpTransceiver.RtpTransceiverInit transceiverInit = new RtpTransceiver.RtpTransceiverInit(recvOnlyDirection);

        PeerConnection peer1 = this.peerConnection;
        peer1.getClass();
        MediaStreamTrack.MediaType audioType = MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
        peer1.addTransceiver(audioType, transceiverInit);

        PeerConnection peer2 = this.peerConnection;
        peer2.getClass();
        MediaStreamTrack.MediaType videoType = MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
        peer2.addTransceiver(videoType, transceiverInit);

        PeerConnection peer3 = this.peerConnection;
        peer3.getClass();
        DataChannel.Init dataChannelInit = new DataChannel.Init();
        // Creating the data channel before createOffer makes the offer include a data section.
        this.dataChannel = peer3.createDataChannel("dataSendChannel", dataChannelInit);

        PeerConnection peerConnection = this.peerConnection;
        if (peerConnection == null) {
            return;
        }
        // The generated offer is handled by an SdpObserverAdapter that also holds the connection.
        SdpObserverAdapter sdpObserver = new SdpObserverAdapter(this, peerConnection, (byte) 1);
        MediaConstraints constraints = new MediaConstraints();
        peerConnection.createOffer(sdpObserver, constraints);
    }

    /**
     * connected is cleared inside the lock before release, so concurrent callers run the teardown
     * at most once per connected period.
     */
    public final void stopIfConnected() {
        synchronized (this.lock) {
            if (this.connected) {
                this.connected = false;
                this.release();
            }
        }
    }

    /**
     * Tears down in a fixed order: cancel the pending refresh, take and clear the session id,
     * queue a stop for that id and shut the executor, then dispose the data channel, the peer
     * connection, the audio module and finally the factory that created them. Each disposal has
     * its own try, so one failure is logged and the rest still run. Every field ends null, so a
     * second call finds nothing left to dispose.
     */
    public final void release() {
        LogLevel errorLevel = LogLevel.ERROR;

        Handler handler = this.mainHandler;
        Runnable refreshTask = this.refreshTask;
        handler.removeCallbacks(refreshTask);

        String sessionId = this.sessionId;
        this.sessionId = null;

        ExecutorService executor = this.executor;
        if (executor != null) {
            // The id is passed in because the field was already cleared above.
            Runnable task = new StreamStopTask(this, sessionId, (byte) 0);
            executor.execute(task);
            // shutdown still lets the queued stop task run but refuses new tasks.
            executor.shutdown();
        }
        this.executor = null;

        Throwable t;
        try {
            DataChannel channel = this.dataChannel;
            if (channel != null) {
                channel.dispose();
            }
        } catch (Throwable e) {
            t = e;
            try {
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(errorLevel)) {
                    String msg = "[Nest] Failed closing data channel";
                    Logger2.INSTANCE.log(errorLevel, msg, t, t);
                }
            } finally {
                this.dataChannel = null;
            }
        }
        this.dataChannel = null;

        try {
            PeerConnection peer = this.peerConnection;
            if (peer != null) {
                peer.dispose();
            }
        } catch (Throwable e) {
            t = e;
            try {
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(errorLevel)) {
                    Logger2.INSTANCE.log(errorLevel, "[Nest] Failed closing peer connection", t, t);
                }
            } finally {
                this.peerConnection = null;
                this.connecting = false;
            }
        }
        this.peerConnection = null;
        // connecting is reset along with the peer connection whether or not disposal threw.
        this.connecting = false;

        try {
            AudioDeviceModule module = this.audioDeviceModule;
            if (module != null) {
                module.release();
            }
        } catch (Throwable e) {
            t = e;
            try {
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(errorLevel)) {
                    Logger2.INSTANCE.log(errorLevel, "[Nest] Failed releasing audio device module", t, t);
                }
            } finally {
                this.audioDeviceModule = null;
            }
        }
        this.audioDeviceModule = null;

        try {
            PeerConnectionFactory factory = this.peerConnectionFactory;
            if (factory != null) {
                factory.dispose();
            }
        } catch (Throwable e) {
            t = e;
            try {
                Logger2 logger = Logger2.INSTANCE;
                if (logger.isLoggable(errorLevel)) {
                    Logger2.INSTANCE.log(errorLevel, "[Nest] Failed releasing peer connection factory", t, t);
                }
            } finally {
                this.peerConnectionFactory = null;
            }
        }
        this.peerConnectionFactory = null;
    }

    /**
     * Logs only when the error level is enabled, but notifies the listener either way when one is
     * set.
     */
    public final void reportError(ErrorCode2 errorCode, String message, Exception exception) {
        Logger2 logger = Logger2.INSTANCE;
        LogLevel error = LogLevel.ERROR;
        logger.getClass();
        if (logger.isLoggable(error)) {
            StringBuilder stringBuilderObj = new StringBuilder();
            stringBuilderObj.append("[Nest] WebRTC error (");
            stringBuilderObj.append(errorCode);
            stringBuilderObj.append("): ");
            stringBuilderObj.append(message);
            String str = stringBuilderObj.toString();
            Logger2.INSTANCE.log(error, str, exception, exception);
        }
        CameraStreamSource streamSource = (CameraStreamSource) this.owner.delegate;
        VideoDecoderListener listener = streamSource.sourceHolder;
        if (listener != null) {
            listener.onDecoderError(errorCode, message);
        }
    }

    // Schedules the refresh one minute before expiry, but never sooner than 10 seconds from now
    public final void scheduleRefresh(String expiry) {
        long millisFromInstantParse;
        try {
            Instant instant = Instant.parse(expiry);
            millisFromInstantParse = instant.toEpochMilli();
        } catch (Exception exception) {
            long nowMillis = System.currentTimeMillis();
            long fiveMinutesMillis = 300000L;
            millisFromInstantParse = nowMillis + fiveMinutesMillis;
        }
        long now = System.currentTimeMillis();
        millisFromInstantParse -= now;

        long marginMillis = 60000L;
        millisFromInstantParse -= marginMillis;

        long minDelayMillis = 10000L;
        long delayMillis;
        // Example: an expiry five minutes ahead gives 300000 minus 60000, a delay of 240000 ms. An
        // expiry 30 seconds ahead gives -30000, which is raised to 10000.
        if (millisFromInstantParse < minDelayMillis) {
            delayMillis = minDelayMillis;
        } else {
            delayMillis = millisFromInstantParse;
        }

        Handler handler = this.mainHandler;
        Runnable refreshTaskRunnable = (Runnable) this.refreshTask;
        // Removing first leaves at most one refresh pending.
        handler.removeCallbacks(refreshTaskRunnable);
        handler.postDelayed((Runnable) this.refreshTask, delayMillis);
    }

    /**
     * Sends the stop-stream command for the given media session id; a null id does nothing. No
     * exception escapes: a FrameException is logged at info as an already ended stream, and
     * anything else is logged at error level.
     */
    public final void stopStream(String videoStreamingUniqueId) {
        LogLevel info = LogLevel.INFO;
        Logger2 logger1 = Logger2.INSTANCE;
        String string2 = "[Nest] WebRTC stream stopped";
        String string3 = "[Nest] Failed to stop Nest WebRTC stream";
        String string4 = "[Nest] WebRTC stream already ended";
        if (videoStreamingUniqueId != null) {
            try {
                HashMap map = NestSessions.tokenCache;
                DispatchCallable projectIdProvider = this.provider;
                // A null provider throws here, and the generic catch below logs it.
                projectIdProvider.getClass();
                String projectId = (String) projectIdProvider.invoke();
                String string = this.deviceId;
                JSONObject jSONObj = new JSONObject();
                String key = "mediaSessionId";
                // put returns the same object, so jSONObject2 is the request body holding only
                // mediaSessionId.
                JSONObject jSONObject2 = jSONObj.put(key, videoStreamingUniqueId);
                jSONObject2.getClass();
                String command = "sdm.devices.commands.CameraLiveStream.StopWebRtcStream";
                NestSessions.executeCommand(projectId, string, command, jSONObject2);
                logger1.getClass();
                Throwable throwable = new Throwable();
                if (logger1.isLoggable(info)) {
                    Logger2.INSTANCE.log(info, string2, null, throwable);
                }
            } catch (FrameException exception) {
                Logger2 topLevelLogger = Logger2.INSTANCE;
                Throwable throwable = ProtocolUtils.newThrowable(topLevelLogger);
                if (topLevelLogger.isLoggable(info)) {
                    Logger2.INSTANCE.log(info, string4, null, throwable);
                }
            } catch (Exception exception) {
                logger1.getClass();
                LogLevel error = LogLevel.ERROR;
                if (logger1.isLoggable(error)) {
                    Logger2.INSTANCE.log(error, string3, exception, exception);
                }
            }
        }
    }
}
