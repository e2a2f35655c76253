/*
 * Wraps a lazily created NestCameraSession behind the VendorCameraBase overrides. The operations
 * that need a session call setupVendor first, which builds one from context and cameraSettings,
 * and then delegate to it. getEvents, onDisconnect and release afterwards call releaseVendor,
 * which drops the wrapper only once the session state reports idle. getStatus caches a
 * DefaultSettings on first use, and getValue starts a stats request on the stream client under its
 * lock before returning averaged samples.
 */
package unnamed

import java.io.IOException
import java.util.Locale

open class NestCamera : VendorCameraBase() {

    var camera: NestCameraSession? = null
    var capabilities: AlertSource? = null

    /**
     * Creates the session only when none exists, so repeated calls keep the same session with its
     * listeners and state.
     */
    fun setupVendor() {
        if (camera == null) {
            camera = NestCameraSession(context, cameraSettings)
        }
    }

    fun releaseVendor() {
        val nest = camera
        // The state is cast to CameraState2, so a session whose state has another type throws
        // ClassCastException here.
        if (nest != null && (nest.state as CameraState2).isIdle()) {
            // Remove camera wrapper only if native camera is closed.
            camera = null
        }
    }

    /**
     * The first call creates a DefaultSettings and stores it in capabilities, and later calls
     * return that same instance.
     */
    override fun getStatus(): AlertSource {
        val caps = capabilities
        return if (caps != null) {
            caps
        } else {
            val newCapabilities = DefaultSettings()
            capabilities = newCapabilities
            newCapabilities
        }
    }

    override fun isActive(): Boolean {
        return camera?.isActive() ?: false
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun addListener(listener: VideoDecoderListener) {
        // setupVendor runs first so the !! dereference finds a session created on demand; the same
        // pattern is used in onPlaybackRequested, getEvents and onReset.
        setupVendor()
        camera!!.addListener(listener)
    }

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, options: ArloErrorHandler) {
        setupVendor()
        camera!!.onPlaybackRequested(callbacks, options)
    }

    override fun getChannelCount(): Int {
        return 256
    }

    override fun getValue(): Float {
        // Returns 0 when the session, its stream source or its client is missing.
        camera?.streamSource?.streamClient?.let { rtc ->
            synchronized(rtc.lock) {
                val peerConnection = rtc.peerConnection
                if (rtc.connected && !rtc.connecting && peerConnection != null) {
                    // connecting is set to true before getStats, so calls that overlap while a
                    // request is in flight start no second request.
                    rtc.connecting = true
                    peerConnection.getStats(AudioStatsCallback(rtc))
                }
            }
            // The average comes from stateHolder whether or not a request was started just now, so
            // it reflects samples gathered earlier.
            return rtc.stateHolder.averageSamples()
        }
        return 0f
    }

    override fun hasAlarms(): Boolean {
        return camera?.hasAlarms() ?: false
    }

    override fun getEvents(): List<*>? {
        setupVendor()
        try {
            // AuthException maps to CloudLoginException(true, …) and AccessDeniedException to
            // CloudLoginException(false, …), each with a fallback text when the exception has no
            // message; an IOException is logged and yields null.
            return camera!!.eventsList
        } catch (e: AuthException) {
            throw CloudLoginException(true, e.message ?: "Sign in with Google")
        } catch (e: AccessDeniedException) {
            throw CloudLoginException(false, e.message ?: "Nest login required")
        } catch (e: IOException) {
            val log = Logger2
            val level = LogLevel.ERROR
            // Created before the level check so the log entry carries a stack trace of this call
            // site.
            val trace = Throwable()
            if (log.isLoggable(level)) {
                val message = "[Nest] [uid ${cameraSettings.serverUrl}] Failed to get camera device list: '${e.message}'"
                Logger2.log(level, message, null, trace)
            }
            return null
        } finally {
            // Runs on success and on every exception path, so an idle session is discarded after
            // each event read.
            releaseVendor()
        }
    }

    override fun getRecordCount(): Int {
        return 296
    }

    override fun describe(): String? {
        // Returns null with no session, and "Nest camera" with no device info; a device named Hall
        // of type DOORBELL gives "Nest camera 'Hall' (doorbell)". Locale.ROOT keeps the
        // lowercasing independent of the device locale.
        return camera?.let { nest ->
            nest.device?.let { info ->
                "Nest camera '${info.name}' (${info.type.lowercase(Locale.ROOT)})"
            } ?: "Nest camera"
        }
    }

    override fun onReset() {
        setupVendor()
        camera!!.onReset()
    }

    override fun onDisconnect() {
        // Does nothing without a session; releaseVendor runs after the disconnect so the wrapper
        // is dropped only if that left the session idle.
        camera?.let { nest ->
            nest.onDisconnect()
            releaseVendor()
        }
    }

    override fun release() {
        camera?.let { nest ->
            nest.release()
            releaseVendor()
        }
    }

    class Impl : NestCamera()
}
