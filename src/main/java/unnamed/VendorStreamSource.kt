/*
 * Provides streaming sources with a fixed record count. GenericVendor creates one StreamController
 * on its first listener and drops it on release. SynologyVendor picks an MJPEG or RTSP stream from
 * the camera's stream format, builds its command queue lazily, and keeps login and camera state in
 * volatile fields. initSession fills that state under a lock and resetSession clears it.
 */
package unnamed

import com.dalralix.dvr.core.CameraSettings

import org.json.JSONObject

/**
 * Base for vendor specific streaming sources.
 */
abstract class VendorStreamSource : ModelSettingsHandler() {
    /**
     * Final here, so neither nested source can change the record count.
     */
    final override fun getRecordCount(): Int = 32

    /**
     * Generic camera streamed through [StreamController].
     */
    class GenericVendor
        : VendorStreamSource() {
        override fun getChannelCount(): Int {
            return 1
        }

        // True only between the first addListener and release, since the controller exists only
        // then.
        override fun isActive() = streamer != null
        override fun describe(): String? {
            return null
        }

        override fun addListener(listener: VideoDecoderListener) {
            // The controller is built for the first listener only, and later listeners are added
            // to that same controller.
            var camera = streamer
            if (camera == null) {
                camera = StreamController(context, cameraSettings, modelSettings, 6, flags.toInt())
                streamer = camera
            }
            camera.addListener(listener)
        }

        override fun release() {
            // The base release runs first; clearing the field makes a later addListener build a
            // new controller.
            super.release()
            streamer?.release()
            streamer = null
        }

        override fun hasAlarms() = false
        override fun getValue(): Float {
            // Reports the controller's averaged meter samples, or 0 when no controller exists.
            return streamer?.meter?.averageSamples() ?: 0.0f
        }

        var streamer: StreamController? = null
    }

    /**
     * Synology Surveillance Station vendor.
     * Uses [MjpegStream] or [SynologyRtspCamera] depending on the camera protocol.
     */
    class SynologyVendor : VendorStreamSource() {
        override fun getChannelCount(): Int {
            return 43
        }

        override fun isActive(): Boolean {
            return liveStream != null || playbackStream != null
        }

        override fun describe(): String? {
            return null
        }

        override fun getStatus(): AlertSource {
            // Builds the command queue once and returns that same instance afterwards;
            // modelSettings is checked for null before the !! dereference.
            if (handler == null) {
                Preconditions.checkNotNull("init() should be run before", modelSettings)
                handler = CameraCommandQueue(context, cameraSettings, modelSettings!!, flags.toInt())
            }
            return handler!!
        }

        override fun addListener(listener: VideoDecoderListener) {
            // Each branch checks that its stream is unset, so starting twice without release
            // fails the check.
            when (val mode = cameraSettings.streamFormat) {
                // Formats 0 and 1 use the MJPEG stream, which takes frames through frameListener
                // and is started here.
                0.toShort(), 1.toShort() -> {
                    Preconditions.checkSame(liveStream, null)
                    val ls = MjpegStream(this, context, cameraSettings, modelSettings, flags.toInt())
                    ls.frameListener = listener
                    ls.start()
                    liveStream = ls
                }

                // Formats 3 and 5 use the RTSP camera, which receives the listener through
                // addListener with no separate start call.
                3.toShort(), 5.toShort() -> {
                    Preconditions.checkSame(playbackStream, null)
                    val ps = SynologyRtspCamera(this, context, cameraSettings, modelSettings, flags.toInt())
                    ps.addListener(listener)
                    playbackStream = ps
                }

                else -> {
                    // Other formats are reported by protocol name; the throw ends the branch even
                    // if fail returns normally.
                    Preconditions.fail("Protocol ${CameraSettings.getProtocolName(mode)} is not supported for Synology")
                    throw NullPointerException()
                }
            }
        }

        override fun release() {
            // Streams are stopped and cleared before the base release, so isActive turns false and
            // getValue reads 0.
            liveStream?.stopStream()
            liveStream = null
            playbackStream?.release()
            playbackStream = null
            super.release()
        }

