/*
 * Maps audio MIME types to short codec codes by lowercase prefix, giving -1 for null or unknown
 * types, and fixes the type, fallback codec and counts; Wideband differs only in its record count.
 */
package unnamed

import java.util.Locale

abstract class AudioMimeCodec : CameraStreamBase() {
    override fun resolveCodec(mimeType: String?): Short {
        // Locale.US keeps the lowercasing stable across device locales, so "Audio/G726-32" gives
        // 6.
        val low = (mimeType ?: return (-1).toShort()).lowercase(Locale.US)
        return when {
            low.startsWith("audio/basic") -> 2.toShort()
            low.startsWith("audio/g726-24") -> 8.toShort()
            low.startsWith("audio/g726-32") -> 6.toShort()
            else -> (-1).toShort()
        }
    }

    override fun getType(): Short = 2.toShort()

    override fun getFallbackCodec(): Short = 2.toShort()
    override fun getRecordCount(): Int = 45

    final override fun getCodecCount(): Int = 512

    class Default : AudioMimeCodec()

    class Alternate : AudioMimeCodec()

    class Wideband : AudioMimeCodec() {
        override fun getRecordCount() = 33
    }

    override fun getChannelCount(): Int = 111
}
