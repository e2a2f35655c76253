/*
 * Routes a camera stream to an adaptive source when its URL ends in an HLS, DASH or Smooth
 * Streaming extension, and otherwise to the base stream source. While an adaptive source exists,
 * the getters prefer it or add its values.
 */
package unnamed

/**
 * Stream source that hands HLS (.m3u8), MPEG-DASH (.mpd) and Smooth Streaming (.ism) URLs
 * over to an adaptive source.
 */
open class AdaptiveStreamFragment : StreamSourceBase() {

    class DefaultAdaptiveStreamFragment : AdaptiveStreamFragment()

    var adaptiveSource: AdaptiveSource? = null

    /**
     * A null URL becomes empty and falls through to the base class. Otherwise the listener is
     * attached only to the new adaptive source.
     */
    final override fun addListener(listener: VideoDecoderListener) {
        val url = cameraSettings.streamUrl ?: ""

        if (url.endsWith(".m3u8", ignoreCase = true) ||
            url.endsWith(".mpd", ignoreCase = true) ||
            url.endsWith(".ism", ignoreCase = true)
        ) {
            adaptiveSource = AdaptiveSource(
                context,
                cameraSettings,
                primaryStream,
                null,
                emptyMap()
            ).also { it.addListener(listener) }
        } else {
            super.addListener(listener)
        }
    }

    final override fun getCapabilities(): Int = 623

    /**
     * The adaptive source is released and cleared before the base.
     */
    final override fun release() {
        adaptiveSource?.release()
        adaptiveSource = null
        super.release()
    }

    final override fun getName2(): String? {
        val source = adaptiveSource
        return if (source != null) source.getName2() else super.getName2()
    }

    /**
     * Adds the adaptive source's rate to the base value, or 0 when there is none.
     */
    final override fun getValue(): Float = super.getValue() + (adaptiveSource?.statistics?.getRate() ?: 0f)

    final override fun getConnectionType(): Int = 40

    final override fun isStreaming(): Boolean = adaptiveSource != null || super.isStreaming()
}
