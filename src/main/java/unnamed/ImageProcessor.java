/*
 * Runs one camera's frame pipeline. A stream callback copies each encoded frame into a buffer
 * taken from a pool of empty SharedState objects and appends it to a filled queue; a dedicated
 * processor thread takes frames from that queue, decodes them and hands each buffer back to the
 * empty pool. Decoding goes either to a surface view's decoder, while the attached layout has one
 * and this processor's session token is still current, or to a bitmap decoder whose output feeds
 * FrameRecorder, the cached preview, motion analysis and object detection. The two queues are
 * guarded by separate lock objects, and all UI work is posted to a main-thread Handler as reusable
 * or one-off tasks. startThread must run before frames are consumed; stopProcessing or the stopped
 * flag ends the loop, after which run releases the decoders, detectors and layout session.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import kotlin.jvm.internal.Ref;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.view.AdvancedImageView;
import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.selsavo.ui.widget.ImageLayout;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Overrides the callbacks for incoming frames, decoder errors, status and progress, and keeps
 * every decoder, buffer pool and detector for one camera.
 */
public final class ImageProcessor extends ProcessorBase implements VideoDecoderListener {
    /**
     * Always true, so the checks written as bitrate == (enabledFlag ? 1 : 0) compare bitrate with
     * 1.
     */
    public static final boolean enabledFlag = true;

    public final Handler mainHandler;
    public final Context appContext;
    /**
     * Latest preview bitmap with the wall-clock time it was stored; filled by processFrame,
     * scheduleFirstFrame and refreshPreview, and snapshotted by cacheLastFrame.
     */
    public final CachedBitmap cachedFrame = new CachedBitmap();
    /**
     * Size of the last decoded video: surface dimensions on the surface path, full-size bitmap
     * dimensions on the bitmap path; decodes scaled to the display leave it unchanged.
     */
    public final Point videoSize = new Point();
    /**
     * decodedFrames counts frames that reached output and receivedFrames counts frames delivered
     * to onFrameDecoded; their averages are compared to decide on the software fallback.
     */
    public final BitrateMeter decodedFrames = new BitrateMeter();
    public final BitrateMeter receivedFrames = new BitrateMeter();
    /**
     * The same task instances are reused so that removeCallbacks can cancel a pending one by
     * identity; the byte code passed to ProcessorTask selects what each does.
     */
    public final ProcessorTask refreshTask = new ProcessorTask(this, (byte) 0);
    public final ProcessorTask stopTask = new ProcessorTask(this, (byte) 2);
    public final ProcessorTask idleTask = new ProcessorTask(this, (byte) 1);
    /**
     * Posted by onDecoderError and built with the camera settings in the constructor.
     */
    public final DispatchRunnable3 errorTask;
    public final ProcessorTask decodeTask = new ProcessorTask(this, (byte) 3);

    /**
     * Set by attachLayout; processFrame compares its secondary token with the layout's active
     * session before it feeds the surface.
     */
    public volatile ValueAnimator2 layoutSession;
    public volatile ImageLayout imageLayout;

    public int frameCounter;
    public int frameIndex;
    /**
     * memoryLevel 0, 1 or 2 selects 10, 30 or 50 buffers on the surface path; bufferCount
     * remembers the size last allocated there and is reset to 0 on the bitmap path, so a return to
     * the surface path reallocates.
     */
    public byte memoryLevel;
    public byte bufferCount;

    public volatile boolean running;
    /**
     * Delay in ms used to re-arm the refresh task and to throttle non-fatal errors; set in the
     * constructor and by onDecoderStatus.
     */
    public int retryDelay;
    public long decoderStartTime;
    public long lastUnauthorizedTime;
    public long last2faTime;
    public long lastSuccessTime;
    /**
     * Once set, the next bitmap decoder is created with option 0 instead of the configured one;
     * run clears it at start.
     */
    public boolean decoderFailed;
    /**
     * Set when an incoming frame found no empty buffer; onFrameDecoded then drops frames until a
     * key frame arrives.
     */
    public boolean waitingForFrame;
    public CameraCodecBase videoDecoder;
    public final ArrayList frameList = new ArrayList();
    public JpegVideoCodec jpegDecoder;
    public long stopTime;
    /**
     * filledFrames holds frames waiting for the processor thread and is guarded by filledLock;
     * emptyFrames holds reusable buffers and is guarded by emptyLock. allocateBuffers replaces
     * both references under their locks.
     */
    public ArrayDeque<SharedState> filledFrames = new ArrayDeque<>();
    public final Object filledLock = new Object();
    public ArrayDeque<SharedState> emptyFrames = new ArrayDeque<>();
    public final Object emptyLock = new Object();
    public final Rect sourceRect = new Rect();
    public final Rect targetRect = new Rect();
    public final Rect cropRect = new Rect();
    /**
     * Bit set tested with DeviceUtils.hasFlag: bit 1 enables FrameRecorder output and the JPEG
     * side decode, 2 motion analysis, 32 object detection, and 128 an error log entry in
     * sendFrameToOutputs.
     */
    public int featureFlags;
    public long lastErrorTime;
    public String lastErrorMessage;
    /**
     * Flips to true on the first counted surface frame so the ready notice is posted only once;
     * reset on the bitmap path.
     */
    public volatile boolean surfaceReady;
    public volatile String surfaceDecoderName;
    public MotionDetector analyzer;
    public FrameCallback2 motionDetector;
    public AlarmOutput alarmOutput;
    public TfliteObjectDetector recorder;
    public long lastFrameStart;
    public volatile boolean stopped;
    public ProcessorThread processorThread;
    public boolean previewInitialized;
    /**
     * elapsedRealtime of the latest incoming frame; onProgress stays silent within 2 s of it, and
     * onDecoderError zeroes it.
     */
    public volatile long lastDecodeTime;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Bitmap lastBitmap;
    public long frameTimestamp;
    /**
     * Wall-clock time at which the object detector last accepted a frame; used to cap offers at
     * recorder.state frames per second.
     */
    private long lastObjectOfferTime;

    /**
     * Order matters here: settings must be assigned before allocateBuffers(10), because that
     * method's log message reads getSettings().name.
     */
    public ImageProcessor(final Context appContext, final CameraSettings config) {
        this.appContext = appContext;
        // Starting lastErrorTime at now means that non-fatal errors are not posted during the
        // first retryDelay ms.
        this.lastErrorTime = System.currentTimeMillis();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.errorTask = new DispatchRunnable3(this, config, (byte) 21);
        this.settings = config;
        this.allocateBuffers(10);
        // The camera's motion events (in-app detector, sound level) go to its motion hub.
        final ServiceHub motionHub = new ServiceHub(appContext);
        motionHub.cameraSettings = config;
        motionHub.store = this;
        this.motionDetector = motionHub;
        AppSettings settings = AppSettings.getInstance(appContext);
        // Example: maxCacheCount 5 gives a delay between 5000 and 5999 ms, and the random part
        // differs per instance.
        this.retryDelay = settings.maxCacheCount * 1000 + new Random().nextInt(1000);
    }

