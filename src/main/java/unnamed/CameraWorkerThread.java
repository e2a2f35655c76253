/*
 * Keeps one camera's live video coming for as long as the thread runs, choosing between two retry
 * loops by the kind set in the constructor. Each pass checks the network, logs in, looks up the
 * device, asks for a stream URL and then plays it with RtspClient over a TLS socket. For the
 * BlinkCloudCamera kind it can instead use an ImmisConnection or poll still snapshots. Progress
 * steps and errors go to the camera's listener, and each failure kind gets its own wait before the
 * next pass. requestStop sets the stopRequested flag and interrupts the thread, and the same flag
 * object is handed to RtspClient and ImmisConnection so one call reaches both the loop and the
 * open stream.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * Both a Thread and a StoppableTask: start() runs run(), which picks the loop from kind, while
 * another thread calls requestStop and can later read getStopTime.
 */
public final class CameraWorkerThread extends Thread implements StoppableTask {

    // 0 = Arlo camera, 1 = Blink camera
    public final byte kind;
    /**
     * Holds an ArloCamera when kind is 0 and a BlinkCloudCamera when kind is 1; every use casts it
     * to the type matching kind, so the two must never disagree.
     */
    public final ActionQueueBase camera;
    /**
     * Wall-clock millis of the latest requestStop call; stays 0 until then.
     */
    public long stopTime;
    /**
     * Checked at the head of every loop pass and passed by reference into RtspClient and
     * ImmisConnection, so a single set(true) is seen by the retry loop and by an open stream
     * session alike.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * Selects the ArloCamera loop inlined in run().
     */
    public CameraWorkerThread(ArloCamera camera) {
        this.kind = 0;
        this.camera = camera;
    }

    /**
     * Selects runBlinkLoop in run().
     */
    public CameraWorkerThread(BlinkCloudCamera camera) {
        this.kind = 1;
        this.camera = camera;
    }

