/*
 * Connects to a Scrypted server through cameraSource, checks that the selected camera supports
 * WebRTC signaling, starts a ScryptedWebRtcSession for it and then watches that session until
 * something fails. addListener and onReset turn on video and audio in the shared CameraState2 and
 * call startThread. release and onDisconnect turn them off and call stopThread, which acts only
 * once the state reports idle. runSession holds the connect-and-watch loop and reports progress to
 * the signaling listener, while the session's callbacks feed it an error queue and a last-video
 * timestamp. Listener and session fields are volatile because the worker thread reads them.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Scrypted camera stream delivered over WebRTC.
 */
public final class ScryptedWebRtcStream extends ActionQueueBase implements PlayerController2, CameraStreamListener {

    public final Context context;
    public final CameraSettings settings;
    public final CameraListManager cameraSource;
    public final VideoCodecContext codecContext;

    public Thread thread;
    // The live session; non-null only while running.
    public volatile ScryptedWebRtcSession rtcSession;
    /**
     * Receives decoder status and progress during runSession; each use copies it to a local first
     * because another thread may replace it.
     */
    public volatile VideoDecoderListener signaling;
    public volatile ArloErrorHandler mediaSink;
    /**
     * Notified with onOpened in onReset and onClosed in onDisconnect.
     */
    public volatile AudioCodecCallbacks peerConnection;

    // Released and cleared in onDisconnect().
    public AudioReader decoder;

    public ScryptedWebRtcStream(Context context,
                                CameraSettings settings,
                                CameraListManager scryptedStream) {
        super((byte) 3);
        this.context = context;
        this.settings = settings;
        this.cameraSource = scryptedStream;
        codecContext = new VideoCodecContext((short) 1);
    }

    @Override
    public void onPlaybackRequested(AudioCodecCallbacks sink, ArloErrorHandler listener) {
        this.peerConnection = sink;
        this.mediaSink = listener;
    }

    @Override
    public void addListener(VideoDecoderListener videoDecoder) {
        this.signaling = videoDecoder;
        ((CameraState2) state).startVideo();
        startThread();
    }

    /**
     * Synchronized and a no-op while a thread is recorded, so repeated calls from addListener and
     * onReset share one worker; only stopThread clears the field.
     */
    public synchronized void startThread() {
        if (thread != null) {
            return;
        }
        Thread t = new Thread(new AudioConverterFactory(this, (byte) 23), "ScryptedWebRtc");
        t.start();
        thread = t;
    }

    public synchronized void stopThread() {
        // Does nothing while the shared state is not idle, so the worker and session survive a
        // release or onDisconnect call that leaves other flags set.
        if (!((CameraState2) state).isIdle()) {
            return;
        }
        if (thread != null) {
            // If runSession is running on this thread, the interrupt makes its blocking
            // errorQueue.poll throw InterruptedException, which ends the watch loop.
            thread.interrupt();
        }
        thread = null;
        ScryptedWebRtcSession session = rtcSession;
        if (session != null) {
            session.close();
        }
        rtcSession = null;
    }

