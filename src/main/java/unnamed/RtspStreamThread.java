/*
 * Runs the connect, stream and retry cycle for one camera on its own thread, driven by the owning
 * StreamController. The controller supplies the context, settings, listener and URL, and the
 * thread writes each URL it builds back to controller.url. Progress and errors go to the
 * controller's listener. requestStop may be called from another thread, and the shared
 * AtomicBoolean carries the request across.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Reconnect loop for one camera. Each pass checks the network, builds the URL, connects and runs
 * one RTSP session, then waits 5 s and starts again. It stops only when requestStop() sets the stop
 * flag or an exception escapes the loop.
 */
public final class RtspStreamThread extends StreamThreadBase {

    public final StreamController owner;
    public final boolean preferTcp;
    /**
     * Checked at the top of each pass and before the pause that follows a session. A 5 s sleep
     * already under way is not cut short by it.
     */
    public final AtomicBoolean stopRequested;
    /**
     * Wall-clock time of the latest stop request, returned by getStopTime. It stays 0 until
     * requestStop runs.
     */
    public long lastActivityMs;

    public RtspStreamThread(StreamController owner, boolean preferTcp) {
        this.owner = owner;
        this.preferTcp = preferTcp;
        this.stopRequested = new AtomicBoolean(false);
    }

    @Override
    public final void requestStop() {
        this.lastActivityMs = System.currentTimeMillis();
        this.stopRequested.set(true);
    }

    @Override
    public final long getStopTime() {
        return this.lastActivityMs;
    }

