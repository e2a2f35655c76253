/*
 * Runs a camera's video stream on one background VideoStreamThread that the audio path
 * (onReset/onDisconnect) and the video path (addListener/release) can both start. The thread stops
 * only when the shared CameraState2 flags report idle. Device details from TapoClient are cached
 * in static maps under a host-and-username key that all handlers share. A failed fetch is
 * timestamped so that retries for that key wait thirty minutes. describe() formats the cached
 * details, and getValue() reports the bitrate meter's averaged samples.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraStreamHandler extends ActionQueueBase implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber {

    /**
     * Filled by fetchDeviceInfo under getCameraKey(). A present entry makes later fetches skip the
     * network call, and describe() reads it.
     */
    public static final ConcurrentHashMap deviceInfoCache = new ConcurrentHashMap();
    /**
     * Millisecond time of the last failed fetch for each key. A successful fetch removes the
     * entry.
     */
    public static final ConcurrentHashMap failureTimes = new ConcurrentHashMap();
    public final Context context;
    public final CameraSettings settings;
    public final byte channel;
    public final BitrateMeter bufferMonitor;
    public final RtspListenerAdapter statusListener;
    public volatile boolean running;
    public volatile VideoDecoderListener listener;
    public volatile AudioCodecCallbacks session;
    public VideoStreamThread worker;

    public CameraStreamHandler(Context context, CameraSettings settings, int channel) {
        super((byte)3);
        this.context = context;
        this.settings = settings;
        // The narrowing cast keeps only the low eight bits, so channels outside -128..127 wrap.
        this.channel = (byte)channel;
        this.bufferMonitor = new BitrateMeter();
        this.statusListener = new RtspListenerAdapter(this);
    }

    /**
     * Host "cam1" with username "admin" gives "cam1|admin", so two users on one host get separate
     * cache entries.
     */
    public final String getCameraKey() {
        return CameraSettings.getHost(this.context, this.settings) + "|" + this.settings.username;
    }

    public final void notifyStatus(int n) {
        // Progress is forwarded only while state bit 1, the bit isActive() checks, is set.
        if (((CameraState2)this.state).has(1)) {
            // The listener is read once into a local so that a concurrent release() setting it to
            // null cannot take effect between the null check and the call.
            VideoDecoderListener videoDecoderListener = this.listener;
            if (videoDecoderListener != null) {
                videoDecoderListener.onProgress(n);
            }
        }
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCodecCallbacks, ArloErrorHandler arloErrorHandler) {
        // Only stores the session. The stream itself starts in onReset.
        this.session = audioCodecCallbacks;
    }

    @Override
    public final synchronized void onReset() {
        this.settings.useHttps = true;
        ((CameraState2)this.state).startAudio();
        // The worker is started before the session is told it is open, so it is already running
        // when onOpened fires.
        this.startWorker();
        AudioCodecCallbacks audioCodecCallbacks = this.session;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onOpened();
        }
    }

    @Override
    public final synchronized void onDisconnect() {
        ((CameraState2)this.state).stopAudio();
        // The thread keeps running if video still needs it, because stopWorker checks isIdle.
        this.stopWorker();
        this.settings.useHttps = false;
    }

    @Override
    public final void release() {
        ((CameraState2)this.state).stopVideo();
        this.stopWorker();
        // Cleared after stopping so that notifyStatus has nothing left to call.
        this.listener = null;
    }

    @Override
    public final void addListener(VideoDecoderListener videoDecoderListener) {
        // Set before the worker starts so the worker's first progress can reach it.
        this.listener = videoDecoderListener;
        ((CameraState2)this.state).startVideo();
        this.startWorker();
    }

    @Override
    public final boolean isAvailable() {
        return ((CameraState2)this.state).has(2);
    }

    @Override
    public final boolean isReleased() {
        return this.running;
    }

    public final String buildRtspUrl(String host) {
        DefaultSettings instance = DefaultSettings.getInstance(this.context);
        // The port is fixed at 554. The path is "stream2" while DefaultSettings is active and
        // "stream1" otherwise.
        return "rtsp://" + host + ":554/" + (instance.isActive() ? "stream2" : "stream1");
    }

    public final synchronized void startWorker() {
        // Synchronization plus the null check keep at most one thread per handler, so audio and
        // video callers share the running one.
        if (this.worker == null) {
            VideoStreamThread thread = new VideoStreamThread(this);
            thread.start();
            this.worker = thread;
        }
    }

    public final synchronized void stopWorker() {
        CameraState2 cameraState2 = (CameraState2)this.state;
        // -33 is ~32, so this clears only bit 32 before the idle check.
        cameraState2.flags &= -33;
        if (cameraState2.isIdle()) {
            VideoStreamThread thread = this.worker;
            if (thread != null) {
                thread.requestStop();
            }
            // Dropping the reference lets a later startWorker create a fresh thread.
            this.worker = null;
        }
    }

    @Override
    public final boolean isActive() {
        return ((CameraState2)this.state).has(1);
    }

    @Override
    public final String describe() {
        TapoDeviceInfo deviceInfo4 = (TapoDeviceInfo)deviceInfoCache.get(this.getCameraKey());
        if (deviceInfo4 == null) {
            // Stays null until fetchDeviceInfo has cached details for this host and user.
            return null;
        }
        String modelName = deviceInfo4.model;
        String deviceAlias = deviceInfo4.alias;
        String macAddress = deviceInfo4.mac;
        String hwVersion = deviceInfo4.hwVersion;
        String swVersion = deviceInfo4.swVersion;
        // Produces five lines, such as "Model - X" then "Alias - Y", ending with the SW version.
        StringBuilder stringBuilder = MessageBuilder2.begin("Model - ", modelName, "\nAlias - ", deviceAlias, "\nMAC - ");
        ProtocolUtils.appendFour(stringBuilder, macAddress, "\nHW version - ", hwVersion, "\nSW version - ");
        stringBuilder.append(swVersion);
        return stringBuilder.toString();
    }

    @Override
    public final float getValue() {
        return this.bufferMonitor.averageSamples();
    }

    public final void fetchDeviceInfo() {
        String key = this.getCameraKey();
        if (deviceInfoCache.containsKey(key)) {
            return;
        }
        Long lastFailure = (Long)failureTimes.get(key);
        // 1800000 ms is 30 minutes. A failure at t leaves the key skipped until t+30 min.
        if (lastFailure != null && System.currentTimeMillis() - lastFailure < 1800000L) {
            return;
        }
        try {
            // The network call runs on the calling thread.
            deviceInfoCache.put(key, new TapoClient(this.context, this.settings).getDeviceInfo());
            failureTimes.remove(key);
            return;
        }
        catch (Exception exception) {
            if (exception instanceof InterruptedIOException) {
                // Interrupted I/O is rethrown unchanged, so an interruption is not logged or
                // recorded as a failure.
                throw rethrow(exception);
            }
            // Any other error stamps the failure time and is logged lazily under tag "k56".
            failureTimes.put(key, System.currentTimeMillis());
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("k56");
            logger.logLazy(new LogMessageFactory(this, exception, (byte)5));
            return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
