/*
 * Runs one camera's streaming session on a dedicated thread, repeating until a stop is requested.
 * run() loops, checking the network and calling startStream(), which logs in to the cloud, looks
 * up the device, derives a session key by X25519 plus HSalsa20, opens a UDP or TCP peer
 * connection, authenticates and then decodes incoming packets into video frames and audio samples.
 * Each failure type maps to a listener error and a pause before the next attempt. After every
 * attempt, the finally block tears down the peer connection, the pending timer and the audio
 * codecs. requestStop() may be called from another thread and unblocks the loop by closing the
 * session and interrupting.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;

import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background thread managing a Xiaomi MISS CS2 session lifecycle:
 * cloud login -> find camera -> key exchange -> CS2 connection -> media decode.
 *
 * <p>Retries with a fixed delay after failures until stopped via {@link #requestStop()}.</p>
 */
public final class XiaomiSessionThread extends Thread implements StoppableTask {

    /**
     * Shared per-camera object that carries the settings, context, listeners and status callbacks,
     * and receives connection details, the cached device and the timer during a session.
     */
    public final XiaomiCamera camera;
    /**
     * Set once by requestStop() and checked by both loops, so a stop ends the retry loop and the
     * media loop at their next check.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);

    /** Tracked active CS2 session. Accessed from other threads for requestStop(). */
    public volatile Cs2Reader session;

    /** Reusable video codec context. Re-created when codec type changes. */
    public VideoCodecContext videoCodecContext = new VideoCodecContext((short) 1);

    /** Last logged audio codec ID; -1 = not yet logged. Reset on each startStream(). */
    public int lastAudioCodec = -1;

    /** Cached audio decoder — reused across packets, recreated on codec change. */
    public AdpcmDecoder audioDecoder;
    /**
     * Identity of the configured audio decoder, built as codec id * 100000 + sample rate. A change
     * in either value forces a new decoder, for example 1026 at 16000 Hz gives 102616000.
     */
    public int audioCodecKey;

    /** Pooled PCM buffer for audio decoder output — reused across packets. */
    public short[] pcmBuffer;

    /** Audio stream sink for playback. Created at first decoded frame. */
    public AudioReader audioSink;

    /** Whether the first audio packet has been reported to the log. */
    public boolean codecReported;

    /** Time of the last stop request. */
    public long lastActivityTime;

    public XiaomiSessionThread(XiaomiCamera camera) {
        this.camera = camera;
    }

