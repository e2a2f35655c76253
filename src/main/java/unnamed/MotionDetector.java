/*
 * Runs in-app motion detection on camera frames and reports motion events to a FrameCallback2
 * listener. queueFrame passes frames to a MotionWorker, which is built around this detector and
 * started on first use. processFrame compares frames with a MotionAnalyzer chosen by the color
 * mode. A motion event is signalled only after two detections in a row. The fields are shared
 * state across calls: the warm-up start, the last analysed time, the pending first-detection
 * bitmap and time, and the two areas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dalralix.dvr.core.CameraSettings;

public final class MotionDetector {
    public static final int DEFAULT_ID = 0;
    public final Rect scratchArea;
    public final MotionAnalyzer detector;
    public final CameraSettings settings;
    public MotionWorker worker;
    public FrameCallback2 listener;
    public final Rect motionArea;
    public final Rect previousArea;
    public long lastFrameTime;
    public int sensitivityLevel;
    public boolean motionDetected;
    public int detectorMode;
    public long lastMotionTime;
    public Bitmap pendingBitmap;
    public long pendingTime;
    public boolean motionSignalled;

    /**
     * Ordinal 0 builds a BasicMotionAnalyzer and ordinal 1 an ExtendedMotionAnalyzer with
     * blurRadius 3. Any other ordinal reaches ErrorReporter.unreachable. Both analyzers start with
     * cachedWidth and cachedHeight set to -1.
     */
    public MotionDetector(CameraSettings cameraSettings, ColorMode colorMode) {
        this.settings = cameraSettings;
        this.lastFrameTime = System.currentTimeMillis();
        this.motionArea = new Rect();
        this.previousArea = new Rect();
        MotionAnalyzer analyzer;
        int ordinal = colorMode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                ErrorReporter.unreachable();
                throw null;
            }
            ExtendedMotionAnalyzer extended = new ExtendedMotionAnalyzer(cameraSettings.motionZones);
            analyzer = extended;
            extended.cachedWidth = -1;
            extended.cachedHeight = -1;
            extended.blurRadius = 3;
        } else {
            BasicMotionAnalyzer basic = new BasicMotionAnalyzer(cameraSettings.motionZones);
            analyzer = basic;
            basic.cachedWidth = -1;
            basic.cachedHeight = -1;
        }
        this.detector = analyzer;
        this.scratchArea = new Rect();
    }

    public final void processFrame(Bitmap bitmap, int sensitivity) {
        // Sensitivity must be 0..100. It is inverted before it reaches the analyzer, so
        // sensitivity 80 is passed on as 20.
        CoreUtils.assertTrue(null, sensitivity >= 0 && sensitivity < 101);
        FrameCallback2 observer = this.listener;
        if (observer != null) {
            String str = this.settings.name;
            long currentTimeMillis = System.currentTimeMillis();
            long sinceLastFrame = currentTimeMillis - this.lastFrameTime;
            // After a gap of more than 10 s, lastMotionTime is reset to 0, which starts the
            // warm-up again below.
            if (sinceLastFrame > 10000) {
                AppUtils.getEventLogger().info("[" + str + "] Previous frame is too old (" + (sinceLastFrame / 1000) + "s). Restarting in-app motion detection.");
                this.lastMotionTime = 0;
            }
            this.lastFrameTime = currentTimeMillis;
            long start = this.lastMotionTime;
            if (start == 0) {
                // Give the detector a short warm-up period
                start = currentTimeMillis + 3000;
                this.lastMotionTime = start;
            }
            // d is the number of seconds since lastMotionTime. Right after a reset, start is now +
            // 3000, so d = -3.0 and frames are skipped for 3.5 s. After that, analysis runs only
            // once more than 0.5 s has passed since the last analysed frame: with a previous
            // analysis at t=1000, a frame at 1400 gives 0.4 and is skipped, while one at 1600
            // gives 0.6 and is analysed.
            double d = ((double) (currentTimeMillis - start)) / 1000.0d;
            Rect previous = this.previousArea;
            Rect area = this.motionArea;
            if (d > 0.5d) {
                // The analyzer works on a copy. The copy is either kept as the pending bitmap,
                // sent in the event, or recycled.
                Bitmap frameCopy = MediaUtils2.copyBitmap(bitmap);
                MotionAnalyzer analyzer = this.detector;
                frameCopy.getClass();
                this.motionDetected = analyzer.detect(frameCopy, 100 - sensitivity);
                // elapsed is the analysis time in milliseconds, passed to the listener.
                int elapsed = (int) (System.currentTimeMillis() - currentTimeMillis);
                boolean motionDetected = this.motionDetected;
                if (motionDetected) {
                    // Motion has to be seen twice before an event is signalled
                    if (this.pendingBitmap == null && !this.motionSignalled) {
                        this.pendingBitmap = frameCopy;
                        this.motionSignalled = false;
                        AppUtils.getEventLogger().info("[" + str + "] In-app motion detected (" + area.toShortString() + "). Waiting to repeat.");
                    } else {
                        if (!this.motionSignalled) {
                            AppUtils.getEventLogger().info("[" + str + "] In-app motion detected (" + area.toShortString() + "). Motion event signalled.");
                        }
                        // On the first repeat, the event carries the earlier pending frame and
                        // previousArea from the first detection. Once motion has been signalled,
                        // each further frame is sent with the current area. In both cases
                        // eventTime is the time of the previous detection.
                        Bitmap eventBitmap = this.motionSignalled ? frameCopy : this.pendingBitmap;
                        long eventTime = this.pendingTime;
                        MotionType motionType = MotionType.Motion;
                        observer.onFrameAvailable(motionType, eventBitmap, eventTime, elapsed, this.motionSignalled ? area : previous);
                        // When the pending bitmap was sent instead of the copy, the copy is
                        // recycled. The bitmap that was sent is not recycled here.
                        if (eventBitmap != frameCopy) {
                            frameCopy.recycle();
                        }
                        this.motionSignalled = true;
                        this.pendingBitmap = null;
                    }
                    // pendingTime records this detection. It becomes the time of the next event
                    // and the start of the 30 s timeout.
                    this.pendingTime = currentTimeMillis;
                } else {
                    if (!this.motionSignalled) {
                        Bitmap pending = this.pendingBitmap;
                        // A single detection that is not repeated within 30 s is dropped and its
                        // bitmap recycled.
                        if (pending != null && currentTimeMillis - this.pendingTime > 30000) {
                            pending.recycle();
                            this.pendingBitmap = null;
                            AppUtils.getEventLogger().warning("[" + str + "] No additional in-app motion detected within 30s. Motion event canceled.");
                        }
                    }
                    // Motion has stopped, so the next motion has to be seen twice again
                    this.motionSignalled = false;
                    // Each analysed frame without motion is reported through onFrameError with the
                    // analysis time.
                    observer.onFrameError(MotionType.Motion, elapsed);
                    frameCopy.recycle();
                }
                this.lastMotionTime = currentTimeMillis;
            }
            if (this.motionDetected) {
                // motionDetected keeps its value on skipped frames. The area is still rebuilt from
                // the detector's grid, scaled to this frame's size.
                BitReader2.gridToRect(this.detector.motionGrid, bitmap.getWidth(), bitmap.getHeight(), true, area);
                if (!this.motionSignalled && d > 0.5d) {
                    previous.set(area);
                }
            }
        } else {
            // processFrame requires a listener to be set.
            Preconditions.failState("Required value was null.");
        }
    }

    /**
     * The worker is created and started on the first call. worker.frame is a single slot, so a
     * frame that has not been taken yet is overwritten. Once the worker is stopped, frames are
     * dropped.
     */
    public final void queueFrame(Bitmap bitmap, int sensitivity) {
        MotionWorker worker = this.worker;
        if (worker == null) {
            worker = new MotionWorker(this);
            worker.start();
            this.worker = worker;
        }
        if (!worker.stopped) {
            synchronized (worker.lock) {
                worker.frame = bitmap;
                worker.sensitivity = sensitivity;
                worker.lock.notify();
            }
        }
    }
}
