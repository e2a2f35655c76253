package unnamed

import com.dalralix.dvr.core.CameraSettings

import org.json.JSONObject

/**
 * Base for vendor specific streaming sources.
 */
abstract class VendorStreamSource : ModelSettingsHandler() {
    /**
     * Final, so every vendor source reports the same flags.
     */
    final override fun getCapabilityFlags(): Int = 32

    /**
     * Generic camera streamed through [CameraHandler].
     */
    class GenericVendor
        : VendorStreamSource() {
        override fun getTypeId(): Int {
            return 1
        }

        override fun isVideoStarted() = streamer != null
        override fun describe(): String? {
            return null
        }

        // Reuses the existing streamer and creates one only on the first start.
        override fun startVideo(listener: VideoDecoderListener) {
            var camera = streamer
            if (camera == null) {
                camera = CameraHandler(context, cameraSettings, streamContext, 6)
                streamer = camera
            }
            camera.startVideo(listener)
        }

        // Dropping the streamer makes the next start build a fresh one.
        override fun stopVideo() {
            super.stopVideo()
            streamer?.stopVideo()
            streamer = null
        }

        override fun hasCustomControls() = false
        override fun getDataRate(): Float {
            return streamer?.statistics?.getRate() ?: 0.0f
        }

        var streamer: CameraHandler? = null
    }

    /**
     * Synology Surveillance Station vendor.
     * Uses [MjpegStream] or [SynologyRtspCamera] depending on the camera protocol.
     */
    class SynologyVendor : VendorStreamSource() {
        override fun getTypeId(): Int {
            return 43
        }

        override fun isVideoStarted(): Boolean {
            return liveStream != null || playbackStream != null
        }

        override fun describe(): String? {
            return null
        }

        /**
         * Built once on first call. It needs init() to have run and modelSettings to be set.
         */
        override fun getMediaSource(): MediaSource? {
            if (mediaSource == null) {
                Preconditions.checkNotNull("init() should be run before", getInitState())
                mediaSource = MediaSource2(this, context, cameraSettings, modelSettings!!, streamContext)
            }
            return mediaSource
        }

        override fun startVideo(listener: VideoDecoderListener) {
            // Each branch checks that its stream is unset, so starting twice without stopVideo
            // fails the check.
            when (val mode = cameraSettings.protocol) {
                0.toShort(), 1.toShort() -> {
                    Preconditions.checkSame(liveStream, null)
                    val ls = MjpegStream(this, context, cameraSettings, modelSettings, streamContext)
                    ls.listener = listener
                    ls.start()
                    liveStream = ls
                }

                3.toShort(), 5.toShort() -> {
                    Preconditions.checkSame(playbackStream, null)
                    val ps = SynologyRtspCamera(this, context, cameraSettings, modelSettings, streamContext)
                    ps.startVideo(listener)
                    playbackStream = ps
                }

                else -> {
                    Preconditions.fail("Protocol ${CameraSettings.getProtocolName(mode)} is not supported for Synology")
                    // Keeps the branch from completing normally even if fail returns.
                    throw NullPointerException()
                }
            }
        }

        /**
         * Stops and clears both streams whichever is active, and also works when neither is set.
         */
        override fun stopVideo() {
            liveStream?.shutdown()
            liveStream = null
            playbackStream?.stopVideo()
            playbackStream = null
            super.stopVideo()
        }

        override fun hasCustomControls() = false

        override fun getDataRate(): Float {
            val liveStreamRate = liveStream?.statistics?.getRate() ?: 0.0f
            val localStreamRate = playbackStream?.statistics?.getRate() ?: 0.0f
            // An inactive stream adds 0.
            return (liveStreamRate + localStreamRate)
        }

        var liveStream: MjpegStream? = null
        var playbackStream: SynologyRtspCamera? = null

        @Volatile
        var streamPath: String? = null

        @Volatile
        var snapshotPath: String? = null

        @Volatile
        var sessionId: String? = null

        @Volatile
        var cameraId: Int = -1

        /**
         * Retrieves the session id and the camera info from Synology Surveillance Station.
         */
        @Synchronized
        fun initSession() {
            // Login runs only while sessionId is null. resetSession clears it to force a new
            // login.
            if (sessionId == null) {
                val context = context
                val settings = cameraSettings
                // Query what API to use to get SessionId
                val jsonObj = try {
                    val response = HttpHelper.downloadString(context, settings,
                        UrlBuilder.buildUrl(context, settings,
                            "/webapi/query.cgi?api=SYNO.API.Info&method=query&version=1&query=SYNO.API.Auth,SYNO.SurveillanceStation.VideoStreaming"))
                    // A null response or any exception leaves jsonObj null.
                    if (response != null) JSONObject(response).optJSONObject("data") else null
                } catch (ex: Exception) {
                    val logger = Logger2
                    val level = LogLevel.ERROR
                    if (logger.isLoggable(level)) {
                        Logger2.log(level, "[SYNOLOGY] Failed to query API info", ex, ex)
                    }
                    null
                }
                // Null when the query failed, and an empty string when the entry or its path is
                // missing.
                streamPath = jsonObj?.let { it.optJSONObject("SYNO.SurveillanceStation.VideoStreaming")?.optString("path") ?: "" }

                val logger = Logger2
                val level = LogLevel.INFO
                // Created only to record the call site for the log entry.
                val caller = Throwable()
                if (logger.isLoggable(level)) {
                    logger.log(level, "[SYNOLOGY] SYNO.SurveillanceStation.VideoStreaming path: '$streamPath'", null, caller)
                }

                // jsonObj may be null here and is passed to login as is.
                sessionId = SynologyApi.login(context, cameraSettings, modelSettings!!, jsonObj)
            }
            // Checked separately, so a failed lookup is retried on the next call without logging
            // in again.
            if (cameraId == -1) {
                // Query the camera info for this session
                val jsonObj = SynologyApi.getCameraInfo(context, cameraSettings, sessionId)
                // -1 when there is no info or no id, which makes the next call retry.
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
            // Synchronized with initSession, so a reset never interleaves with a half-finished
            // init.
            sessionId = null
            cameraId = -1
            snapshotPath = null
        }

        companion object {
            val SUPPORTED_CODES: Set<Int> = setOf(105, 106, 107, 119)
        }
    }
}