    @Override
    public final void stopProcessing() {
        // The stop is recorded before the thread is woken, so the run loop, whose condition reads
        // stopped, exits after the current frame.
        this.stopTime = System.currentTimeMillis();
        this.stopped = true;
        this.releaseLayout();
        // Wakes a thread blocked in nextFrame's wait; the interrupt that follows makes that wait
        // throw or ends its loop.
        synchronized (this.filledLock) {
            this.filledLock.notify();
        }
        if (this.processorThread != null) {
            this.processorThread.interrupt();
            // Nulling the reference lets startThread's null assertion pass on a later restart.
            this.processorThread = null;
        }
        this.resetCameraState();
    }

    /**
     * Moves every frame still waiting in the filled queue back to the empty pool, discarding it
     * unprocessed. This is the only method that holds both locks, and it takes filledLock first.
     */
    public final void recycleFrames() {
        synchronized (this.filledLock) {
            synchronized (this.emptyLock) {
                this.emptyFrames.addAll(this.filledFrames);
                this.filledFrames.clear();
            }
        }
    }

    /**
     * Returns a processed buffer to the empty pool and moves the pool size toward availableCount,
     * where -1 means no limit.
     */
    public final void queueFrame(final SharedState img, final int availableCount) {
        if (img == null) {
            return;
        }
        synchronized (this.emptyLock) {
            int totalCount = this.filledFrames.size() + this.emptyFrames.size();
            // When the queues already hold more buffers than allowed, this buffer is not returned,
            // which shrinks the pool. Example: a limit of 8 with 9 buffers already queued drops
            // this one.
            if (availableCount != -1 && availableCount < totalCount) {
                return;
            }
            // addFirst makes the most recently used buffer the next one that onFrameDecoded takes
            // with pollFirst.
            this.emptyFrames.addFirst(img);
            if (availableCount > 0) {
                // Example: a limit of 30 with 9 buffers queued adds this one plus 30 - 9 - 1 = 20
                // new ones, for 30 in the queues.
                int additionalCount = availableCount - totalCount - 1;
                if (additionalCount > 0) {
                    final Logger2 log = Logger2.INSTANCE;
                    log.setTag("mo3");
                    final Throwable trace = new Throwable();
                    if (log.isLoggable(LogLevel.WARN)) {
                        final String msg = "[Processor] [" + this.getSettings().name + "]Increasing available video frames array by " + additionalCount + " elements.";
                        Logger2.INSTANCE.log(LogLevel.WARN, msg, null, trace);
                    }
                    for (int i = 0; i < additionalCount; ++i) {
                        this.emptyFrames.addFirst(new SharedState());
                    }
                }
            }
        }
    }

    /**
     * Blocks in 5 s slices until a queued frame arrives or the thread is interrupted.
     * Thread.interrupted() clears the flag. An interrupt during wait throws InterruptedException
     * instead; a null result comes only from an interrupt seen outside wait.
     */
    public final SharedState nextFrame() throws InterruptedException {
        SharedState img = null;
        synchronized (this.filledLock) {
            while (img == null && !Thread.interrupted()) {
                img = this.filledFrames.pollFirst();
                if (img == null) {
                    this.filledLock.wait(5000L);
                }
            }
        }
        // A frame taken just as an interrupt arrived goes back to the empty pool, so its buffer
        // stays in circulation; the caller then sees null.
        if (Thread.interrupted() && img != null) {
            synchronized (this.emptyLock) {
                this.emptyFrames.addFirst(img);
                return null;
            }
        }
        return img;
    }

    /**
     * Rebuilds both pools to bufferCount buffers. Waiting frames are kept only when they all fit;
     * otherwise they are dropped and every buffer is new.
     */
    public final void allocateBuffers(final int bufferCount) {
        ArrayDeque<SharedState> newFilledFrames;
        ArrayDeque<SharedState> newEmptyFrames;
        // Example: 3 waiting frames and a request for 2 take this branch and drop all 3. An empty
        // filled queue also lands here, replacing the whole empty pool with fresh buffers.
        if (this.filledFrames.isEmpty() || bufferCount < this.filledFrames.size()) {
            newFilledFrames = new ArrayDeque<>(bufferCount);
            newEmptyFrames = new ArrayDeque<>(bufferCount);
            final Logger2 log2 = Logger2.INSTANCE;
            log2.setTag("mo3");
            final Throwable trace = new Throwable();
            if (log2.isLoggable(LogLevel.INFO)) {
                Logger2.INSTANCE.log(LogLevel.INFO, "[Processor] [" + getSettings().name + "] Creating new " + bufferCount + " buffers", null, trace);
            }
            if (!this.filledFrames.isEmpty()) {
                log2.setTag("mo3");
                final Throwable dropTrace = new Throwable();
                if (log2.isLoggable(LogLevel.WARN)) {
                    final String name = getSettings().name;
                    Logger2.INSTANCE.log(LogLevel.WARN, "[Processor] [" + name + "] Old " + this.filledFrames.size() + " frames will be dropped", null, dropTrace);
                }
            }
            for (int i = 0; i < bufferCount; ++i) {
                newEmptyFrames.addFirst(new SharedState());
            }
        } else {
            newFilledFrames = new ArrayDeque<>(bufferCount);
            newEmptyFrames = new ArrayDeque<>(bufferCount);
            // Example: 3 waiting frames and a request for 30 keep those 3 in order and add 27 new
            // empty buffers; the previous empty buffers are not carried over.
            final int missing = bufferCount - this.filledFrames.size();
            final Logger2 log = Logger2.INSTANCE;
            log.setTag("mo3");
            Logger2.logLazy(new LogMessageSupplier2(this, missing, (byte) 0));
            synchronized (this.emptyLock) {
                for (int j = 0; j < missing; ++j) {
                    newEmptyFrames.addFirst(new SharedState());
                }
            }
            synchronized (this.filledLock) {
                while (!this.filledFrames.isEmpty()) {
                    newFilledFrames.addLast(this.filledFrames.pollFirst());
                }
            }
        }
        // The new queues are built locally and swapped in under their own locks, so code holding a
        // lock always sees one complete queue.
        synchronized (this.filledLock) {
            this.filledFrames = newFilledFrames;
        }
        synchronized (this.emptyLock) {
            this.emptyFrames = newEmptyFrames;
        }
    }