    public void runSession() {
        try {
            // The same limit covers the wait for the first frame and any later stall, because the
            // loop measures from start until updateAt is set.
            final long firstFrameTimeoutMs = 30_000L;
            final long keepaliveIntervalMs = 60_000L;

            VideoDecoderListener vd = signaling;
            if (vd != null) {
                vd.onDecoderStatus(30_000);
            }

            ScryptedRpcClient rpc = cameraSource.connect();
            String deviceId;
            cameraSource.connect();
            // The camera is read from cameraSource after connecting; null means none was found,
            // and setup fails with IOException.
            ScryptedCameraEntry camera = cameraSource.selectedCamera;
            if (camera == null) {
                throw new IOException("No cameras found in Scrypted");
            }
            deviceId = camera.id;
            if (!camera.getInterfaces().contains("RTCSignalingChannel")) {
                throw new IOException("Scrypted camera \"" + camera.name + "\" has no WebRTC. " +
                        "Install Scrypted WebRTC plugin.");
            }
            vd = signaling;
            if (vd != null) {
                vd.onProgress(30);
            }

            // Errors reported by the signaling layer.
            LinkedBlockingQueue<String> errorQueue = new LinkedBlockingQueue<>();
            // Time of the last received video, 0 until the first one.
            AtomicLong updateAt = new AtomicLong(0L);

            ScryptedWebRtcSession session = new ScryptedWebRtcSession(context, rpc, new MultiRoleHelper(
                    this, updateAt, errorQueue, (byte) 14));
            // Published before startSignaling so stopThread can close a session that is still
            // setting up.
            rtcSession = session;

            try {
                session.startSignaling(rpc.getDevice(deviceId));

                vd = signaling;
                if (vd != null) {
                    vd.onProgress(60);
                }

                // Watchdog: fail on a reported error, a closed connection or a video
                // stall, and extend the session periodically.
                long lastKeepalive = SystemClock.elapsedRealtime();
                long start = lastKeepalive;
                while (true) {
                    // Waits up to one second per pass, so the checks below run about once a
                    // second; any reported error string ends the session at once.
                    String err = errorQueue.poll(1, TimeUnit.SECONDS);
                    if (err != null) {
                        throw new IOException(err);
                    }
                    if (rpc.closeReason != null) {
                        throw new IOException("Scrypted connection closed");
                    }
                    long nowMs = SystemClock.elapsedRealtime();
                    long lastUpdate = updateAt.get();
                    // Example: with no video yet, start at 1000 ms and now at 32000 ms give
                    // sinceUpdate 31000, which is over 30000, so the message reads 31 sec.
                    if (lastUpdate <= 0) {
                        lastUpdate = start;
                    }
                    long sinceUpdate = nowMs - lastUpdate;
                    if (sinceUpdate > firstFrameTimeoutMs) {
                        throw new IOException("No video from Scrypted for "
                                + (sinceUpdate / 1000) + " sec");
                    }
                    // Sends extendSession at most once per 60 s; failures are ignored, and
                    // lastKeepalive advances even when no offer exists, so the next attempt waits
                    // another full interval.
                    if (nowMs - lastKeepalive > keepaliveIntervalMs) {
                        RemoteProxy offer = session.remoteOffer;
                        if (offer != null) {
                            try {
                                ScryptedRpcClient.callRemote(session.client,
                                        offer,
                                        "extendSession", new Object[0]);
                            } catch (Exception ignored) {
                            }
                        }
                        lastKeepalive = nowMs;
                    }
                }
            } finally {
                session.close();
                // Clears the field only if it still points at this session, so a newer session
                // stored meanwhile is kept.
                if (rtcSession == session) rtcSession = null;
            }
        } catch (Throwable t) {
            // The loop never exits normally, so runSession always ends here, rethrowing the
            // original exception, checked or not, without wrapping.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onReset() {
        ((CameraState2) state).startAudio();
        AudioCodecCallbacks pc = peerConnection;
        if (pc != null) {
            pc.onOpened();
        }
        startThread();
    }

    @Override
    public void release() {
        ((CameraState2) state).stopVideo();
        stopThread();
    }

    @Override
    public void onDisconnect() {
        ((CameraState2) state).stopAudio();
        // Locks the instance like startThread and stopThread, so the decoder is released and
        // cleared in one step.
        synchronized (this) {
            AudioReader d = decoder;
            if (d != null) d.releaseTrack();
            decoder = null;
        }
        AudioCodecCallbacks pc = peerConnection;
        if (pc != null) {
            pc.onClosed();
        }
        stopThread();
    }

    @Override
    public boolean isReleased() {
        // Same idle test that stopThread requires before tearing down.
        return ((CameraState2) state).isIdle();
    }

    public boolean hasAlarms() {
        return ((CameraState2) state).has(2);
    }

    public boolean isActive() {
        return ((CameraState2) state).has(1);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at runtime and the throwable leaves unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
