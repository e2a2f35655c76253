/*
 * Wraps one lazily created ArloCamera session behind the VendorCameraBase contract and forwards
 * video, events, playback and listeners to it. requireSession and ensureSession lock on the
 * provider and build the session from context, cameraSettings and flags when none exists.
 * startStreaming sets keepAlive so the session survives. stopStreaming, onDisconnect and release
 * then call releaseSessionIfIdle, which drops the session only when its state reports idle and
 * keepAlive is false. Account linking and unlinking use CameraAccountStore and the Arlo login
 * database rather than the session.
 */
package unnamed

import android.content.Context

import com.dalralix.dvr.R

import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Поставщик камер облака Arlo.
 */
open class ArloCloudProvider : VendorCameraBase() {
    override fun getName() = "Arlo Cloud"
    override fun getRecordCount(): Int =
        488

    var camera: ArloCamera? = null
    var keepAlive: Boolean = false

    override fun isOnline(): Boolean {
        // Online means a stored Arlo account exists, not that a session is connected.
        return CameraAccountStore.getAccount(context, "Arlo") != null
    }
    override fun getIcon(context: Context) = ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_arlo)
    override fun hasVideo() = camera != null
    override fun isActive(): Boolean = camera?.isActive == true
    override fun hasAlarms(): Boolean = camera?.hasAlarms() == true

    @Throws(RetryableIOException::class)
    override fun getEvents(): List<*>? {
        try {
            // This creates the session if needed. Retryable errors are rethrown so the caller can
            // retry, and any other failure is logged and returns null.
            val camera = this.requireSession()
            return camera.listDevices()
        } catch (e: Exception) {
            if (e is RetryableIOException) throw e
            val trace = Throwable()
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(
                    LogLevel.ERROR,
                    "[Arlo] [mac ${cameraSettings.serverUrl}] Could not load camera UID list: ${e.message}",
                    null,
                    trace
                )
            }
            return null
        }
    }

    /**
     * Reads the averaged bitrate only when a session already exists, else returns 0, so it never
     * creates one.
     */
    override fun getValue(): Float = camera?.let { it.bitrateMeter.averageSamples() } ?: 0f

    override fun describe(event: CloudEvent): String? = event.url
    override fun isSupported() = true

    /**
     * With zero core threads and one maximum thread, one task runs while up to four wait. Further
     * submissions are rejected by the default policy, and an idle worker ends after 10 seconds.
     */
    @JvmField val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        0,
        1,
        10L,
        TimeUnit.SECONDS,
        ArrayBlockingQueue(4)
    )

    val callbackDispatcher = CameraCommandSet(this, 4.toByte())

    override fun getStatus(): AlertSource = callbackDispatcher

    override fun onReset() {
        this.requireSession().onReset()
    }

    override fun setCallbacks(login: Boolean, success: Supplier2, error: Converter) {
        try {
            if (login) {
                // The profile must be non-null; otherwise the !! throws and the catch below routes
                // the failure to error.
                ResultUtils.startCloudLogin(
                    context,
                    "Arlo",
                    cameraSettings.profile!!,
                    success,
                    error
                )
            } else {
                // Unlinking deletes the saved login for the stored username, then blanks the
                // stored account, then reports success.
                val account = CameraAccountStore.getAccount(context, "Arlo")
                if (account != null) {
                    LoginInfoDatabase.getArlo(context).deleteArloLoginInfo(account.username)
                }
                CameraAccountStore.writePreference(context, "Arlo", "")
                success.invoke()
            }
        } catch (e: Exception) {
            // Any exception reaches error with its message, or a default text when the message is
            // null.
            error.convert(e.message ?: "Failed to link Arlo account")
        }
    }

    override fun onDisconnect() {
        // The session handles the disconnect before the provider decides whether to drop it.
        camera?.onDisconnect()
        releaseSessionIfIdle()
    }

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, rateState: ArloErrorHandler) {
        this.requireSession().onPlaybackRequested(callbacks, rateState)
    }

    override fun release() {
        // Without a session this does nothing, so release never creates one.
        camera?.let {
            it.release()
            releaseSessionIfIdle()
        }
    }
    override fun getChannelCount(): Int = 256

    override fun describe(): String? = camera?.describe()

    override fun getRecordings(
        from: Long,
        to: Long
    ): ArrayList<CloudEvent>? {
        // Unlike getEvents, this returns null instead of creating a session.
        val cameraHere = camera ?: return null
        val logger = Logger2
        logger.setTag("ky5")
        val trace = Throwable()
        if (logger.isLoggable(LogLevel.INFO)) {
            Logger2.log(
                LogLevel.INFO,
                "[Arlo] [uid ${cameraHere.settings.serverUrl}] Getting event list...",
                null,
                trace
            )
        }
        try {
            // The fetch runs inside the session, and any failure is rethrown as an IOException
            // that keeps the cause.
            return cameraHere.callWithSession(RecordingFetcher(cameraHere, from, to, 1.toByte())) as ArrayList<CloudEvent>
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException(e.message ?: e.javaClass.simpleName, e)
        }
    }

    override fun startStreaming() {
        this.ensureSession()
        // Pins the session until stopStreaming clears the flag.
        keepAlive = true
    }

    override fun stopStreaming() {
        if (camera != null) {
            keepAlive = false
            releaseSessionIfIdle()
        }
    }

    override fun addListener(listener: VideoDecoderListener) {
        this.ensureSession()
        this.requireSession().addListener(listener)
    }

    @Synchronized
    fun ensureSession() {
        if (camera == null) {
            // A new session is built only when none exists, so repeated calls reuse the same
            // ArloCamera.
            camera = ArloCamera(context, cameraSettings, flags.toInt())
        }
    }

    @Synchronized
    fun requireSession(): ArloCamera {
        ensureSession()
        // Non-null here because ensureSession ran under the same reentrant lock.
        return camera!!
    }

    // Drops the session once its client is idle and no one keeps it alive.
    @Synchronized
    fun releaseSessionIfIdle() {
        val current = camera
        // The session is dropped only when its client reports idle and no startStreaming is pending a
        // matching stopStreaming; otherwise the same ArloCamera is reused.
        if (current != null && (current.state as CameraState2).isIdle() && !keepAlive) {
            camera = null
        }
    }

    class Impl : ArloCloudProvider()
}
