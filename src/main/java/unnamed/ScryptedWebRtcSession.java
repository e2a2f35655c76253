package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class ScryptedWebRtcSession {
    public static final int NO_FLAGS = 0;
    public JavaAudioDeviceModule audioDeviceModule;
    public volatile boolean closed;
    public volatile boolean connected;
    public PeerConnectionFactory factory;
    public final WebRtcStreamListener listener;
    public ProxyDescriptor descriptor;
    public final CountDownLatch latch;
    public final BitrateMeter meter;
    public volatile RemoteProxy remoteAnswer;
    public volatile RemoteProxy remoteOffer;
    public final ArrayList pendingCandidates;
    public final Object lock;
    public final ScryptedRpcClient client;
    public final Context context;
    public volatile PeerConnection peerConnection;

    public ScryptedWebRtcSession(Context context, ScryptedRpcClient client, WebRtcStreamListener forwardingListener) {
        this.context = context;
        this.client = client;
        this.listener = forwardingListener;
        this.pendingCandidates = new ArrayList();
        this.latch = new CountDownLatch(1);
        this.meter = new BitrateMeter();
        this.lock = new Object();
    }

    public static ArrayList parseIceServers(JSONObject streamOptions) {
        ArrayList arrayList = new ArrayList();
        JSONObject configuration = streamOptions.optJSONObject("configuration");
        JSONArray jSONArray;
        if (configuration != null) {
            jSONArray = configuration.optJSONArray("iceServers");
        } else {
            jSONArray = null;
        }
        if (jSONArray != null) {
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject server = jSONArray.optJSONObject(i);
                if (server != null) {
                    JSONArray urlArray = server.optJSONArray("urls");
                    List list;
                    if (urlArray != null) {
                        int length2 = urlArray.length();
                        ArrayList urlList = new ArrayList(length2);
                        for (int i2 = 0; i2 < length2; i2++) {
                            urlList.add(urlArray.optString(i2));
                        }
                        list = urlList;
                    } else {
                        String url = server.optString("urls");
                        if (url.length() == 0) {
                            url = null;
                        }
                        list = kotlin.collections.CollectionsKt.listOfNotNull(url);
                    }
                    if (!list.isEmpty()) {
                        PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(list);
                        String username = server.optString("username");
                        if (username.length() <= 0) {
                            username = null;
                        }
                        if (username != null) {
                            builder.setUsername(username);
                        }
                        String credential = server.optString("credential");
                        if (credential.length() <= 0) {
                            credential = null;
                        }
                        if (credential != null) {
                            builder.setPassword(credential);
                        }
                        arrayList.add(builder.createIceServer());
                    }
                }
            }
        }
        if (arrayList.isEmpty()) {
            arrayList.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer());
        }
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("");
        Logger2.logLazy(() -> {
            // only the server URLs are logged, credentials stay out of the log
            ArrayList urls = new ArrayList();
            for (Object server : arrayList) {
                urls.addAll(((PeerConnection.IceServer) server).urls);
            }
            return "[Scrypted] Using ICE servers " + urls;
        });
        return arrayList;
    }

    public static JSONObject toJson(SessionDescription description) throws JSONException {
        return new JSONObject().put("type", description.type.canonicalForm()).put("", description.description);
    }

    public final void close() {
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            this.closed = true;
        }
        RemoteProxy remoteProxy = this.remoteOffer;
        if (remoteProxy != null) {
            try {
                this.client.invokeOneway(remoteProxy, "endSession");
            } catch (Exception unused) {
                // best effort
            }
        }
        ProxyDescriptor proxyDescriptor = this.descriptor;
        if (proxyDescriptor != null) {
            this.client.localProxies.remove(proxyDescriptor.id);
        }
        synchronized (this.lock) {
            try {
                PeerConnection peerConnection = this.peerConnection;
                if (peerConnection != null) {
                    peerConnection.dispose();
                }
            } catch (Throwable th) {
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("");
                LogLevel logLevel = LogLevel.ERROR;
                if (logger2.isLoggable(logLevel)) {
                    Logger2.INSTANCE.log(logLevel, "[Scrypted] Failed to close peer connection", th, th);
                }
            }
            this.peerConnection = null;
            try {
                AudioDeviceModule audioModule = this.audioDeviceModule;
                if (audioModule != null) {
                    audioModule.release();
                }
            } catch (Throwable th2) {
                Logger2 logger22 = Logger2.INSTANCE;
                logger22.setTag("");
                LogLevel logLevel2 = LogLevel.ERROR;
                if (logger22.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, "[Scrypted] Failed to release audio", th2, th2);
                }
            }
            this.audioDeviceModule = null;
            try {
                PeerConnectionFactory peerConnectionFactory = this.factory;
                if (peerConnectionFactory != null) {
                    peerConnectionFactory.dispose();
                }
            } catch (Throwable th3) {
                Logger2 logger23 = Logger2.INSTANCE;
                logger23.setTag("");
                LogLevel logLevel3 = LogLevel.ERROR;
                if (logger23.isLoggable(logLevel3)) {
                    Logger2.INSTANCE.log(logLevel3, "[Scrypted] Failed to release peer connection factory", th3, th3);
                }
            }
            this.factory = null;
        }
    }

    public final JSONObject createSessionDescription(String type, JSONObject streamOptions, RemoteProxy remoteProxy) throws IOException, InterruptedException, JSONException {
        this.remoteAnswer = remoteProxy;
        final PeerConnection peerConnection = getPeerConnection(streamOptions);
        SessionDescription localDescription = peerConnection.getLocalDescription();
        if (localDescription != null) {
            return toJson(localDescription);
        }
        final MediaConstraints mediaConstraints = new MediaConstraints();
        MediaConstraints.KeyValuePair[] pairs = {new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"), new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true")};
        mediaConstraints.mandatory.add(pairs[0]);
        mediaConstraints.mandatory.add(pairs[1]);
        final SdpResult resultHolder = new SdpResult();
        SdpCreateObserver sdpCreateObserver = new SdpCreateObserver(resultHolder, type, (byte) 2);
        synchronized (this.lock) {
            if (this.closed) {
                throw new IOException("Session closed");
            }
            if (type.equals("answer")) {
                peerConnection.createAnswer(sdpCreateObserver, mediaConstraints);
            } else {
                peerConnection.createOffer(sdpCreateObserver, mediaConstraints);
            }
        }
        final SessionDescription sessionDescription = (SessionDescription) resultHolder.get();
        final SdpResult resultHolder2 = new SdpResult();
        synchronized (this.lock) {
            if (this.closed) {
                throw new IOException("Session closed");
            }
            peerConnection.setLocalDescription(new SdpSetObserver(resultHolder2, (byte) 0), sessionDescription);
        }
        resultHolder2.get();
        if (remoteProxy == null) {
            this.latch.await(5000L, TimeUnit.MILLISECONDS);
            SessionDescription localDescription2;
            synchronized (this.lock) {
                if (this.closed) {
                    throw new IOException("Session closed");
                }
                localDescription2 = peerConnection.getLocalDescription();
            }
            if (localDescription2 != null) {
                return toJson(localDescription2);
            }
        }
        return toJson(sessionDescription);
    }

    public final PeerConnection getPeerConnection(final JSONObject streamOptions) throws IOException {
        PeerConnection peerConnection;
        synchronized (this.lock) {
            peerConnection = this.peerConnection;
            if (peerConnection == null) {
                if (this.closed) {
                    throw new IOException("Session closed");
                }
                PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this.context).createInitializationOptions());
                JavaAudioDeviceModule audioModule = JavaAudioDeviceModule.builder(this.context).setPlaybackSamplesReadyCallback(new ForwardingCallback(this, (byte) 17)).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build()).createAudioDeviceModule();
                audioModule.setSpeakerMute(true);
                audioModule.setMicrophoneMute(true);
                this.audioDeviceModule = audioModule;
                PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                Number LOOPBACK = PeerConnection.AdapterType.LOOPBACK.bitMask;
                options.networkIgnoreMask = LOOPBACK.intValue();
                PeerConnectionFactory factory = this.factory = PeerConnectionFactory.builder().setOptions(options).setVideoDecoderFactory(new SessionVideoDecoderFactory(this)).setAudioDeviceModule(audioModule).createPeerConnectionFactory();
                PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(parseIceServers(streamOptions));
                configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
                configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
                configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
                configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
                configuration.keyType = PeerConnection.KeyType.ECDSA;
                PeerConnection nullablePeerConnection = factory.createPeerConnection(configuration, new ScryptedPeerObserver(this));
                if (nullablePeerConnection == null) {
                    throw new IOException("Failed to create peer connection");
                }
                JSONObject video = streamOptions.optJSONObject("video");
                JSONObject audio = streamOptions.optJSONObject("audio");
                if (video != null) {
                    nullablePeerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
                }
                if (audio != null) {
                    nullablePeerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
                }
                peerConnection = nullablePeerConnection;
                this.peerConnection = peerConnection;
            }
        }
        return peerConnection;
    }

    public final void startSignaling(final RemoteProxy remoteProxy) throws JSONException {
        Object[] args = new Object[1];
        JSONObject videoCapabilities = new JSONObject().put("codecs", new JSONArray().put(new JSONObject().put("mimeType", "video/H264").put("clockRate", 90000).put("", "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"))).put("headerExtensions", new JSONArray());
        JSONObject audioCapabilities = new JSONObject().put("codecs", new JSONArray().put(new JSONObject().put("mimeType", "audio/opus").put("clockRate", 48000).put("channels", 2)).put(new JSONObject().put("mimeType", "").put("clockRate", 8000)).put(new JSONObject().put("mimeType", "audio/PCMA").put("clockRate", 8000))).put("headerExtensions", new JSONArray());
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        JSONObject options = new JSONObject().put("userAgent", "tinyCam Monitor (Android)").put("capabilities", new JSONObject().put("video", videoCapabilities).put("audio", audioCapabilities)).put("screen", new JSONObject().put("devicePixelRatio", displayMetrics.density).put("width", displayMetrics.widthPixels).put("height", displayMetrics.heightPixels));
        ScryptedRpcClient scryptedRpcClient = this.client;
        JSONObject request = new JSONObject().put("options", options);
        SessionCallback callback = new SessionCallback(options, this, (byte) 3);
        ProxyDescriptor descriptor = scryptedRpcClient.registerRemoteProxy(callback, "BrowserSignalingSession", MessageBuilder2.buildId(scryptedRpcClient.callIdCounter.getAndIncrement(), "tinycam-"), null, request);
        this.descriptor = descriptor;
        args[0] = descriptor;
        Object result = ScryptedRpcClient.callRemote(this.client, remoteProxy, "startRTCSignalingSession", args);
        this.remoteOffer = result instanceof RemoteProxy ? (RemoteProxy) result : null;
    }
}
