package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper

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
    private val host: ArrayAsSequence,
) : CameraDevice2 {

    /**
     * Every listener and pause-state change, and the matching delegate call, happen under this
     * lock, so calls from different threads cannot interleave.
     */
    private val lock = Any()

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var listener: AudioCodecCallbacks? = null

    @Volatile
    private var streamListener: StreamCallbacks? = null

    private var session: ArloErrorHandler? = null

    @Volatile
    private var paused = false

    // Runs while a listener is attached
    private val connectWatchdog = Watchdog(
        { listener?.onActive() },
        { listener?.onInactive() },
        { listener?.onInactive() },
        15000,
        handler,
    )

    // Handed to the delegate in place of the listener
    private val statusCallback = object : AudioCodecCallbacks {
        override fun onActive() {
            listener?.onActive()
        }

        override fun onInactive() {
            listener?.onInactive()
        }
    }

    // Runs while the connection is paused
    private val idleWatchdog = Watchdog(
        { streamListener?.onActive() },
        { streamListener?.onInactive() },
        { streamListener?.onInactive() },
        30000,
        handler,
    )

    // Handed to the delegate in place of the stream listener
    private val sessionCallback = object : StreamCallbacks {
        override fun onActive() {
            streamListener?.onActive()
        }

        override fun onInactive() {
            streamListener?.onInactive()
        }
    }

    override fun release() {
        synchronized(lock) {
            // Cleared before the stop is posted, so isConnecting drops the watchdog part at once.
            listener = null
            // Watchdog start and stop are only ever posted to the main looper, so they run in
            // posting order and after this method returns.
            handler.post { connectWatchdog.stop() }
            delegate.release()
        }
    }

    override fun pause() {
        synchronized(lock) {
            paused = true
            handler.post { idleWatchdog.start() }
            delegate.pause()
        }
    }

    override fun resume() {
        synchronized(lock) {
            // Cleared before the stop is posted, so idle stops counting the watchdog at once.
            paused = false
            handler.post { idleWatchdog.stop() }
            delegate.resume()
        }
    }

    override fun setListener(
        errorHandler: AudioCodecCallbacks,
    ) {
        synchronized(lock) {
            listener = errorHandler
            handler.post { connectWatchdog.start() }
            // The delegate gets the forwarding callback, not the listener, so callbacks arriving
            // after release are dropped once listener is null.
            delegate.setListener(statusCallback)
        }
    }

    override val isConnected: Boolean
        get() = delegate.isConnected

    override fun attachSession(errorHandler: StreamCallbacks, session: ArloErrorHandler) {
        synchronized(lock) {
            streamListener = errorHandler
            this.session = session
            // Same forwarding as setListener, so a later stream listener replaces this one without
            // touching the delegate.
            delegate.attachSession(sessionCallback, session)
        }
    }

    /**
     * && binds tighter than ||: the watchdog only counts while a listener is attached.
     */
    override val isConnecting: Boolean
        get() = delegate.isConnecting || listener != null && connectWatchdog.isRunning

    /**
     * The idle watchdog only counts while paused.
     */
    override val idle: Boolean
        get() = delegate.idle || paused && idleWatchdog.isRunning

    override val status: AlertSource
        get() = delegate.status

    override fun close() {
        delegate.close()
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

    override fun bindLayout(imageLayout: ImageLayout) {
        delegate.bindLayout(imageLayout)
    }

    override fun isRecording(): Boolean = delegate.isRecording()

    override fun isOnline(): Boolean = delegate.isOnline()

    override fun isAvailable(): Boolean = delegate.isAvailable()

    override fun startStreaming() {
        delegate.startStreaming()
    }

    override fun stopStreaming() {
        delegate.stopStreaming()
    }

    override fun refresh() {
        delegate.refresh()
    }

    override fun getRecordings(startAfterMillis: Long, endAfterMillis: Long): ArrayList<RecordingListItem> =
        delegate.getRecordings(startAfterMillis, endAfterMillis)

    override fun playUri(request: PlaybackRequest, uri: Uri?) {
        delegate.playUri(request, uri)
    }

    override fun getEvents(): List<CloudEvent> =
        delegate.getEvents()

    override fun reconnect() {
        delegate.reconnect()
    }

    override val channelCount: Int
        get() = delegate.channelCount

    override val recordCount: Int
        get() = delegate.recordCount

    override fun getPosition(): Int = delegate.getPosition()

    override fun setCallbacks(tag: Boolean, x: Supplier2?, client: Converter?) {
        delegate.setCallbacks(tag, x, client)
    }

    override val name: String
        get() = delegate.name

    override fun describe(): String = delegate.describe()

    override fun getValue(): Float = delegate.getValue()

    override fun isFinished(): Boolean = delegate.isFinished()

    override fun describe(cloudEvent: CloudEvent): String =
        delegate.describe(cloudEvent)

    override fun getIcon(context: Context?): Drawable = delegate.getIcon(context)
}
