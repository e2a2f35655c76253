/*
 * Runs one video decoder at a time on this surface and sizes the view to the video's aspect ratio.
 * Callers get the decoder for each frame from getOrCreateDecoder, which rebuilds it when the codec
 * type, the size or the header bytes change. Each result then goes to onDecodeResult, which tracks
 * the output size and enforces a 10-second no-output limit. On error, onDecodeResult retries once
 * in software and then posts an error. Old decoders are released on a shared thread pool, and no
 * new decoder is made while releases are pending. decoderGeneration is raised on every rebuild,
 * stream reset and surface destruction, and captures and posted tasks carry the generation they
 * were made under.
 */
package com.dalralix.dvr.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.dalralix.dvr.R
import com.dalralix.dvr.video.codecs.VideoCodecContext

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import unnamed.CameraLogMessage
import unnamed.Converter
import unnamed.DeferredTask2
import unnamed.LogLevel
import unnamed.Logger2
import unnamed.FixedNameThreadFactory
import unnamed.PixelCopyListener
import unnamed.SurfaceBusyWarning
import unnamed.SoftwareCodecContext
import unnamed.SurfaceCodecContext
import unnamed.SurfaceTask
import unnamed.TaskDispatcher4
import unnamed.VideoDecoder2

class AdvancedSurfaceView(context: Context, attrs: AttributeSet): SurfaceView(context, attrs),
    SurfaceHolder.Callback {

    init {
        holder.addCallback(this)
    }

    companion object {
        /**
         * Shared by all instances, so the busy-surface warning is posted at most once per process.
         */
        var surfaceWarningShown = false
        @JvmField val decoderExecutor: ExecutorService = Executors.newCachedThreadPool(FixedNameThreadFactory(0.toByte()))
        /**
         * Wait budget shared by every instance. Each surfaceDestroyed wait subtracts its elapsed
         * time, with a floor of 0. Example: a 400 ms wait leaves 600 ms for all later waits.
         */
        var surfaceWaitTimeoutMs = 1000L

        val mainHandler = Handler(Looper.getMainLooper())
    }

    var decoder: VideoDecoder2? = null
    /**
     * Follows surfaceCreated and surfaceDestroyed. getOrCreateDecoder returns null while it is
     * false.
     */
    var surfaceValid = false
    var decoderFailed = false
    /**
     * Set after a hardware decoder fails and passed to the next decoder as forceSoftwareDecoding.
     * Parameter changes and resetStream clear it.
     */
    var softwareFallback = false
    var lastCodecType: Short? = null
    @JvmField var lastWidth = 0
    @JvmField var lastHeight = 0
    var lastOutputTime = 0L
    /**
     * Set once a software decoder has drawn on the surface through a canvas. A later non-software
     * decoder then needs the surface recreated first.
     */
    var surfaceUsedByCanvas = false
    var surfaceRecreatePending = false
    /**
     * Counts releases handed to decoderExecutor. While it is above zero, getOrCreateDecoder
     * returns null.
     */
    var pendingDecoderReleases = 0
    /**
     * surfaceDestroyed waits on this view's monitor while this is non-null.
     */
    var renderingDecoder: VideoDecoder2? = null
    @Volatile var surfaceReady = false
    /**
     * In display orientation, so width and height are swapped for 90 and 270 degree rotation.
     */
    @Volatile var videoWidth: Int = 0
        private set
    @Volatile var videoHeight: Int = 0
        private set
    @Volatile var decoderName: String? = null
        private set
    var errorListener: Converter? = null
    var videoRotation: Int = 0
    /**
     * Copies of the last VPS, SPS and PPS arrays, kept in that order for comparison.
     */
    @JvmField var codecHeaders: List<ByteArray?> = listOf()
    var decoderGeneration = 0

    @get:Synchronized
    var streamEpoch: Int = 0
        private set

    var stretch = false
    /**
     * When positive, it overrides the ratio derived from the video size in onMeasure.
     */
    var aspectRatio = 0f

    /**
     * Delivers null at once when no frame has been shown yet. Otherwise it copies the surface into
     * a new RGB_565 bitmap of the video size. The result arrives on the main looper at
     * PixelCopyListener together with the generation read at request time. If the request throws
     * IllegalArgumentException, the bitmap is recycled and null is delivered.
     */
    fun captureFrame(g: Converter) {
        if (!surfaceReady || !holder.surface.isValid || videoWidth <= 0 || videoHeight <= 0) {
            g.convert(null)
            return
        }
        val bitmap = Bitmap.createBitmap(
            videoWidth,
            videoHeight,
            Bitmap.Config.RGB_565
        )

        val expected = synchronized(this) { decoderGeneration }

        try {
            PixelCopy.request(
                this,
                bitmap,
                PixelCopyListener(this, g, bitmap, expected),
                Handler(Looper.getMainLooper()),
            )
        }
        catch (e: IllegalArgumentException) {
            Logger2.setTag("AdvancedSurfaceView")
            val trace = Throwable()
            if (Logger2.isLoggable(LogLevel.ERROR))
                Logger2.log(LogLevel.ERROR, "[Surface] Failed to capture bitmap: IllegalArgumentException", null, trace)
            bitmap.recycle()
            g.convert(null)
        }
    }

    /**
     * Returns frameTimestampUs on the normal path and 0 after any error. Example: with rotation 90
     * and a 1920x1080 decoder frame, the stored size becomes 1080x1920.
     */
    fun onDecodeResult(zc: VideoDecoder2, success: Boolean, frameTimestampUs: Int, ex: Exception?): Int {
        try {
            // A passed-in exception is rethrown so it goes through the same fallback handling.
            if (ex != null) throw ex

            if (success) {
                decoderName = zc.getDisplayName()
                lastOutputTime = SystemClock.elapsedRealtime()
            }

            if (frameTimestampUs > 0) {
                surfaceReady = true
                lastOutputTime = SystemClock.elapsedRealtime()

                val rotated = videoRotation == 90 || videoRotation == 270
                val frameWidth = if (rotated) zc.frameHeight else zc.frameWidth
                val frameHeight = if (rotated) zc.frameWidth else zc.frameHeight
                if (this.videoWidth != frameWidth || this.videoHeight != frameHeight) {
                    this.videoWidth = frameWidth
                    this.videoHeight = frameHeight
                    // Posts a relayout only when the size actually changes.
                    post(SurfaceTask(this, 1.toByte()))
                }
            } else if (SystemClock.elapsedRealtime() - lastOutputTime > 10000) {
                throw IllegalStateException("No Surface decoder output for 10 seconds")
            }

            return frameTimestampUs
        }
        catch (ex: Exception) {
            val trace = Throwable()
            if (Logger2.isLoggable(LogLevel.ERROR))
                Logger2.log(LogLevel.ERROR, "Surface decoding failed: '${ex.message}'", null, trace)

            // The first failure of a hardware decoder switches to software. decoderFailed stays
            // false, so the next getOrCreateDecoder builds a decoder with forceSoftwareDecoding.
            if (!softwareFallback && zc.isHardwareAccelerated()) {
                val warnTrace = Throwable()
                if (Logger2.isLoggable(LogLevel.WARN))
                    Logger2.log(LogLevel.WARN, "Retrying with software decoder", null, warnTrace)

                softwareFallback = true
                releaseDecoder()

                return 0
            }

            // Any other failure marks the decoder failed. getOrCreateDecoder then returns null
            // until the parameters change or resetStream runs.
            val errorMsg = context.getString(R.string.surface_decoder_error, ex.message ?: ex.javaClass.simpleName)
            decoderFailed = true
            releaseDecoder()

            post(DeferredTask2(1.toByte(), decoderGeneration, this, errorMsg))
            return 0
        }
    }

    /**
     * Steps run in this order: detect a parameter change and reset, stop if failed, reject
     * unsupported codecs, then wait for the surface, reuse the existing decoder, wait for pending
     * releases, force a surface recreation after canvas use, and finally build and validate a new
     * decoder.
     */
    fun getOrCreateDecoder(context: VideoCodecContext, data: ByteArray, frameSize: Int): VideoDecoder2? {
        val codecType = context.codecType
        // Only these three headers are compared, so h265HeaderSei and ffmpegExtraData never
        // trigger a rebuild.
        val headers = listOf(context.h265HeaderVps, context.h264HeaderSps, context.h264HeaderPps)

        // Stays true on the first call, after resetStream, or when the type or size differs.
        // Otherwise it is true only if some header's content differs, and two null headers count
        // as equal.
        var paramsChanged = true
        if (lastCodecType != null) {
            if (lastCodecType == codecType && lastWidth == context.width && lastHeight == context.height) {
                if (codecHeaders.size == headers.size) {
                    paramsChanged = codecHeaders.indices.any { i ->
                        !codecHeaders[i].contentEquals(headers[i])
                    }
                }
            }
        }

        if (paramsChanged) {
            if (decoder != null) {
                Logger2.logLazy(CameraLogMessage(this, context, headers, 0.toByte()))
            }

            releaseDecoder()
            lastCodecType = codecType
            lastWidth = context.width
            lastHeight = context.height
            // Copies are kept so that later changes to the caller's arrays cannot hide a change.
            codecHeaders = headers.map { it?.copyOf() }
            decoderFailed = false
            softwareFallback = false
            decoderGeneration++
        }

        if (decoderFailed) {
            return null
        }

        // Codec types 1 and 7 count as hardware, 9 as H.265 and 0 as software. Any other value is
        // unsupported.
        val isHardwareCodec = codecType == 1.toShort() || codecType == 7.toShort()
        val isH265 = codecType == 9.toShort()
        val isSoftware = codecType == 0.toShort()

        if (!isHardwareCodec && !isH265 && !isSoftware) {
            val errorMsg = this.context.getString(R.string.surface_unsupported_codec)
            // Marking the decoder failed makes later calls stop at the decoderFailed check, so the
            // error is posted only once per parameter set.
            decoderFailed = true
            releaseDecoder()

            post(DeferredTask2(1.toByte(), decoderGeneration, this, errorMsg))
            return null
        }

        // A missing surface is not a failure. The caller just gets null and tries again on a later
        // frame.
        if (!surfaceValid || !holder.surface.isValid) {
            return null
        }

        if (decoder != null) {
            return decoder
        }
        if (pendingDecoderReleases > 0) {
            return null
        }

        // Software codec renders to canvas, not Surface. No recreation needed.
        if (surfaceUsedByCanvas && !isSoftware) {
            // The recreation is requested only once. Until the surface comes back, every call
            // returns null.
            if (!surfaceRecreatePending) {
                surfaceRecreatePending = true

                val trace = Throwable()
                if (Logger2.isLoggable(LogLevel.INFO))
                    Logger2.log(LogLevel.INFO, "Recreating surface used by canvas", null, trace)

                post(SurfaceTask(this, 2.toByte()))
            }
            return null
        }

        // Type 1 uses mode 1, H.265 uses mode 0, software uses SoftwareCodecContext, and type 7
        // falls through to mode 2.
        val decoder: VideoDecoder2 = if (codecType == 1.toShort()) {
            SurfaceCodecContext(holder.surface, 1.toByte())
        } else if (isH265) {
            SurfaceCodecContext(holder.surface, 0.toByte())
        } else if (isSoftware) {
            SoftwareCodecContext(holder.surface)
        } else {
            SurfaceCodecContext(holder.surface, 2.toByte())
        }

        // A frame that fails validation leaves no decoder stored, so the next call builds and
        // checks a new one.
        if (!decoder.validateFrame(0, frameSize, data)) {
            return null
        }

        this.decoder = decoder
        decoder.rotation = videoRotation
        decoder.forceSoftwareDecoding = softwareFallback

        if (isSoftware) {
            // Marks the surface as used by a canvas, which forces a recreation before any later
            // non-software decoder.
            surfaceUsedByCanvas = true
        }

        return decoder
    }

    /**
     * Clears surfaceReady and decoderName even when there is no decoder. The decoder is marked
     * stopped at once and released asynchronously, counted in pendingDecoderReleases.
     */
    fun releaseDecoder() {
        surfaceReady = false
        decoderName = null

        val decoder = this.decoder ?: return

        this.decoder = null
        decoder.stopped = true
        pendingDecoderReleases++

        decoderExecutor.execute(TaskDispatcher4(decoder, this, 10.toByte()))
    }

    /**
     * Synchronized on this view, the same monitor the surface callbacks use. It raises both
     * counters and forgets the codec parameters, so the next getOrCreateDecoder rebuilds from
     * scratch.
     */
    @Synchronized
    fun resetStream() {
        if (decoder != null) {
            val trace = Throwable()
            if (Logger2.isLoggable(LogLevel.DEBUG))
                Logger2.log(LogLevel.DEBUG, "Decoder reset: stream reset", null, trace)
        }

        this.streamEpoch++
        decoderGeneration++

        releaseDecoder()

        lastCodecType = null
        codecHeaders = listOf()
        decoderFailed = false
        softwareFallback = false
    }

    fun setVideoSize(width: Int, height: Int) {
        // Ignored once frames are shown, because onDecodeResult then owns the size. A non-positive
        // width or height stores 0x0.
        if (surfaceReady) {
            return
        }

        val w = if (width > 0 && height > 0) width else 0
        val h = if (width > 0 && height > 0) height else 0

        if (videoWidth != w || videoHeight != h) {
            videoWidth = w
            videoHeight = h
            requestLayout()
        }
    }

    override fun onDetachedFromWindow() {
        resetStream()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When both dimensions are unconstrained, the width is the video width or 1280, and the
        // height follows from the ratio, which defaults to 16:9.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            var ratio = this.aspectRatio
            if (!(ratio > 0f)) {
                ratio = if (this.videoWidth > 0 && this.videoHeight > 0) {
                    this.videoWidth / this.videoHeight.toFloat()
                } else {
                    1.7777778f
                }
            }

            val w = if (this.videoWidth > 0) this.videoWidth else 1280
            var h = (w / ratio).toInt()
            if (h < 1) {
                h = 1
            }
            setMeasuredDimension(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            var ratio = this.aspectRatio
            if (!(ratio > 0f)) {
                ratio = if (this.videoHeight > 0) this.videoWidth / this.videoHeight.toFloat() else 0f
            }

            // stretch keeps the parent's size. An unknown ratio or an empty measurement also
            // leaves it unchanged.
            if (stretch || !(ratio > 0f) || measuredWidth <= 0 || measuredHeight <= 0) {
                return
            }

            // Letterboxes inside the measured box. Example: 1000x1000 with ratio 2.0 gives a
            // measured ratio of 1, which is below 2, so the result is 1000x500.
            val measuredRatio = measuredWidth / measuredHeight.toFloat()
            if (measuredRatio > ratio) {
                setMeasuredDimension((measuredHeight * ratio).toInt(), measuredHeight)
            } else {
                setMeasuredDimension(measuredWidth, (measuredWidth / ratio).toInt())
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Only logs; size changes do not touch the decoder.
        val trace = Throwable()
        if (Logger2.isLoggable(LogLevel.INFO))
            Logger2.log(LogLevel.INFO, "Surface changed (${width}x${height} format: ${format})", null, trace)
    }

    @Synchronized
    override fun surfaceCreated(holder: SurfaceHolder) {
        val trace = Throwable()
        if (Logger2.isLoggable(LogLevel.INFO))
            Logger2.log(LogLevel.INFO, "Surface created", null, trace)
        // Set under this view's monitor, like the other surface callbacks.
        surfaceValid = true
    }

    @Synchronized
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        val trace = Throwable()
        if (Logger2.isLoggable(LogLevel.INFO))
            Logger2.log(LogLevel.INFO, "Surface destroyed", null, trace)

        // Raising the generation and stopping both decoders makes sure nothing keeps drawing to
        // the dying surface.
        surfaceValid = false
        decoderGeneration++

        renderingDecoder?.stopped = true

        releaseDecoder()

        if (renderingDecoder != null) {
            val startTime = SystemClock.elapsedRealtime()
            if (!surfaceWarningShown) {
                surfaceWarningShown = true
                mainHandler.post(SurfaceBusyWarning())
            }

            // Wait for the rendering decoder to finish, limited by the remaining wait budget
            val deadline = startTime + surfaceWaitTimeoutMs

            // Starts at the full remaining budget. Once the budget reaches 0, the loop is skipped
            // and no wait happens.
            var remaining = deadline - startTime
            while (renderingDecoder != null && remaining > 0) {
                (this as java.lang.Object).wait(remaining)
                remaining = deadline - SystemClock.elapsedRealtime()
            }

            val elapsed = SystemClock.elapsedRealtime() - startTime
            val previousTimeout = surfaceWaitTimeoutMs
            surfaceWaitTimeoutMs = previousTimeout - elapsed
            if (surfaceWaitTimeoutMs < 0) {
                surfaceWaitTimeoutMs = 0
            }

            if (renderingDecoder != null) {
                val warnTrace = Throwable()
                if (Logger2.isLoggable(LogLevel.WARN))
                    Logger2.log(LogLevel.WARN, "Surface destroyed while decoder still rendering (waited $elapsed ms)", null, warnTrace)
            }
        }

        // The next surface has not been drawn by a canvas. If a recreation was requested, the
        // follow-up task is posted.
        surfaceUsedByCanvas = false
        if (surfaceRecreatePending) {
            post(SurfaceTask(this, 0.toByte()))
        }
    }
}