    /**
     * Retry loop for a BlinkCloudCamera that runs until stopRequested is set, then sends
     * onDecoderEnd. Each pass reports progress 0, 15, 25, 30, 50 and 60 while it logs in, fetches
     * the account's cameras, picks the selected one and fetches a live view URL; the URL scheme
     * then chooses between RTSP over TLS, an ImmisConnection or snapshot polling. Failures before
     * the stream stage reach the outer catches, each of which reports to the listener and waits
     * before the next pass.
     */
    private void runBlinkLoop() {
        Logger2 logger = Logger2.INSTANCE;
        BlinkCloudCamera bz0 = (BlinkCloudCamera) this.camera;
        LogLevel startLevel = LogLevel.INFO;
        // A new Throwable is built for every log call, even when the level is filtered out, and
        // passed as the last argument.
        Throwable startTrace = new Throwable();
        if (logger.isLoggable(startLevel)) {
            logger.log(startLevel, "[Blink] [uid " + bz0.settings.serverUrl + "] Info thread started", null, startTrace);
        }
        BlinkCloudCamera bz = (BlinkCloudCamera) this.camera;
        byte channel = bz.channel;
        CameraSettings settings = bz.settings;
        Object performanceTracer = BlinkCloudCamera.lock;
        // Registers this thread with BitReader2, using the camera's channel and settings, once
        // before the first pass.
        BitReader2.registerThread(this, channel, 1, settings, "pz5");
        // The loop condition is the only normal exit; every catch below falls back here, so a stop
        // request is seen after the current wait, stream or snapshot loop ends.
        while (!this.stopRequested.get()) {
            try {
                Uri uri;
                try {
                    // The listener field is read into a local before the null check so the check
                    // and the call use the same reference even if the field changes meanwhile; the
                    // same pattern recurs throughout.
                    VideoDecoderListener videoDecoderListener = ((BlinkCloudCamera) this.camera).listener;
                    if (videoDecoderListener != null) {
                        videoDecoderListener.onDecoderStatus(15000);
                    }
                    ((BlinkCloudCamera) this.camera).notifyProgress(0);
                    try {
                        // With no network the pass is dropped before any login: ERROR_FATAL is
                        // reported, the thread waits 5 s and the continue jumps back to the loop
                        // condition.
                        SocketUtils.checkNetwork(((BlinkCloudCamera) this.camera).context);
                    } catch (NoNetworkException networkException) {
                        VideoDecoderListener networkListener = ((BlinkCloudCamera) this.camera).listener;
                        if (networkListener != null) {
                            networkListener.onDecoderError(ErrorCode2.ERROR_FATAL, networkException.getMessage());
                        }
                        DeviceUtils.sleepQuietly(5000L);
                        continue;
                    }
                    // Exceptions from login, fetchCameras and findSelectedCamera pass through the
                    // inner handler, which only catches InterruptedIOException, and reach the
                    // outer catches that pick the wait time.
                    AuthSession session = ((BlinkCloudCamera) this.camera).login();
                    ((BlinkCloudCamera) this.camera).notifyProgress(15);
                    ArrayList camerasByAccount = ((BlinkCloudCamera) this.camera).fetchCameras(session);
                    ((BlinkCloudCamera) this.camera).notifyProgress(25);
                    BlinkCameraInfo selectedCamera = ((BlinkCloudCamera) this.camera).findSelectedCamera(camerasByAccount);
                    // An offline camera is turned into CameraOfflineException so the outer handler
                    // reports ERROR_FATAL and waits 15 s rather than 5.
                    if (selectedCamera.status == CameraStatus.Offline) {
                        throw new CameraOfflineException();
                    }
                    // The fetched list is stored under the account key in the static
                    // camerasByAccount map; the write holds the map's own monitor since the map is
                    // a class-level field shared by every BlinkCloudCamera.
                    Object cacheLock = BlinkCloudCamera.camerasByAccount;
                    BlinkCloudCamera bz2 = (BlinkCloudCamera) this.camera;
                    synchronized (cacheLock) {
                        HashMap map = (HashMap) cacheLock;
                        map.put(bz2.getAccountKey(), camerasByAccount);
                    }
                    BlinkLiveView bw = null;
                    // Only token expiry, interrupted I/O and an offline camera escape this try;
                    // any other failure is logged and leaves bw null, which sends the pass to
                    // snapshot polling below.
                    try {
                        ((BlinkCloudCamera) this.camera).notifyProgress(30);
                        bw = ((BlinkCloudCamera) this.camera).fetchLiveViewUrl(session, selectedCamera);
                        ((BlinkCloudCamera) this.camera).notifyProgress(50);
                    } catch (AccessTokenExpiredException tokenException) {
                        throw tokenException;
                    } catch (InterruptedIOException interruptedIOException) {
                        throw interruptedIOException;
                    } catch (CameraOfflineException offlineException) {
                        throw offlineException;
                    } catch (Exception e) {
                        Logger2 logger3 = Logger2.INSTANCE;
                        BlinkCloudCamera bz5 = (BlinkCloudCamera) this.camera;
                        LogLevel errorLevel = LogLevel.ERROR;
                        Throwable throwable = new Throwable();
                        if (logger3.isLoggable(errorLevel)) {
                            logger3.log(errorLevel, "[Blink] [uid " + bz5.settings.serverUrl
                                    + "] Error while getting stream URL: '" + e.getMessage() + "'", null, throwable);
                        }
                    }
                    // The live view's server field serves as the stream URL; it stays null when
                    // the live view request failed.
                    String rtspUrl;
                    if (bw != null) {
                        rtspUrl = bw.server;
                    } else {
                        rtspUrl = null;
                    }
                    Logger2 logger2 = Logger2.INSTANCE;
                    BlinkCloudCamera bz4 = (BlinkCloudCamera) this.camera;
                    LogLevel infoLevel = LogLevel.INFO;
                    Throwable throwable2 = new Throwable();
                    if (logger2.isLoggable(infoLevel)) {
                        logger2.log(infoLevel, "[Blink] [uid " + bz4.settings.serverUrl + "] Stream URL: " + rtspUrl, null, throwable2);
                    }
                    if (rtspUrl == null || rtspUrl.length() == 0 || !StringsKt.startsWith(rtspUrl, "rtsps://", false)) {
                        if (rtspUrl != null && rtspUrl.length() != 0 && StringsKt.startsWith(rtspUrl, "immis://", false)) {
                            // bw is non-null here because rtspUrl was read from it; once
                            // handleImmisStream returns, the continue starts a fresh pass with a
                            // new login.
                            this.handleImmisStream(rtspUrl, bw, session, selectedCamera);
                            continue;
                        }
                        BlinkCloudCamera bz3 = (BlinkCloudCamera) this.camera;
                        LogLevel warn2 = LogLevel.WARN;
                        Throwable throwable5 = new Throwable();
                        if (logger2.isLoggable(warn2)) {
                            logger2.log(warn2, "[Blink] [uid " + bz3.settings.serverUrl
                                    + "] Unsupported live view URL. Using snapshot.", null, throwable5);
                        }
                        // No usable live stream: poll snapshots instead
                        ((BlinkCloudCamera) this.camera).notifyProgress(60);
                        // One 1 MiB buffer is reused for every snapshot, so the bytes handed to
                        // the listener are overwritten by the next download.
                        byte[] jpg = new byte[1048576];
                        VideoCodecContext videoCodecContext = new VideoCodecContext((short) 0);
                        String thumbnailId = null;
                        long lastFetchTs = 0L;
                        // This inner loop only ends on stop or an exception; exceptions pass the
                        // enclosing try, which only catches InterruptedIOException, and reach the
                        // outer catches.
                        while (!this.stopRequested.get()) {
                            // The session is checked on every pass because snapshot polling has no
                            // end of its own and can outlive it.
                            if (!session.isValid()) {
                                session = ((BlinkCloudCamera) this.camera).login();
                            }
                            // A new thumbnail id is requested once more than 10 s passed since
                            // lastFetchTs; since lastFetchTs starts at 0 and is reset to 0 after
                            // each delivered frame, the first pass and the pass after every
                            // delivered frame always request a new one.
                            if (System.currentTimeMillis() - lastFetchTs > 10000L) {
                                thumbnailId = ((BlinkCloudCamera) this.camera).requestThumbnail(session, selectedCamera);
                            }
                            if (thumbnailId != null) {
                                // Each download attempt restamps lastFetchTs, so the 10 s timer
                                // above runs from the latest attempt, not from the thumbnail
                                // request.
                                lastFetchTs = System.currentTimeMillis();
                                int len = ((BlinkCloudCamera) this.camera).downloadSnapshot(thumbnailId, session, selectedCamera, jpg);
                                if (len > 0) {
                                    ((BlinkCloudCamera) this.camera).battery.addSample(len);
                                    VideoDecoderListener videoDecoderListener2 = ((BlinkCloudCamera) this.camera).listener;
                                    if (videoDecoderListener2 != null) {
                                        // Each frame carries its arrival time in millis and the
                                        // one VideoCodecContext created above the loop.
                                        videoDecoderListener2.onFrameDecoded(jpg, 0, len, System.currentTimeMillis(), videoCodecContext);
                                    }
                                    lastFetchTs = 0L;
                                } else {
                                    DeviceUtils.sleepQuietly(500L);
                                }
                                continue;
                            }
                            // Reached when requestThumbnail gave null; lastFetchTs is then 0 or
                            // older than 10 s, so after the 500 ms wait the next pass asks for a
                            // new id.
                            Logger2 logger4 = Logger2.INSTANCE;
                            BlinkCloudCamera bz6 = (BlinkCloudCamera) this.camera;
                            LogLevel warn3 = LogLevel.WARN;
                            Throwable throwable8 = new Throwable();
                            if (logger4.isLoggable(warn3)) {
                                logger4.log(warn3, "[Blink] [uid " + bz6.settings.serverUrl + "] Snapshot is empty", null, throwable8);
                            }
                            DeviceUtils.sleepQuietly(500L);
                        }
                        // Reached only when the snapshot loop saw the stop flag; the outer
                        // condition then exits.
                        continue;
                    }
                    uri = Uri.parse(rtspUrl);
                } catch (InterruptedIOException interruptedIOException) {
                    continue;
                }
                // From here on every exception is caught locally and reported as ERROR_GENERAL
                // with a 5 s wait, so none of the specific outer handlers see failures from the
                // RTSP stage.
                try {
                    ((BlinkCloudCamera) this.camera).notifyProgress(60);
                    String host = uri.getHost();
                    // uri.getPort() is passed on as is; createTlsSocket applies no default port.
                    SSLSocket sslSocket = createTlsSocket(uri.getPort(), host);
                    try {
                        // The client gets the same stopRequested object as this loop, plus the
                        // camera's retryLoader.
                        RtspClient rtspClient = new RtspClient(sslSocket, uri.toString(), this.stopRequested, ((BlinkCloudCamera) this.camera).retryLoader);
                        rtspClient.videoEnabled = true;
                        rtspClient.audioEnabled = true;
                        rtspClient.userAgent = "Immedia WalnutPlayer";
                        rtspClient.secure = true;
                        // The account key becomes the RTSP user name and the value returned by
                        // CameraAccountStore.getUsername the password.
                        String username = ((BlinkCloudCamera) this.camera).getAccountKey();
                        BlinkCloudCamera bz7 = (BlinkCloudCamera) this.camera;
                        String password = CameraAccountStore.getUsername(bz7.context, bz7.settings);
                        rtspClient.username = username;
                        rtspClient.password = password;
                        new RtspRequestExecutor(rtspClient).execute();
                    } finally {
                        // The socket is closed however execute ends, before the catch below
                        // reports any exception.
                        SocketUtils.closeQuietly(sslSocket);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoDecoderListener streamListener = ((BlinkCloudCamera) this.camera).listener;
                    if (streamListener != null) {
                        streamListener.onDecoderError(ErrorCode2.ERROR_GENERAL, e.getMessage());
                    }
                    DeviceUtils.sleepQuietly(5000L);
                }
            } catch (SessionExpiredException sessionException) {
                Logger2 logger8 = Logger2.INSTANCE;
                BlinkCloudCamera bz13 = (BlinkCloudCamera) this.camera;
                LogLevel info = LogLevel.INFO;
                Throwable throwable16 = new Throwable();
                if (logger8.isLoggable(info)) {
                    logger8.log(info, "[Blink] [uid " + bz13.settings.serverUrl
                            + "] 2FA verification with PIN requested for account '" + bz13.getAccountKey() + "'", null, throwable16);
                }
                VideoDecoderListener videoDecoderListener10 = ((BlinkCloudCamera) this.camera).listener;
                if (videoDecoderListener10 != null) {
                    videoDecoderListener10.onDecoderError(ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE, "Enter Blink verification PIN");
                }
                DeviceUtils.sleepQuietly(5000L);
            } catch (CameraOfflineException offlineException) {
                Logger2 logger7 = Logger2.INSTANCE;
                BlinkCloudCamera bz9 = (BlinkCloudCamera) this.camera;
                LogLevel warn7 = LogLevel.WARN;
                Throwable throwable13 = new Throwable();
                if (logger7.isLoggable(warn7)) {
                    logger7.log(warn7, "[Blink] [uid " + bz9.settings.serverUrl + "] '" + offlineException.getMessage() + "'", null, throwable13);
                }
                VideoDecoderListener videoDecoderListener7 = ((BlinkCloudCamera) this.camera).listener;
                if (videoDecoderListener7 != null) {
                    videoDecoderListener7.onDecoderError(ErrorCode2.ERROR_FATAL, offlineException.getMessage());
                }
                DeviceUtils.sleepQuietly(15000L);
            } catch (TwoFactorRequiredException twoFactorException) {
                Logger2 logger6 = Logger2.INSTANCE;
                BlinkCloudCamera bz8 = (BlinkCloudCamera) this.camera;
                LogLevel error3 = LogLevel.ERROR;
                Throwable throwable12 = new Throwable();
                if (logger6.isLoggable(error3)) {
                    logger6.log(error3, "[Blink] [uid " + bz8.settings.serverUrl + "] '" + twoFactorException.getMessage() + "'", null, throwable12);
                }
                VideoDecoderListener videoDecoderListener6 = ((BlinkCloudCamera) this.camera).listener;
                if (videoDecoderListener6 != null) {
                    videoDecoderListener6.onDecoderError(ErrorCode2.ERROR_FATAL, twoFactorException.getMessage());
                }
                DeviceUtils.sleepQuietly(15000L);
            } catch (AccessTokenExpiredException tokenException) {
                Logger2 logger5 = Logger2.INSTANCE;
                BlinkCloudCamera bz10 = (BlinkCloudCamera) this.camera;
                LogLevel warn5 = LogLevel.WARN;
                Throwable throwable11 = new Throwable();
                if (logger5.isLoggable(warn5)) {
                    logger5.log(warn5, "[Blink] [uid " + bz10.settings.serverUrl + "] Access token rejected. Refreshing token...", null, throwable11);
                }
                BlinkCloudCamera bz11 = (BlinkCloudCamera) this.camera;
                bz11.accountStore.invalidateAccessToken(bz11.getAccountKey());
                VideoDecoderListener videoDecoderListener5 = ((BlinkCloudCamera) this.camera).listener;
                if (videoDecoderListener5 != null) {
                    videoDecoderListener5.onDecoderError(ErrorCode2.ERROR_GENERAL, "Access token expired");
                }
                DeviceUtils.sleepQuietly(5000L);
            } catch (Exception e) {
                // An InterruptedException comes undeclared (BlinkCloudCamera rethrows what it catches), so it is told apart here.
                if (e instanceof InterruptedException) {
                    // An interrupt restarts the pass without waiting, so a stop request is seen at
                    // the loop condition right away.
                    continue;
                }
                e.printStackTrace();
                VideoDecoderListener videoDecoderListener11 = ((BlinkCloudCamera) this.camera).listener;
                if (videoDecoderListener11 != null) {
                    videoDecoderListener11.onDecoderError(ErrorCode2.ERROR_GENERAL, e.getMessage());
                }
                DeviceUtils.sleepQuietly(5000L);
            }
        }
        // Runs once, after the loop has exited, followed by the stop log line.
        VideoDecoderListener videoDecoderListener3 = ((BlinkCloudCamera) this.camera).listener;
        if (videoDecoderListener3 != null) {
            videoDecoderListener3.onDecoderEnd();
        }
        Logger2 logger1 = Logger2.INSTANCE;
        BlinkCloudCamera bz1 = (BlinkCloudCamera) this.camera;
        LogLevel stopLevel = LogLevel.INFO;
        Throwable throwable = new Throwable();
        if (logger1.isLoggable(stopLevel)) {
            logger1.log(stopLevel, "[Blink] [uid " + bz1.settings.serverUrl + "] Info thread stopped", null, throwable);
        }
    }

    public void handleImmisStream(String immisUrl, BlinkLiveView bw, AuthSession session, BlinkCameraInfo cameraInfo) {
        final BlinkCloudCamera bz = (BlinkCloudCamera) this.camera;
        Uri uri = Uri.parse(immisUrl);
        String host = uri.getHost();
        // Without a host the method logs and returns, with nothing sent to the listener and no
        // wait; the caller's continue then starts a fresh pass at once.
        if (host == null || host.length() == 0) {
            Logger2 logger = Logger2.INSTANCE;
            Throwable throwable = new Throwable();
            LogLevel error = LogLevel.ERROR;
            if (logger.isLoggable(error)) {
                String message = "[Blink] [uid " + bz.settings.serverUrl + "] Invalid Blink IMMIS URL: " + immisUrl;
                Logger2.INSTANCE.log(error, message, null, throwable);
            }
            return;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : 443;
        List<String> pathSegments = uri.getPathSegments();
        String segment = (String) CollectionUtils.firstOrNull(pathSegments);
        // The uid is the first path segment cut at its first "__": "/ab__cd/ef" gives "ab",
        // "/ab/ef" gives "ab" because substringBefore returns the whole segment when "__" is
        // missing, and a URL with no path gives "".
        String deviceUid = segment != null ? StringsKt.substringBefore(segment, "__", segment) : "";
        String clientIdParam = uri.getQueryParameter("client_id");
        Long parsedClientId;
        long clientId;
        // client_id must parse as a base-10 long; a missing or non-numeric value such as "12x"
        // becomes 0.
        if (clientIdParam != null && (parsedClientId = StringsKt.toLongOrNull(clientIdParam, 10)) != null) {
            clientId = parsedClientId;
        } else {
            clientId = 0L;
        }
        // Set once the connection ends so the poller thread stops
        final AtomicBoolean poller = new AtomicBoolean(false);
        Thread pollerThread = null;

        // The poller only starts when bw.pollIntervalMs is positive; it is a daemon so the JVM
        // does not wait for it, and it gets its own flag rather than stopRequested.
        if (bw.pollIntervalMs > 0L) {
            pollerThread = new Thread(new BackgroundTask2(bz, session, cameraInfo, bw, this, poller, (byte) 2), "BlinkImmisPoller");
            pollerThread.setDaemon(true);
            pollerThread.start();
        }

        // The outer finally runs whether connect returns or throws, and even if the catch itself
        // fails, so the poller is told to stop on every exit.
        try {
            try {
                bz.notifyProgress(60);
                ImmisConnection connection = new ImmisConnection(
                    host,
                    port,
                    deviceUid,
                    clientId,
                    String.valueOf(cameraInfo.networkId),
                    bw.token,
                    this.stopRequested,
                    bz.fallbackLoader
                );
                connection.connect();
            } catch (Exception ex) {
                ex.printStackTrace();
                VideoDecoderListener streamListener = bz.listener;
                if (streamListener != null) {
                    streamListener.onDecoderError(ErrorCode2.ERROR_GENERAL, ex.getMessage());
                }
                DeviceUtils.sleepQuietly(5000L);
            }
        } finally {
            // The poller's flag is set and its thread interrupted; pollerThread stays null when no
            // poller was started, hence the check.
            poller.set(true);
            if (pollerThread != null) {
                pollerThread.interrupt();
            }
        }
    }

    // Server certificate and host name are checked by the platform defaults
    public static SSLSocket createTlsSocket(int port, String host) {
        // Returns a connected socket that has finished its handshake and passed the host name
        // check, or throws with the socket already closed.
        SSLSocket sslSocket = null;
        try {
            // A context is requested by protocol name; init with all three arguments null takes
            // the default key managers, trust managers and random source.
            SSLContext sslContext = SSLContext.getInstance("TLSv1");
            sslContext.init(null, null, null);
            Socket socket = sslContext.getSocketFactory().createSocket();
            sslSocket = (SSLSocket) socket;
            // The enabled suite list is replaced by this single suite, so a server sharing no
            // suite with it fails the handshake below.
            String[] cipherSuites = new String[1];
            cipherSuites[0] = "TLS_RSA_WITH_AES_128_CBC_SHA256";
            sslSocket.setEnabledCipherSuites(cipherSuites);
            // Connect gets a 10 s timeout; SO_LINGER is off so close returns without waiting for
            // unsent data, and setSoTimeout makes a blocking read, the handshake included, fail
            // after 10 s with SocketTimeoutException.
            sslSocket.connect(new InetSocketAddress(host, port), 10000);
            sslSocket.setSoLinger(false, 1);
            sslSocket.setSoTimeout(10000);
            sslSocket.startHandshake();
            // An SSLSocket handshake does not by itself compare the host name, so the default
            // HostnameVerifier of HttpsURLConnection is applied to the session; a mismatch closes
            // the socket and throws SSLPeerUnverifiedException.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                SocketUtils.closeQuietly(sslSocket);
                throw new SSLPeerUnverifiedException("Host name mismatch: " + host);
            }
            return sslSocket;
        } catch (Throwable t) {
            if (sslSocket != null) {
                SocketUtils.closeQuietly(sslSocket);
            }
            throw rethrow(t);
        }
    }

    @Override
    public void requestStop() {
        // Both kinds stop the same way: record the time, set the shared flag, then interrupt,
        // which cuts a Thread.sleep in the loops short.
        switch (this.kind) {
            case 0: {
                this.stopTime = System.currentTimeMillis();
                this.stopRequested.set(true);
                this.interrupt();
                break;
            }
            default: {
                this.stopTime = System.currentTimeMillis();
                this.stopRequested.set(true);
                this.interrupt();
            }
        }
    }

    @Override
    public long getStopTime() {
        long time;
        // Same value for either kind; 0 if requestStop was never called.
        switch (this.kind) {
            case 0: {
                time = this.stopTime;
                break;
            }
            default: {
                time = this.stopTime;
            }
        }
        return time;
    }

    @Override
    public void run() {
        // Kind 0 runs the ArloCamera loop inline; any other value, which with the two constructors
        // can only be 1, goes to runBlinkLoop.
        switch (this.kind) {
            case 0: {
                LogLevel warn = LogLevel.WARN;
                ErrorCode2 generalError = ErrorCode2.ERROR_GENERAL;
                ErrorCode2 fatalError = ErrorCode2.ERROR_FATAL;
                Logger2 logger = Logger2.INSTANCE;
                // The tag is set on the shared Logger2.INSTANCE here and again before each later
                // message in this loop.
                logger.setTag("ky5");
                ArloCamera arloCamera = (ArloCamera) this.camera;
                LoginInfoDatabase loginInfoDatabase = arloCamera.loginDb;
                Context context = arloCamera.context;
                CameraSettings cameraSettings = arloCamera.settings;
                Throwable throwable = new Throwable();
                LogLevel info = LogLevel.INFO;
                if (logger.isLoggable(info)) {
                    String message = "[Arlo] [uid " + cameraSettings.serverUrl + "] Info thread started";
                    Logger2.INSTANCE.log(info, message, null, throwable);
                }
                // Registration happens once, before the first pass, with the camera's channel, its
                // settings and "ky5".
                BitReader2.registerThread(this, arloCamera.channel, 1, cameraSettings, "ky5");
                // Set after a rejected session was retried once with a fresh login
                int sessionRetried = 0;
                // The loop only exits through the break on stopRequested; every path in the body
                // ends in continue, so each pass checks the flag first.
                while (true) {
                    AtomicBoolean stop = this.stopRequested;
                    if (stop.get()) {
                        break;
                    }
                    // Reset to null on each pass so the session handler below can tell a rejection
                    // during login (still null) from one after it.
                    ArloLoginResult arloLoginResult = null;
                    try {
                        VideoDecoderListener videoDecoderListener = arloCamera.listener;
                        if (videoDecoderListener != null) {
                            videoDecoderListener.onDecoderStatus(15000);
                        }
                        arloCamera.notifyProgress(0);
                        // Without network, ERROR_FATAL is reported and the thread sleeps 5 s; the
                        // interrupt from requestStop ends the sleep early and the continue goes
                        // straight to the flag check.
                        try {
                            SocketUtils.checkNetwork(context);
                        } catch (NoNetworkException networkException) {
                            VideoDecoderListener networkListener = arloCamera.listener;
                            if (networkListener != null) {
                                networkListener.onDecoderError(fatalError, networkException.getMessage());
                            }
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException interruptedException) {
                            }
                            continue;
                        }
                        arloLoginResult = arloCamera.login();
                        arloCamera.notifyProgress(15);
                        String accessToken = arloLoginResult.token;
                        // A null or empty token deletes the stored login for the account and
                        // restarts at once, with no wait, so the next login runs without that
                        // saved entry.
                        if (accessToken == null || accessToken.length() == 0) {
                            Log.w("ky5",
                                    "[Arlo] [uid " + cameraSettings.serverUrl
                                    + "] Access token is empty for account '"
                                    + arloCamera.getAccountName() + "'. Cleaning up.");
                            loginInfoDatabase.deleteArloLoginInfo(arloCamera.getAccountName());
                            continue;
                        }
                        ArloDevice arloDevice = arloCamera.findCamera(arloLoginResult.token);
                        arloCamera.notifyProgress(25);
                        // Case-insensitive substring match: a connectionState such as "Offline" or
                        // "device_unavailable" raises ArloOfflineException, which waits 15 s.
                        if (StringsKt.contains(arloDevice.connectionState, "unavailable", true)
                                || StringsKt.contains(arloDevice.connectionState, "offline", true)) {
                            throw new ArloOfflineException();
                        }
                        arloCamera.notifyProgress(30);
                        String url = arloCamera.getStreamUrl(arloLoginResult, arloDevice);
                        arloCamera.notifyProgress(50);
                        // Cleared once a stream URL is obtained; the session handler below sets it
                        // only when login itself was rejected.
                        arloCamera.lastCredentials = null;
                        try {
                            if (url.length() > 0) {
                                url = StringsKt.replace(url, "rtsp://", "rtsps://", false);
                            }
                            Logger2 logger3 = Logger2.INSTANCE;
                            logger3.setTag("ky5");
                            Throwable throwable3 = new Throwable();
                            if (logger3.isLoggable(info)) {
                                logger3.log(info, "[Arlo] [uid " + cameraSettings.serverUrl
                                        + "] Stream URL: '" + url + "'", null, throwable3);
                            }
                            Uri uri = Uri.parse(url);
                            arloCamera.notifyProgress(60);
                            String host = uri.getHost();
                            SSLSocket sslSocket = createTlsSocket(uri.getPort(), host);
                            try {
                                // The client gets the loop's stop flag and the camera's
                                // listenerAdapter; unlike the BlinkCloudCamera path, no user agent
                                // or credentials are set.
                                RtspClient rtspClient = new RtspClient(sslSocket,
                                        uri.toString(),
                                        stop,
                                        arloCamera.listenerAdapter);
                                rtspClient.secure = true;
                                rtspClient.videoEnabled = true;
                                rtspClient.audioEnabled = true;
                                new RtspRequestExecutor(rtspClient).execute();
                            } finally {
                                SocketUtils.closeQuietly(sslSocket);
                            }
                        } finally {
                            // Clears the retry marker once a stream URL was obtained, whether the
                            // stream ends normally or throws; it runs before any catch below, so a
                            // session rejected during streaming still gets one retry with a fresh
                            // login.
                            sessionRetried = 0;
                        }
                        // A stream that ends normally starts the next pass at once, with no wait.
                        continue;
                    } catch (ArloLoginException loginException) {
                        Logger2 logger6 = Logger2.INSTANCE;
                        logger6.setTag("ky5"); Throwable throwable5 = new Throwable();
                        if (logger6.isLoggable(warn)) {
                            String message = "[Arlo] [uid " + cameraSettings.serverUrl
                                    + "] 2FA authorization verification with code requested account '"
                                    + arloCamera.getAccountName() + "'";
                            Logger2.INSTANCE.log(warn, message, null, throwable5);
                        }
                        VideoDecoderListener videoDecoderListener7 = arloCamera.listener;
                        if (videoDecoderListener7 != null) {
                            videoDecoderListener7.onDecoderError(ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE, "Enter Arlo 2FA verification code");
                        }
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException interruptedException) {
                        }
                        continue;
                    } catch (ArloTwoFactorException arloTwoFactorException) {
                        Logger2 logger4 = Logger2.INSTANCE;
                        logger4.setTag("ky5"); Throwable throwable4 = new Throwable();
                        if (logger4.isLoggable(warn)) {
                            String message = "[Arlo] [uid " + cameraSettings.serverUrl
                                    + "] 2FA push authorization verification requested account '"
                                    + arloCamera.getAccountName() + "'";
                            Logger2.INSTANCE.log(warn, message, null, throwable4);
                        }
                        VideoDecoderListener videoDecoderListener5 = arloCamera.listener;
                        if (videoDecoderListener5 != null) {
                            videoDecoderListener5.onDecoderError(generalError, "Confirm 2FA with Arlo app");
                        }
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException interruptedException) {
                        }
                        continue;
                    } catch (InterruptedIOException interruptedIOException) {
                        continue;
                    } catch (ArloOfflineException offlineException) {
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("ky5"); Throwable throwable2 = new Throwable();
                        if (logger2.isLoggable(warn)) {
                            String message = "[Arlo] [uid " + cameraSettings.serverUrl + "] Camera offline";
                            Logger2.INSTANCE.log(warn, message, null, throwable2);
                        }
                        VideoDecoderListener videoDecoderListener4 = arloCamera.listener;
                        if (videoDecoderListener4 != null) {
                            videoDecoderListener4.onDecoderError(fatalError, "Camera offline");
                        }
                        try {
                            Thread.sleep(15000L);
                        } catch (InterruptedException interruptedException) {
                        }
                        continue;
                    } catch (ArloSessionException sessionException) {
                        // Trace: the first rejection after a successful login deletes the stored
                        // login, clears lastCredentials, sets sessionRetried to 1 and retries at
                        // once; a second rejection before any stream URL is obtained skips this
                        // branch and reports ERROR_UNAUTHORIZED. A rejection during login itself,
                        // with arloLoginResult still null, never gets the retry.
                        if (arloLoginResult != null && sessionRetried == 0) {
                            Logger2 logger9 = Logger2.INSTANCE;
                            logger9.setTag("ky5"); Throwable throwable9 = new Throwable();
                            if (logger9.isLoggable(warn)) {
                                String message = "[Arlo] [uid " + cameraSettings.serverUrl
                                        + "] Session rejected for account '" + arloCamera.getAccountName()
                                        + "'. Logging in again...";
                                Logger2.INSTANCE.log(warn, message, null, throwable9);
                            }
                            loginInfoDatabase.deleteArloLoginInfo(arloCamera.getAccountName());
                            arloCamera.lastCredentials = null;
                            sessionRetried = 1;
                            continue;
                        }
                        // The message is the error_video_failed1 format string filled with the
                        // error_unauthorized string.
                        String format = context.getString(R.string.error_video_failed1);
                        Object[] args = new Object[1];
                        args[0] = context.getString(R.string.error_unauthorized);
                        String msg = String.format(format, args);
                        VideoDecoderListener videoDecoderListener11 = arloCamera.listener;
                        if (videoDecoderListener11 != null) {
                            videoDecoderListener11.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, msg);
                        }
                        // After a successful login the stored login is dropped again; when login
                        // itself failed, lastCredentials keeps the account name, a colon and
                        // CameraAccountStore.getUsername's value until a later pass clears it.
                        if (arloLoginResult != null) {
                            loginInfoDatabase.deleteArloLoginInfo(arloCamera.getAccountName());
                            arloCamera.lastCredentials = null;
                        } else {
                            arloCamera.lastCredentials = arloCamera.getAccountName() + ":" + CameraAccountStore.getUsername(context, cameraSettings);
                        }
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException interruptedException) {
                        }
                        continue;
                    } catch (Exception e) {
                        Logger2 logger8 = Logger2.INSTANCE;
                        logger8.setTag("ky5");
                        Throwable throwable8 = new Throwable();
                        LogLevel error = LogLevel.ERROR;
                        if (logger8.isLoggable(error)) {
                            String message = "[Arlo] [uid " + cameraSettings.serverUrl + "] Failed: '" + e.getMessage() + "'";
                            Logger2.INSTANCE.log(error, message, null, throwable8);
                        }
                        e.printStackTrace();
                        VideoDecoderListener videoDecoderListener9 = arloCamera.listener;
                        if (videoDecoderListener9 != null) {
                            videoDecoderListener9.onDecoderError(generalError, e.getMessage());
                        }
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException interruptedException) {
                        }
                        continue;
                    }
                }
                // Reached only through the break; onDecoderEnd is sent once and the stop is
                // logged, as in runBlinkLoop.
                VideoDecoderListener videoDecoderListener = arloCamera.listener;
                if (videoDecoderListener != null) {
                    videoDecoderListener.onDecoderEnd();
                }
                Logger2 logger10 = Logger2.INSTANCE;
                logger10.setTag("ky5"); Throwable stopTrace = new Throwable();
                if (logger10.isLoggable(info)) {
                    String message = "[Arlo] [uid " + cameraSettings.serverUrl + "] Info thread stopped";
                    Logger2.INSTANCE.log(info, message, null, stopTrace);
                }
                return;
            }
            default:
                this.runBlinkLoop();
                return;
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown without a throws clause; the
     * RuntimeException return type only lets callers write "throw rethrow(t)" so the compiler
     * treats the call as an exit, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