        override fun hasAlarms() = false

        override fun getValue(): Float {
            // An absent stream counts as 0, so a live rate of 12.5 with no playback stream gives
            // 12.5.
            val liveStreamRate = liveStream?.rateMeter?.averageSamples() ?: 0.0f
            val localStreamRate = playbackStream?.meter?.averageSamples() ?: 0.0f
            return (liveStreamRate + localStreamRate)
        }

        var liveStream: MjpegStream? = null
        var playbackStream: SynologyRtspCamera? = null

        /**
         * Volatile lets readers outside the synchronized initSession and resetSession see the
         * latest values.
         */
        @Volatile
        @JvmField
        var streamPath: String? = null

        @Volatile
        @JvmField
        var snapshotPath: String? = null

        @Volatile
        @JvmField
        var sessionId: String? = null

        /**
         * -1 means no camera id has been fetched yet, and initSession looks it up again while it
         * stays -1.
         */
        @Volatile
        @JvmField
        var cameraId: Int = -1

        /**
         * Retrieves the session id and the camera info from Synology Surveillance Station.
         */
        @Synchronized
        fun initSession() {
            // Login happens only while sessionId is null, so after resetSession the next call
            // queries the API and logs in again.
            if (sessionId == null) {
                val context = context
                val settings = cameraSettings
                // Query what API to use to get SessionId
                val jsonObj = try {
                    // Any exception is logged and turned into null, so login still runs without
                    // API info.
                    val response = SocketUtils.httpGet(context, settings,
                        GeometryUtils.buildCameraUrl(context, settings,
                            "/webapi/query.cgi?api=SYNO.API.Info&method=query&version=1&query=SYNO.API.Auth,SYNO.SurveillanceStation.VideoStreaming"))
                    if (response != null) JSONObject(response).optJSONObject("data") else null
                } catch (ex: Exception) {
                    val logger = Logger2
                    val level = LogLevel.ERROR
                    if (logger.isLoggable(level)) {
                        Logger2.log(level, "[SYNOLOGY] Failed to query API info", ex, ex)
                    }
                    null
                }
                // Stays null when the info query failed, and becomes empty when the response lacks
                // the video streaming entry or its path.
                streamPath = jsonObj?.let { it.optJSONObject("SYNO.SurveillanceStation.VideoStreaming")?.optString("path") ?: "" }

                val logger = Logger2
                val level = LogLevel.INFO
                // Created only to pass as the caller to the logger; it is never thrown.
                val caller = Throwable()
                if (logger.isLoggable(level)) {
                    logger.log(level, "[SYNOLOGY] SYNO.SurveillanceStation.VideoStreaming path: '$streamPath'", null, caller)
                }

                // Login receives the info object, which may be null; modelSettings!! throws if
                // modelSettings is null.
                sessionId = SynologyApi.login(context, cameraSettings, modelSettings!!, jsonObj)
            }
            // Runs even after a failed login, passing whatever sessionId is set, possibly null.
            if (cameraId == -1) {
                // Query the camera info for this session
                val jsonObj = SynologyApi.getCamera(context, cameraSettings, sessionId)
                // A missing camera object or id keeps cameraId at -1, so the next call retries the
                // lookup.
                cameraId = jsonObj?.optInt("id", -1) ?: -1
                // An empty snapshot_path is stored as null.
                snapshotPath = jsonObj?.optString("snapshot_path")?.takeIf { it.isNotEmpty() }
                val logger = Logger2
                val level = LogLevel.INFO
                val caller = Throwable()
                if (logger.isLoggable(level)) {
                    Logger2.log(level, "[SYNOLOGY] Camera ID: $cameraId, snapshot: '$snapshotPath'", null, caller)
                }
            }
        }

        /**
         * Clears the session id and the camera info.
         */
        @Synchronized
        fun resetSession() {
            // Clearing these forces initSession to log in and look up the camera again; streamPath
            // is kept.
            sessionId = null
            cameraId = -1
            snapshotPath = null
        }

        companion object {
            @JvmField
            val SUPPORTED_CODES: Set<Int> = setOf(105, 106, 107, 119)
        }
    }
}
