package unnamed;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.WebSocket;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.SessionDescription;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class WyzeWebRtcClient {

    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;
    public DataChannel dataChannel;
    public WebSocket webSocket;
    public JavaAudioDeviceModule audioDeviceModule;
    public IceConfig iceConfig;
    public volatile boolean running;
    public final MultiHolder listener;
    /**
     * Maps Long resource ids to PendingRequest entries. The map is also the lock for itself and
     * for lastResourceId.
     */
    public final HashMap pendingRequests;
    /**
     * Guards the running-to-stopped transition in stopIfRunning.
     */
    public final Object lock;
    public final kotlinx.serialization.json.Json lazyValue;
    public final BitrateMeter taskRunner;
    public Context context;
    public String deviceId;
    public String accessToken;
    public String clientId;
    public boolean useSubStream;
    public boolean microphoneEnabled;
    public boolean connected;
    /**
     * Last resource id handed out; read and written only while holding pendingRequests.
     */
    public long lastResourceId;
    public boolean retryPending;
    public volatile boolean closed;
    public final ArrayList<org.webrtc.IceCandidate> pendingCandidates;
    public final Handler mainHandler;
    public boolean initialized;
    public long bytesReceivedTotal;
    public long statsTimestamp;

    public static final int DEFAULT_INDEX = 0;

    public WyzeWebRtcClient(MultiHolder multiHolder) {
        listener = multiHolder;
        pendingRequests = new HashMap();
        lock = new Object();
        lazyValue = kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, (kotlin.jvm.functions.Function1) new CrashContext((byte) 16));
        taskRunner = new BitrateMeter();
        pendingCandidates = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Context, device id, token and client id must be non-null; getClass throws
     * NullPointerException otherwise. running is set before the request is queued so stopIfRunning
     * can end the session while it is pending.
     */
    public final void connect(Context context, String deviceId, String accessToken, String clientId, boolean useSubStream) {
        context.getClass();
        deviceId.getClass();
        accessToken.getClass();
        clientId.getClass();
        Logger2 logger5 = Logger2.INSTANCE;
        logger5.setTag("qj8");
        LogLevel logLevel = LogLevel.INFO;
        Throwable th = new Throwable();
        if (logger5.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, "[Wyze] Connecting WebRTC...", null, th);
        }
        this.context = context;
        this.deviceId = deviceId;
        this.accessToken = accessToken;
        this.clientId = clientId;
        this.useSubStream = useSubStream;
        running = true;
        MultiHolder multiHolder = listener;
        try {
            WyzeWebRtcSession session = (WyzeWebRtcSession) multiHolder.first;
            session.mainHandler.post(new DispatchTask(session, (ApiResponse) multiHolder.second, (byte) 25));
            multiHolder.notifyState(30);
            String url = "https://webrtc.api.wyze.com/signaling/device/" + deviceId + "?use_trickle=true";
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
            builder.interceptors().add(defaultPolicy);
            OkHttpClient httpClient = builder.build();
            Request.Builder builder2 = new Request.Builder();
            // The access token is sent as a Bearer token in the Authorization header.
            builder2.addHeader("Authorization", "Bearer ".concat(accessToken));
            builder2.url(url);
            Request request = builder2.build();
            logger5.setTag("qj8");
            Throwable th3 = new Throwable();
            if (logger5.isLoggable(logLevel)) {
                String str8 = "[Wyze] Requesting signaling/stun/turn URLs " + request.url() + "...";
                Logger2.INSTANCE.log(logLevel, str8, null, th3);
            }
            // Asynchronous; the ICE and signaling response is handled by IceServerCallback after
            // this method returns.
            httpClient.newCall(request).enqueue(new IceServerCallback(this));
        } catch (Exception e) {
            // Failures building or queuing the request are only reported through the listener.
            multiHolder.notifyMessage(e.getMessage());
        }
    }

    public final void createOffer(PeerConnection connection) {
        Logger2 logger5 = Logger2.INSTANCE;
        logger5.setTag("qj8");
        Throwable th = new Throwable();
        LogLevel logLevel = LogLevel.INFO;
        if (logger5.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, "[Wyze] Creating SDP offer...", null, th);
        }
        MediaConstraints mediaConstraints = new MediaConstraints();
        List<MediaConstraints.KeyValuePair> list = mediaConstraints.mandatory;
        // Offers to receive both video and audio; the resulting description goes to
        // PeerSdpObserver.
        list.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        list.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        connection.createOffer(new PeerSdpObserver(this, connection, (byte) 1), mediaConstraints);
    }

    /** Position of a profile name in the ascending quality list, or -1 if unknown. */
    public static int resolutionRank(String resolution) {
        // The index is the rank, so list position alone decides order: "hd" (3) ranks below "720p"
        // (4). The name is lowercased first, so "1080P" gives 5; any name not listed gives -1.
        List rankedNames = ArrayUtils.listOf("sd", "360p", "480p", "hd", "720p", "1080p", "2k", "2.5k", "4k");
        String lowerCase = resolution.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        return rankedNames.indexOf(lowerCase);
    }

    public static long getBytesReceived(RTCStats rTCStats) {
        Map<String, Object> members = rTCStats.getMembers();
        Object value = members.get("bytesReceived");
        // Any Number value is truncated to long with longValue. A missing or non-numeric value
        // gives -1.
        return (value == null || !(value instanceof BigInteger)) ? (value == null || !(value instanceof Long)) ? (value == null || !(value instanceof Number)) ? -1 : Long.valueOf(((Number) value).longValue()) : Long.valueOf(((Number) value).longValue()) : Long.valueOf(((Number) value).longValue());
    }

    /**
     * Requires connect to have set context and iceConfig to be set; a null iceConfig throws
     * NullPointerException before any peer connection is made.
     */
    public final void setUpConnection() throws UnsupportedEncodingException {
        Logger2 logger5 = Logger2.INSTANCE;
        logger5.setTag("qj8");
        String str = "[Wyze] Connecting WebRTC...";
        LogLevel logLevel = LogLevel.INFO;
        Throwable th = new Throwable();
        if (logger5.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, str, null, th);
        }
        String str2 = "[Wyze] Creating WebRTC peer connection factory...";
        Throwable th3 = ProtocolUtils.newThrowableWithMessage(logger5, "qj8");
        if (logger5.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, str2, null, th3);
        }
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        Number number = PeerConnection.AdapterType.LOOPBACK.bitMask;
        number.getClass();
        // Loopback interfaces are excluded from candidate gathering.
        options.networkIgnoreMask = number.intValue();
        AudioCodecContext audioCodecContext = new AudioCodecContext((short) 0);
        // Audio source 1 is the microphone; usage 1 is media and content type 1 is speech.
        JavaAudioDeviceModule deviceModule = JavaAudioDeviceModule.builder(context).setAudioSource(MediaRecorder.AudioSource.MIC).setAudioRecordStateCallback(new AudioRecordStateListener()).setAudioTrackStateCallback(new AudioTrackStateListener()).setPlaybackSamplesReadyCallback(new PeerStatsListener(this, audioCodecContext)).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).createAudioDeviceModule();
        audioDeviceModule = deviceModule;
        deviceModule.getClass();
        // The microphone stays muted unless talking is enabled. Device speaker output is muted
        // whatever microphoneEnabled is.
        deviceModule.setMicrophoneMute(!microphoneEnabled);
        deviceModule.setSpeakerMute(true);
        PeerConnectionFactory factory = PeerConnectionFactory.builder().setOptions(options).setVideoDecoderFactory(new WyzeVideoDecoderFactory(this)).setAudioDeviceModule(audioDeviceModule).createPeerConnectionFactory();
        peerConnectionFactory = factory;
        factory.getClass();
        MediaConstraints mediaConstraints = new MediaConstraints();
        List<MediaConstraints.KeyValuePair> list = mediaConstraints.mandatory;
        list.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        list.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        // Echo cancellation, noise suppression and high-pass filter are on; automatic gain control
        // and CPU overuse detection are off.
        list.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
        list.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        list.add(new MediaConstraints.KeyValuePair("googCpuOveruseDetection", "false"));
        AudioSource source = factory.createAudioSource(mediaConstraints);
        // The track is created and enabled only when the source exists; setAudioEnabled also does
        // nothing without a track.
        if (source != null) {
            audioSource = source;
            audioTrack = factory.createAudioTrack("KvsAudioTrack", source);
            if (audioTrack != null) {
                setAudioEnabled(microphoneEnabled);
            }
        }
        IceConfig iceConfig2 = iceConfig;
        iceConfig2.getClass();
        PeerConnection.RTCConfiguration rTCConfiguration = new PeerConnection.RTCConfiguration(iceConfig2.iceServers);
        // Max-bundle with required RTCP mux keeps all media and RTCP on one transport.
        rTCConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rTCConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // Candidates keep being gathered after the initial set, e.g. when networks change.
        rTCConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rTCConfiguration.keyType = PeerConnection.KeyType.ECDSA;
        rTCConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rTCConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        // Zero IPv6 networks, and IPv6 also off on Wi-Fi, so only IPv4 candidates are gathered.
        rTCConfiguration.maxIPv6Networks = 0;
        rTCConfiguration.disableIPv6OnWifi = true;
        rTCConfiguration.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        rTCConfiguration.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.ALL;
        Logger2 logger52 = Logger2.INSTANCE;
        Throwable th5 = ProtocolUtils.newThrowableWithMessage(logger52, "qj8");
        if (logger52.isLoggable(logLevel)) {
            String configMessage = "[Wyze] WebRTC configuration:\n\tICE candidate network policy: " + rTCConfiguration.candidateNetworkPolicy + "\n\tICE servers: " + rTCConfiguration.iceServers.size();
            Logger2.INSTANCE.log(logLevel, configMessage, null, th5);
        }
        PeerConnectionFactory peerConnectionFactory2 = peerConnectionFactory;
        peerConnectionFactory2.getClass();
        peerConnection = peerConnectionFactory2.createPeerConnection(rTCConfiguration, new LocalPeerListener(this));
        // A default Init gives an ordered, reliable channel.
        DataChannel.Init init = new DataChannel.Init();
        PeerConnection peerConnection2 = peerConnection;
        peerConnection2.getClass();
        DataChannel channel = peerConnection2.createDataChannel("wyzeWebRTCDataChannel", init);
        dataChannel = channel;
        channel.getClass();
        channel.registerObserver(new RtcDataChannelObserver(this));
        MultiHolder multiHolder = listener;
        Logger2 logger53 = Logger2.INSTANCE;
        String str4 = "[Wyze] Adding stream to local peer...";
        Throwable th7 = ProtocolUtils.newThrowableWithMessage(logger53, "qj8");
        if (logger53.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, str4, null, th7);
        }
        PeerConnectionFactory peerConnectionFactory3 = peerConnectionFactory;
        peerConnectionFactory3.getClass();
        MediaStream localStream = peerConnectionFactory3.createLocalMediaStream("KvsLocalMediaStream");
        // A failure here stops the session; running is then false, so the web socket below is not
        // opened.
        if (localStream == null) {
            multiHolder.notifyMessage("Local media stream is empty");
            stopIfRunning();
        } else if (!localStream.addTrack(audioTrack)) {
            multiHolder.notifyMessage("Failed adding local audio track");
            stopIfRunning();
        } else {
            Collection<AudioTrack> collection = localStream.audioTracks;
            if (collection != null && !collection.isEmpty()) {
                PeerConnection peerConnection3 = peerConnection;
                peerConnection3.getClass();
                // Only the first audio track is added, tagged with the local stream id.
                peerConnection3.addTrack(localStream.audioTracks.get(0), java.util.Collections.singletonList(localStream.getId()));
            }
        }
        // Re-checked because the stream steps above may have stopped the session.
        if (running) {
            IceConfig iceConfig3 = iceConfig;
            iceConfig3.getClass();
            String signalingUrl = iceConfig3.signalingUrl;
            signalingUrl.getClass();
            // The signaling URL arrives URL-encoded and is decoded before use.
            String decodedUrl = URLDecoder.decode(signalingUrl, "UTF-8");
            Request.Builder builder = new Request.Builder();
            decodedUrl.getClass();
            builder.url(decodedUrl);
            Request request = builder.build();
            logger52.setTag("qj8");
            Throwable th9 = new Throwable();
            if (logger52.isLoggable(logLevel)) {
                String socketMessage = Strings.concat("[Wyze] Initializing web socket ", decodedUrl, "...");
                Logger2.INSTANCE.log(logLevel, socketMessage, null, th9);
            }
            OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
            DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
            builder2.interceptors().add(defaultPolicy);
            OkHttpClient httpClient = builder2.build();
            try {
                webSocket = httpClient.newWebSocket(request, new SignalingWebSocketListener(this));
            } catch (Exception e) {
                listener.notifyMessage("WebSocket connection failed");
            }
        }
    }

    /**
     * Checking and clearing running under lock makes concurrent callers tear down only once.
     */
    public final void stopIfRunning() {
        synchronized (lock) {
            if (running) {
                running = false;
                disconnect();
            }
        }
    }

    /**
     * Releases everything in a fixed order: data channel, web socket, peer connection, audio
     * source and track, audio device module, then factory. Each step catches and logs its own
     * failure so the later steps still run, and each field is nulled even if the logging itself
     * throws. This method takes no lock; stopIfRunning calls it under lock.
     */
    public final void disconnect() {
        Logger2 logger5 = Logger2.INSTANCE;
        logger5.setTag("qj8");
        String str = "[Wyze] Disconnecting WebRTC...";
        LogLevel logLevel = LogLevel.INFO;
        Throwable th = new Throwable();
        if (logger5.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, str, null, th);
        }
        Log.d("qj8", "Canceled SDP OFFER/ANSWER timeouts");
        // A null token removes every callback and message on this handler, including the delayed
        // offer resends queued by sendOffer.
        mainHandler.removeCallbacksAndMessages(null);
        try {
            DataChannel dataChannel2 = dataChannel;
            if (dataChannel2 != null) {
                dataChannel2.close();
                dataChannel2.dispose();
            }
        } catch (Throwable th3) {
            try {
                Logger2 logger52 = Logger2.INSTANCE;
                logger52.setTag("qj8");
                String str2 = "[Wyze] Failed releasing WebRTC data channel";
                Throwable th4 = th3;
                Throwable th5 = th3;
                if (logger52.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, str2, th5, th4);
                }
            } catch (Throwable th6) {
                dataChannel = null;
                synchronized (pendingRequests) {
                    pendingRequests.clear();
                }
                throw th6;
            }
        }
        // Pending request callbacks are dropped without being called.
        dataChannel = null;
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
        try {
            WebSocket webSocket2 = webSocket;
            if (webSocket2 != null) {
                // 1000 is the WebSocket normal-closure status code.
                webSocket2.close(1000, null);
            }
        } catch (Throwable th7) {
            try {
                Logger2 logger53 = Logger2.INSTANCE;
                logger53.setTag("qj8");
                String str3 = "[Wyze] Failed closing WebRTC web socket";
                Throwable th8 = th7;
                Throwable th9 = th7;
                if (logger53.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, str3, th9, th8);
                }
            } catch (Throwable th10) {
                webSocket = null;
                throw th10;
            }
        }
        webSocket = null;
        try {
            PeerConnection peerConnection2 = peerConnection;
            if (peerConnection2 != null) {
                peerConnection2.dispose();
            }
        } catch (Throwable th11) {
            try {
                Logger2 logger54 = Logger2.INSTANCE;
                logger54.setTag("qj8");
                String str4 = "[Wyze] Failed closing WebRTC peer connection";
                Throwable th12 = th11;
                Throwable th13 = th11;
                if (logger54.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, str4, th13, th12);
                }
            } catch (Throwable th14) {
                peerConnection = null;
                connected = false;
                throw th14;
            }
        }
        peerConnection = null;
        connected = false;
        try {
            MediaSource mediaSource = audioSource;
            if (mediaSource != null) {
                mediaSource.dispose();
            }
            MediaStreamTrack mediaStreamTrack = audioTrack;
            if (mediaStreamTrack != null) {
                mediaStreamTrack.dispose();
            }
        } catch (Throwable th15) {
            try {
                Logger2 logger55 = Logger2.INSTANCE;
                logger55.setTag("qj8");
                String str5 = "[Wyze] Failed closing WebRTC audio track";
                Throwable th16 = th15;
                Throwable th17 = th15;
                if (logger55.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, str5, th17, th16);
                }
            } catch (Throwable th18) {
                audioSource = null;
                audioTrack = null;
                throw th18;
            }
        }
        audioSource = null;
        audioTrack = null;
        try {
            AudioDeviceModule audioDeviceModule2 = audioDeviceModule;
            if (audioDeviceModule2 != null) {
                audioDeviceModule2.release();
            }
        } catch (Throwable th19) {
            try {
                Logger2 logger56 = Logger2.INSTANCE;
                logger56.setTag("qj8");
                String str6 = "[Wyze] Failed releasing WebRTC audio device module";
                Throwable th20 = th19;
                Throwable th21 = th19;
                if (logger56.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, str6, th21, th20);
                }
            } catch (Throwable th22) {
                audioDeviceModule = null;
                throw th22;
            }
        }
        audioDeviceModule = null;
        try {
            PeerConnectionFactory peerConnectionFactory2 = peerConnectionFactory;
            if (peerConnectionFactory2 != null) {
                peerConnectionFactory2.dispose();
            }
        } catch (Throwable th23) {
            try {
                Logger2 logger57 = Logger2.INSTANCE;
                logger57.setTag("qj8");
                String str7 = "[Wyze] Failed releasing WebRTC peer connection factory";
                Throwable th24 = th23;
                Throwable th25 = th23;
                if (logger57.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, str7, th25, th24);
                }
            } catch (Throwable th26) {
                peerConnectionFactory = null;
                throw th26;
            }
        }
        peerConnectionFactory = null;
        // Cleared last so a later setup does not start with candidates queued from this session.
        synchronized (pendingCandidates) {
            pendingCandidates.clear();
        }
    }

    /**
     * Does nothing when no audio track exists; otherwise toggles outgoing audio.
     */
    public final void setAudioEnabled(boolean enabled) {
        MediaStreamTrack mediaStreamTrack = audioTrack;
        if (mediaStreamTrack != null) {
            mediaStreamTrack.setEnabled(enabled);
            Logger2 logger5 = Logger2.INSTANCE;
            logger5.setTag("qj8");
            Throwable th = new Throwable();
            if (logger5.isLoggable(LogLevel.INFO)) {
                String message = "[Wyze] Audio talking " + (enabled ? "enabled" : "disabled") + " on camera";
                Logger2.INSTANCE.log(LogLevel.INFO, message, null, th);
            }
        }
    }

    /**
     * Picks the lowest (sub stream) or highest (main stream) profile from the camera's
     * JSON profile list, ordered by resolution area when available.
     */
    public final String selectProfile(String profilesJson) {
        if (profilesJson != null) {
            JsonObject object = JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(profilesJson));
            JsonElement profilesElement = object.get("profiles");
            List profiles;
            ArrayList names;
            if (profilesElement != null) {
                JsonArray profileArray = JsonElementKt.getJsonArray(profilesElement);
                names = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) profileArray, 10));
                profiles = names;
                for (JsonElement item : profileArray) {
                    names.add(JsonElementKt.getJsonPrimitive(item).getContent());
                }
            } else {
                profiles = null;
            }
            // Returns null for null input, or when "profiles" is missing or empty.
            if (profiles != null && !profiles.isEmpty()) {
                JsonElement resolutionsElement = object.get("resolutions");
                ArrayList areas;
                if (resolutionsElement != null) {
                    JsonArray resolutionArray = JsonElementKt.getJsonArray(resolutionsElement);
                    areas = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) resolutionArray, 10));
                    for (JsonElement resolutionElement : resolutionArray) {
                        JsonArray resolution = JsonElementKt.getJsonArray(resolutionElement);
                        // Each resolution entry must have at least two numbers, width then height.
                        // Their product is the area, e.g. [1920, 1080] gives 2073600.
                        JsonElement widthElement = resolution.get(0);
                        JsonElement heightElement = resolution.get(1);
                        int width = JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(widthElement));
                        areas.add(Integer.valueOf(JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(heightElement)) * width));
                    }
                } else {
                    areas = null;
                }
                Logger2 logger5 = Logger2.INSTANCE;
                logger5.setTag("qj8");
                Throwable th = new Throwable();
                if (logger5.isLoggable(LogLevel.INFO)) {
                    String message = "[Wyze] Supported profiles: ".concat(profilesJson);
                    Logger2.INSTANCE.log(LogLevel.INFO, message, null, th);
                }
                // Area ordering is used only when the counts match, so zip pairs each profile with
                // its own area. Otherwise the order falls back to resolutionRank names.
                if (areas != null && areas.size() == profiles.size()) {
                    Iterable<ObjectPair> sortedWith = CollectionUtils.sortedWith(CollectionUtils.zip(profiles, areas), new ModeComparator((byte) 26));
                    names = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) sortedWith, 10));
                    profiles = names;
                    for (ObjectPair pair : sortedWith) {
                        names.add((String) pair.first);
                    }
                } else {
                    if (!profiles.isEmpty()) {
                        Iterator it = profiles.iterator();
                        while (it.hasNext()) {
                            // an unknown profile name makes the known ordering unusable
                            if (resolutionRank((String) it.next()) < 0) {
                                return (String) (useSubStream ? CollectionUtils.firstOf(profiles) : CollectionUtils.lastOf(profiles));
                            }
                        }
                    }
                    // Reached only when every profile name has a rank of 0 or more.
                    profiles = CollectionUtils.sortedWith(profiles, new ProfileOrdering(this, (byte) 5));
                }
                return (String) (useSubStream ? CollectionUtils.firstOf(profiles) : CollectionUtils.lastOf(profiles));
            }
        }
        return null;
    }

    /**
     * Sends a JSON request over the data channel, keyed by a fresh resource_id. With no data
     * channel, the message is only logged and the callback is never registered.
     */
    public final void sendMessage(String function, String interfaceName, JSONObject payload, ResultCallback5 callback) throws JSONException {
        long resourceId;
        DataChannel channel = dataChannel;
        if (channel == null) {
            Logger2 logger5 = Logger2.INSTANCE;
            logger5.setTag("qj8");
            LogLevel logLevel = LogLevel.ERROR;
            Throwable th = new Throwable();
            if (logger5.isLoggable(logLevel)) {
                String message = MessageBuilder2.build("[Wyze] WebRTC data channel is closed. Skipped '", function, " ", interfaceName, "' message.");
                Logger2.INSTANCE.log(logLevel, message, null, th);
            }
            return;
        }
        // resource ids must be unique and increasing, even within the same millisecond
        synchronized (pendingRequests) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastId = lastResourceId;
            // Example: a first call at clock 5000 gets id 5000, and a second call in the same
            // millisecond gets 5001. A call at clock 5001 then gets 5002.
            if (currentTimeMillis <= lastId) {
                currentTimeMillis = lastId + 1;
            }
            lastResourceId = currentTimeMillis;
            resourceId = currentTimeMillis;
        }
        JSONObject request = new JSONObject();
        request.put("function", function);
        request.put("version", 1);
        request.put("interface", interfaceName);
        if (payload != null) {
            request.put("payload", payload);
        }
        request.put("resource_id", resourceId);
        String requestText = request.toString();
        requestText.getClass();
        synchronized (pendingRequests) {
            // The callback is registered before sending, so a reply arriving right after send
            // finds its entry. If send fails, the entry is removed again below.
            pendingRequests.put(Long.valueOf(resourceId), new PendingRequest(callback, SystemClock.elapsedRealtime()));
        }
        byte[] bytes = requestText.getBytes(Charsets.UTF_8);
        bytes.getClass();
        // The second argument false marks the buffer as text, not binary.
        if (!channel.send(new DataChannel.Buffer(ByteBuffer.wrap(bytes), false))) {
            synchronized (pendingRequests) {
                pendingRequests.remove(Long.valueOf(resourceId));
            }
            Logger2 logger52 = Logger2.INSTANCE;
            logger52.setTag("qj8");
            LogLevel logLevel2 = LogLevel.ERROR;
            Throwable th3 = new Throwable();
            if (logger52.isLoggable(logLevel2)) {
                String message = Strings.builderOf("[Wyze] Failed to send '", function, " ", interfaceName, "' message via data channel (state: ").append(channel.state()).append(")").toString();
                logger52.log(logLevel2, message, null, th3);
            }
        } else {
            Logger2 logger53 = Logger2.INSTANCE;
            logger53.setTag("qj8");
            Throwable th5 = new Throwable();
            if (logger53.isLoggable(LogLevel.INFO)) {
                String message = MessageBuilder2.buildWithLength(requestText.length(), ")", Strings.builderOf("[Wyze] Sent '", function, " ", interfaceName, "' message via data channel (length: "));
                logger53.log(LogLevel.INFO, message, null, th5);
            }
        }
    }

    public final void sendWebSocketMessage(String action, JSONObject payload) {
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("action", action);
            // put with a null value leaves the key out of the serialized message.
            envelope.put("correlationId", null);
            String payloadText = payload.toString();
            payloadText.getClass();
            // JSONObject escapes '/' as "\/"; this is undone so the encoded payload carries plain
            // slashes.
            byte[] bytes = StringsKt.replace(payloadText, "\\/", "/", false).getBytes(Charsets.UTF_8);
            bytes.getClass();
            // Flag value 11 is URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1).
            String encodedPayload = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            encodedPayload.getClass();
            envelope.put("messagePayload", encodedPayload);
            String envelopeText = envelope.toString();
            envelopeText.getClass();
            Logger2 logger5 = Logger2.INSTANCE;
            logger5.setTag("qj8");
            Throwable th = new Throwable();
            if (logger5.isLoggable(LogLevel.INFO)) {
                String message = Strings.format(envelopeText.length(), "[Wyze] Sent ", action, " message via web socket (length: ", ")");
                Logger2.INSTANCE.log(LogLevel.INFO, message, null, th);
            }
            Log.d("qj8", envelopeText.toString());
            WebSocket socket = webSocket;
            if (socket != null) {
                // Without an open web socket the message is built and logged but not sent, and no
                // error is raised.
                socket.send(envelopeText);
            }
        } catch (Throwable th3) {
            // Passes JSONException and other checked exceptions through unwrapped.
            throw rethrow(th3);
        }
    }

    public final void sendOffer(SessionDescription sessionDescription) {
        try {
            JSONObject offer = new JSONObject();
            offer.put("type", "offer");
            offer.put("sdp", sessionDescription.description);
            TaskRunner3 offerTask = new TaskRunner3(this, offer, (byte) 29);
            // The first send runs at once on the calling thread; the later copies run on the main
            // thread.
            offerTask.run();
            // resend the offer after 10 and 20 seconds unless cancelled
            long stepValue = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(10000L, 20000L, 10000L);
            // Posts the same task once per 10000 ms step, starting at 10000 ms, until the delay
            // equals stepValue. disconnect cancels every copy still waiting.
            if (10000L <= stepValue) {
                long delayMs = 10000L;
                while (true) {
                    Log.d("qj8", "Set SDP OFFER sending in " + delayMs + " msec");
                    this.mainHandler.postDelayed(offerTask, delayMs);
                    if (delayMs != stepValue) {
                        delayMs += 10000L;
                    } else {
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Asks the camera to switch resolution over the data channel. The request is dropped if the
     * channel is closed.
     */
    public final void switchProfile(String profile) throws JSONException {
        Logger2 logger5 = Logger2.INSTANCE;
        logger5.setTag("qj8");
        Throwable th = new Throwable();
        LogLevel logLevel = LogLevel.INFO;
        if (logger5.isLoggable(logLevel)) {
            String message = MessageBuilder2.build("[Wyze] Switching to '", profile, "' ", useSubStream ? "sub" : "main", " stream profile...");
            logger5.log(logLevel, message, null, th);
        }
        JSONObject request = new JSONObject();
        request.put("profile", profile);
        sendMessage("switch", "resolution", request, new StreamProfileSwitch(profile, (byte) 4));
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown without being declared or
     * wrapped. The return type only lets callers write "throw rethrow(t)" so the compiler sees the
     * path end; this method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
