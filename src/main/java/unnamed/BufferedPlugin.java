/*
 * Lazily builds a delegate stream when the first listener is added, forwards listeners to it, and
 * reads its activity and averaged progress. release() tears the delegate down and clears it, so a
 * later addListener builds a new one. Capability queries return fixed values: 16 channels, 8 ports
 * and 32 records. getStatus hands out one command set built around this instance. DefaultPlugin
 * pins those same answers with final overrides, and ensureExecutor creates a small single-thread
 * executor on demand.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedPlugin extends BaseMediaSource {

    /**
     * Built with this instance as its owner; getStatus in both classes returns this same object.
     */
    public final CameraCommandSet callbackHandler = new CameraCommandSet(this, (byte)1);

    /**
     * Null until the first addListener call, and null again after release().
     */
    public HikvisionStream delegate;
    public ThreadPoolExecutor executor;

    public BufferedPlugin() {
    }

    /**
     * Final overrides that fix the base answers: disabled, 16 channels, 8 ports, 32 records, no
     * description, and the shared command set as status.
     */
    public static final class DefaultPlugin extends BufferedPlugin {

        @Override
        public final boolean isEnabled() {
            return false;
        }

        @Override
        public final int getChannelCount() {
            return 16;
        }

        @Override
        public final String describe() {
            return null;
        }

        @Override
        public final int getPorts() {
            return 8;
        }

        @Override
        public final AlertSource getStatus() {
            return callbackHandler;
        }

        @Override
        public final int getRecordCount() {
            return 32;
        }
    }

    // No base type declares isEnabled(); it stays a plain member that DefaultPlugin overrides.
    public boolean isEnabled() {
        return false;
    }

    @Override
    public final void addListener(VideoDecoderListener callback) {
        HikvisionStream hikVideoFeed = delegate;
        if (hikVideoFeed == null)
        {
            // Created from the appContext, cameraSettings and getFlags() values in effect when the
            // first listener arrives.
            hikVideoFeed = new HikvisionStream(appContext, cameraSettings, getFlags(), (byte)0);
            delegate = hikVideoFeed;
        }
        hikVideoFeed.addListener(callback);
    }

    @Override
    public int getChannelCount() {
        return 16;
    }

    @Override
    public final void release() {
        HikvisionStream hikVideoFeed = delegate;
        if (hikVideoFeed != null)
        {
            hikVideoFeed.release();
            // Clearing the field makes the next addListener build a fresh delegate rather than
            // reuse the released one.
            delegate = null;
        }
    }

    @Override
    public String describe() {
        return null;
    }

    @Override
    public AlertSource getStatus() {
        return callbackHandler;
    }

    @Override
    public final float getValue() {
        HikvisionStream hikVideoFeed = delegate;
        if (hikVideoFeed != null)
        {
            // The averaged sample is truncated toward zero before being widened back to float, so
            // an average of 2.7 returns 2.0.
            return (int)(0.0f + hikVideoFeed.progressCounter.averageSamples());
        }
        return 0;
    }

    @Override
    public int getPorts() {
        return 8;
    }

    @Override
    public int getRecordCount() {
        return 32;
    }

    @Override
    public final boolean isActive() {
        HikvisionStream hikVideoFeed = delegate;
        // Returns false before the first listener and after release, because the delegate is null
        // then.
        return hikVideoFeed != null && hikVideoFeed.isActive();
    }

    // Lazily creates a single-threaded executor that drops tasks once its small queue is full.
    public static void ensureExecutor(BufferedPlugin $this) {
        if ($this.executor == null)
        {
            // With one worker and room for two queued tasks, a task submitted while one runs and
            // two wait is silently dropped by DiscardPolicy.
            var queue = new ArrayBlockingQueue<Runnable>(2);
            var handler = new ThreadPoolExecutor.DiscardPolicy();
            // Core and maximum sizes are both 1, so the 10-second keep-alive does not retire the
            // single core thread unless core timeout is enabled.
            $this.executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, queue, handler);
        }
    }
}