    @Override
    public final void run() {
        // This same flag is handed to RtspClient, so requestStop() also ends a session that is running.
        AtomicBoolean stop = this.stopRequested;
        StreamController controller = this.owner;
        Context context = controller.context;
        CameraSettings cameraSettings = (CameraSettings) controller.settings;
        final String prefix = "[RtspClient] [" + cameraSettings.name + "] ";
        // call-site trace handed to the logger
        Throwable startTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, prefix + "Thread started", null, startTrace);
        }

        try {
            // Created once before the loop and handed to every new MultiHandler, so all sessions
            // of this thread share it.
            VideoCodecContext[] codecContexts = {new VideoCodecContext((short) 1)};

            while (!stop.get()) {
                try {
                    // keeps the catch of NoNetworkException below valid
                    if (false) {
                        throw (NoNetworkException) null;
                    }
                    SocketUtils.ensureNetwork(context);
                } catch (NoNetworkException e) {
                    // With no network, a fatal error is reported on every failed check. The thread
                    // then waits 5 s and checks again without building a URL.
                    VideoDecoderListener listener = controller.listener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ignored) {
                    }
                    continue;
                }

                // Transport and URL are worked out afresh on every pass, after prepare. The URL is
                // stored on the controller, and the code below reads it back from there.
                controller.prepare();
                int transport = controller.getProtocol();
                String url = controller.buildUrl(transport, DefaultSettings.getInstance(context).isActive());
                controller.url = url;

                // An empty URL skips connecting: the thread logs "Retrying in 5 sec.", sleeps, and
                // starts the next pass.
                if (url.length() == 0) {
                    Throwable warnTrace = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(
                                LogLevel.WARN,
                                prefix + "Empty URL. Retrying in " + 5000L / 1000L + " sec.",
                                null,
                                warnTrace
                        );
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ignored) {
                    }
                    continue;
                }

                Throwable connectTrace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
                    Logger2.INSTANCE.log(
                            LogLevel.INFO,
                            prefix + "Connecting to '" + CameraUtils3.maskCredentials(controller.url) + "' via transport " + transport,
                            null,
                            connectTrace
                    );
                }

                VideoDecoderListener listener = controller.listener;
                if (listener != null) {
                    // Passes maxCacheCount multiplied by 1000, so 3 becomes 3000, before the
                    // socket is opened.
                    listener.onDecoderStatus(DefaultSettings.getInstance(context).maxCacheCount * 1000);
                }

                MultiHandler handler = new MultiHandler(controller, prefix, codecContexts, (byte) 14, false);
                Uri uri = Uri.parse(controller.url);
                String userInfo = uri.getUserInfo();
                List credentials;
                if (userInfo != null) {
                    // Splits the user info at the first colon only (limit 2), so "admin:pa:ss"
                    // gives user "admin" and password "pa:ss". User info with no colon yields a
                    // single element and so no URL password.
                    credentials = StringsKt.split(userInfo, new String[]{":"}, false, 2);
                } else {
                    credentials = CollectionsKt.emptyList();
                }

                // Credentials from the camera settings win over the ones embedded in the URL
                String userName = cameraSettings.username;
                // Empty settings values count as absent, so the URL's values are used instead.
                // When neither source has one, the user name and password end up as empty strings.
                if (TextUtils.isEmpty(userName)) {
                    userName = null;
                }
                String password = "";
                if (userName == null) {
                    userName = (String) CollectionsKt.getOrNull(credentials, 0);
                    if (userName == null) {
                        userName = "";
                    }
                }

                String settingsPassword = cameraSettings.password;
                if (TextUtils.isEmpty(settingsPassword)) {
                    settingsPassword = null;
                }
                if (settingsPassword == null) {
                    String uriPassword = (String) CollectionsKt.getOrNull(credentials, 1);
                    if (uriPassword != null) {
                        password = uriPassword;
                    }
                } else {
                    password = settingsPassword;
                }

                String scheme = uri.getScheme();
                boolean secure;
                // The schemes rtsps and srtsp both select the secure socket. Any other scheme,
                // including a null one, uses a plain socket.
                if (!Intrinsics.areEqual(scheme, "rtsps") && !Intrinsics.areEqual(scheme, "srtsp")) {
                    secure = false;
                } else {
                    secure = true;
                }

                int port = uri.getPort();
                int resolvedPort;
                if (port > 0) {
                    resolvedPort = port;
                } else if (secure) {
                    resolvedPort = 322;
                } else {
                    resolvedPort = 554;
                }

                Socket socket;
                if (secure) {
                    String host = uri.getHost();
                    socket = SocketUtils.openSecureSocket(resolvedPort, 15000, host);
                } else {
                    String host = uri.getHost();
                    socket = SocketUtils.openSocket(resolvedPort, 15000, host);
                }

                RtspClient client = new RtspClient(socket, uri.toString(), stop, handler);
                client.videoEnabled = true;
                client.audioEnabled = true;
                client.username = userName;
                client.password = password;
                // With preferTcp set, transport 0 becomes client transport 2. Transport 2 maps to
                // client transport 3 and also hands over the application context. Any other value
                // leaves client.transport as RtspClient set it.
                if (this.preferTcp && transport == 0) {
                    client.transport = 2;
                }

                if (transport == 2) {
                    client.transport = 3;
                    client.context = context.getApplicationContext();
                }

                // The socket is closed whether the session returns or throws. A throw still leaves
                // the loop, because only the outer catches handle it.
                try {
                    new RtspRequestExecutor(client).execute();
                } finally {
                    SocketUtils.closeQuietly(socket);
                }
                // The pause is skipped once a stop has been requested, so the thread exits right
                // after the session ends.
                if (!stop.get()) {
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        } catch (InterruptedException | InterruptedIOException ignored) {
        } catch (Exception e) {
            // Any other exception, including a single failed socket open, ends the whole thread
            // instead of starting another pass.
            Throwable errorTrace = new Throwable();
            if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, prefix + "RtspClient failed: '" + e.getMessage() + "'", null, errorTrace);
            }
            VideoDecoderListener listener = controller.listener;
            if (listener != null) {
                listener.onDecoderError(ErrorCode2.ERROR_GENERAL, e.toString());
            }
        }

        // Runs after a normal exit and after either catch, so a listener that got onDecoderError
        // from above also gets onDecoderEnd.
        VideoDecoderListener listener = controller.listener;
        if (listener != null) {
            listener.onDecoderEnd();
        }

        Throwable stopTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, prefix + "Thread stopped", null, stopTrace);
        }
    }
}
