/*
 * Exposes a cloud camera account through one lazily created delegate: playback, listeners and
 * queries go through getOrCreateDelegate, while status getters read the current delegate with
 * defaults and never create one. releaseIdle drops the delegate once its state reports idle, and
 * the one-off queries call it in finally blocks so an idle delegate does not linger after them.
 * Both delegate methods are synchronized on this instance, so creation and dropping do not
 * interleave. The nested classes are CameraStreamBase variants differing only in channel count.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalralix.dvr.R
import java.io.IOException

@Suppress("unused")
open class XiaomiCloudCamera : VendorCameraBase() {

    var delegate: XiaomiCamera? = null
    /**
     * Passed into the delegate constructor; XiaomiCameraSubtype2 returns 2 instead.
     */
    open val variant = 1

    val lazyCloud = lazy { CameraControlHandler(this) }

    abstract class BaseXiaomiCamera : CameraStreamBase() {
        override fun getChannelCount() = 40

        final override fun getRecordCount() = 40
    }

    class LegacyXiaomiCamera : BaseXiaomiCamera()

    class AltXiaomiCamera : BaseXiaomiCamera() {
        override fun getChannelCount() = 41
    }

    class DefaultXiaomiCamera : BaseXiaomiCamera()

    class XiaomiCameraSubtype2 : XiaomiCloudCamera() {
        override val variant: Int
            get() = 2
    }

    override fun getName(): String =
        "Xiaomi Cloud"

    override fun isReleased(): Boolean = delegate != null

    override fun isFinished(): Boolean = delegate?.streaming ?: false

    override fun onPlaybackRequested(cameraCallbacks: AudioCodecCallbacks, drawOptions: ArloErrorHandler) {
        val client = getOrCreateDelegate()
        client.onPlaybackRequested(cameraCallbacks, drawOptions)
    }

    override fun addListener(listener: VideoDecoderListener) {
        // Pass frame listener to a wrapped client
        getOrCreateDelegate().addListener(listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getRecordings(start: Long, end: Long): ArrayList<CloudEvent> =
        getOrCreateDelegate().run {
            try {
                // The finally runs releaseIdle even when the query or the cast throws.
                getEvents(start, end) as ArrayList<CloudEvent>
            } finally {
                releaseIdle()
            }
        }

    override fun describe(cloudEvent: CloudEvent): String? {
        val client = getOrCreateDelegate()
        return try {
            client.resolveUri(cloudEvent)
        } catch (e: IOException) {
            val logger = Logger2
            val severity = LogLevel.ERROR
            val throwable = Throwable()
            if (logger.isLoggable(severity)) {
                val message = "[Xiaomi] [uid ${cameraSettings.serverUrl}] Cloud video URL failed: ${e.message}"
                Logger2.log(severity, message, null, throwable)
            }
            null
        } finally {
            releaseIdle()
        }
    }

    override fun getEvents(): List<*>? =
        getOrCreateDelegate().run {
            try {
                listCameras()
            } catch (e: RetryableIOException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                releaseIdle()
            }
        }

    override fun getStatus(): AlertSource {
        return lazyCloud.value as AlertSource
    }

    override fun getChannelCount() = 256
    override fun getPosition() = delegate?.cachedVersion ?: -1

    override fun describe(): String? = delegate?.describe()

    /**
     * Only an existing delegate is disconnected, after which it is dropped if its state is idle.
     */
    override fun onDisconnect() {
        delegate?.let {
            it.onDisconnect()
            releaseIdle()
        }
    }

    override fun getIcon(context: Context): Drawable? = ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_xiaomi)

    override fun isOnline(): Boolean {
        // The account is looked up under the settings' manufacturer value; no stored account means
        // offline.
        val accountName = cameraSettings.manufacturer
        return CameraAccountStore.getAccount(context, accountName) != null
    }

    override fun setCallbacks(updateCredentials: Boolean, onFinished: Supplier2, context: Converter) {
        ResultUtils.linkAccount(
            this.context,
            cameraSettings,
            updateCredentials,
            onFinished,
            context,
        )
    }

    override fun isSupported(): Boolean = true

    /**
     * The delegate survives release if its state is not idle afterwards.
     */
    override fun release() {
        delegate?.release()
        releaseIdle()
    }

    override fun isActive(): Boolean = delegate?.isActive() ?: false

    override fun isAvailable(): Boolean = delegate?.isAvailable() ?: true

    override fun onReset() = getOrCreateDelegate().onReset()

    override fun hasAlarms(): Boolean {
        return delegate?.hasAlarms() ?: false
    }

    override fun getValue(): Float {
        return delegate?.bitrateMeter?.averageSamples() ?: 0f
    }

    override fun getRecordCount() = 360

    @Synchronized
    fun getOrCreateDelegate(): XiaomiCamera {
        if (delegate == null) {
            delegate = XiaomiCamera(context, cameraSettings, flags.toInt(), variant)
        }
        return delegate!!
    }

    @Synchronized
    fun releaseIdle() {
        delegate?.apply {
            // A delegate whose state is not idle is kept, so the next getOrCreateDelegate returns
            // the same instance.
            if ((state as CameraState2).isIdle()) delegate = null
        }
    }

}
