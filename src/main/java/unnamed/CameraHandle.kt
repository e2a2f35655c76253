/*
 * Lazily creates one `EzvizCloudSource` in `player` and forwards most source calls to it.
 * `obtainPlayer` builds the client on first need. After recordings, camera-list, disconnect and
 * release calls, `releaseIfIdle` drops a client that reports itself released, so the next call
 * builds a fresh one. Status getters read `player` without creating it and return fixed defaults
 * when it is null.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalralix.dvr.R

open class CameraHandle : BaseMediaSource() {
    class Impl : CameraHandle()

    var player: EzvizCloudSource? = null
    /**
     * Built on the first `getStatus` call and kept for this object's lifetime, even when `player`
     * is dropped and recreated.
     */
    val playerLazy: Lazy<AlertSource> = lazy { CameraControlHandler(this) }

    override fun getName() = "EZVIZ CloudPlay"

    override fun describe(): String? = player?.describe()

    /**
     * The `finally` block runs `releaseIfIdle` even when the fetch throws, so a client that ended
     * up released is never reused.
     */
    override fun getRecordings(fromTS: Long, toTS: Long): ArrayList<CloudEvent>? {
        val current = obtainPlayer()
        try {
            @Suppress("UNCHECKED_CAST")
            return current.getRecordings(fromTS, toTS) as ArrayList<CloudEvent>?
        } finally {
            releaseIfIdle()
        }
    }

    override fun getEvents(): List<Any?>? {
        val current = obtainPlayer()
        try {
            return current.listCameras()
        } catch (e: CloudLoginException) {
            val logger = Logger2
            logger.setTag("CameraEzviz")
            val level = LogLevel.WARN
            // The fresh `Throwable` records this call site's stack for the logger; it is not the
            // caught exception.
            val origin = Throwable()
            if (logger.isLoggable(level)) {
                Logger2.log(level, "[EZVIZ] Camera list login failed: " + e.message, null, origin)
            }
            throw e
        } catch (e: Exception) {
            val logger = Logger2
            logger.setTag("CameraEzviz")
            val level = LogLevel.ERROR
            val origin = Throwable()
            if (logger.isLoggable(level)) {
                Logger2.log(level, "[EZVIZ] Camera list failed: " + e.message, null, origin)
            }
            e.printStackTrace()
            return null
        } finally {
            releaseIfIdle()
        }
    }

    /**
     * Unlike `onDisconnect` and `release`, this call creates a client if none exists.
     */
    override fun onPlaybackRequested(callbackDelegate: AudioCodecCallbacks, errorHandler: ArloErrorHandler) {
        obtainPlayer().onPlaybackRequested(callbackDelegate, errorHandler)
    }

    override fun addListener(settingsVideo: VideoDecoderListener) {
        obtainPlayer().addListener(settingsVideo)
    }

    override fun onReset() {
        obtainPlayer().onReset()
    }

    /**
     * Acts only on an existing client, so disconnecting never builds one just to tear it down.
     */
    override fun onDisconnect() {
        val current = player
        if (current != null) {
            current.onDisconnect()
            releaseIfIdle()
        }
    }

    override fun release() {
        val current = player
        if (current != null) {
            current.release()
            releaseIfIdle()
        }
    }

    /**
     * Returns -1 while no client exists.
     */
    override fun getPosition(): Int =
        player?.lastStatus ?: -1

    override fun getChannelCount(): Int =
        256

    override fun getIcon(context: Context): Drawable? =
        ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_ezviz)

    /**
     * Checks for a stored account for this camera's manufacturer, not whether a client is
     * connected.
     */
    override fun isOnline() = CameraAccountStore.getAccount(context, cameraSettings.manufacturer) != null

    override fun setCallbacks(includePassword: Boolean, progressView: Supplier2, resultCallback: Converter) {
        ResultUtils.linkAccount(context, cameraSettings, includePassword, progressView, resultCallback)
    }

    override fun getStatus(): AlertSource =
        playerLazy.value

    override fun hasVideo(): Boolean = player != null

    override fun isActive(): Boolean {
            val current = player
            return current != null && current.isActive()
        }

    val isConnected: Boolean
        get() {
            val current = player
            return current != null && (current.state as CameraState2).isConnected()
        }

    override fun isSupported() = true

    /**
     * Defaults to true without a client, while `hasVideo`, `isActive` and `isConnected` default to
     * false.
     */
    override fun isAvailable(): Boolean = player?.isAvailable() ?: true

    override fun getRecordCount(): Int =
        360

    override fun describe(event: CloudEvent): String? = event.url

    override fun getValue(): Float {
            val current = player
            return if (current != null) current.getValue() else 0.0f
        }

    /**
     * Synchronized on the same monitor as `releaseIfIdle`, so creating and dropping the client
     * cannot interleave and two threads cannot each build one.
     */
    @Synchronized
    fun obtainPlayer(): EzvizCloudSource {
        var current = player
        if (current == null) {
            current = EzvizCloudSource(context, cameraSettings, flags.toInt())
            player = current
        }
        return current
    }

    // Drops the cached client once its connection state reports it as released.
    @Synchronized
    fun releaseIfIdle() {
        val current = player
        if (current != null && current.isReleased()) {
            player = null
        }
    }
}
