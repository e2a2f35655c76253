/*
 * Exposes a cloud camera account as a video source by forwarding streaming, playback and event
 * queries to a RingCameraConnection that is created when first needed. Forwarding calls obtain the
 * connection through ensureDelegate, and many of them then call releaseIfIdle. releaseIfIdle drops
 * the connection once it reports released, unless startStreaming has set keepAlive. Account
 * linking and the online check skip the connection and work directly on the stored account in
 * CameraAccountStore. The audio level comes from the connection's WebRTC session, which is asked
 * for new stats without waiting for them.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.dalralix.dvr.R
import java.io.IOException

open class RingCloudSource : VendorCameraBase() {

    /**
     * Created on demand by ensureDelegate and cleared by releaseIfIdle; while it is null,
     * getPosition returns -1 and isActive, isFinished and hasAlarms return false.
     */
    private var ringDelegate: RingCameraConnection? = null
    /**
     * Set by startStreaming and cleared by stopStreaming; while it is true, releaseIfIdle keeps
     * the connection even after it reports released.
     */
    private var keepAlive: Boolean = false
    private val lazyCapabilities = lazy { CameraControlHandler(this) }

    override fun onPlaybackRequested(
        codecCallbacks: AudioCodecCallbacks,
        errorHandler: ArloErrorHandler,
    ) {
        ensureDelegate().onPlaybackRequested(codecCallbacks, errorHandler)
    }

    override fun getName(): String = "Ring Cloud"
    override fun hasVideo(): Boolean = true

    override fun addListener(codecCallbacks: VideoDecoderListener) {
        ensureDelegate().addListener(codecCallbacks)
    }

    override fun getChannelCount(): Int = 256
    override fun startStreaming() {
        // Holds the same monitor as releaseIfIdle, so a concurrent idle check cannot drop the
        // connection between its creation here and keepAlive being raised.
        synchronized(this) {
            ensureDelegate()
            keepAlive = true
        }
    }

    override fun stopStreaming() {
        if (ringDelegate != null) {
            keepAlive = false
            releaseIfIdle()
        }
    }

    override fun release() {
        ringDelegate?.release()
        releaseIfIdle()
    }

    override fun setDataSource(
        codecCallback: AudioLevelListener,
        decoderFactory: Uri?,
    ) {
        ensureDelegate().setDataSource(codecCallback, decoderFactory)
    }

    override fun onReset() {
        ensureDelegate().onReset()
    }

    override fun onDisconnect() {
        ringDelegate?.onDisconnect()
        releaseIfIdle()
    }

    override fun onStop() {
        ringDelegate?.onStop()
        releaseIfIdle()
    }

    override fun getPosition(): Int = ringDelegate?.channelId ?: -1

    override fun describe(): String? {
        val api = ringDelegate ?: return null
        val device = api.ringDevice ?: return "Ring camera"
        return buildString {
            append("Ring camera '")
            append(device.description)
            append("' (")
            append(device.kind)
            append(')')
            // Battery is shown only when known and is truncated to a whole percent, e.g. 87.6
            // gives ", battery: 87%".
            append(device.batteryLife?.let { ", battery: ${it.toInt()}%" } ?: "")
        }
    }

    override fun setCallbacks(
        link: Boolean,
        sink: Supplier2,
        report: Converter,
    ) {
        try {
            // When linking, the login flow takes the sink and report callbacks and the method
            // returns at once; when unlinking, sink is called here after the session is cleared
            // and the stored preference is blanked.
            if (link) {
                val ctx = context
                val profile = cameraSettings.profile
                ResultUtils.startCloudLogin(ctx, "Ring", profile, sink, report)
                return
            }
            // Unlink: drop the stored Ring account and its session
            val account = CameraAccountStore.getAccount(context, "Ring")
            account?.let { RingApi.clearSession(context, it.username) }
            CameraAccountStore.writePreference(context, "Ring", "")
            sink.invoke()
        } catch (e: Exception) {
            report.convert(e.message ?: "Failed to link Ring account")
        }
    }

    override fun isOnline(): Boolean {
        val account = CameraAccountStore.getAccount(context, "Ring")
        return account != null
    }

    override fun isSupported(): Boolean = true

    override fun getEvents(): List<Any?>? {
        val delegate = ensureDelegate()
        // A verification-code failure is rethrown as retryable and a missing login as not
        // retryable, so the caller can prompt the user; any other IOException is logged and yields
        // a null list.
        return try {
            delegate.listDevices()
        } catch (e: CodedIoException) {
            throw RetryableIOException(retry = true, e.message ?: "Enter Ring verification code")
        } catch (e: PayloadIOException) {
            throw RetryableIOException(retry = false, e.message ?: "Ring login required")
        } catch (e: IOException) {
            Logger2.log(LogLevel.ERROR, "[Ring] [uid ${cameraSettings.serverUrl}] Failed to get camera device list: '${e.message}'", null, Throwable())
            null
        } finally {
            releaseIfIdle()
        }
    }

    override fun describe(event: CloudEvent): String? {
        val delegate = ensureDelegate()
        try {
            return delegate.getRecordingUrl(event)
        } catch (e: IOException) {
            Logger2.log(LogLevel.ERROR, "[Ring] [uid ${cameraSettings.serverUrl}] Failed to get camera video url: '${e.message}'", null, Throwable())
            return null
        } finally {
            releaseIfIdle()
        }
    }

    override fun isActive(): Boolean = ringDelegate?.isActive() == true
    override fun getIcon(context: Context): Drawable = ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_ring)
    override fun isFinished(): Boolean = ringDelegate?.isFinished() == true

    override fun getValue(): Float {
        val session = ringDelegate?.delegate?.rtcSession ?: return 0f
        // Requests fresh WebRTC stats unless a request is already pending
        synchronized(session.lock) {
            val peerConnection = session.peerConnection
            // connectionOpen (stats requested) is set under lock, so concurrent calls start at most one
            // getStats while it stays set. The value returned is the meter's current reading and
            // does not wait for this request.
            if (session.active && !session.connectionOpen && peerConnection != null) {
                session.connectionOpen = true
                peerConnection.getStats(RingStatsCallback(session))
            }
        }
        return session.mediaSettings.averageSamples()
    }

    override fun getStatus(): AlertSource = lazyCapabilities.value
    override fun hasAlarms(): Boolean = ringDelegate?.hasAlarms() == true
    override fun getRecordCount(): Int = 364

    @Synchronized
    fun ensureDelegate(): RingCameraConnection {
        if (ringDelegate == null) {
            ringDelegate = RingCameraConnection(context, cameraSettings)
        }
        return ringDelegate!!
    }

    @Synchronized
    fun releaseIfIdle() {
        // The next ensureDelegate call after this clears the field builds a fresh connection.
        if (ringDelegate?.isReleased() == true && !keepAlive) {
            ringDelegate = null
        }
    }

    override fun getRecordings(startTime: Long, endTime: Long): ArrayList<CloudEvent>? {
        val delegate = ensureDelegate()
        // Failures from the history lookup are not caught here; they propagate after the idle
        // check in finally.
        try {
            @Suppress("UNCHECKED_CAST")
            return delegate.getEventHistory(startTime, endTime) as ArrayList<CloudEvent>?
        } finally {
            releaseIfIdle()
        }
    }

    class RingCloudStub : RingCloudSource()
}
