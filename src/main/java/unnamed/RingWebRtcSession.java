/*
 * Runs a live-view WebRTC call with a Ring device. connect() builds the peer connection factory,
 * audio device module, local audio track and peer connection, then, if the session is active, asks
 * for a signalling ticket over HTTPS; connectWebSocket opens the signalling socket with such a
 * ticket. Every outgoing signal goes through sendSignalingMessage as a method, dialog_id and body
 * envelope, and sendLiveView sends the SDP offer, flushes buffered ICE candidates and arms a
 * 5-second timeout. deactivate clears the volatile active flag under lock and calls release, which
 * tears everything down step by step. Callers must set context, authToken and doorbotId, and set
 * active, before calling connect.
 */
package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.WebSocket;
import okhttp3.MediaType;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class RingWebRtcSession {
    public static final int NO_FLAGS = 0;
    /**
     * Read by connect before the ticket request; deactivate clears it under lock so release runs
     * once per activation.
     */
    public volatile boolean active;
    public final BitrateMeter mediaSettings;
    /**
     * Used to initialise WebRTC, build the audio module and derive the hardware_id header, so it
     * must be set before connect.
     */
    public Context context;
    /**
     * Sent as doorbot_id in every signalling body.
     */
    public long doorbotId;
    public String authToken;
    /**
     * Null until connectWebSocket succeeds and again after release; while null,
     * sendSignalingMessage builds and logs messages but drops them.
     */
    public WebSocket webSocket;
    public AudioTrack audioTrack;
    public AudioSource audioSource;
    public JavaAudioDeviceModule audioDeviceModule;
    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;
    private MediaStream localMediaStream;
    /**
     * Added to message bodies only when non-null; release resets it.
     */
    public String sessionId;
    /**
     * A fresh random UUID per session, carried in every signalling envelope.
     */
    public final String dialogId;
    public final String clientId;
    /**
     * Sent as the client_id query parameter of the signalling socket URL.
     */
    public final String siteId;
    public boolean connectionOpen;
    /**
     * Set by sendLiveView after the offer is sent; release clears it, so a new connect must send
     * live_view again.
     */
    public boolean liveViewStarted;
    public boolean cameraOptionsSent;
    /**
     * Read by connect to decide the initial microphone mute, and by startStream to decide whether
     * camera_options is sent.
     */
    public boolean microphoneEnabled;
    /**
     * Guards the check-and-clear of active in deactivate.
     */
    public final Object lock;
    public final Handler mainHandler;
    public final TypeTaggedHolder callHost;
    public long startTime;
    public long timestamp;
    /**
     * ICE candidates held until the live_view offer is out; every access synchronizes on the list
     * itself.
     */
    public final ArrayList pendingCandidates;
    public final ArrayList pendingSignals;
    /**
     * Posted on the main looper 5 seconds after live_view and removed first thing in release.
     */
    public final ActionRunnable3 timeoutTask;

    public RingWebRtcSession(TypeTaggedHolder callHost) {
        String dialog = UUID.randomUUID().toString();
        // The getClass() calls in this class only act as null checks that throw
        // NullPointerException.
        dialog.getClass();
        this.dialogId = dialog;
        // Three independent random IDs: the site ID carries a "ring_site-" prefix and goes into
        // the socket URL, while the dialog ID goes into each message.
        this.siteId = "ring_site-" + UUID.randomUUID();
        this.clientId = UUID.randomUUID().toString();
        this.mediaSettings = new BitrateMeter();
        this.callHost = callHost;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
        this.timeoutTask = new ActionRunnable3(this, (byte) 6);
        this.pendingCandidates = new ArrayList();
        this.pendingSignals = new ArrayList();
    }

    /**
     * Requests receiving both remote video and audio; OfferObserver gets the created description
     * asynchronously.
     */
    public final void sendOffer(PeerConnection connection) {
        MediaConstraints constraints = new MediaConstraints();
        List mandatory = constraints.mandatory;
        mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        OfferObserver observer = new OfferObserver(this, connection, (byte) 1);
        connection.createOffer(observer, constraints);
    }

    /**
     * Order matters: initialize must run before the factory is built, the audio module must exist
     * before it is passed to the factory, and the audio track must exist before it is added to the
     * local stream.
     */
    public final void connect() {
        // This one error code is used for every failure this method reports.
        ErrorCode2 error = ErrorCode2.ERROR_FATAL;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        LogLevel level = LogLevel.INFO;
        // The Throwable is never thrown; it only records the call site for the log entry.
        Throwable location = new Throwable();
        if (logger.isLoggable(level)) {
            String msg = "[Ring] Connecting Ring WebRTC...";
            Logger2.INSTANCE.log(level, msg, null, location);
        }
        Throwable creationLocation = LogHelper.tagAndTrace(logger, "cq6");
        if (logger.isLoggable(level)) {
            String msg = "[Ring] Creating Ring WebRTC peer connection factory...";
            Logger2.INSTANCE.log(level, msg, null, creationLocation);
        }

        PeerConnectionFactory.InitializationOptions initOptions =
                PeerConnectionFactory.InitializationOptions.builder(this.context)
                        .createInitializationOptions();
        PeerConnectionFactory.initialize(initOptions);

        PeerConnectionFactory.Options factoryOptions = new PeerConnectionFactory.Options();
        // Setting the loopback bit in networkIgnoreMask keeps loopback interfaces out of candidate
        // gathering.
        Integer loopbackMask = PeerConnection.AdapterType.LOOPBACK.bitMask;
        loopbackMask.getClass();
        factoryOptions.networkIgnoreMask = loopbackMask.intValue();

        JavaAudioDeviceModule deviceModule =
                JavaAudioDeviceModule.builder(this.context)
                        .setAudioSource(1)
                        .setAudioRecordStateCallback(new RecordStateLogger())
                        .setAudioTrackStateCallback(new AudioTrackLogger())
                        .setPlaybackSamplesReadyCallback(new RingStatsCallback(this))
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(1)
                                        .setContentType(1)
                                        .build())
                        .createAudioDeviceModule();
        this.audioDeviceModule = deviceModule;
        deviceModule.getClass();
        // The microphone starts muted unless microphoneEnabled was already true; the speaker
        // always starts muted here.
        deviceModule.setMicrophoneMute(!this.microphoneEnabled);
        deviceModule.setSpeakerMute(true);

        PeerConnectionFactory factory =
                PeerConnectionFactory.builder()
                        .setOptions(factoryOptions)
                        .setVideoDecoderFactory(new RingVideoDecoderFactory(this))
                        .setAudioDeviceModule(deviceModule)
                        .createPeerConnectionFactory();

        this.peerConnectionFactory = factory;
        factory.getClass();

        // Echo cancellation, noise suppression and the highpass filter are on; automatic gain
        // control and CPU overuse detection are off.
        MediaConstraints mediaConstraints = new MediaConstraints();
        List mandatory = mediaConstraints.mandatory;
        mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
        mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        mandatory.add(new MediaConstraints.KeyValuePair("googCpuOveruseDetection", "false"));

        AudioSource audioSource = factory.createAudioSource(mediaConstraints);
        // This returns before any peer connection exists; active stays as it was, so objects built
        // so far stay alive until deactivate releases them.
        if (audioSource == null) {
            reportError(this, error, "Failed to create peer connection factory");
            return;
        }

        this.audioSource = audioSource;

        AudioTrack audioTrack = factory.createAudioTrack("RingAudioTrack", audioSource);
        this.audioTrack = audioTrack;
        if (audioTrack == null) {
            reportError(this, error, "Failed to create peer connection factory");
            return;
        }

        // Only STUN servers are listed, with no credentials; each URL becomes one IceServer.
        String[] servers = new String[] {
                "stun:stun.kinesisvideo.us-east-1.amazonaws.com:443",
                "stun:stun.kinesisvideo.us-east-2.amazonaws.com:443",
                "stun:stun.kinesisvideo.us-west-2.amazonaws.com:443",
                "stun:stun.l.google.com:19302"
        };
        List serverList = ArrayUtils.asList(servers);
        Iterable serverIterable = serverList;
        // For this four-entry list, collectionSizeOrDefault returns 4, which sizes the ArrayList
        // exactly.
        int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(serverIterable, 10);
        ArrayList iceServers = new ArrayList(size);
        Iterator iterator = serverIterable.iterator();
        while (iterator.hasNext()) {
            String server = (String) iterator.next();
            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(server).createIceServer();
            iceServers.add(iceServer);
        }
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        // Media goes over one bundled transport with unified-plan SDP. Candidates keep being
        // gathered after the first round, the certificate is ECDSA, RTCP must be multiplexed, and
        // TCP candidates, all transport types and all networks are allowed.
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        configuration.keyType = PeerConnection.KeyType.ECDSA;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        configuration.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        configuration.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.ALL;

        PeerConnectionFactory factory1 = this.peerConnectionFactory;
        factory1.getClass();
        LocalPeerObserver peerObserver = new LocalPeerObserver(this);
        // If createPeerConnection returns null, the pc.getClass() check below throws
        // NullPointerException.
        this.peerConnection = factory1.createPeerConnection(configuration, peerObserver);

        PeerConnectionFactory factory2 = this.peerConnectionFactory;
        factory2.getClass();
        MediaStream mediaStream = factory2.createLocalMediaStream("RingLocalMediaStream");
        this.localMediaStream = mediaStream;
        // On failure the session is deactivated; deactivate only releases when active is true.
        if (mediaStream == null || !mediaStream.addTrack(this.audioTrack)) {
            reportError(this, error, "Failed adding local audio track");
            deactivate();
        } else {
            Collection audioTracks = mediaStream.audioTracks;
            audioTracks.getClass();
            // Only the first audio track is added, tagged with the stream's ID so the remote side
            // groups it under that stream.
            if (!audioTracks.isEmpty()) {
                PeerConnection pc = this.peerConnection;
                pc.getClass();
                String id = mediaStream.getId();
                List singleStreamId = java.util.Collections.singletonList(id);
                AudioTrack track = (AudioTrack) mediaStream.audioTracks.get(0);
                pc.addTrack(track, singleStreamId);
            }
        }

        // Without active set, the media objects are built but no ticket is requested and no
        // signalling starts.
        if (this.active) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
            builder.interceptors().add(defaultPolicy);
            OkHttpClient client = builder.build();
            Request.Builder requestHolder =
                    ProtocolUtils.createWriter(
                            "https://prd-api-us.prd.rings.solutions/api/v1/clap/ticket/request/signalsocket");
            // The bearer token, user agent and hardware_id headers go on the ticket request; its
            // body is an empty JSON object sent by POST.
            requestHolder.addHeader("Authorization", "Bearer " + this.authToken);
            requestHolder.addHeader("User-Agent", "android:com.ringapp");
            HashMap headers = RingApi.cache;
            Context ctx = this.context;
            ctx.getClass();
            String hardwareId = RingApi.getHardwareId(ctx);
            requestHolder.addHeader("hardware_id", hardwareId);
            RequestBody body = RequestBody.create("{}", MediaType.parse("application/json"));
            requestHolder.method("POST", body);
            Request request = requestHolder.build();
            Logger2 logger2 = Logger2.INSTANCE;
            Throwable location2 = LogHelper.tagAndTrace(logger2, "cq6");
            if (logger2.isLoggable(level)) {
                String msg = "[Ring] Requesting Ring signalling ticket...";
                Logger2.INSTANCE.log(level, msg, null, location2);
            }
            // The host is notified before the request is enqueued.
            this.callHost.notifyListener(30);
            Call call = client.newCall(request);
            RingTicketCallback holder = new RingTicketCallback(this);
            // enqueue runs the request on OkHttp's threads, so connect returns before any ticket
            // arrives and RingTicketCallback handles the response.
            call.enqueue(holder);
        }
    }

    /**
     * Concurrent or repeated calls release at most once, because the check and the clear of active
     * happen together under lock. Calling release directly bypasses this guard.
     */
    public final void deactivate() {
        synchronized (this.lock) {
            if (this.active) {
                this.active = false;
                this.release();
            }
        }
    }

    /**
     * Teardown runs in dependency order: timeout, socket, peer connection, local stream, source
     * and track, audio module, and the factory last, because the other objects were created from
     * it. Each step has its own try, so a failure is logged and the next step still runs; the
     * finally blocks null the fields, so those steps do nothing on a second call.
     */
    public final void release() {
        // Removing the timeout first stops it from firing during teardown.
        this.mainHandler.removeCallbacks(this.timeoutTask);

        try {
            WebSocket ws = this.webSocket;
            if (ws != null) {
                JSONObject msg = new JSONObject();
                // The close message goes out before the socket is closed, so the server receives
                // it while the socket is still open.
                msg.put("method", "close");
                JSONObject reason = new JSONObject();
                reason.put("code", 0);
                reason.put("text", "");
                msg.put("reason", reason);
                String json = msg.toString();
                json.getClass();
                ws.send(json);
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed sending close message";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        }

        try {
            WebSocket ws = this.webSocket;
            if (ws != null) {
                // Code 1000 is the WebSocket normal-closure status.
                ws.close(1000, null);
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed closing web socket";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        } finally {
            this.webSocket = null;
        }

        try {
            PeerConnection pc = this.peerConnection;
            if (pc != null) {
                pc.dispose();
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed closing peer connection";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        } finally {
            this.peerConnection = null;
            // connectionOpen is cleared even when dispose throws.
            this.connectionOpen = false;
        }

        try {
            MediaStream stream = this.localMediaStream;
            if (stream != null) {
                AudioTrack streamTrack = this.audioTrack;
                if (streamTrack != null) {
                    // The track is disposed separately below.
                    stream.removeTrack(streamTrack);
                }
                stream.dispose();
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed closing local media stream";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        } finally {
            this.localMediaStream = null;
        }

        try {
            // Source and track share one try, so if the source's dispose throws, the track is not
            // disposed; audioTrack is still nulled by the finally block.
            MediaSource src = this.audioSource;
            if (src != null) {
                src.dispose();
            }
            MediaStreamTrack track = this.audioTrack;
            if (track != null) {
                track.dispose();
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed closing audio track";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        } finally {
            this.audioTrack = null;
        }

        try {
            AudioDeviceModule dm = this.audioDeviceModule;
            if (dm != null) {
                dm.release();
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed releasing audio device module";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        } finally {
            this.audioDeviceModule = null;
        }

        try {
            PeerConnectionFactory f = this.peerConnectionFactory;
            if (f != null) {
                f.dispose();
            }
        } catch (Throwable t) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Ring] Failed releasing peer connection factory";
                Logger2.INSTANCE.log(level, msg, t, t);
            }
        } finally {
            this.peerConnectionFactory = null;
        }

        // Clearing these flags lets the next connect repeat live_view and camera options from
        // scratch.
        this.liveViewStarted = false;
        this.cameraOptionsSent = false;
        this.sessionId = null;

        // Each list is cleared under its own monitor, the same one its other users lock.
        synchronized (this.pendingCandidates) {
            this.pendingCandidates.clear();
        }
        synchronized (this.pendingSignals) {
            this.pendingSignals.clear();
        }
    }

    /**
     * The ticket is URL-encoded as UTF-8 so it stays one query value; for example, "a+b=" becomes
     * "a%2Bb%3D".
     */
    public final void connectWebSocket(String ticket) throws UnsupportedEncodingException {
        String encoded = URLEncoder.encode(ticket, "UTF-8");
        String url = "wss://api.prod.signalling.ring.devices.a2z.com:443/ws?api_version=4.0&auth_type=ring_solutions&client_id="
                + this.siteId + "&token=" + encoded;

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        Throwable location = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String msg = "[Ring] Connecting to Ring signalling web socket...";
            Logger2.INSTANCE.log(level, msg, null, location);
        }

        Request.Builder holder = new Request.Builder();
        holder.url(url);
        holder.addHeader("User-Agent", "android:com.ringapp");
        Request request = holder.build();

        // A new client with the DefaultPolicy interceptor is built on every call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
        builder.interceptors().add(defaultPolicy);
        OkHttpClient client = builder.build();
        try {
            SignallingSocketListener listener = new SignallingSocketListener(this, (byte) 2);
            // newWebSocket connects asynchronously, so this catch only covers synchronous
            // failures; later failures reach the listener.
            this.webSocket = client.newWebSocket(request, listener);
        } catch (Exception e) {
            this.onError(ErrorCode2.ERROR_FATAL, "WebSocket connection failed", e);
        }
    }

    /**
     * The error is logged with its code, but only the message goes on to the host's delegate. It
     * is delivered on the delegate's main handler, tagged with the host's session value. The
     * session is not deactivated here.
     */
    public final void onError(ErrorCode2 errorCode, String message, Throwable error) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        LogLevel level = LogLevel.ERROR;
        if (logger.isLoggable(level)) {
            String msg = "[Ring] WebRTC error (" + errorCode + "): " + message;
            Logger2.INSTANCE.log(level, msg, error, error);
        }

        TypeTaggedHolder host = this.callHost;
        CameraDelegate delegate = (CameraDelegate) host.payload;
        int field = host.session;
        LogMessageFactory factory = new LogMessageFactory(delegate, message, (byte) 3);
        delegate.mainHandler.post(new DeferredTask2(field, delegate, factory, (byte) 6));
    }

    /**
     * Wraps the message in a MessageException so onError always has a throwable to log.
     */
    public static void reportError(RingWebRtcSession session, ErrorCode2 errorCode, String message) {
        session.onError(errorCode, message, new MessageException(message));
    }

    /**
     * Builds the envelope {"method", "dialog_id", "body"}. The log line shows jsonStr.length() and
     * the full JSON; for example, method "ice" logs "[Ring] Sent signalling message 'ice' (N
     * bytes)" followed by the JSON.
     */
    public static void sendSignalingMessage(RingWebRtcSession session, String method, JSONObject body)
            throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("method", method);
        msg.put("dialog_id", session.dialogId);
        msg.put("body", body);
        String jsonStr = msg.toString();
        jsonStr.getClass();

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        Throwable location = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            int len = jsonStr.length();
            StringBuilder builder = MessageBuilder2.builderOf("[Ring] Sent signalling message '", method, "' (",
                    len, " bytes)\n");
            builder.append(jsonStr);
            String msg2 = builder.toString();
            Logger2.INSTANCE.log(level, msg2, null, location);
        }

        WebSocket ws = session.webSocket;
        if (ws != null) {
            ws.send(jsonStr);
        }
    }

    /**
     * Requests stealth_mode false for this doorbot, with session_id added only once it is known.
     */
    public final void sendCameraOptions() {
        try {
            JSONObject body = new JSONObject();
            body.put("doorbot_id", this.doorbotId);
            String sid = this.sessionId;
            if (sid != null) {
                body.put("session_id", sid);
            }
            body.put("stealth_mode", false);
            sendSignalingMessage(this, "camera_options", body);
        } catch (Throwable t) {
            // sneakyThrow rethrows JSONException unchanged without this method declaring it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends three messages in a fixed order: activate_session, then stream_options with audio and
     * video enabled, then camera_options only when the microphone is enabled.
     */
    public final void startStream() {
        try {
            JSONObject activateBody = new JSONObject();
            activateBody.put("doorbot_id", this.doorbotId);
            String sid1 = this.sessionId;
            if (sid1 != null) {
                activateBody.put("session_id", sid1);
            }
            sendSignalingMessage(this, "activate_session", activateBody);

            JSONObject streamOptions = new JSONObject();
            streamOptions.put("audio_enabled", true);
            streamOptions.put("video_enabled", true);

            JSONObject optionsBody = new JSONObject();
            optionsBody.put("doorbot_id", this.doorbotId);
            String sid2 = this.sessionId;
            if (sid2 != null) {
                optionsBody.put("session_id", sid2);
            }
            optionsBody.put("stream_options", streamOptions);
            sendSignalingMessage(this, "stream_options", optionsBody);

            if (this.microphoneEnabled) {
                this.sendCameraOptions();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void sendLiveView(SessionDescription sdp) {
        try {
            JSONObject streamOptions = new JSONObject();
            streamOptions.put("audio_enabled", true);
            streamOptions.put("video_enabled", true);

            JSONObject body = new JSONObject();
            body.put("doorbot_id", this.doorbotId);
            body.put("stream_options", streamOptions);
            // The offer's SDP text travels inside the live_view body, alongside the same stream
            // options that startStream sends.
            body.put("sdp", sdp.description);

            sendSignalingMessage(this, "live_view", body);

            // The flag is set only after live_view is sent, so no buffered candidate can go out
            // ahead of the offer.
            this.liveViewStarted = true;

            // Candidates are sent in the order they were buffered, and the list is cleared only
            // after the loop finishes; if a send throws, the rest stay buffered and the exception
            // is rethrown.
            synchronized (this.pendingCandidates) {
                Iterator it = this.pendingCandidates.iterator();
                it.getClass();
                while (it.hasNext()) {
                    Object item = it.next();
                    item.getClass();
                    IceCandidate candidate = (IceCandidate) item;
                    this.sendIceCandidate(candidate);
                }
                this.pendingCandidates.clear();
            }

            // The timeout is armed only after live_view and the buffered candidates have gone out.
            this.mainHandler.postDelayed(this.timeoutTask, 5000L);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends the candidate's SDP line as "ice" and its m-line index as "mlineindex"; for example,
     * index 0 refers to the first media section of the offer. sdpMid is not sent.
     */
    public final void sendIceCandidate(IceCandidate candidate) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("doorbot_id", this.doorbotId);
        body.put("ice", candidate.sdp);
        body.put("mlineindex", candidate.sdpMLineIndex);
        String sid = this.sessionId;
        if (sid != null) {
            body.put("session_id", sid);
        }
        sendSignalingMessage(this, "ice", body);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
