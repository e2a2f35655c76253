package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.dalralix.dvr.video.codecs.VideoCodecContext

import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings
import com.selsavo.ui.widget.ImageLayout

/**
 * Wraps a [CameraDevice2] connection and passes its callbacks on to the attached listeners.
 * A watchdog runs on the main thread while a listener is attached, another one while the
 * connection is paused.
 */
class DelegatingCameraConnection(
    @JvmField val delegate: CameraDevice2,
    private val host: Any?,
) : CameraDevice2 {

    /**
     * Every listener and pause-state change, and the matching delegate call, happen under this
     * lock, so calls from different threads cannot interleave.
     */
    @JvmField val lock = Any()

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    @JvmField var listener: VideoDecoderListener? = null

    @Volatile
    @JvmField var session: AudioCodecCallbacks? = null

    private var errorHandler: ArloErrorHandler? = null

    @Volatile
    @JvmField var paused = false

    // Runs while a listener is attached: a stream that sends no frame for 15 s is reconnected
    @JvmField val connectWatchdog = Watchdog(
        {
            synchronized(lock) {
                if (listener != null) {
                    delegate.release()
                    delegate.addListener(statusCallback)
                }
            }
        },
        15000,
        handler,
    )

    // Handed to the delegate in place of the listener; each frame refreshes the connect watchdog
    private val statusCallback: VideoDecoderListener = object : VideoDecoderListener {
        override fun onFrameDecoded(yuvFrame: ByteArray, frameWidth: Int, frameHeight: Int, timestamp: Long, codecContext: VideoCodecContext) {
            connectWatchdog.lastActivityTime = SystemClock.elapsedRealtime()
            listener?.onFrameDecoded(yuvFrame, frameWidth, frameHeight, timestamp, codecContext)
        }

        override fun onDecoderError(errorCode: ErrorCode2, message: String) {
            listener?.onDecoderError(errorCode, message)
        }

        override fun onDecoderStatus(flags: Int) {
            listener?.onDecoderStatus(flags)
        }

        override fun onProgress(progress: Int) {
            listener?.onProgress(progress)
        }

        override fun onDecoderEnd() {
            listener?.onDecoderEnd()
        }
    }

    // Runs while the connection is paused: 30 s without audio activity closes the audio session
    @JvmField val idleWatchdog = Watchdog(
        { session?.onClosed() },
        30000,
        handler,
    )

    // Handed to the delegate in place of the session; audio activity refreshes the idle watchdog
    private val sessionCallback = CompositeHandler(this, 0.toByte())

    override fun release() {
        synchronized(lock) {
            // Cleared before the stop is posted, so isActive drops the watchdog part at once.
            listener = null
            // Watchdog start and stop are only ever posted to the main looper, so they run in
            // posting order and after this method returns.
            handler.post(ScheduledAction(this, 0.toByte()))
            delegate.release()
        }
    }

    override fun onDisconnect() {
        synchronized(lock) {
            paused = true
            handler.post(ScheduledAction(this, 1.toByte()))
            delegate.onDisconnect()
        }
    }

    override fun onReset() {
        synchronized(lock) {
            // Cleared before the stop is posted, so hasAlarms stops counting the watchdog at once.
            paused = false
            handler.post(ScheduledAction(this, 3.toByte()))
            delegate.onReset()
        }
    }

    override fun addListener(
        videoDecoderListener: VideoDecoderListener,
    ) {
        synchronized(lock) {
            listener = videoDecoderListener
            handler.post(ScheduledAction(this, 2.toByte()))
            // The delegate gets the forwarding callback, not the listener, so callbacks arriving
            // after release are dropped once listener is null.
            delegate.addListener(statusCallback)
        }
    }

    override fun isReleased(): Boolean = delegate.isReleased()

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, errorHandler: ArloErrorHandler) {
        synchronized(lock) {
            session = callbacks
            this.errorHandler = errorHandler
            // Same forwarding as addListener, so a later session replaces this one without
            // touching the delegate.
            delegate.onPlaybackRequested(sessionCallback, errorHandler)
        }
    }

    /**
     * && binds tighter than ||: the watchdog only counts while a listener is attached.
     */
    override fun isActive(): Boolean =
        delegate.isActive() || listener != null && connectWatchdog.isRunning()

    /**
     * The idle watchdog only counts while paused.
     */
    override fun hasAlarms(): Boolean =
        delegate.hasAlarms() || paused && idleWatchdog.isRunning()

    override fun getStatus(): AlertSource = delegate.getStatus()

    override fun onStop() {
        delegate.onStop()
    }

    override fun configure(
        context: Context?,
        selectedCamera: CameraSettings,
        videoQuality: VendorSettings.ModelSettings?,
        resolution: Int,
    ) {
        delegate.configure(context, selectedCamera, videoQuality, resolution)
    }

    override fun getPorts(): Int = delegate.getPorts()

    override fun configureLayout(imageLayout: ImageLayout) {
        delegate.configureLayout(imageLayout)
    }

    override fun supportsAudio(): Boolean = delegate.supportsAudio()

    override fun isOnline(): Boolean = delegate.isOnline()

    override fun isAvailable(): Boolean = delegate.isAvailable()

    override fun startStreaming() {
        delegate.startStreaming()
    }

    override fun stopStreaming() {
        delegate.stopStreaming()
    }

    override fun isSupported(): Boolean = delegate.isSupported()

    override fun getRecordings(start: Long, end: Long): ArrayList<*> =
        delegate.getRecordings(start, end)

    override fun setDataSource(listener: AudioLevelListener?, uri: Uri?) {
        delegate.setDataSource(listener, uri)
    }

    override fun getEvents(): List<*> =
        delegate.getEvents()

    override fun hasVideo(): Boolean = delegate.hasVideo()

    override fun getChannelCount(): Int = delegate.getChannelCount()

    override fun getRecordCount(): Int = delegate.getRecordCount()

    override fun getPosition(): Int = delegate.getPosition()

    override fun setCallbacks(tag: Boolean, x: Supplier2?, client: Converter?) {
        delegate.setCallbacks(tag, x, client)
    }

    override fun getName(): String = delegate.getName()

    override fun describe(): String = delegate.describe()

    override fun getValue(): Float = delegate.getValue()

    override fun isFinished(): Boolean = delegate.isFinished()

    override fun describe(cloudEvent: CloudEvent): String =
        delegate.describe(cloudEvent)

    override fun getIcon(context: Context?): Drawable = delegate.getIcon(context)
}
