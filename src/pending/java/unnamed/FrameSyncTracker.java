/*
 * Watches camera capture results and signals the first one that meets a stop rule. A result counts
 * only once a config exists and the call's time is at or past its start time. It then ends the
 * wait in three cases, tried in this order: its sensor timestamp has run past a threshold since
 * the first one seen, its frame number has run past a threshold since the first one seen, or the
 * predicate accepts it. Each case sends a differently coded event to the queue, while the three
 * lifecycle callbacks complete the handle and queue a fixed event.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public final class FrameSyncTracker implements FrameCallback {
    /**
     * Written from onCaptureResult. Volatile makes each write visible to other threads that read
     * these fields.
     */
    public volatile FrameId lastDetection;
    public volatile FrameId firstFrame;
    public volatile Long firstTimestamp;
    /**
     * Read under this object's lock in onCaptureResult. While it is null, every result is ignored.
     */
    public FrameConfig config;
    public final Converter predicate;
    public final Integer frameThreshold;
    public final Long timestampThreshold;
    public final CompletionHandle eventQueue;
    public final CompletionHandle completion;

    public FrameSyncTracker(final Converter predicate, final Integer frameThreshold, final Long timestampThreshold) {
        predicate.getClass();
        this.predicate = predicate;
        this.frameThreshold = frameThreshold;
        this.timestampThreshold = timestampThreshold;
        this.eventQueue = new CompletionHandle();
        this.completion = new CompletionHandle();
    }

    @Override
    public final void onFirstEvent() {
        final CompletionHandle completion = this.completion;
        completion.complete(null);
        final FrameEvent frameEvent = new FrameEvent(3, completion, 2);
        this.eventQueue.send(frameEvent);
    }

    @Override
    public final void onSecondEvent() {
        final CompletionHandle completion = this.completion;
        completion.complete(null);
        final FrameEvent frameEvent = new FrameEvent(3, completion, 2);
        this.eventQueue.send(frameEvent);
    }

    @Override
    public final void onThirdEvent() {
        final CompletionHandle completion = this.completion;
        completion.complete(null);
        final FrameEvent frameEvent = new FrameEvent(3, completion, 2);
        this.eventQueue.send(frameEvent);
    }

    public final boolean onCaptureResult(final long n, final CaptureData captureData) {
        synchronized (this) {
            final FrameConfig config = this.config;
            boolean b2;
            // A call with n below the start time is ignored: with start 100, an n of 99 returns
            // false.
            if (config != null && n >= config.startTime) {
                b2 = true;
            }
            else {
                b2 = false;
            }
            if (!b2) {
                return false;
            }
        }
        final CaptureResult.Key<Long> sensor_TIMESTAMP = CaptureResult.SENSOR_TIMESTAMP;
        sensor_TIMESTAMP.getClass();
        captureData.getClass();
        final CaptureResult result = captureData.result;
        final Long n2 = result.get(sensor_TIMESTAMP);
        final long frameNumber = result.getFrameNumber();
        if (n2 != null) {
            final Long firstTimestamp = this.firstTimestamp;
            // Only the first non-null timestamp is kept, as the base for the timestamp threshold.
            if (firstTimestamp == null) {
                this.firstTimestamp = n2;
            }
        }
        final Long firstTimestamp2 = this.firstTimestamp;
        // With a first timestamp of 5,000,000, a threshold of 1,000,000 and a current 6,500,000,
        // the gap of 1,500,000 exceeds it and event code 2 is sent.
        if (this.timestampThreshold != null && firstTimestamp2 != null && n2 != null && n2 - firstTimestamp2 > this.timestampThreshold) {
            this.lastDetection = new FrameId(frameNumber);
            final CompletionHandle completion = this.completion;
            this.eventQueue.send(new FrameEvent(2, captureData, completion));
            return true;
        }
        if (this.firstFrame == null) {
            this.firstFrame = new FrameId(frameNumber);
        }
        final FrameId firstFrame = this.firstFrame;
        if (firstFrame != null) {
            final Integer frameThreshold = this.frameThreshold;
            // With first frame 10 and threshold 5, frame 16 gives a gap of 6 and fires event 1,
            // while frame 15 does not.
            if (frameThreshold != null && frameNumber - firstFrame.frame > frameThreshold) {
                this.lastDetection = new FrameId(frameNumber);
                final CompletionHandle completion2 = this.completion;
                this.eventQueue.send(new FrameEvent(1, captureData, completion2));
                return true;
            }
        }
        // The predicate must return a Boolean, since a null or any other type fails here.
        if ((boolean)this.predicate.convert(captureData)) {
            final long poll = result.getFrameNumber();
            this.lastDetection = new FrameId(poll);
            final CompletionHandle completion3 = this.completion;
            this.eventQueue.send(new FrameEvent(0, captureData, completion3));
            return true;
        }
        return false;
    }
}
