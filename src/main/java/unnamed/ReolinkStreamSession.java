/*
 * Runs one camera channel's live stream on a single VideoStreamThread, shared by a decoder
 * listener (callback), a controller and a paused flag. addListener and onReset start the thread
 * through startThread. release and onDisconnect go through stopThread, which stops the thread only
 * when no listener is set and the session is not paused. Otherwise the thread keeps running for
 * whichever user remains. Both thread methods synchronize on this object, so streamThread is
 * swapped under one lock. The volatile fields let other threads read the state and the
 * BitrateMeter average without locking.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

public final class ReolinkStreamSession implements
        PlayerController2,
        CameraStreamListener,
        FloatSupplier,
        Progressive,
        OptionalState {
    public static final byte[] DELAY_STEPS = { 31, 45, 60, 75, 90, 105, 120, -1 };
    public final Context context;
    public final CameraSettings settings;
    public final byte channel;
    public final boolean alwaysOn;
    public volatile VideoDecoderListener callback;
    public volatile AudioCodecCallbacks controller;
    public VideoStreamThread streamThread;
    public volatile boolean paused, active;
    public final BitrateMeter meter;
    public volatile int lastStatus;
    /** The battery state the stream's status messages report (VideoStreamThread). */
    public volatile int batteryPercent;
    public volatile boolean charging;

    public ReolinkStreamSession(
            Context context,
            CameraSettings settings,
            int channel,
            boolean alwaysOn
    ) {
        this.context = context;
        this.settings = settings;
        // Narrowed to a byte, so channel numbers above 127 wrap to negative values.
        this.channel = (byte) channel;
        this.alwaysOn = alwaysOn;
        meter = new BitrateMeter();
        lastStatus = -1;
    }

    @Override
    public final void onPlaybackRequested(
            AudioCodecCallbacks ctrl,
            ArloErrorHandler errorHandler
    ) {
        controller = ctrl;
    }

    @Override
    public final boolean isAvailable() {
        // When alwaysOn is set, the host reachability check is skipped entirely.
        return alwaysOn || SocketUtils.checkHost(
                CameraSettings.getHost(
                        context,
                        settings
                )
        );
    }

    @Override
    public final boolean isFinished() {
        throw null;
    }

    @Override
    public final void addListener(VideoDecoderListener listener) {
        // Set before taking the lock, so a concurrent stopThread already sees a listener and keeps
        // the thread.
        callback = listener;
        synchronized (this) {
            VideoStreamThread vst = streamThread;
            if (vst != null) {
                Boolean profileFlag = (Boolean) vst.p2pSession;
                // The running thread's profile flag is compared with the current DefaultSettings
                // state. A null flag keeps the thread, and a mismatch drops it so startThread
                // below builds a fresh one.
                if (profileFlag != null && profileFlag.booleanValue() != DefaultSettings.getInstance(context).isActive()) {
                    Logger2 l = Logger2.INSTANCE;
                    l.setTag("b46");
                    LogLevel level = LogLevel.INFO;
                    Throwable t = new Throwable();
                    if (l.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Reolink] Stream profile changed. Reconnecting.", null, t);
                    }
                    vst.requestStop();
                    streamThread = null;
                }
            }
        }
        // Starts a thread only if none is running, so a matching thread is reused.
        startThread();
    }

    @Override
    public final float getValue() {
        return meter.averageSamples();
    }

    @Override
    public final boolean isActive() {
        return callback != null;
    }

    @Override
    public final void onReset() {
        // The early return keeps repeated calls from notifying the controller or flipping settings
        // twice.
        if (paused) return;
        paused = true;
        settings.useHttps = true;
        AudioCodecCallbacks cb = controller;
        if (cb != null) {
            cb.onOpened();
        }
        // Being paused now keeps the thread alive even with no listener.
        startThread();
    }

    @Override
    public final void onDisconnect() {
        // Only the paused-to-unpaused transition acts; anything else returns at once.
        if (!paused) return;
        paused = false;
        settings.useHttps = false;
        AudioCodecCallbacks cb = controller;
        if (cb != null) {
            cb.onClosed();
        }
        // With paused now false, this stops the thread only if no listener is set either.
        stopThread(null);
    }

    @Override
    public final int getPosition() {
        throw null;
    }

    public final boolean isPaused() {
        return paused;
    }

    /** Idle: no listener and not kept up by a pause (ReolinkCloudCamera.releaseDelegateIfIdle's test). */
    @Override
    public final boolean isReleased() {
        return callback == null && !paused;
    }

    @Override
    public final void release() {
        VideoDecoderListener cb = callback;
        if (cb == null) return;
        // Cleared before stopThread so its idle test sees no listener; the old listener is passed
        // along to be ended.
        callback = null;
        stopThread(cb);
    }

    public final void reportError(
            ErrorCode2 code,
            String message
    ) {
        VideoDecoderListener cb = callback;
        if (cb != null) {
            cb.onDecoderError(code, message);
        }
        // Re-read after notifying. With no listener but a pause in effect, the message goes to the
        // controller instead.
        if (callback == null) {
            if (paused) {
                AudioCodecCallbacks ctrl = controller;
                if (ctrl != null) {
                    ctrl.onMessage(message);
                }
            }
        }
    }

    public final synchronized void startThread() {
        if (streamThread == null) {
            VideoStreamThread vst = new VideoStreamThread(this);
            // Configured with the channel and settings before start, and stored only after it is
            // running.
            BitReader2.configureThread(vst, channel, 0, settings, "b46");
            vst.start();
            streamThread = vst;
        }
    }

    // Stops the stream thread only when nobody listens and it is not paused;
    // otherwise the given listener is ended right away.
    public final synchronized void stopThread(VideoDecoderListener relaySession) {
        VideoStreamThread vst = streamThread;
        if (vst != null) {
            if (callback == null && !paused) {
                // The listener is attached to the stopping thread rather than ended here.
                vst.relaySession = relaySession;
                vst.requestStop();
                streamThread = null;
            } else if (relaySession != null) {
                relaySession.onDecoderEnd();
            }
            return;
        }
        if (relaySession != null) {
            relaySession.onDecoderEnd();
        }
    }

    public static final byte[] HEX_DIGITS = "0123456789abcdef"
            .getBytes(kotlin.text.Charsets.UTF_8);
}