    /**
     * Decodes one queued frame and routes the result. false, returned only when no usable bitmap
     * decoder exists, makes run skip queueFrame; every other path returns true, including the
     * early exits for disabled, key-frame-only, null, empty and context-less frames.
     */
    public final boolean processFrame(final SharedState sampleImg) {
        // A disabled camera drops its buffered data through trimFrameBuffers, which also schedules
        // the idle task.
        if (!this.getSettings().enabled) {
            if (this.imageLayout != null) {
                this.trimFrameBuffers();
            }
            return true;
        }
        // In key-frame-only mode the frame is not decoded; pending preview tasks are cancelled and
        // the stop task is posted after 1 s.
        if (this.getSettings().keyFrameOnly) {
            if (this.imageLayout != null) {
                this.mainHandler.removeCallbacks(this.decodeTask);
                this.mainHandler.removeCallbacks(this.refreshTask);
                this.mainHandler.removeCallbacks(this.idleTask);
                this.mainHandler.postDelayed(this.stopTask, 1000L);
            }
            return true;
        }
        if (sampleImg == null) {
            return true;
        }
        final FrameInfo tracker = sampleImg.tracker;
        final VideoCodecContext ctx = tracker.codecContext;
        final FrameBuffer frame = sampleImg.limiter;
        if (frame.size == 0) {
            return true;
        }
        if (ctx != null) {
            final long timestamp = tracker.timestamp;
            final boolean keyFrame = tracker.keyFrame;
            final ImageLayout displayLayout = this.imageLayout;
            Bitmap bmp;
            Bitmap jpeg;
            // The surface path is chosen whenever the layout has a surface view; the else branch
            // decodes into a Bitmap instead.
            if (displayLayout != null && displayLayout.getSurfaceView() != null) {
                final ValueAnimator2 session = this.layoutSession;
                // A stopped processor or a layout attached without a session skips feeding the
                // surface but still runs the JPEG side decode below.
                if (!this.stopped && session != null) {
                    final byte memoryLevel = this.memoryLevel;
                    int bufferCount;
                    // memoryLevel 0 gives 10 buffers, 1 gives 30 and 2 gives 50; any other value
                    // fails the assertion.
                    if (memoryLevel != 0) {
                        if (memoryLevel != 1) {
                            if (memoryLevel != 2) {
                                Assertions2.fail("Unknown MEMORY_PER_CAMERA_AVAILABLE_ constant " + memoryLevel);
                                throw null;
                            }
                            bufferCount = 50;
                        }
                        else {
                            bufferCount = 30;
                        }
                    }
                    else {
                        bufferCount = 10;
                    }
                    // Buffers are reallocated only when the count changes; the byte cast keeps 10,
                    // 30 and 50 exact.
                    if (this.bufferCount != (byte) bufferCount) {
                        this.bufferCount = (byte) bufferCount;
                        this.allocateBuffers(bufferCount);
                    }
                    final ImageLayout boundImage = (ImageLayout) session.primary;
                    final Object token = session.secondary;
                    final byte[] data = frame.data;
                    final int size = frame.size;
                    int resultCount = 0;
                    AdvancedSurfaceView surfaceView;
                    int epoch = 0;
                    long generation = 0L;
                    boolean isValid = false;
                    // The surface may only be fed while the layout is still bound to this camera session
                    synchronized (boundImage) {
                        surfaceView = boundImage.getSurfaceView();
                        if (surfaceView != null) {
                            final SurfaceSession surfaceSession = boundImage.surfaceSession;
                            // Identity checks: both the session token and the settings object must
                            // be the very ones installed for this processor, and releaseLayout
                            // clears them.
                            if (token != null && token == surfaceSession.activeSession) {
                                final CameraSettings activeSettings = (CameraSettings) surfaceSession.sessionSettings;
                                if (activeSettings != null && activeSettings == surfaceSession.activeSettings) {
                                    isValid = true;
                                }
                            }
                            // The session generation and stream epoch are captured here and
                            // compared again after decoding, to detect a rebind or a new stream in
                            // the meantime.
                            if (isValid) {
                                generation = boundImage.surfaceSession.generation;
                                epoch = surfaceView.getStreamEpoch();
                            }
                        }
                    }
                    if (isValid) {
                        VideoDecoder2 decoder = null;
                        int decoderRequestGeneration = 0;
                        // The decoder is fetched only if the stream epoch has not changed since
                        // the check above; its generation is recorded so that a replacement
                        // decoder can be recognised later.
                        synchronized (surfaceView) {
                            if (epoch == surfaceView.getStreamEpoch()) {
                                decoder = surfaceView.getOrCreateDecoder(ctx, data, size);
                                if (decoder != null) {
                                    decoderRequestGeneration = surfaceView.getDecoderGeneration();
                                }
                            }
                        }
                        if (decoder != null) {
                            Exception decoderException = null;
                            int decoded = 0;
                            boolean startedFreshStream = false;
                            boolean rendering = false;
                            // Locks are taken decoder first, then surface view. Rendering goes
                            // ahead only if the surface is still valid and the same decoder,
                            // generation and epoch are current; setRenderingDecoder marks the
                            // decoder busy for that time.
                            synchronized (decoder) {
                                synchronized (surfaceView) {
                                    if (surfaceView.getSurfaceValid() && epoch == surfaceView.getStreamEpoch() && surfaceView.getDecoder() == decoder && surfaceView.getDecoderGeneration() == decoderRequestGeneration) {
                                        surfaceView.setRenderingDecoder(decoder);
                                        rendering = true;
                                    }
                                }
                                if (rendering) {
                                    try {
                                        // An unopened decoder is first configured from this
                                        // frame's data, and the result is then reported as the
                                        // start of a fresh stream.
                                        if (!decoder.isOpen()) {
                                            startedFreshStream = true;
                                            decoder.configureWithInitData(ctx, data, size);
                                        }
                                        decoded = decoder.feedInput(size, timestamp, data);
                                    }
                                    catch (Exception ex) {
                                        decoderException = ex;
                                        decoded = 0;
                                    }
                                    finally {
                                        synchronized (surfaceView) {
                                            surfaceView.setRenderingDecoder(null);
                                            surfaceView.notifyAll();
                                        }
                                    }
                                }
                            }
                            if (rendering) {
                                synchronized (surfaceView) {
                                    // The result counts only if the decoder was not replaced while
                                    // it rendered.
                                    if (surfaceView.getDecoder() == decoder && surfaceView.getDecoderGeneration() == decoderRequestGeneration) {
                                        resultCount = surfaceView.onDecodeResult(decoder, startedFreshStream, decoded, decoderException);
                                    }
                                }
                            }
                        }
                        // Second validation under the layout's lock: the view, token, settings and
                        // generation must all match what was captured, or the decoded frames are
                        // not counted.
                        synchronized (boundImage) {
                            boolean isValid2 = false;
                            if (surfaceView == boundImage.getSurfaceView()) {
                                final SurfaceSession surfaceSession2 = boundImage.surfaceSession;
                                if (token != null && token == surfaceSession2.activeSession) {
                                    final CameraSettings activeSettings2 = (CameraSettings) surfaceSession2.sessionSettings;
                                    if (activeSettings2 != null && activeSettings2 == surfaceSession2.activeSettings && surfaceSession2.generation == generation) {
                                        isValid2 = true;
                                    }
                                }
                            }
                            if (!isValid2) {
                                resultCount = 0;
                            }
                            else if (resultCount > 0 && !boundImage.getMSurfaceShowingVideo()) {
                                boundImage.setMSurfaceShowingVideo(true);
                                final long generation2 = boundImage.surfaceSession.generation;
                                boundImage.post(new ImageTask(boundImage, token, generation2, surfaceView, (byte) 0));
                            }
                        }
                    }
                    // The layout's decoder name wins; otherwise a label is chosen from the codec
                    // type, so for example type 7 gives "H265 Surface".
                    String decoderName = boundImage.getSurfaceDecoderName();
                    if (decoderName == null) {
                        final short cType = ctx.getCodecType();
                        if (cType == 1) {
                            decoderName = "H264 Surface";
                        }
                        else if (cType == 7) {
                            decoderName = "H265 Surface";
                        }
                        else if (cType == 9) {
                            decoderName = "AV1 Surface";
                        }
                        else if (cType == 0) {
                            decoderName = "JPEG Surface";
                        }
                        else {
                            decoderName = "Surface (unsupported codec)";
                        }
                    }
                    this.surfaceDecoderName = decoderName;
                    // The surface path does not use the bitmap decoder, so any decoder left over
                    // from earlier bitmap decoding is released here.
                    this.closeDecoder();
                    // Counted frames update the stats, re-arm the refresh task for retryDelay ms
                    // and cancel the bitmap decode task; the ready notice is posted only on the
                    // first success.
                    if (resultCount > 0) {
                        this.decodedFrames.addSample(resultCount);
                        this.videoSize.set(boundImage.getSurfaceVideoWidth(), boundImage.getSurfaceVideoHeight());
                        if (!this.surfaceReady) {
                            this.surfaceReady = true;
                            this.mainHandler.post(new DispatchRunnable3(this, session, (byte) 22));
                        }
                        this.lastSuccessTime = System.currentTimeMillis();
                        this.mainHandler.removeCallbacks(this.refreshTask);
                        this.mainHandler.postDelayed(this.refreshTask, this.retryDelay);
                        this.mainHandler.removeCallbacks(this.decodeTask);
                    }
                }
                jpeg = null;
                // JPEG streams (codec type 0) with feature bit 1 also produce a Bitmap for the
                // outputs, even on the surface path.
                if (ctx.getCodecType() == 0) {
                    if (DeviceUtils.hasFlag(this.featureFlags, 1)) {
                        final CameraSettings s3 = this.getSettings();
                        final long currentTime = System.currentTimeMillis();
                        // Decoding happens when hasBacklight is set together with any of motion,
                        // pre-alarm, crop or push, or while the pre-buffer window after the last
                        // motion is open. Example: preBufferSeconds 10 keeps decoding until
                        // lastMotion + 10000 ms.
                        if (s3.hasBacklight && (s3.motionEnabled || s3.preAlarm || s3.cropEnabled || s3.pushEnabled) || currentTime < s3.lastMotion + AppSettings.getInstance(this.appContext).preBufferSeconds * 1000L) {
                            // The JPEG decoder is created lazily, configured with the first
                            // frame's context, and kept until run ends.
                            JpegVideoCodec jpegDecoder = this.jpegDecoder;
                            if (jpegDecoder == null) {
                                jpegDecoder = new JpegVideoCodec();
                                jpegDecoder.configure(ctx);
                                this.jpegDecoder = jpegDecoder;
                            }
                            try {
                                jpeg = jpegDecoder.decodeBitmap(frame.size, -1, -1, timestamp, frame.data);
                            }
                            catch (Exception | OutOfMemoryError ex3) {
                                jpeg = null;
                            }
                        }
                    }
                }
                // The surface path makes no preview bitmap; bmp stays null, so only jpeg can reach
                // the outputs.
                bmp = null;
            }
            else {
                // Bitmap path: surface state is cleared, and bufferCount 0 forces a reallocation
                // if the surface path comes back.
                this.surfaceDecoderName = null;
                this.surfaceReady = false;
                this.bufferCount = 0;
                CameraCodecBase decoder2 = this.videoDecoder;
                // A decoder is built when none exists, or rebuilt when its getBitDepth() value
                // differs from the stream's codec type.
                if (decoder2 == null || ctx.getCodecType() != decoder2.getBitDepth()) {
                    if (decoder2 != null) {
                        decoder2.release();
                    }
                    final ErrorCode2 fatalCode = ErrorCode2.ERROR_FATAL;
                    final AppSettings appSetting = AppSettings.getInstance(this.appContext);
                    final int preferredDecoder = appSetting.defaultLayout;
                    int n3;
                    // Decoder option: the configured value with 4 treated as 3, or 0 after any
                    // failure. Example: setting 4 without a failure gives 3, and setting 2 after a
                    // failure gives 0.
                    if (preferredDecoder == 4) {
                        n3 = 3;
                    }
                    else {
                        n3 = preferredDecoder;
                    }
                    if (this.decoderFailed) {
                        n3 = 0;
                    }
                    decoder2 = CameraCodecBase.createDecoder(n3, ctx.getCodecType());
                    this.videoDecoder = decoder2;
                    // With no decoder for this codec, a fatal error is reported and the thread
                    // pauses 3 s so unsupported frames are not processed in a tight loop; an
                    // interrupt only cuts the pause short.
                    if (decoder2 == null) {
                        this.onDecoderError(fatalCode, "Unsupported video codec '" + ctx.getCodecType() + "'");
                        try {
                            Thread.sleep(3000L);
                        }
                        catch (InterruptedException ex4) {}
                    }
                    else {
                        final Logger2 log = Logger2.INSTANCE;
                        log.setTag("mo3");
                        final Throwable trace = new Throwable();
                        if (log.isLoggable(LogLevel.INFO)) {
                            Logger2.INSTANCE.log(LogLevel.INFO, "[Processor] [" + this.getSettings().name + "] Video decoder '" + decoder2.getPixelFormat() + "' initialized", null, trace);
                        }
                        // The pool is resized to the decoder's memory figure for this memoryLevel
                        // before configuration.
                        this.allocateBuffers(decoder2.getMemoryPerCamera(this.memoryLevel));
                        try {
                            this.decoderStartTime = System.currentTimeMillis();
                            decoder2.configure(ctx);
                        }
                        catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                            unsatisfiedLinkError.printStackTrace();
                            if (new File(this.appContext.getApplicationInfo().nativeLibraryDir, "libffmpeg.so").exists()) {
                                this.mainHandler.post(new ProcessorTask(this, (byte) 6));
                            }
                            throw unsatisfiedLinkError;
                        }
                        catch (DecoderException decoderException2) {
                            // Only option 0 reports the failure, because decoderFailed already
                            // makes every later attempt use option 0; other options fall back
                            // silently on the next frame.
                            if (n3 == 0) {
                                this.onDecoderError(fatalCode, decoderException2.toString());
                            }
                            this.closeDecoder();
                            this.decoderFailed = true;
                            decoder2 = null;
                        }
                        if (decoder2 != null) {
                            // Requires bit 2 of getBytesPerPixel() to be set.
                            Assertions2.assertTrue("Decoder " + decoder2.getPixelFormat() + " doesn't have CAPABILITY_DECODING", (decoder2.getBytesPerPixel() & 2) != 0);
                        }
                    }
                }
                // false tells run not to return this buffer to the pool.
                if (decoder2 == null) {
                    return false;
                }
                try {
                    if (displayLayout != null) {
                        final AdvancedImageView bitmapView = displayLayout.getBitmapView();
                        // Zoomed views (or, without a bitmap view, a layout with zoom enabled) and
                        // panning need full resolution, requested as -1 by -1; otherwise the
                        // decoder scales to the display size and videoSize is left as it was.
                        if ((bitmapView != null) ? bitmapView.isZoomed() : displayLayout.mZoomEnabled) {
                            bmp = decoder2.decodeBitmap(frame.size, -1, -1, timestamp, frame.data);
                            if (bmp != null) {
                                this.videoSize.set(bmp.getWidth(), bmp.getHeight());
                            }
                        }
                        else {
                            final AdvancedImageView bitmapView2 = displayLayout.getBitmapView();
                            if (bitmapView2 != null && bitmapView2.getPanActive()) {
                                bmp = decoder2.decodeBitmap(frame.size, -1, -1, timestamp, frame.data);
                                if (bmp != null) {
                                    this.videoSize.set(bmp.getWidth(), bmp.getHeight());
                                }
                            }
                            else {
                                bmp = decoder2.decodeBitmap(frame.size, displayLayout.getDisplayWidth(), displayLayout.getDisplayHeight(), timestamp, frame.data);
                            }
                        }
                    }
                    else {
                        bmp = decoder2.decodeBitmap(frame.size, -1, -1, timestamp, frame.data);
                    }
                    final long currentTime2 = System.currentTimeMillis();
                    // Software fallback: no bitmap, a decoder that requires SPS/PPS, more than 8 s
                    // since the last success and since configuration, and a received rate plus 1
                    // above the decoded rate. Example: 12 received and 0 decoded gives 13 > 0, so
                    // the decoder is closed and rebuilt with option 0 on the next frame.
                    if (bmp == null && decoder2.requiresSpsPps() && currentTime2 - this.lastSuccessTime > 8000L && currentTime2 - this.decoderStartTime > 8000L && this.receivedFrames.averageSamples() + 1.0 > this.decodedFrames.averageSamples()) {
                        final Logger2 log3 = Logger2.INSTANCE;
                        log3.setTag("mo3");
                        final Throwable trace = new Throwable();
                        if (log3.isLoggable(LogLevel.WARN)) {
                            final String str = "[Processor] [" + this.getSettings().name + "] Not able to decode within " + (currentTime2 - this.lastSuccessTime) / 1000L + " sec with hardware decoder. Trying software one.";
                            log3.log(LogLevel.WARN, str, null, trace);
                        }
                        this.closeDecoder();
                        this.decoderFailed = true;
                    }
                }
                catch (DecoderException decoderException3) {
                    final Logger2 log4 = Logger2.INSTANCE;
                    log4.setTag("mo3");
                    final LogLevel fatal = LogLevel.ERROR;
                    if (log4.isLoggable(fatal)) {
                        Logger2.INSTANCE.log(fatal, "[Processor] DecoderFatalException: " + decoderException3.getMessage(), decoderException3, decoderException3);
                    }
                    this.onDecoderError(ErrorCode2.ERROR_FATAL, decoderException3.toString());
                    this.closeDecoder();
                    this.decoderFailed = true;
                    bmp = null;
                }
                jpeg = null;
            }
            // bitmap2 is the result of copyBitmap, and recycleNeeded records whether that call
            // returned a different object.
            Bitmap bitmap2 = null;
            if (bmp != null) {
                bitmap2 = MediaUtils2.copyBitmap(bmp);
            }
            final boolean recycleNeeded = bitmap2 != bmp;
            // The JPEG side bitmap takes precedence. Its copy is recycled after sending when it is
            // a separate object, and the JPEG bitmap itself is recycled in every case.
            if (jpeg != null) {
                final Bitmap bmp2 = MediaUtils2.copyBitmap(jpeg);
                this.sendFrameToOutputs(ctx, frame, bmp2, timestamp, bmp2 != jpeg, keyFrame);
                if (bmp2 != jpeg) {
                    bmp2.recycle();
                }
                jpeg.recycle();
            }
            else {
                this.sendFrameToOutputs(ctx, frame, bitmap2, timestamp, recycleNeeded, keyFrame);
            }
            if (bitmap2 != null) {
                // With a layout, the copy becomes the preview and the decode task is posted; the
                // first preview of this run is also stored in the app-wide cache.
                if (this.imageLayout != null) {
                    this.cachedFrame.bitmap = bitmap2;
                    this.cachedFrame.timestamp = System.currentTimeMillis();
                    this.decodedFrames.addSample(1);
                    this.scheduleDecodeTask();
                    if (!this.previewInitialized) {
                        this.cacheLastFrame();
                        this.previewInitialized = true;
                    }
                    this.lastSuccessTime = this.cachedFrame.timestamp;
                }
                // Motion analysis runs when bit 2 and logEnabled are set; it also runs for object
                // detection when bit 32 and timeSync are set and bitrate is 1.
                final boolean motionDetOn = DeviceUtils.hasFlag(this.featureFlags, 2) && this.getSettings().logEnabled;
                final boolean visionAiOn = DeviceUtils.hasFlag(this.featureFlags, 32) && this.getSettings().timeSync;
                final boolean bufferActive = visionAiOn && this.getSettings().bitrate == (enabledFlag ? 1 : 0);
                if (motionDetOn || bufferActive) {
                    try {
                        MotionDetector analyzer = this.analyzer;
                        // The analyzer is built once per run, with a colour mode chosen by the
                        // pushNotifications setting; its errors are printed and the frame carries
                        // on.
                        if (analyzer == null) {
                            analyzer = new MotionDetector(this.getSettings(), AppSettings.getInstance(this.appContext).pushNotifications ? ColorMode.BrightnessLegacy : ColorMode.Vector);
                            analyzer.listener = new MotionEventForwarder(this, analyzer, motionDetOn);
                            this.analyzer = analyzer;
                        }
                        analyzer.queueFrame(bitmap2, this.getSettings().jpegQuality);
                    }
                    catch (Exception ex5) {
                        ex5.printStackTrace();
                    }
                }
                if (visionAiOn) {
                    // The object detector is created lazily, with settings.audioMode as its second
                    // argument and a state of 15 that later serves as the offer rate.
                    TfliteObjectDetector recorder = this.recorder;
                    if (recorder == null) {
                        final AppSettings settings = AppSettings.getInstance(this.appContext);
                        recorder = new TfliteObjectDetector(this.appContext, settings.audioMode);
                        if (this.getSettings().bitrate == (enabledFlag ? 1 : 0)) {
                            final AlarmOutput alarmOutput = this.alarmOutput;
                            if (alarmOutput != null) {
                                alarmOutput.setState(0);
                            }
                        }
                        recorder.state = 15;
                        recorder.start();
                        // The threshold is only logged here. Example: fps 40 gives (100 - 40) /
                        // 100 = 0.6.
                        final float threshold = (100 - this.getSettings().fps) / 100.0f;
                        final Logger2 log5 = Logger2.INSTANCE;
                        log5.setTag("mo3");
                        Logger2.logLazy(() -> "[Processor] [" + this.getSettings().name + "] Object detector started, " + settings.audioMode + " threads, threshold " + threshold);
                        this.recorder = recorder;
                    }
                    // Rate cap: with state 15 a frame is offered at most every 1000 / 15 = 66 ms,
                    // and a frame arriving sooner returns true at once without being offered.
                    final int frameRate = recorder.state;
                    if (frameRate > 0) {
                        final long frameInterval = 1000L / frameRate;
                        if (System.currentTimeMillis() - this.lastObjectOfferTime < frameInterval) {
                            return true;
                        }
                    }
                    this.getSettings();
                    this.getSettings();
                    this.getSettings();
                    this.getSettings();
                    // With bitrate 1 only frames within 3 s of lastFrameStart are offered, cropped
                    // by cropRect; otherwise the whole frame is offered.
                    if (this.getSettings().bitrate == (enabledFlag ? 1 : 0)) {
                        if (System.currentTimeMillis() - this.lastFrameStart < 3000L) {
                            final BitmapResult frame2 = new BitmapResult(bitmap2, this.cropRect);
                            final int offerRate = recorder.state;
                            final boolean throttled = offerRate > 0 && System.currentTimeMillis() - this.lastObjectOfferTime < 1000L / offerRate;
                            // An accepted frame returns at once; a rejected or throttled one frees
                            // its scaled bitmap when that differs from the original.
                            if (!throttled && recorder.enqueue(frame2)) {
                                this.lastObjectOfferTime = System.currentTimeMillis();
                                return true;
                            }
                            final Bitmap scaled = frame2.result;
                            if (scaled != frame2.original) {
                                scaled.recycle();
                            }
                        }
                    }
                    else {
                        final BitmapResult frame3 = new BitmapResult(bitmap2, null);
                        final int offerRate = recorder.state;
                        final boolean throttled = offerRate > 0 && System.currentTimeMillis() - this.lastObjectOfferTime < 1000L / offerRate;
                        if (!throttled && recorder.enqueue(frame3)) {
                            this.lastObjectOfferTime = System.currentTimeMillis();
                            return true;
                        }
                        final Bitmap scaled2 = frame3.result;
                        if (scaled2 != frame3.original) {
                            scaled2.recycle();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores a snapshot of the current preview in the app-wide cache under the camera id, scaling
     * frames wider than 1024 px down to width 1024. this.cachedFrame itself is left unchanged, and
     * a null bitmap stores nothing.
     */
    public final void cacheLastFrame() {
        final CachedBitmap cachedFrame = new CachedBitmap();
        cachedFrame.bitmap = this.cachedFrame.bitmap;
        cachedFrame.timestamp = this.cachedFrame.timestamp;
        Bitmap bitmap = cachedFrame.bitmap;
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() > 1024) {
            cachedFrame.bitmap = MediaUtils2.scaleBitmapToWidth(bitmap, 1024);
        }
        AppComponents.get(this.appContext).put(this.getSettings().cameraId, cachedFrame);
    }

    /**
     * Replaces bitmapRef's bitmap with a copy on the first call only, and converted records that
     * this happened. A null copy keeps the original, and later calls do nothing.
     */
    public static final void convertOnce(final Ref.BooleanRef converted, final Ref.ObjectRef bitmapRef) {
        if (!converted.element) {
            final Bitmap bitmap = MediaUtils2.copyBitmap((Bitmap) bitmapRef.element);
            bitmapRef.element = bitmap == null ? (Bitmap) bitmapRef.element : bitmap;
            converted.element = true;
        }
    }

    @Override
    public final void notifyConnectionLost(final Context context, final boolean state) {
        // The broadcast is limited to this app's own package and carries the camera id and the
        // given state.
        final int cameraId = this.getSettings().cameraId;
        final Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.dalralix.dvr.intent.action.INTERNAL_CONNECTION_LOST");
        intent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", cameraId);
        intent.putExtra("com.dalralix.dvr.intent.extra.STATE", state);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onFrameDecoded(final byte[] data, final int offset, final int length, final long timestamp, final VideoCodecContext codecCtx) {
        // The frame is counted and timestamped before the enabled check, so a disabled camera
        // still counts as receiving frames and keeps onProgress quiet.
        this.receivedFrames.addSample(1);
        this.lastDecodeTime = SystemClock.elapsedRealtime();
        if (!this.getSettings().enabled) {
            return;
        }
        final short cType = codecCtx.getCodecType();
        boolean keyFrame;
        // Codec types 1 and 7 detect key frames by parsing; other types ask the current decoder,
        // and with no decoder every frame counts as a key frame.
        if (cType == 1) {
            keyFrame = H264Parser.isH264KeyFrame(offset, length, data);
        }
        else if (cType == 7) {
            keyFrame = H264Parser.isH265KeyFrame(offset, length, data);
        }
        else {
            CameraCodecBase videoDecoder;
            if ((videoDecoder = this.videoDecoder) != null) {
                keyFrame = videoDecoder.acceptsFrame(offset, length, data);
            }
            else {
                keyFrame = true;
            }
        }
        // After a frame was dropped for lack of buffers, non-key frames are skipped until a key
        // frame lets decoding restart.
        if (this.waitingForFrame && !keyFrame) {
            return;
        }
        // When AppSettings' enabled is true, only key frames are queued.
        if (!keyFrame && AppSettings.getInstance(this.appContext).enabled) {
            return;
        }
        // Once the decoder is initialized, a key frame returns the older waiting frames to the
        // empty pool unprocessed, so the processor thread moves straight to this key frame.
        if (keyFrame) {
            CameraCodecBase videoDecoder2;
            if ((videoDecoder2 = this.videoDecoder) != null && videoDecoder2.isInitialized()) {
                this.recycleFrames();
            }
        }
        SharedState emptyFrame;
        synchronized (this.emptyLock) {
            emptyFrame = this.emptyFrames.pollFirst();
        }
        boolean queued = false;
        if (emptyFrame != null) {
            final FrameBuffer limiter = emptyFrame.limiter;
            // Buffers grow to fit larger frames and are not shrunk here.
            if (length > limiter.data.length) {
                limiter.ensureCapacity(length);
            }
            final FrameInfo tracker = emptyFrame.tracker;
            tracker.codecContext = codecCtx;
            tracker.keyFrame = keyFrame;
            tracker.timestamp = timestamp;
            System.arraycopy(data, offset, emptyFrame.limiter.data, 0, length);
            emptyFrame.limiter.setLength(length);
            // notify wakes a processor thread waiting in nextFrame.
            synchronized (this.filledLock) {
                this.filledFrames.addLast(emptyFrame);
                this.filledLock.notify();
                queued = true;
            }
        }
        // Example: with all 10 buffers waiting, a frame finds the empty pool empty,
        // waitingForFrame becomes true, and the following delta frames are dropped.
        this.waitingForFrame = !queued;
    }

    @Override
    public final void onDecoderStatus(final int minRetryDelayMs) {
        // Example: minRetryDelayMs 3000 gives a retryDelay between 3000 and 3199 ms.
        this.retryDelay = new Random().nextInt(200) + minRetryDelayMs;
    }

    public final void sendFrameToOutputs(final VideoCodecContext codecCtx, final FrameBuffer frameInfo, final Bitmap jpgImg, final long jpgImgTs, final boolean jpgImgRecycleNeeded, final boolean jpgImgKeyFrame) {
        // Nothing is sent after a stop. Bit 1 passes the frame data, bitmap and key-frame flag to
        // FrameRecorder and ignores its exceptions; bit 128 only logs an error.
        if (this.stopped) {
            return;
        }
        if (DeviceUtils.hasFlag(this.featureFlags, 1)) {
            try {
                final FrameRecorder output = FrameRecorder.getInstance();
                output.onFrame(frameInfo.size, jpgImgTs, this.appContext, jpgImg, this.getSettings(), codecCtx, jpgImgRecycleNeeded, jpgImgKeyFrame, frameInfo.data);
            }
            catch (Exception ex) {}
        }
        if (DeviceUtils.hasFlag(this.featureFlags, 128)) {
            final Logger2 log2 = Logger2.INSTANCE;
            log2.setTag("mo3");
            final Throwable trace = new Throwable();
            if (log2.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Processor] CastService has not been started. Skipped casting.", null, trace);
            }
        }
    }

    @Override
    public final void onDecoderEnd() {
        // Clearing these lets the next unauthorized or 2FA error post its task immediately.
        this.lastUnauthorizedTime = 0L;
        this.last2faTime = 0L;
    }

    @Override
    public final void onDecoderError(final ErrorCode2 code, final String errorMessage) {
        // Setting lastDecodeTime to 0 re-enables onProgress right away.
        this.lastErrorMessage = errorMessage;
        this.lastDecodeTime = 0L;
        if (this.stopped) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        // Any pending error task is cancelled; it is posted again for fatal errors, or when more
        // than retryDelay ms have passed since the last post. Example: with retryDelay 5000 and an
        // error every second, the task is posted once per 5 s.
        this.mainHandler.removeCallbacks(this.errorTask);
        if (code == ErrorCode2.ERROR_FATAL || currentTime - this.lastErrorTime > this.retryDelay) {
            this.lastErrorTime = currentTime;
            this.mainHandler.post(this.errorTask);
        }
        // Unauthorized and 2FA errors each post their own task, at most once per 25 s.
        if (code == ErrorCode2.ERROR_UNAUTHORIZED && currentTime - this.lastUnauthorizedTime > 25000L) {
            this.lastUnauthorizedTime = currentTime;
            this.mainHandler.post(new ProcessorTask(this, (byte) 5));
        }
        if (code == ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE && currentTime - this.last2faTime > 25000L) {
            this.last2faTime = currentTime;
            this.mainHandler.post(new ProcessorTask(this, (byte) 4));
        }
    }

    @Override
    public final void onProgress(final int reconnectProgress) {
        // Progress is dropped while frames have arrived within the last 2 s.
        if (SystemClock.elapsedRealtime() - this.lastDecodeTime < 2000L) {
            return;
        }
        this.mainHandler.post(new DispatchTask4(this, reconnectProgress, (byte) 4));
    }

    @Override
    public final long getStopTime() {
        return this.stopTime;
    }

    public final synchronized void attachLayout(final ImageLayout imageLayout, final int memoryPerCamera) {
        // Any previous session is released first. A new session token is made only when the layout
        // has a surface view and the processor is not stopped; otherwise layoutSession is null and
        // processFrame does not feed a surface.
        this.memoryLevel = (byte) memoryPerCamera;
        this.releaseLayout();
        this.layoutSession = ((imageLayout.getSurfaceView() != null && !this.stopped) ? new ValueAnimator2(imageLayout, this.getSettings()) : null);
        this.imageLayout = imageLayout;
    }

    public final synchronized void releaseLayout() {
        // Only a session still owned by this processor is torn down: its token and settings are
        // cleared and its generation is incremented, which fails processFrame's post-decode
        // generation check, and then the surface is invalidated.
        final ValueAnimator2 layoutSession = this.layoutSession;
        if (layoutSession != null) {
            final ImageLayout layout = (ImageLayout) layoutSession.primary;
            final Object token = layoutSession.secondary;
            synchronized (layout) {
                final SurfaceSession surfaceSession = layout.surfaceSession;
                if (token != null && token == surfaceSession.activeSession) {
                    surfaceSession.activeSession = null;
                    surfaceSession.activeSettings = null;
                    surfaceSession.generation += 1L;
                    layout.invalidateSurface();
                }
            }
        }
    }

    public final void closeDecoder() {
        // Releases only the bitmap-path decoder; the JPEG decoder is released in run.
        final CameraCodecBase videoDecoder = this.videoDecoder;
        if (videoDecoder != null) {
            videoDecoder.release();
            this.videoDecoder = null;
            final Logger2 log = Logger2.INSTANCE;
            log.setTag("mo3");
            final Throwable trace = new Throwable();
            if (log.isLoggable(LogLevel.INFO)) {
                Logger2.INSTANCE.log(LogLevel.INFO, "[Processor] [" + this.getSettings().name + "] Video decoder closed", null, trace);
            }
        }
    }

    public final void scheduleDecodeTask() {
        // Restarts the refresh task at retryDelay ms and posts decodeTask once, removing any
        // pending copy first.
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.mainHandler.postDelayed(this.refreshTask, this.retryDelay);
        this.mainHandler.removeCallbacks(this.decodeTask);
        this.mainHandler.post(this.decodeTask);
    }

    public final void trimFrameBuffers() {
        // Switches scheduling to the idle task after 1 s, then shrinks every pooled buffer that
        // still holds data.
        this.mainHandler.removeCallbacks(this.decodeTask);
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.mainHandler.removeCallbacks(this.stopTask);
        this.mainHandler.postDelayed(this.idleTask, 1000L);
        synchronized (this.emptyLock) {
            final Iterator<SharedState> iterator = this.emptyFrames.iterator();
            while (iterator.hasNext()) {
                final SharedState item = iterator.next();
                // After setLength(0), the copy below has as many bytes as size then holds, and
                // that new array replaces the buffer's storage.
                if (item.limiter.size == 0) {
                    continue;
                }
                final FrameBuffer limiter = item.limiter;
                final int newCapacity = 0;
                limiter.setLength(0);
                final FrameBuffer limiter2 = item.limiter;
                final int size = limiter2.size;
                final byte[] newBuffer = new byte[size];
                System.arraycopy(limiter2.data, 0, newBuffer, newCapacity, size);
                limiter2.data = newBuffer;
            }
        }
    }

    public final void scheduleFirstFrame() {
        final ImageLayout imageLayout = this.imageLayout;
        // Picks the first preview when the thread starts: the stop task in key-frame-only mode,
        // the idle task when disabled, and otherwise a cached frame from memory or from the
        // thumbnail cache.
        if (this.getSettings().keyFrameOnly) {
            this.mainHandler.post(this.stopTask);
            return;
        }
        if (!this.getSettings().enabled) {
            this.mainHandler.post(this.idleTask);
            return;
        }
        if (imageLayout != null) {
            final AppComponents instance = AppComponents.get(this.appContext);
            CachedBitmap media = instance.getCachedFrame(this.getSettings().cameraId);
            // A cache entry without a bitmap falls back to the thumbnail cache keyed "camId:" plus
            // the id, whose pair holds a bitmap and its timestamp.
            if ((media != null ? media.bitmap : null) == null) {
                final String camId = "camId:" + this.getSettings().cameraId;
                final Pair pairFor = instance.thumbnailCache.lookup(0, camId);
                if (pairFor != null) {
                    final Bitmap first = (Bitmap) pairFor.first;
                    final long second = ((Number) pairFor.second).longValue();
                    final CachedBitmap cachedFrame3 = new CachedBitmap();
                    cachedFrame3.bitmap = first;
                    cachedFrame3.timestamp = second;
                    media = cachedFrame3;
                }
                else {
                    media = null;
                }
            }
            if (!this.stopped) {
                if (media != null) {
                    this.cachedFrame.bitmap = media.bitmap;
                    this.cachedFrame.timestamp = media.timestamp;
                    this.scheduleDecodeTask();
                }
                else {
                    // With nothing to show, the refresh task runs now and again after retryDelay
                    // ms.
                    this.mainHandler.post(this.refreshTask);
                    this.mainHandler.postDelayed(this.refreshTask, this.retryDelay);
                }
            }
        }
    }

    /**
     * Checks run in order: no layout, then the enabled and keyFrameOnly states, then a
     * missing cached bitmap; only a cached bitmap leads to scheduling the decode task.
     */
    public final void refreshPreview() {
        // The cached bitmap is refilled from the app-wide cache before the layout check, so it is
        // restored even when no layout is attached.
        if (this.cachedFrame.bitmap == null) {
            final CachedBitmap cachedFrame = AppComponents.get(this.appContext).getCachedFrame(this.getSettings().cameraId);
            if (cachedFrame != null) {
                this.cachedFrame.bitmap = cachedFrame.bitmap;
                this.cachedFrame.timestamp = cachedFrame.timestamp;
            }
        }
        final ImageLayout imageLayout = this.imageLayout;
        if (imageLayout == null) {
            return;
        }
        if (!this.getSettings().enabled) {
            imageLayout.showSleepImage();
            return;
        }
        if (this.getSettings().keyFrameOnly) {
            imageLayout.showErrorImage();
            return;
        }
        if (this.cachedFrame.bitmap == null) {
            imageLayout.clearImage();
            return;
        }
        this.scheduleDecodeTask();
    }

    public final void startThread() {
        // Fails if a thread is already set. stopped and stopTime are reset before the start, so
        // the new loop does not exit at once.
        Assertions2.assertNull(this.processorThread, null);
        final ProcessorThread processorThread = new ProcessorThread(this, this);
        BitReader2.configureThread(processorThread, DeviceUtils.hasFlag(this.featureFlags, 384) ? 1 : 0, 1, this.getSettings(), "mo3");
        this.stopped = false;
        this.stopTime = 0L;
        this.processorThread = processorThread;
        processorThread.start();
    }

    public final void releaseResources() {
        // Shuts down the motion worker and the object detector; nulling the fields makes
        // processFrame rebuild them on demand.
        final MotionDetector analyzer = this.analyzer;
        if (analyzer != null) {
            final MotionWorker blackBarView = analyzer.worker;
            if (blackBarView != null) {
                blackBarView.shutdown();
                analyzer.worker = null;
            }
        }
        this.analyzer = null;
        final TfliteObjectDetector recorder = this.recorder;
        if (recorder != null) {
            recorder.release();
        }
        this.recorder = null;
    }

    public final void resetCameraState() {
        try {
            // Closes this camera's FrameRecorder processor and clears hasBacklight, which also
            // stops the JPEG side decode in processFrame; failures are only printed.
            FrameRecorder.getInstance().closeProcessor(this.appContext, this.getSettings());
            this.getSettings().hasBacklight = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void run() {
        final Logger2 log3 = Logger2.INSTANCE;
        log3.setTag("mo3");
        final Throwable startTrace = new Throwable();
        if (log3.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Processor] [" + this.getSettings().name + "] Image processor started", null, startTrace);
        }
        // Per-run state is reset, so a restarted thread tries the configured decoder again and is
        // not throttled by earlier errors.
        this.decoderFailed = false;
        this.decoderStartTime = 0L;
        // lastSuccessTime starts at now, so the 8 s software-fallback timer counts from thread
        // start.
        this.lastSuccessTime = System.currentTimeMillis();
        this.previewInitialized = false;
        this.lastUnauthorizedTime = 0L;
        this.last2faTime = 0L;
        try {
            this.scheduleFirstFrame();
            do {
                // Blocks for a frame. null means the wait was interrupted, which also clears
                // waitingForFrame so the producer accepts any frame again.
                final SharedState nextFrame = this.nextFrame();
                if (nextFrame == null) {
                    this.waitingForFrame = false;
                }
                if (this.processFrame(nextFrame)) {
                    final CameraCodecBase videoDecoder = this.videoDecoder;
                    int bufferCount;
                    if (videoDecoder != null) {
                        // The decoder's memory figure caps the pool size; -1 lets queueFrame
                        // return the buffer without a limit.
                        bufferCount = videoDecoder.getMemoryPerCamera(this.memoryLevel);
                    }
                    else {
                        bufferCount = -1;
                    }
                    this.queueFrame(nextFrame, bufferCount);
                }
            } while (!this.stopped);
        }
        catch (InterruptedException ex2) {}
        catch (Exception ex) {
            // Any other exception ends the thread and is reported as a fatal error.
            this.onDecoderError(ErrorCode2.ERROR_FATAL, "Critical exception " + ex + ".  Check logs.");
            final Logger2 log2 = Logger2.INSTANCE;
            log2.setTag("mo3");
            if (log2.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Processor] Critical exception in ImageProcessor", ex, ex);
            }
            ex.printStackTrace();
        }
        catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            // An UnsatisfiedLinkError from decoder configuration is only logged, at debug level.
            final Logger2 log4 = Logger2.INSTANCE;
            log4.setTag("mo3");
            if (log4.isLoggable(LogLevel.DEBUG)) {
                Logger2.INSTANCE.log(LogLevel.DEBUG, "[Processor] Native codec is not supported for " + System.getProperty("os.arch") + " architecture", unsatisfiedLinkError, unsatisfiedLinkError);
            }
        }
        catch (OutOfMemoryError outOfMemoryError) {
            final Logger2 log5 = Logger2.INSTANCE;
            log5.setTag("mo3");
            if (log5.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Processor] Out of memory", outOfMemoryError, outOfMemoryError);
            }
            // The out-of-memory warning is shown once per process: the static flag is re-checked
            // under the ActivityHelper class lock, so concurrent processors post it at most once.
            if (this.imageLayout != null) {
                boolean memoryWarningShown;
                synchronized (ActivityHelper.class) {
                    memoryWarningShown = ActivityHelper.memoryWarningShown;
                }
                if (!memoryWarningShown) {
                    final Context appContext = this.appContext;
                    final Handler mainHandler = this.mainHandler;
                    synchronized (ActivityHelper.class) {
                        if (!ActivityHelper.memoryWarningShown) {
                            ActivityHelper.memoryWarningShown = true;
                            mainHandler.post(new RefreshRunnable(appContext, (byte) 7));
                        }
                    }
                }
            }
        }
        finally {
            // Whatever ended the loop, the last preview is saved and the detectors are released
            // before the decoders below.
            this.cacheLastFrame();
            this.releaseResources();
            this.stopped = true;
        }
        try {
            this.closeDecoder();
            final JpegVideoCodec jpegDecoder = this.jpegDecoder;
            if (jpegDecoder != null) {
                jpegDecoder.release();
            }
            this.jpegDecoder = null;
        }
        catch (Exception ex3) {}
        try {
            // removeCallbacksAndMessages(null) cancels every pending task on this processor's
            // handler, including the refresh, decode and error tasks.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.running = false;
        }
        catch (Exception ex4) {}
        // The layout session is released last, after decoding can no longer run.
        this.releaseLayout();
        final Logger2 log = Logger2.INSTANCE;
        log.setTag("mo3");
        final Throwable stopTrace = new Throwable();
        if (log.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Processor] [" + this.getSettings().name + "] Image processor stopped", null, stopTrace);
        }
    }
}
