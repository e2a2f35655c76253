/*
 * Runs one camera's audio stream on its own thread, in one of two modes fixed by the constructor.
 * Mode 0 pulls frames through the native ProtocolNative wrapper, and mode 1 drives an RtspClient
 * over a socket it opens itself. Both modes loop until stopped: check the network, let the
 * provider prepare and build its URL, connect, stream, then reconnect, switching between
 * audio-only and video+audio requests when nothing arrives. requestStop, called from another
 * thread, signals the loop through the field that matches the mode and records the time that
 * getStopTime returns. Provider callbacks receive open and close events, messages and frame data,
 * and a fatal error turns audio off in the saved camera settings.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.conn.jni.ProtocolNative;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.InterruptedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class RtspAudioThread extends StreamThreadBase {
    /**
     * Provider used by both modes for context, settings, URL building and callbacks; its url field
     * is overwritten on every connection attempt.
     */
    public final BaseStreamProvider session;

    // mode 0: set to stop the thread; mode 1: constructor option used for protocol 0
    public volatile boolean stopRequested;
    /**
     * In mode 0 this holds the ProtocolNative player only while runFfmpegAudio is inside its try
     * block, and is null before and after. In mode 1 it holds the AtomicBoolean stop flag, which
     * is also handed to each RtspClient.
     */
    public volatile Object handle;
    /**
     * Written only by requestStop, so it is the time of the last stop request, or 0 if none was
     * made.
     */
    public long lastActivityTime;
    public final byte mode; // 0: ffmpeg, 1: RtspClient

    /**
     * Leaves handle null until runFfmpegAudio creates the native player, so a stop requested
     * before that only sets stopRequested, and the loop sees it at its next check.
     */
    public RtspAudioThread(BaseStreamProvider provider) {
        this.mode = (byte) 0; // ffmpeg
        this.session = provider;
    }

    /**
     * The boolean is stored in stopRequested, but in this mode stopping goes through the
     * AtomicBoolean created here, which must exist before run starts because run casts handle to
     * it.
     */
    public RtspAudioThread(BaseStreamProvider provider, boolean requested) {
        this.mode = (byte) 1; // RtspClient
        this.session = provider;
        this.stopRequested = requested;
        this.handle = new AtomicBoolean(false);
    }

    @Override
    public final void requestStop() {
        switch (mode) {
            case 0: {
                lastActivityTime = System.currentTimeMillis();
                stopRequested = true;
                // Interrupting the player lets a blocking connect or getFrame return early, so the
                // loop can see stopRequested without waiting for a timeout.
                ProtocolNative pn = (ProtocolNative) handle;
                if (pn != null) {
                    pn.interrupt();
                    return;
                }
                break;
            }
            default: {
                lastActivityTime = System.currentTimeMillis();
                ((AtomicBoolean) handle).set(true);
                break;
            }
        }
    }

    @Override
    public final long getStopTime() {
        switch (mode) {
            case 0:
                return lastActivityTime;
            default:
                return lastActivityTime;
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                runFfmpegAudio();
                break;
            default: {
                // This flag is the only stop signal in this mode; stopRequested here selects a
                // transport instead.
                AtomicBoolean stopFlag = (AtomicBoolean) handle;
                BaseStreamProvider provider = this.session;
                Context context = provider.context;
                CameraSettings settings = (CameraSettings) provider.settings;
                String prefix = "[" + settings.name + "] ";

                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("y46");
                Throwable e = new Throwable();
                if (logger.isLoggable(LogLevel.INFO)) {
                    String msg = prefix.concat("RtspClient audio thread started");
                    Logger2.INSTANCE.log(LogLevel.INFO, msg, null, e);
                }

                AudioCodecCallbacks callbacks = provider.callbacks;
                callbacks.getClass();
                // In this mode onOpened fires once per thread, while the ffmpeg mode fires it
                // before every connection attempt; onClosed fires once at the end in both.
                callbacks.onOpened();

                Ref.BooleanRef requestMode = new Ref.BooleanRef();
                // True means audio only. The request starts audio-only when the audio source is
                // AudioFromAudioStream and flips after each session that delivers no audio.
                requestMode.element = provider.audioSource == StreamAudioSource.AudioFromAudioStream;

                try {
                    while (!stopFlag.get()) {
                        try {
                            SocketUtils.checkNetwork(context);
                        } catch (NoNetworkException networkError) {
                            AudioCodecCallbacks networkCallbacks = provider.callbacks;
                            networkCallbacks.getClass();
                            networkCallbacks.onMessage(networkError.getMessage());
                            try {
                                // An interrupted sleep just goes back to the loop test, so the
                                // thread ends only when the flag is set.
                                Thread.sleep(5000L);
                            } catch (InterruptedException exception) {
                                continue;
                            }
                            continue;
                        }

                        // prepare runs before buildUrl on each attempt, so every reconnect uses a
                        // freshly built URL.
                        provider.prepare();
                        String url = provider.buildUrl(provider.getProtocol(), false);
                        url.getClass();
                        provider.url = url;

                        Logger2 connectLogger = Logger2.INSTANCE;
                        connectLogger.setTag("y46");
                        connectLogger.logLazy(new CameraLogMessage(prefix, provider, requestMode, (byte) 20));

                        ApiResponse response = new ApiResponse();
                        Ref.BooleanRef receivedFlag = new Ref.BooleanRef();
                        // The holder gets receivedFlag, which is reset for every attempt and
                        // checked after the session to decide whether to switch request modes.
                        MultiRoleHolder holder = new MultiRoleHolder(provider, response, prefix, receivedFlag, this, (byte) 14);
                        Socket socket = null;
                        try {
                            Uri uri = Uri.parse(provider.url);
                            uri.getClass();
                            String uriUserInfo = uri.getUserInfo();
                            // User info is split at the first ':' into at most 2 parts; index 0 is
                            // the fallback user and index 1 the fallback password.
                            List collection = uriUserInfo != null ? kotlin.text.StringsKt.split(uriUserInfo, new String[]{":"}, false, 2) : kotlin.collections.CollectionsKt.emptyList();
                            String configuredUser = settings.username;
                            if (configuredUser == null || configuredUser.length() == 0) {
                                configuredUser = null;
                            }
                            String user = configuredUser;
                            if (user == null) {
                                String listedUser = (String) kotlin.collections.CollectionsKt.getOrNull(collection, 0);
                                user = listedUser != null ? listedUser : "";
                            }

                            String pass = settings.password;
                            if (pass == null || pass.length() == 0) {
                                pass = null;
                            }
                            String password = pass;
                            if (password == null) {
                                String listedPassword = (String) kotlin.collections.CollectionsKt.getOrNull(collection, 1);
                                password = listedPassword != null ? listedPassword : "";
                            }

                            String scheme = uri.getScheme();
                            // The schemes rtsps and srtsp select a secure socket; any other
                            // scheme, including null, uses a plain socket.
                            boolean useSecure = kotlin.jvm.internal.Intrinsics.areEqual(scheme, "rtsps") || kotlin.jvm.internal.Intrinsics.areEqual(scheme, "srtsp");

                            int uriPort = uri.getPort();
                            Integer uriPortN = uriPort > 0 ? uriPort : null;
                            // Uri.getPort returns -1 when no port is given, so only a positive
                            // port is used; otherwise 322 is used for secure and 554 for plain.
                            int port = uriPortN != null ? uriPortN : (useSecure ? 322 : 554);

                            socket = useSecure
                                    ? SocketUtils.openSecureSocket(port, 15000, uri.getHost())
                                    : SocketUtils.openSocket(port, 15000, uri.getHost());

                            RtspClient client = new RtspClient(socket, provider.url, stopFlag, holder);
                            // Video is requested only in video+audio mode, and audio is always
                            // requested.
                            client.videoEnabled = !requestMode.element;
                            client.audioEnabled = true;
                            client.username = user;
                            client.password = password;

                            // Transport 2 is chosen only when the constructor flag is set and the
                            // protocol is 0, while protocol 2 always gets transport 3 plus the
                            // application context.
                            if (stopRequested && provider.getProtocol() == 0) {
                                client.transport = 2;
                            }
                            if (provider.getProtocol() == 2) {
                                client.transport = 3;
                                client.context = context.getApplicationContext();
                            }
                            // The socket is closed as soon as execute returns, so each loop pass
                            // uses a new connection.
                            new RtspRequestExecutor(client).execute();
                            SocketUtils.closeQuietly(socket);
                        } catch (Exception e2) {
                            // The socket stays null if opening it failed, and only an opened
                            // socket is closed.
                            if (socket != null) {
                                SocketUtils.closeQuietly(socket);
                            }
                            // an interrupted read means the thread is being stopped
                            if (!(e2 instanceof InterruptedIOException)) {
                                Logger2 errorLogger = Logger2.INSTANCE;
                                errorLogger.setTag("y46");
                                Throwable trace = new Throwable();
                                if (errorLogger.isLoggable(LogLevel.ERROR)) {
                                    String msg2 = prefix + "RtspClient audio failed: '" + e2.getMessage() + "'";
                                    Logger2.INSTANCE.log(LogLevel.ERROR, msg2, null, trace);
                                }
                                // The error text is not sent to the callbacks when the failure
                                // happened during a stop.
                                if (!stopFlag.get()) {
                                    AudioCodecCallbacks errorCallbacks = provider.callbacks;
                                    errorCallbacks.getClass();
                                    errorCallbacks.onMessage(e2.getMessage());
                                }
                            }
                        }

                        // Switching request modes on each empty session means the client
                        // alternates audio-only and video+audio attempts until one delivers audio.
                        if (!stopFlag.get() && !receivedFlag.element) {
                            requestMode.element = !requestMode.element;
                            Logger2 warnLogger = Logger2.INSTANCE;
                            warnLogger.setTag("y46");
                            Throwable trace = new Throwable();
                            if (warnLogger.isLoggable(LogLevel.WARN)) {
                                String msg3 = prefix + "No audio received. Requesting "
                                        + (requestMode.element ? "audio only" : "video+audio") + " from RTSP stream";
                                Logger2.INSTANCE.log(LogLevel.WARN, msg3, null, trace);
                            }
                        }

                        // There is a 5 second pause between sessions, skipped once stopping so the
                        // thread exits promptly.
                        if (!stopFlag.get()) {
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e3) {
                                continue;
                            }
                        }
                    }
                } catch (Exception e5) {
                    // an InterruptedException just ends the thread
                    if (!(e5 instanceof InterruptedException)) {
                        // Any other escaped exception is treated as fatal: audio is disabled in
                        // the settings, the provider disconnects, and the change is saved so it
                        // persists.
                        e5.printStackTrace();
                        AudioCodecCallbacks fatalCallbacks = provider.callbacks;
                        fatalCallbacks.getClass();
                        fatalCallbacks.onStatus(e5.toString());
                        settings.audioEnabled = false;
                        provider.onDisconnect();
                        CameraSettings.save(context);
                    }
                }

                // Reached after a normal stop or a caught exception, so onClosed pairs with the
                // earlier onOpened.
                AudioCodecCallbacks stopCallbacks = provider.callbacks;
                stopCallbacks.getClass();
                stopCallbacks.onClosed();

                Logger2 stopLogger = Logger2.INSTANCE;
                Throwable e6 = LogHelper.tagAndTrace(stopLogger, "y46");
                if (stopLogger.isLoggable(LogLevel.INFO)) {
                    String msg4 = prefix.concat("RtspClient audio thread stopped");
                    Logger2.INSTANCE.log(LogLevel.INFO, msg4, null, e6);
                }
                break;
            }
        }
    }

    /**
     * Runs the reconnect loop for the native player. Each pass connects with a 20000 argument and
     * fills the codec contexts, then reads frames until a stop or one of the two end codes. Failed
     * connects are reported and retried, and unsupported codecs or fatal errors disable audio and
     * end the thread.
     */
    private final void runFfmpegAudio() {
        StreamAudioSource audioSource = this.session.audioSource;
        Context context = this.session.context;
        BaseStreamProvider provider = this.session;
        CameraSettings settings = (CameraSettings) provider.settings;
        String prefix2 = "[" + settings.name + "] ";

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("y46");
        Throwable e = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            String msg = prefix2.concat("RTSP ffmpeg audio thread started");
            logger.log(LogLevel.INFO, msg, null, e);
        }

        // Counts connection attempts, successful ones included, and is never reset, so only the
        // very first failure is silent and retried without a pause.
        int failCount = 0;
        WifiManager.MulticastLock multicastLock = null;
        try {
            // The lock is released in the finally block on every exit path that reaches it.
            multicastLock = provider.acquireMulticastLock();

            ProtocolNative ffmpegPlayer = new ProtocolNative();
            // Publishing the player here lets requestStop interrupt it from another thread.
            this.handle = ffmpegPlayer;

            // Both contexts are passed to connect and read afterwards, so they must exist before
            // the first attempt; they are reused across reconnects.
            AudioCodecContext audioCtx = new AudioCodecContext((short) -1);
            VideoCodecContext videoCtx = new VideoCodecContext((short) 1);

            Ref.BooleanRef requestMode = new Ref.BooleanRef();
            requestMode.element = audioSource == StreamAudioSource.AudioFromAudioStream;

            while (!this.stopRequested) {
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException networkError) {
                    AudioCodecCallbacks networkCallbacks = provider.callbacks;
                    networkCallbacks.getClass();
                    networkCallbacks.onMessage(networkError.getMessage());
                    // An interrupted sleep here is not caught locally; it reaches the
                    // InterruptedException handler and ends the thread.
                    Thread.sleep(5000L);
                    continue;
                }

                AudioCodecCallbacks startCallbacks = provider.callbacks;
                startCallbacks.getClass();
                startCallbacks.onOpened();
                provider.prepare();
                int protocol = provider.getProtocol();
                String url = provider.buildUrl(protocol, false);
                url.getClass();
                provider.url = url;

                // Request type 2 goes with audio-only mode and 3 with video+audio, matching the
                // wording of the log messages below.
                int requestType = requestMode.element ? 2 : 3;
                Logger2 loopLogger = Logger2.INSTANCE;
                loopLogger.setTag("y46");
                String prefix3 = prefix2;
                loopLogger.logLazy(new FfmpegConnectTask(prefix3, provider, requestMode, protocol));
                failCount++;

                int connectResult;
                // An empty URL skips connecting and is handled as status -1, the same as a
                // timeout.
                if (provider.url.length() > 0) {
                    ProtocolNative pn = (ProtocolNative) this.handle;
                    pn.getClass();
                    // A result of 0 means connected and -2 means unauthorized; any other value is
                    // reported as a timeout.
                    connectResult = pn.connect(
                            provider.url,
                            protocol,
                            requestType,
                            20000,
                            videoCtx,
                            audioCtx
                    );

                    if (connectResult == 0) {
                        // The direct buffer receives native frame data, and the heap array is the
                        // copy handed to callbacks; both are sized at 1 MB.
                        ByteBuffer audioBuf = ByteBuffer.allocateDirect(0x100000); // 1 MB
                        byte[] audioBytes = new byte[0x100000]; // 1 MB

                        short codec = audioCtx.codecType;
                        // A codec outside the accepted set is permanent for this camera. The user
                        // is told to change it, audio is disabled and saved, and the break leaves
                        // the reconnect loop instead of retrying.
                        if (codec != 0 && codec != 1 && codec != 2 && codec != 11 && codec != 10 &&
                                codec != 8 && codec != 12 && codec != 14 && codec != 9) {
                            String currentPrefix = prefix3;
                            Object[] fmtArgs = new Object[]{
                                    CollectionUtils.joinToString(
                                            ArrayUtils.asList(new Short[]{0, 1, 2, 11, 10, 9, 14}),
                                            ", ", null, null, new ProtocolHandler((byte) 21), 30
                                    )
                            };
                            String fmtStr = context.getString(R.string.audio_change_codec);
                            fmtStr.getClass();
                            String formatted = String.format(fmtStr, Arrays.copyOf(fmtArgs, fmtArgs.length));
                            AudioCodecCallbacks codecCallbacks = provider.callbacks;
                            codecCallbacks.getClass();
                            codecCallbacks.onStatus(formatted);
                            provider.onDisconnect();
                            settings.audioEnabled = false;
                            CameraSettings.save(context);
                            loopLogger.setTag("y46");
                            Throwable e2 = new Throwable();
                            if (loopLogger.isLoggable(LogLevel.ERROR)) {
                                String prefix4 = currentPrefix;
                                StringBuilder sb = new StringBuilder();
                                String msg2 = sb.append(prefix4).append("Unsupported audio codec ")
                                        .append(AudioCodecFactory.describe(audioCtx.codecType)).toString();
                                loopLogger.log(LogLevel.ERROR, msg2, null, e2);
                            }
                            ((ProtocolNative) this.handle).disconnect();
                            // The break exits the outer while loop, so the thread stops after this
                            // unsupported codec.
                            break;
                        }

                        loopLogger.setTag("y46");
                        Throwable e3 = new Throwable();
                        if (loopLogger.isLoggable(LogLevel.INFO)) {
                            String codecName = AudioCodecFactory.describe(audioCtx.codecType);
                            String msg3 = prefix3 + "RTSP audio codec: " + codecName;
                            loopLogger.log(LogLevel.INFO, msg3, null, e3);
                        }
                        loopLogger.setTag("y46");
                        loopLogger.logLazy(new LogMessageFactory(prefix3, audioCtx, (byte) 4));

                        AtomicInteger frameType = new AtomicInteger();
                        AtomicLong pts = new AtomicLong();

                        int bytesRead = 0;
                        boolean bytesWritten = false;
                        // the two negative values are ffmpeg's end-of-file and exit codes
                        while (!this.stopRequested && bytesRead != -541478725 && bytesRead != -1414092869) {
                            long now = System.currentTimeMillis();
                            ProtocolNative framePlayer = (ProtocolNative) this.handle;
                            framePlayer.getClass();
                            bytesRead = framePlayer.getFrame(audioBuf, frameType, pts);

                            // Non-positive results other than the two end codes just poll again,
                            // and they do not mark the session as productive.
                            if (bytesRead <= 0) {
                                continue;
                            }

                            // Any positive read counts, even a non-audio frame, so receiving video
                            // alone keeps the request mode unchanged.
                            bytesWritten = true;
                            ((BitrateMeter) provider.meter).addSample(bytesRead);

                            // Only frame type 1 is passed to the audio callback; other frames are
                            // counted by the meter and dropped.
                            if (frameType.get() == 1) {
                                // get fills the whole array from position 0, and rewind resets the
                                // position for the next getFrame, while bytesRead tells the
                                // callback how many bytes are valid.
                                audioBuf.get(audioBytes);
                                audioBuf.rewind();

                                // The pts value Long.MIN_VALUE becomes -1; any other value is
                                // scaled and truncated, so a pts of 90 gives 999.
                                long calculatedPts = pts.get() == Long.MIN_VALUE ? -1L : (long) (pts.get() * 11.111111);
                                AudioCodecCallbacks frameCallbacks = provider.callbacks;
                                frameCallbacks.getClass();
                                frameCallbacks.onAudioFrame(audioCtx, audioBytes, 0, bytesRead, calculatedPts);
                            }
                        }

                        // Disconnecting after every read session is required because the next pass
                        // connects the same player again.
                        ProtocolNative closingPlayer = (ProtocolNative) this.handle;
                        closingPlayer.getClass();
                        closingPlayer.disconnect();

                        if (!bytesWritten) {
                            requestMode.element = !requestMode.element;
                            Logger2 warnLogger = Logger2.INSTANCE;
                            warnLogger.setTag("y46");
                            Throwable e4 = new Throwable();
                            if (warnLogger.isLoggable(LogLevel.WARN)) {
                                StringBuilder sb = new StringBuilder();
                                String msg4 = sb.append(prefix3).append("No bytes read. Requesting ")
                                        .append(requestMode.element ? "audio only" : "video+audio")
                                        .append(" from RTSP stream").toString();
                                warnLogger.log(LogLevel.WARN, msg4, null, e4);
                            }
                        }
                        // After a completed session the loop reconnects at once, with no pause and
                        // no failure message.
                        continue;
                    }
                } else {
                    connectResult = -1;
                }

                // When stopping, the error message and pause are skipped, but the warning below is
                // still logged.
                if (!this.stopRequested) {
                    int messageId;
                    if (connectResult == -2) {
                        // Unauthorized
                        messageId = R.string.error_unauthorized;
                    } else {
                        // Only the AudioFromAudioStream source switches request modes on a failed
                        // connect; an unauthorized result never switches them.
                        if (audioSource == StreamAudioSource.AudioFromAudioStream) {
                            requestMode.element = !requestMode.element;
                            loopLogger.setTag("y46");
                            Throwable e6 = new Throwable();
                            if (loopLogger.isLoggable(LogLevel.INFO)) {
                                String prefix5 = prefix3;
                                StringBuilder sb = new StringBuilder();
                                String msg6 = sb.append(prefix5).append("Requesting ")
                                        .append(requestMode.element ? "audio only" : "video+audio")
                                        .append(" from RTSP stream").toString();
                                loopLogger.log(LogLevel.INFO, msg6, null, e6);
                            }
                        }
                        messageId = R.string.error_timeout;
                    }

                    // From the second attempt on, each failed connect shows the formatted error
                    // and waits 5 seconds. For example, if attempt 1 succeeds and attempt 2 fails,
                    // the failure is shown, because failCount is already 2.
                    if (failCount > 1) {
                        String fmtStr = context.getString(R.string.error_audio_failed1);
                        fmtStr.getClass();
                        Object[] fmtArgs = new Object[]{context.getString(messageId)};
                        String msg = String.format(fmtStr, Arrays.copyOf(fmtArgs, fmtArgs.length));
                        AudioCodecCallbacks errorCallbacks = provider.callbacks;
                        errorCallbacks.getClass();
                        errorCallbacks.onMessage(msg);
                        Thread.sleep(5000L);
                    }
                }

                // This log is reached only after a failed connect or an empty URL, since every
                // connect result of 0 ends with continue or break.
                loopLogger.setTag("y46");
                Throwable e7 = new Throwable();
                if (loopLogger.isLoggable(LogLevel.WARN)) {
                    ProtocolNative failedPlayer = (ProtocolNative) this.handle;
                    String lastError = failedPlayer != null ? failedPlayer.getLastError() : null;
                    String msg7 = new StringBuilder(prefix3).append("Failed to connect via ffmpeg (status ")
                            .append(connectResult).append("): ").append(lastError).toString();
                    loopLogger.log(LogLevel.WARN, msg7, null, e7);
                }
            }
        } catch (UnsatisfiedLinkError e8) {
            logger.setTag("y46");
            Throwable e9 = new Throwable();
            if (logger.isLoggable(LogLevel.ERROR)) {
                String msg8 = prefix2 + "Failed loading native code";
                logger.log(LogLevel.ERROR, msg8, null, e9);
            }
            AudioCodecCallbacks nativeCallbacks = this.session.callbacks;
            nativeCallbacks.getClass();
            nativeCallbacks.onStatus("Failed loading native code.");
            settings.audioEnabled = false;
            this.session.onDisconnect();
            CameraSettings.save(context);
        } catch (InterruptedException e10) {
            // interrupted while waiting, the thread is being stopped
        } catch (Exception e10) {
            logger.setTag("y46");
            Throwable e11 = new Throwable();
            if (logger.isLoggable(LogLevel.ERROR)) {
                StringBuilder sb = new StringBuilder();
                String msg9 = sb.append(prefix2).append("RTSP ffmpeg audio failed: '")
                        .append(e10.getMessage()).append("'").toString();
                logger.log(LogLevel.ERROR, msg9, null, e11);
            }
            e10.printStackTrace();
            AudioCodecCallbacks failCallbacks = this.session.callbacks;
            failCallbacks.getClass();
            failCallbacks.onStatus(e10.toString());
            settings.audioEnabled = false;
            this.session.onDisconnect();
            CameraSettings.save(context);
        } finally {
            // Clearing handle after the loop means a later requestStop finds no player and only
            // sets the flag.
            this.handle = null;
            if (multicastLock != null) {
                multicastLock.release();
            }
        }

        // Runs after every handled exit, including unsupported-codec breaks and fatal errors, so
        // onClosed follows each thread run.
        AudioCodecCallbacks stopCallbacks = this.session.callbacks;
        stopCallbacks.getClass();
        stopCallbacks.onClosed();

        Logger2 stopLogger = Logger2.INSTANCE;
        Throwable e12 = LogHelper.tagAndTrace(stopLogger, "y46");
        if (stopLogger.isLoggable(LogLevel.INFO)) {
            String msg10 = prefix2.concat("RTSP ffmpeg audio thread stopped");
            stopLogger.log(LogLevel.INFO, msg10, null, e12);
        }
    }
}
