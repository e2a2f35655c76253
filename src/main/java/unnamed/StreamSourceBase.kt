package unnamed

import com.dalralix.dvr.core.CameraSettings

abstract class StreamSourceBase : CameraStreamBase() {
    override fun isReleased(): Boolean =
        isReady()
            && cameraSettings.streamUrl
            .takeIf { !it.isNullOrEmpty() }
            ?.let {
                it.startsWith("https://")
                    || GeometryUtils.isValidHost(it)
            }
            ?: false

    override fun addListener(listener: VideoDecoderListener) {
        val url = cameraSettings.streamUrl
        val path = Base64Util.extractPath(url)

        // A null or empty extracted path gives false, so such URLs always take the superclass
        // route; scheme tests use the full URL, while suffix tests use the path.
        if (!path
                .takeUnless { it.isNullOrEmpty() }
                ?.run {
                    url.startsWith("mms://")
                        || url.startsWith("mmsh://")
                        || CameraSettings.isSecureRtspUrl(url)
                        || endsWith(".asf")
                        || contains(".asf?")
                        || endsWith(".m3u8")
                }
                .let { it ?: false }
        ) {
            super.addListener(listener)
            return
        }

        // Secure RTSP URLs get the RTSP client type, and the MMS, .asf and .m3u8 sources use
        // FFmpeg; the listener is attached to this controller only.
        secondaryStream = StreamController(
            this.context,
            cameraSettings,
            modelSettings,
            623,
            flags.toInt(),
            if (CameraSettings.isSecureRtspUrl(url))
                StreamType.TYPE_RTSPCLIENT
            else StreamType.TYPE_FFMPEG
        ).also { c -> c.addListener(listener) }
    }
}
