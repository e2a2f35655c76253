/*
 * Creates up to three stream objects lazily and forwards calls to them. audioSink, a
 * BaseStreamProvider, handles playback requests, reset, alarms and disconnect. addListener picks
 * either videoRenderer (SrtpContext) or audioRenderer (FallbackStreamThread) from the camera's
 * protocol value. release tears down those two renderers, while onDisconnect tears down only the
 * sink. isActive, isReleased and getValue combine the state of whichever objects exist at the
 * time.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PlaybackRenderer extends VendorCameraBase {

    
    public FallbackStreamThread audioRenderer;
    public BaseStreamProvider audioSink;
    public SrtpContext videoRenderer;
    /**
     * Created only by ensureExecutor; nothing in this class submits work to it.
     */
    public ThreadPoolExecutor executor;
    
    /**
     * Built with this renderer and returned by getStatus in both this class and
     * DefaultPlaybackRenderer.
     */
    public final CameraControlHandler controlHandler = new CameraControlHandler(this);

    public PlaybackRenderer() {}
    
    /**
     * Returns the same channel count, record count, status text and alert source as the base class.
     */
    public static final class DefaultPlaybackRenderer extends PlaybackRenderer {
        @Override
        public final int getChannelCount() {
            return 9;
        }

        @Override
        public final String describe() {
            return null;
        }

        @Override
        public final AlertSource getStatus() {
            return controlHandler;
        }

        @Override
        public final int getRecordCount() {
            return 40;
        }
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
        // The sink is built on first use, with the same arguments as in onReset, so whichever of
        // the two calls runs first creates it and the other reuses it.
        BaseStreamProvider stream = audioSink;
        if (stream == null) {
            BaseStreamProvider impl = new BaseStreamProvider(getContext(), getCameraSettings(), null, 8, StreamAudioSource.AudioFromAudioStream);
            impl.callbacks = null;
            audioSink = (stream = impl);
        }
        stream.onPlaybackRequested(callbacks, errorHandler);
    }

    @Override
    public final boolean isReleased() {
        // The getClass call on videoRenderer only checks it for null; the result depends solely on
        // audioRenderer.
        SrtpContext recorder = videoRenderer;
        if (recorder != null) {
            recorder.getClass();
        }
        StreamSession t = audioRenderer;
        // True only when an audioRenderer exists and StreamUtils reports its worker idle. With no
        // audioRenderer the result is false.
        return t != null && StreamUtils.isIdle(t.worker);
    }

    @Override
    public final void addListener(VideoDecoderListener stream) {
        // Protocols 2 to 5 (HTTP, RTSP over TCP, proprietary, RTSP over UDP) use the FallbackStreamThread path. Every other one uses
        // SrtpContext.
        short value = getCameraSettings().protocol;
        if (value != 2 && value != 3 && value != 4 && value != 5) {
            CoreUtils.assertNull(videoRenderer, null);
            SrtpContext recorder = videoRenderer;
            // An existing renderer is reused, so successive listeners are all added to the same
            // instance until release clears it.
            if (recorder == null) {
                recorder = new SrtpContext(getContext(), getCameraSettings(), getFlags());
                videoRenderer = recorder;
            }
            recorder.addListener(stream);
            return;
        }
        CoreUtils.assertNull(audioRenderer, null);
        StreamController controller = audioRenderer;
        if (controller == null) {
            FallbackStreamThread thread = new FallbackStreamThread(getContext(), getCameraSettings(), null, 8, getFlags());
            // The new thread's listener is cleared right after construction; listeners come only
            // through addListener below.
            thread.listener = null;
            audioRenderer = (FallbackStreamThread) (controller = thread);
        }
        controller.addListener(stream);
    }

    @Override
    public int getChannelCount() {
        return 9;
    }

    @Override
    public final void onReset() {
        BaseStreamProvider stream = audioSink;
        if (stream == null) {
            BaseStreamProvider impl = new BaseStreamProvider(getContext(), getCameraSettings(), null, 8, StreamAudioSource.AudioFromAudioStream);
            impl.callbacks = null;
            audioSink = (stream = impl);
        }
        stream.onReset();
    }

    @Override
    public final void release() {
        // Each renderer is released and then set to null, so a later addListener builds a fresh
        // one. audioSink is left alone here.
        SrtpContext recorder = videoRenderer;
        if (recorder != null) {
            recorder.release();
            videoRenderer = null;
        }

        StreamController controller = audioRenderer;
        if (controller != null) {
            controller.release();
            audioRenderer = null;
        }
    }

    @Override
    public String describe() {
        return null;
    }

    @Override
    public final void onDisconnect() {
        // Only the sink is torn down here. Nulling it means the next playback request or reset
        // creates a new one.
        BaseStreamProvider stream = audioSink;
        if (stream != null) {
            stream.onDisconnect();
            audioSink = null;
        }
    }

    /**
     * Builds the executor once: one core and one maximum thread, a queue of 4, and DiscardPolicy.
     * Once the thread is busy and four tasks are waiting, further submissions are dropped
     * silently. The 10-second keep-alive affects only threads above the core size, so the single
     * thread is not timed out.
     */
    public static void ensureExecutor(PlaybackRenderer thisRef) {
        if (thisRef.executor == null) {
            ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
            ThreadPoolExecutor.DiscardPolicy rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();
            thisRef.executor = new ThreadPoolExecutor(
                1,
                1,
                10L,
                TimeUnit.SECONDS,
                workQueue,
                rejectedExecutionHandler
            );
        }
    }

    @Override
    public int getRecordCount() {
        return 40;
    }

    @Override
    public AlertSource getStatus() {
        return controlHandler;
    }

    @Override
    public final boolean hasAlarms() {
        BaseStreamProvider stream = audioSink;
        // False when no sink has been created yet.
        return stream != null && stream.hasAlarms();
    }
    
    @Override
    public final boolean isActive() {
        SrtpContext recorder = videoRenderer;
        // True if either renderer exists and reports active; both must be absent or inactive for
        // false.
        if (recorder == null || !recorder.isActive()) {
            StreamController c = audioRenderer;
            if (c == null || !c.isActive()) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final float getValue() {
        // Adds up the meters' averageSamples from the video renderer, the audio renderer and the
        // sink. Each addition is cast to int, so fractions are dropped at every step. For example,
        // 2.7 and 3.6 give 2, then (int)(3.6 + 2) = 5, and 5.0 is returned.
        int total;
        SrtpContext recorder = videoRenderer;
        if (recorder != null) {
            // The video renderer's meter is reached through its lock field, cast to BitrateMeter.
            total = (int) (((BitrateMeter) recorder.lock).averageSamples() + 0.0F);
        } else {
            total = 0;
        }
        
        StreamSession t = audioRenderer;
        if (t != null) {
            total = (int) (t.meter.averageSamples() + total);
        }
        
        StreamSession t2 = audioSink;
        return t2 != null ? (int) (t2.meter.averageSamples() + total) : total;
    }
}