    /**
     * Release cached audio codec and reset sink.
     * Called on reconnect, codec change, and thread exit.
     */
    public void releaseCodecs() {
        // Releases the decoder and the sink together, and drops the PCM buffer, so the next audio
        // packet rebuilds all three for the current codec and rate.
        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }
        if (audioSink != null) {
            audioSink.releaseTrack();
            audioSink = null;
        }
        pcmBuffer = null;
    }

    @Override
    public void requestStop() {
        // Records when the stop was requested so getStopTime() can report it.
        lastActivityTime = System.currentTimeMillis();
        // The flag is set before the session is closed, so a read that fails because of the close
        // finds the stop already requested and is not reported as an error.
        stopRequested.set(true);
        Cs2Reader active = session;
        if (active != null) {
            // Closing the live connection ends blocking reads and polls inside startStream() right
            // away instead of after their timeouts.
            active.close();
        }
        // Interrupting also wakes any retry sleep in run(). That sleep swallows the interrupt, and
        // the loop then exits through the stopRequested check.
        interrupt();
    }

    @Override
    public long getStopTime() {
        // Returns the time stored by requestStop(), or 0 if no stop has been requested yet.
        return lastActivityTime;
    }

    @Override
    public void run() {
        // The tag is set again before every log call below, because the logger is a shared
        // singleton whose tag other code may change.
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("r86");
        Throwable startTrace = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            Logger2.log(LogLevel.INFO, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Session thread started", null, startTrace);
        }
        // Applies the thread configuration from the camera's stream type and settings before the
        // first connection attempt.
        ThreadUtils.configure(this, camera.streamType, 0, camera.settings, "r86");

        // Each pass is one full connection attempt. Whatever way it ends, the finally block resets
        // per-session state before the stop flag is checked again.
        while (!stopRequested.get()) {
            try {
                VideoDecoderListener vdl = camera.listener;
                if (vdl != null) {
                    // Reports a status code to the decoder listener at the start of every attempt,
                    // including retries.
                    vdl.onDecoderStatus(20000);
                }

                camera.notifyStatus(0);

                // Check network availability
                try {
                    // Fails fast when there is no network at all. In that case the attempt reports
                    // a fatal error and waits 5 s without touching the cloud.
                    SocketUtils.checkNetwork(camera.context);
                } catch (NoNetworkException e) {
                    VideoDecoderListener vdl2 = camera.listener;
                    if (vdl2 != null) {
                        vdl2.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                    // This continue still runs the finally block below, which is harmless because
                    // no session exists yet.
                    continue;
                }

                startStream();
            } catch (LoginPromptException e) {
                // Login prompts, such as a verification code, are reported with a dedicated error
                // code so the listener can ask the user, and the attempt is retried after 5 s.
                logger.setTag("r86");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.WARN)) {
                    Logger2.log(LogLevel.WARN, "[Xiaomi] [uid " + camera.settings.serverUrl + "] " + e.getMessage(), null, trace);
                }
                VideoDecoderListener vdl = camera.listener;
                if (vdl != null) {
                    vdl.onDecoderError(ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE, e.getMessage());
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                continue;
            } catch (UnauthorizedException e) {
                // Builds the message by putting the localized "unauthorized" text into the generic
                // video-failure format string.
                String str = camera.context.getString(R.string.error_video_failed1);
                String str2 = String.format(str, Arrays.copyOf(new Object[]{camera.context.getString(R.string.error_unauthorized)}, 1));
                VideoDecoderListener vdl = camera.listener;
                if (vdl != null) {
                    vdl.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, str2);
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                continue;
            } catch (CameraException e) {
                logger.setTag("r86");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.log(LogLevel.ERROR, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Error: '" + e.getMessage() + "'", null, trace);
                }
                VideoDecoderListener vdl = camera.listener;
                if (vdl != null) {
                    vdl.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                }
                try {
                    Thread.sleep(15000);
                } catch (InterruptedException ignored) {
                }
                continue;
            } catch (SocketTimeoutException e) {
                // A timeout caused by requestStop() closing the socket is not reported. The loop
                // just continues, and the stop flag then ends it.
                if (!stopRequested.get()) {
                    // Works out which host was tried: the configured host first, then the local IP
                    // of the cloud device cached by startStream(), then an empty string.
                    String host = CameraSettings.getHost(camera.context, camera.settings);
                    if (host.isEmpty()) {
                        CloudCameraInfo device = camera.cachedDevice;
                        host = (device != null) ? device.localIp : null;
                        if (host == null) host = "";
                    }
                    String msg;
                    // When the host is a local address but the phone is not on a local network,
                    // the message explains that the camera is reachable only from the local
                    // network.
                    if (SocketUtils.isLocalAddress(host) && !SocketUtils.isLocalNetwork(camera.context)) {
                        msg = "Xiaomi camera is accessible on local network only (" + e.getMessage() + ")";
                    } else {
                        msg = e.getMessage();
                    }
                    logger.setTag("r86");
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(LogLevel.ERROR)) {
                        Logger2.log(LogLevel.ERROR, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Error: '" + msg + "'", null, trace);
                    }
                    VideoDecoderListener vdl = camera.listener;
                    if (vdl != null) {
                        vdl.onDecoderError(ErrorCode2.ERROR_GENERAL, msg);
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                }
                continue;
            } catch (InterruptedIOException e) {
                // Interrupted I/O: clean up and re-check stopRequested
            } catch (InterruptedException e) {
                // requestStop() called interrupt(): clean up and re-check stopRequested
            } catch (Exception e) {
                // Errors raised while stopping, for example by the socket closing under a read,
                // are not reported to the listener.
                if (!stopRequested.get()) {
                    logger.setTag("r86");
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(LogLevel.ERROR)) {
                        Logger2.log(LogLevel.ERROR, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Error: '" + e.getMessage() + "'", null, trace);
                    }
                    VideoDecoderListener videoDecoderListener = camera.listener;
                    if (videoDecoderListener != null) {
                        videoDecoderListener.onDecoderError(ErrorCode2.ERROR_GENERAL, e.getMessage());
                    }

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                }
            } finally {
                // Runs after every attempt, successful or not, so a new attempt never inherits a
                // timer, an open connection or configured codecs from the previous one.
                camera.cancelPending();
                camera.timer = null;

                Cs2Reader active = session;
                if (active != null) {
                    active.close();
                }

                // Cleared after closing so that requestStop() does not close an already finished
                // session again.
                session = null;
                releaseCodecs();
            }
        }

        VideoDecoderListener videoDecoderListener = camera.listener;
        if (videoDecoderListener != null) {
            // Sent once, after the retry loop ends, to tell the listener no more frames will come.
            videoDecoderListener.onDecoderEnd();
        }

        logger.setTag("r86");
        Throwable stopTrace = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            Logger2.log(LogLevel.INFO, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Session thread stopped", null, stopTrace);
        }
    }

    /**
     * Full session lifecycle: cloud login -> find camera -> key exchange -> CS2 -> stream.
     *
     * @throws CameraException on unsupported vendor or protocol
     * @throws IOException     on network/protocol error
     */
    public void startStream() throws Exception {
        // Connects and then streams until a stop is requested. The steps must run in order,
        // because the key pair feeds the vendor request, the vendor reply feeds the shared secret,
        // and the derived key is needed for media start, packet decryption and the closing
        // command.
        Logger2 logger = Logger2.INSTANCE;

        // Reset per-session codec tracking so warnings/errors log at least once per reconnect
        codecReported = false;
        // Resets the unsupported-codec tracking so each reconnect warns again about an audio codec
        // it cannot handle.
        lastAudioCodec = -1;

        // Validate channel
        final CameraSettings settings = camera.settings;
        // The quality setting is used as the stream channel and must be within 1..camera.channel.
        // For example, with 2 channels a value of 3 throws "Use channel 1..2".
        short requestedChannel = settings.quality;
        if (requestedChannel < 1 || requestedChannel > camera.channel) {
            if ((camera.channel) > 1) {
                throw new CameraException("Channel " + requestedChannel + " is not supported. Use channel 1.." + camera.channel + " to select camera stream.");
            } else {
                throw new CameraException("Channel " + requestedChannel + " is not supported. Camera has only one stream. Use channel 1.");
            }
        }

        // --- Cloud login ---
        String password = CameraAccountStore.getPassword(camera.context, settings);
        // Credentials come from the account store for these settings, and the cloud login uses
        // them before the device lookup.
        String username = CameraAccountStore.getUsername(camera.context, settings);

        CloudLoginRequest cloudSession = new CloudLoginRequest(camera.context, username, password);
        // Makes sure the cloud session is logged in before findCamera() uses it. The status values
        // sent after each step rise from 15 to 90 as the connection advances.
        camera.ensureLogin(cloudSession);
        camera.notifyStatus(15);

        // --- Find camera ---
        CloudCameraInfo cloudDevice = camera.findCamera(cloudSession);
        // Cached so that run() can still find the camera's local IP when it formats a later
        // timeout message.
        camera.cachedDevice = cloudDevice;
        camera.notifyStatus(25);

        // An offline report from the cloud is only logged. The connection is still attempted,
        // since the cloud state may lag behind the device.
        if (!cloudDevice.online) {
            logger.setTag("r86");
            Throwable offlineTrace = new Throwable();
            if (logger.isLoggable(LogLevel.WARN)) {
                Logger2.log(LogLevel.WARN, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Camera '" + cloudDevice.name + "' reported offline by cloud", null, offlineTrace);
            }
        }
        // Cateye models get a wake-up call through the cloud RPC
        if (StringsKt.contains(cloudDevice.model, ".cateye.", false)) {
            try {
                camera.notifyStatus(30);
                cloudSession.callApi(cloudDevice.region, "/home/rpc/" + cloudDevice.did, "{\"id\":1,\"method\":\"wakeup\",\"params\":{\"video\":\"1\"}}");
            } catch (IOException e) {
                logger.setTag("r86");
                Throwable wakeTrace = new Throwable();
                if (logger.isLoggable(LogLevel.WARN)) {
                    Logger2.log(LogLevel.WARN, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Wake up failed: " + e.getMessage(), null, wakeTrace);
                }
            }
        }

        // --- Generate key pair + request P2P vendor info ---
        byte[] privkey = new byte[32];
        // A fresh X25519 key pair is made for every attempt. The public half goes to the cloud
        // vendor request and to the auth message, and the private half is used only for the
        // agreement below.
        org.bouncycastle.math.ec.rfc7748.X25519.generatePrivateKey(MissCrypto.RANDOM, privkey);
        byte[] pubkey = new byte[32];
        org.bouncycastle.math.ec.rfc7748.X25519.generatePublicKey(privkey, 0, pubkey, 0);

        camera.notifyStatus(35);
        VendorInfo vendor;
        try {
            vendor = cloudSession.getVendor(pubkey, cloudDevice.region, cloudDevice.did);
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg != null && StringsKt.contains(msg, "no available vendor support", false)) {
                throw new CameraException("Camera '" + cloudDevice.model + "' does not support MISS protocol");
            }
            throw e;
        }

        // Only the "cs2" P2P vendor is accepted, because the rest of this method speaks only that
        // transport.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(vendor.getVendorName(), "cs2")) {
            throw new CameraException("Xiaomi P2P vendor '" + vendor.getVendorName() + "' is not supported (only CS2)");
        }

        // --- Derive session key ---
        String hex = vendor.publicKey;
        // The device key is hex, two characters per byte, so an odd length is rejected before
        // parsing. For example, "ab" becomes 0xAB, and 64 characters give the required 32 bytes.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Invalid hex string length " + hex.length());
        }
        int keySize = hex.length() / 2;
        byte[] devPubkey = new byte[keySize];
        for (int i = 0; i < keySize; i++) {
            devPubkey[i] = (byte) (Character.digit(hex.charAt(i * 2), 16) << 4 | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        // The size is checked after decoding. Any length other than 64 hex characters fails here
        // with the byte count.
        if (keySize != 32) {
            throw new IllegalArgumentException("Invalid device public key size " + keySize);
        }
        byte[] sharedSecret = new byte[32];
        // calculateAgreement returns false when the result is degenerate, for example for a
        // low-order point, and such a key is rejected.
        if (!org.bouncycastle.math.ec.rfc7748.X25519.calculateAgreement(privkey, 0, devPubkey, 0, sharedSecret, 0)) {
            throw new IllegalStateException("Invalid device public key");
        }

        // Session key = HSalsa20(shared_secret, nonce=zeros, const="expand 32-byte k")
        byte[] sessionKey = new byte[32];
        {
            byte[] nonce16 = new byte[16];
            // Initialize state as in Salsa20
            int[] state = new int[16];
            state[0]  = 0x61707865; // "expa"
            state[5]  = 0x3320646e; // "nd 3"
            state[10] = 0x79622d32; // "2-by"
            state[15] = 0x6b206574; // "te k"
            // key
            for (int i = 0; i < 4; i++) {
                // The 32-byte shared secret fills key words 1–4 and 11–14 as little-endian ints,
                // the HSalsa20 key positions around the constants.
                state[1 + i]  = MissCrypto.readIntLE(i * 4, sharedSecret);
                state[11 + i] = MissCrypto.readIntLE(16 + i * 4, sharedSecret);
            }
            // nonce (zeros)
            for (int i = 0; i < 4; i++) {
                state[6 + i] = MissCrypto.readIntLE(i * 4, nonce16);
            }
            // 20 rounds (10 double-rounds, i is counter only)
            for (int i = 0; i < 10; i++) {
                // Each double-round applies a column round (the first four quartets) and then a
                // row round (the next four). The additions wrap modulo 2^32 through Java int
                // overflow, as Salsa20 requires.
                state[4]  ^= Integer.rotateLeft(state[0]  + state[12], 7);
                state[8]  ^= Integer.rotateLeft(state[4]  + state[0],  9);
                state[12] ^= Integer.rotateLeft(state[8]  + state[4],  13);
                state[0]  ^= Integer.rotateLeft(state[12] + state[8],  18);

                state[9]  ^= Integer.rotateLeft(state[5]  + state[1],  7);
                state[13] ^= Integer.rotateLeft(state[9]  + state[5],  9);
                state[1]  ^= Integer.rotateLeft(state[13] + state[9],  13);
                state[5]  ^= Integer.rotateLeft(state[1]  + state[13], 18);

                state[14] ^= Integer.rotateLeft(state[10] + state[6],  7);
                state[2]  ^= Integer.rotateLeft(state[14] + state[10], 9);
                state[6]  ^= Integer.rotateLeft(state[2]  + state[14], 13);
                state[10] ^= Integer.rotateLeft(state[6]  + state[2],  18);

                state[3]  ^= Integer.rotateLeft(state[15] + state[11], 7);
                state[7]  ^= Integer.rotateLeft(state[3]  + state[15], 9);
                state[11] ^= Integer.rotateLeft(state[7]  + state[3],  13);
                state[15] ^= Integer.rotateLeft(state[11] + state[7],  18);

                state[1]  ^= Integer.rotateLeft(state[0]  + state[3],  7);
                state[2]  ^= Integer.rotateLeft(state[1]  + state[0],  9);
                state[3]  ^= Integer.rotateLeft(state[2]  + state[1],  13);
                state[0]  ^= Integer.rotateLeft(state[3]  + state[2],  18);

                state[6]  ^= Integer.rotateLeft(state[5]  + state[4],  7);
                state[7]  ^= Integer.rotateLeft(state[6]  + state[5],  9);
                state[4]  ^= Integer.rotateLeft(state[7]  + state[6],  13);
                state[5]  ^= Integer.rotateLeft(state[4]  + state[7],  18);

                state[11] ^= Integer.rotateLeft(state[10] + state[9],  7);
                state[8]  ^= Integer.rotateLeft(state[11] + state[10], 9);
                state[9]  ^= Integer.rotateLeft(state[8]  + state[11], 13);
                state[10] ^= Integer.rotateLeft(state[9]  + state[8],  18);

                state[12] ^= Integer.rotateLeft(state[15] + state[14], 7);
                state[13] ^= Integer.rotateLeft(state[12] + state[15], 9);
                state[14] ^= Integer.rotateLeft(state[13] + state[12], 13);
                state[15] ^= Integer.rotateLeft(state[14] + state[13], 18);
            }
            // Output: words at indices 0,5,10,15,6,7,8,9 (HSalsa20 output pattern)
            int[] output = { state[0], state[5], state[10], state[15],
                             state[6], state[7], state[8], state[9] };
            // Each output word is written little-endian. For example, 0x11223344 becomes bytes 44
            // 33 22 11 at offsets i*4..i*4+3.
            for (int i = 0; i < 8; i++) {
                sessionKey[i * 4]     = (byte) output[i];
                sessionKey[i * 4 + 1] = (byte) (output[i] >>> 8);
                sessionKey[i * 4 + 2] = (byte) (output[i] >>> 16);
                sessionKey[i * 4 + 3] = (byte) (output[i] >>> 24);
            }
        }

        // The derived sessionKey is used later to encrypt the media start and stop commands, to
        // decrypt every media packet, and is stored in camera.timer.
        camera.notifyStatus(50);

        // --- Resolve camera IP ---
        String ip = CameraSettings.getHost(camera.context, camera.settings);

        // A host configured in the settings takes priority over the local IP reported by the
        // cloud.
        if (ip.isEmpty()) {
            ip = cloudDevice.localIp;
        }
        if (ip.isEmpty()) {
            throw new CameraException("Camera IP address is unknown");
        }

        // Checked here and after connecting, so a stop during the slow login and key steps returns
        // before any socket is opened.
        if (stopRequested.get()) return;

        // --- Connect via CS2 ---
        logger.setTag("r86");
        logger.info(new CameraLogMessage(camera, cloudDevice, ip, (byte) 28));
        camera.notifyStatus(60);

        // UDP handshake first (200ms timeout); reply type 67 switches to TCP (3s connect)
        InetAddress camAddr = InetAddress.getByName(ip);
        // One UDP socket is used for the handshake. It is either kept as the transport or closed
        // when the peer asks for TCP, and any IOException in this block closes it.
        DatagramSocket socket = new DatagramSocket();
        Cs2Reader bridge;
        try {
            socket.setSoTimeout(200);
            ApiResponse peerAddr = new ApiResponse();
            peerAddr.value = new InetSocketAddress(camAddr, 32108);

            // --- CS2 handshake ---
            long deadline = System.currentTimeMillis() + 5000;
            byte[] respBuf = new byte[2048];
            byte[] discPayload = new byte[]{(byte)0xf1, 0x30, 0, 0};

            byte[] discResp = NetUtils.performCs2Handshake(deadline, ip, socket, peerAddr, respBuf, camAddr, discPayload, new ResponseFilter((byte) 28));
            byte[] finalResp = NetUtils.performCs2Handshake(deadline, ip, socket, peerAddr, respBuf, camAddr, discResp, new HandshakeFilter(true, true));

            // The second byte of the final handshake reply selects the transport. Value 67 means
            // reconnect over TCP to the same peer address with a 3 s connect timeout.
            if (finalResp[1] == 67) {
                // Switch to TCP
                socket.close();
                Socket tcpSock = new Socket();
                try {
                    tcpSock.setTcpNoDelay(true);
                    tcpSock.connect((SocketAddress) peerAddr.value, 3000);
                    // Reads on the TCP socket block without a timeout. They end when requestStop()
                    // closes the session, and the media loop uses its own poll timeouts.
                    tcpSock.setSoTimeout(0); // blocking reads
                } catch (IOException e) {
                    tcpSock.close();
                    throw e;
                }
                bridge = new Cs2Reader(new TcpTransport(tcpSock, (InetSocketAddress) peerAddr.value));
            } else {
                // Stay on UDP with a longer read timeout on the same socket
                socket.setSoTimeout(1000);
                bridge = new Cs2Reader(new UdpPeerChannel(socket, (InetSocketAddress) peerAddr.value));
            }
            // The reader thread fills the shortBackoff and longBackoff frame queues that the auth
            // wait and the media loop poll below.
            bridge.readerThread.start();
        } catch (IOException e) {
            socket.close();
            throw e;
        }

        // Published only after the reader has started, so requestStop() and the finally block in
        // run() can close it from then on.
        session = bridge;

        camera.notifyStatus(70);

        if (stopRequested.get()) return;

        // --- Log connection type ---
        DatagramTransport transport = bridge.transport;
        // The connection type string is stored on the camera for display and for the "Media
        // started via" log. The stream suffix is added only for cameras with more than one
        // channel.
        String connectionType = transport instanceof TcpTransport ? "CS2 TCP" : "CS2 UDP";
        camera.connectionType = connectionType + " " + transport.getRemoteAddress() +
                ((camera.channel) > 1 ? ", stream " + requestedChannel : "");

        // --- Send auth (start_code=256) ---
        String authJson = "{\"public_key\":\"" + MissCrypto.encodeKey(pubkey)
                + "\",\"sign\":\"" + vendor.sign + "\",\"uuid\":\"\",\"support_encrypt\":0}";
        Charset charset = kotlin.text.Charsets.UTF_8;
        byte[] authPayload = authJson.getBytes(charset);
        // The auth command is sent in plaintext and carries this attempt's public key together
        // with the vendor signature.
        bridge.sendCommand(256, authPayload);

        // Wait for auth response
        byte[] authData = bridge.shortBackoff.pollFrame(10000L);
        if (authData == null) {
            IOException err = bridge.readError;
            if (err == null) {
                err = new IOException(bridge.closed.get() ? "CS2 connection closed" : "CS2 command timeout");
            }
            throw err;
        }

        // parseCommand splits a frame into start code and payload. Only the payload is used,
        // checked as text for a success result.
        byte[] respJson = (byte[]) Cs2Reader.parseCommand(authData).second;

        String respStr = new String(respJson, charset);
        if (StringsKt.contains(respStr, "\"result\":\"success\"", false)) {
            camera.notifyStatus(80);
        } else {
            ErrorLog.raise("MISS auth failed: " + respStr);
            return;
        }

        // --- Send media start (encrypted) ---
        String model = cloudDevice.model;
        boolean isHd = DefaultSettings.getInstance(camera.context).isActive();
        // Media quality id: 1 when the HD default setting is active, 3 for models in
        // SUPPORTED_MODELS, and 2 for other models.
        int qualityId = 3;
        if (isHd) {
            qualityId = 1;
        } else if (!XiaomiCamera.SUPPORTED_MODELS.contains(model)) {
            qualityId = 2;
        }

        // For channel 2 the main stream is set to -1 and the quality goes in the second stream
        // field. For example, channel 2 with id 3 gives
        // {"videoquality":-1,"videoquality2":3,"enableaudio":1}.
        String mediaParams = (settings.quality == 2 ? "{\"videoquality\":-1,\"videoquality2\":" : "{\"videoquality\":")
                + qualityId + ",\"enableaudio\":1}";
        byte[] startCodePayload = AppUtils2.buildStartCode(258);
        byte[] mediaPayload = mediaParams.getBytes(charset);
        // The media start payload is the start code followed by the JSON, encrypted as a whole
        // with the session key.
        byte[] mediaPlaintext = ArrayUtils.concat(startCodePayload, mediaPayload);
        byte[] mediaEncrypted = MissCrypto.encrypt(mediaPlaintext, sessionKey);
        bridge.sendCommand(4097, mediaEncrypted);
        camera.notifyStatus(90);
        logger.setTag("r86");
        Throwable mediaTrace = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            Logger2.log(LogLevel.INFO, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Media started via " + camera.connectionType, null, mediaTrace);
        }

        // --- Start cloud session task if none is active ---
        synchronized (camera) {
            Job pending = camera.pendingTask;
            if (pending == null || !pending.isActive()) {
                camera.pendingTask = BuildersKt.launch(BackgroundLauncher.SCOPE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloudSessionTask(cloudDevice, cloudSession, camera, null));
            }
        }

        // Shares the connection and session key with the camera for as long as this session runs.
        // The finally block in run() clears it.
        camera.timer = new TaggedHolder2(bridge, sessionKey, (byte)2);

        // --- Receive and decode media ---
        long lastDataTime = System.currentTimeMillis();
        while (!stopRequested.get()) {
            // Drain pending CS2 commands first (no wait); their content is not used here
            ObjectPair cmd;
            // Empties the command queue without waiting on each pass, so unread control replies do
            // not pile up while media is streaming.
            do {
                byte[] raw = bridge.shortBackoff.pollFrame(0L);
                cmd = (raw != null) ? Cs2Reader.parseCommand(raw) : null;
                if (cmd != null) {
                    int startCode = ((Number) cmd.first).intValue();
                    byte[] payload = (byte[]) cmd.second;
                }
            } while (cmd != null);

            // Then wait for a media packet (up to 1000ms)
            byte[] data = bridge.longBackoff.pollFrame(1000L);
            if (data == null) {
                IOException err = bridge.readError;
                // A reader error ends the attempt through run()'s handlers, and a closed
                // connection is reported and the method returns.
                if (err != null) throw err;
                if (bridge.closed.get()) {
                    ErrorLog.raise("CS2 connection closed");
                    return;
                }
            } else if (data.length < 32) {
                ErrorLog.raise("CS2 media packet too small (" + data.length + " bytes)");
                return;
            }

            if (data == null) {
                // Only empty polls reach this point. After 10 s with no packets the session is
                // reported and ends.
                if ((System.currentTimeMillis() - lastDataTime) > 10000) {
                    ErrorLog.raise("No data received from camera");
                    return;
                }
                continue;
            }
            lastDataTime = System.currentTimeMillis();

            // Raw packet sizes, header included, feed the bitrate meter.
            camera.bitrateMeter.addSample(data.length);

            // Parse MediaHeader from packet
            int magicLo = AppUtils2.readLittleEndianInt(4, data);
            int extra   = AppUtils2.readLittleEndianInt(12, data);

            // Layout after the header is an 8-byte nonce at bytes 32–39 followed by ciphertext.
            // For a 100-byte packet the nonce is bytes 32–39 and the plaintext is 60 bytes
            // decrypted from offset 40.
            int payloadSize = data.length - 32;
            if (payloadSize < 8) {
                throw new IllegalArgumentException("Encrypted payload too small (" + payloadSize + " bytes)");
            }
            byte[] nonce = ArrayUtils.copyRange(32, 40, data);

            byte[] framedPayload = new byte[payloadSize - 8];
            // Decrypt
            MissCrypto.decrypt(sessionKey, nonce, data, 40, framedPayload.length, framedPayload, 0);

            if (magicLo == 4 || magicLo == 5) {
                // Video frame
                final VideoDecoderListener vdl = camera.listener;
                // Video is parsed only when a listener is attached. Without one, video packets are
                // decrypted and then dropped.
                if (vdl != null) {
                    // Packet kind 5 maps to codec type 7 and kind 4 to type 1. The context is
                    // replaced only when the type changes, so parsed stream headers carry over
                    // between frames.
                    int codecType = (magicLo == 5) ? 7 : 1;
                    if (videoCodecContext.getCodecType() != codecType) {
                        videoCodecContext = new VideoCodecContext((short) codecType);
                    }

                    if (codecType == 7) {
                        Base64Helper.parseH265Headers(videoCodecContext, framedPayload, framedPayload.length);
                    } else {
                        Base64Helper.parseH264Headers(videoCodecContext, framedPayload, 0, framedPayload.length);
                    }

                    // Presentation time: use syncTime (header byte 16-23) when available
                    long syncTime = ((long) (AppUtils2.readLittleEndianInt(16, data) & 0xFFFFFFFFL) |
                                     ((long) AppUtils2.readLittleEndianInt(20, data) << 32));

                    long presentationTimeUs;

                    // For this one model the timestamp from the camera is ignored and the local
                    // monotonic clock is used instead. Other models fall back to it only when
                    // syncTime is 0 or negative.
                    if (cloudDevice.model.equals("loock.cateye.v02")) {
                        presentationTimeUs = System.nanoTime() / 1000L;
                    } else {
                        presentationTimeUs = (syncTime > 0) ? syncTime * 1000L : System.nanoTime() / 1000L;
                    }

                    vdl.onFrameDecoded(framedPayload, 0, framedPayload.length, presentationTimeUs, videoCodecContext);
                }

            } else if (magicLo >= 1024) {
                // Audio frame: decode only while streaming; otherwise release the decoder
                if (camera.hasAlarms()) {
                    ArloErrorHandler callback = camera.callback;
                    if (callback != null) {
                        int rawCodecId = magicLo;

                        // Log first occurrence of audio codec
                        if (!codecReported) {
                            // Logs the first audio packet of each session once, with its codec id,
                            // format bits and payload.
                            codecReported = true;
                            logger.setTag("r86");
                            logger.info(new DecoderEventTask(camera, magicLo, extra, framedPayload));
                        }

                        short decoderType;
                        // Maps each supported codec id to a decoder type for AudioCodecFactory. An
                        // unknown id is warned about once per id and its packets are skipped.
                        switch (rawCodecId) {
                            case 1024 -> decoderType = (short) 0;
                            case 1026 -> decoderType = (short) 2;
                            case 1027 -> decoderType = (short) 1;
                            case 1028 -> decoderType = (short) 9;
                            case 1030 -> decoderType = (short) 11;
                            case 1032 -> decoderType = (short) 14;
                            default -> {
                                if (lastAudioCodec != rawCodecId) {
                                    lastAudioCodec = rawCodecId;
                                    logger.setTag("r86");
                                    logger.warn(new LogMessageSupplier2(camera, rawCodecId, (byte) 2));
                                    AudioCodecCallbacks pl = camera.audioCallbacks;
                                    if (pl != null) pl.onStatus("Unsupported Xiaomi audio codec 0x" + Integer.toHexString(rawCodecId));
                                }
                                // This continue applies to the media loop, so the packet is
                                // dropped and the next one is polled.
                                continue;
                            }
                        }

                        // Determine sampleRate: codec 1030 -> from ADTS header, 1032 -> 48000; others -> from 'extra' bits 3-6
                        int sampleRate;
                        if (rawCodecId == 1030) {
                            Integer adtsSampleRate = null;
                            // For the 1030 codec the rate is read from the ADTS header when one is
                            // present, checked by the 0xFFF sync bits. The 4-bit index in byte 2,
                            // bits 2–5, selects from SAMPLE_RATES, and getOrNull gives null for an
                            // index outside the table.
                            if (framedPayload.length >= 7 && framedPayload[0] == (byte)0xFF && (framedPayload[1] & 0xF0) == 0xF0) {
                                int samplingFreqIndex = (framedPayload[2] >>> 2) & 0x0F;
                                adtsSampleRate = kotlin.collections.ArraysKt.getOrNull(XiaomiCamera.SAMPLE_RATES, samplingFreqIndex);
                            }
                            if (adtsSampleRate != null) {
                                sampleRate = adtsSampleRate;
                            } else {
                                // Fallback rule: bits 3–6 of the extra field equal to 0 mean 8000
                                // Hz, and any other value means 16000 Hz. For example, extra 0x08
                                // gives index 1 and so 16000.
                                int rateIdx = (extra >>> 3) & 0x0F;
                                sampleRate = (rateIdx == 0) ? 8000 : 16000;
                            }
                        } else if (rawCodecId == 1032) {
                            sampleRate = 48000;
                        } else {
                            int rateIdx = (extra >>> 3) & 0x0F;
                            sampleRate = (rateIdx == 0) ? 8000 : 16000;
                        }

                        int currentKey = rawCodecId * 100000 + sampleRate;

                        // Lazy codec creation / reuse
                        AdpcmDecoder decoder = audioDecoder;
                        // A new decoder is built only on the first audio packet or when the codec
                        // or rate changes. releaseCodecs() also drops the sink, so playback
                        // restarts at the new rate.
                        if (decoder == null || audioCodecKey != currentKey) {
                            releaseCodecs();
                            decoder = AudioCodecFactory.create(decoderType);
                            if (decoder == null) continue; // no decoder for this type
                            int profile = (rawCodecId == 1030) ? 1 : -99;
                            int audioType = (rawCodecId == 1028) ? 32000 : 0;
                            try {
                                decoder.configure(audioType, sampleRate, (short) 1, (short) profile);
                            } catch (Exception e) {
                                if (lastAudioCodec != rawCodecId) {
                                    lastAudioCodec = rawCodecId;
                                    logger.setTag("r86");
                                    Throwable codecTrace = new Throwable();
                                    if (logger.isLoggable(LogLevel.WARN)) {
                                        logger.log(LogLevel.WARN, "[Xiaomi] [uid " + camera.settings.serverUrl + "] Audio codec " + rawCodecId + " init failed: " + e.getMessage(), null, codecTrace);
                                    }
                                    AudioCodecCallbacks pl = camera.audioCallbacks;
                                    if (pl != null) pl.onStatus("Xiaomi audio codec 0x" + Integer.toHexString(rawCodecId) + " not supported");
                                }
                                decoder.release();
                                continue;
                            }
                            logger.setTag("r86");
                            logger.info(new AudioLogSupplier(camera, decoderType, sampleRate, (byte) 1));
                            audioDecoder = decoder;
                            audioCodecKey = currentKey;
                        }

                        // Decode audio
                        int maxOut = decoder.getBufferSize(framedPayload.length);
                        short[] _pcm = pcmBuffer;
                        if (_pcm == null || maxOut > _pcm.length) {
                            _pcm = new short[maxOut];
                            pcmBuffer = _pcm;
                        }
                        int offset = 0;
                        int remaining = framedPayload.length;
                        // A packet may hold several frames. Each decode call consumes sizeRawData
                        // bytes, and the loop stops if nothing was consumed, so it cannot spin.
                        while (remaining > 0) {
                            AudioResult result = decoder.decode(offset, remaining, framedPayload, _pcm);
                            if (result.sizeRawData <= 0) break;
                            // Input that was consumed but produced no samples is skipped without
                            // creating the sink or reporting volume.
                            if (result.sizePcmData <= 0) {
                                offset += result.sizeRawData;
                                remaining -= result.sizeRawData;
                                continue;
                            }

                            // Create the audio sink at the first decoded frame
                            if (audioSink == null) {
                                // The sink is created with the decoder's own sample rate, which
                                // may differ from the rate that was requested.
                                audioSink = AppUtils2.startCameraStream(camera.context, camera.settings, callback, decoder.getSampleRate());
                            }

                            audioSink.processShorts(
                                    _pcm,
                                    result.sizePcmData,
                                    System.currentTimeMillis(),
                                    AlarmScheduler.getInstance(camera.context).active
                            );

                            AudioCodecCallbacks pl = camera.audioCallbacks;
                            if (pl != null) {
                                // Reports the sink's current level after each decoded chunk, for
                                // the volume display.
                                pl.onVolume(audioSink.currentShortLevel);
                            }

                            offset += result.sizeRawData;
                            remaining -= result.sizeRawData;
                        }
                    }
                } else if (audioDecoder != null) {
                    releaseCodecs();
                }
            }
        }

        // Send the closing command to the device before disconnecting
        try {
            // The stop command is sent only after a normal exit from the media loop. It is
            // encrypted like the start command, and failures are ignored because the connection
            // may already be closed.
            bridge.sendCommand(4097, MissCrypto.encrypt(AppUtils2.buildStartCode(259), sessionKey));
        } catch (Exception ignored) {
        }
    }

}
