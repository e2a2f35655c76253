/*
 * Wraps one lazily created ZmodoCloudCamera and forwards most provider calls to it. Read-only
 * queries such as getValue, hasAlarms, isActive and describe use the camera only if it already
 * exists and otherwise return a default. Calls that need the camera get it through camera(), which
 * creates it on demand. startStreaming sets keepAlive and stopStreaming clears it, and
 * releaseCameraIfIdle drops the camera only when it is idle and keepAlive is false.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

import com.dalralix.dvr.R

/**
 * Zmodo cloud provider.
 */
open class ZmodoCloudProvider : VendorCameraBase() {

    class DefaultZmodoCloudProvider : ZmodoCloudProvider()

    /**
     * Built once, on the first getStatus call, with this provider passed in.
     */
    val lazyConfig: Lazy<AlertSource> = lazy { CameraControlHandler(this) }

    var delegate: ZmodoCloudCamera? = null
    /**
     * While true, releaseCameraIfIdle keeps the camera even when it is idle.
     */
    var keepAlive = false

    final override fun getName() = "Zmodo Cloud"
    final override fun getRecordCount() = 360
    final override fun getPorts() = 8
    final override fun getChannelCount() = 272

    final override fun isAvailable(): Boolean {
        // With no camera yet, this falls back to streamFormat != 4.
        return delegate?.isAvailable() ?: (cameraSettings.streamFormat.toInt() != 4)
    }

    /**
     * Returns 0 without creating a camera.
     */
    final override fun getValue(): Float {
            val camera = delegate
            if (camera != null) {
                return camera.getValue()
            }
            return 0F
        }

    final override fun addListener(listener: VideoDecoderListener) {
        camera().addListener(listener)
    }

    /**
     * Synchronized so that concurrent callers share one instance, which is built from the current
     * context, cameraSettings and flags.
     */
    @Synchronized
    fun camera(): ZmodoCloudCamera {
        if (delegate == null) {
            delegate = ZmodoCloudCamera(context, cameraSettings, flags.toInt())
        }
        return delegate!!
    }

    /**
     * Only clears the reference, so the next camera() call builds a new camera.
     */
    @Synchronized
    fun releaseCameraIfIdle() {
        val camera = delegate
        if (camera != null && (camera.state as CameraState2).isIdle() && !keepAlive) {
            delegate = null
        }
    }

    final override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, options: ArloErrorHandler) {
        camera().onPlaybackRequested(callbacks, options)
    }

    final override fun startStreaming() {
        synchronized(this) {
            // Make sure the camera exists and keep it from being released
            camera()
            keepAlive = true
        }
    }

    /**
     * Login exceptions propagate unchanged, and any other failure is logged and gives null; in
     * every case the camera is released afterwards if idle.
     */
    final override fun getEvents(): List<*>? {
        val camera = camera()
        return try {
            camera.listCameras()
        } catch (e: CloudLoginException) {
            // Rethrow login exceptions
            throw e
        } catch (e: Exception) {
            if (Logger2.isLoggable(LogLevel.WARN)) {
                Logger2.log(LogLevel.WARN, "[Zmodo] [uid ${cameraSettings.serverUrl}] Could not load camera UID list: '${e.message}'", null, Throwable())
            }
            null
        } finally {
            releaseCameraIfIdle()
        }
    }

    /**
     * Exceptions propagate, but the finally block still releases an idle camera.
     */
    final override fun getRecordings(start: Long, end: Long): ArrayList<CloudEvent>? {
        val camera = camera()
        return try {
            camera.fetchEvents(start, end)
        } finally {
            releaseCameraIfIdle()
        }
    }

    final override fun onReset() {
        camera().onReset()
    }

    final override fun hasAlarms(): Boolean {
        return delegate?.hasAlarms() ?: false
    }

    final override fun describe(): String? = delegate?.describe()

    /**
     * Does nothing when no camera exists, so it never creates one.
     */
    final override fun stopStreaming() {
        if (delegate != null) {
            keepAlive = false
            releaseCameraIfIdle()
        }
    }

    final override fun isActive(): Boolean {
            return delegate?.isActive() ?: false
        }

    final override fun onDisconnect() {
        val camera = delegate
        if (camera != null) {
            camera.onDisconnect()
            releaseCameraIfIdle()
        }
    }

    final override fun release() {
        val camera = delegate
        if (camera != null) {
            camera.release()
            releaseCameraIfIdle()
        }
    }

    final override fun isSupported(): Boolean {
        return true
    }

    final override fun setCallbacks(forceLogin: Boolean, supplier: Supplier2, callback: Converter) {
        ResultUtils.linkAccount(context, cameraSettings, forceLogin, supplier, callback)
    }

    /**
     * Online means an account is stored for the manufacturer in cameraSettings.
     */
    final override fun isOnline(): Boolean {
        return CameraAccountStore.getAccount(context, cameraSettings.manufacturer) != null
    }

    final override fun getStatus(): AlertSource {
        return lazyConfig.value
    }

    final override fun describe(event: CloudEvent): String {
        return event.url
    }

    final override fun getIcon(context: Context): Drawable? {
        return ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_zmodo)
    }

}
