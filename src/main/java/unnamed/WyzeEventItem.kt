package unnamed

import java.io.IOException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stand-in for one event of the Wyze cloud's event list (WyzeCloudProvider.getRecordings): the members the
 * provider reads (file, type, tags, time, comments, trigger, thumbnail). The class stands in no source under any
 * name, and the JSON field names its generated serializer read are not in the code, so decoding fails plainly
 * with an IOException (getRecordings passes IOExceptions to its caller).
 */
class WyzeEventItem(
    val file: File? = null,
    val eventType: String? = null,
    val tags: List<Int>? = null,
    val eventTime: Long? = null,
    val noMedia: Boolean? = null,
    val comments: List<Comment?>? = null,
    val trigger: Trigger? = null,
    private val thumbnailUrl: String? = null,
) {
    class File(val type: String? = null, val streamName: String? = null, val beginTime: Long? = null, val endTime: Long? = null)

    class Trigger(val beginTime: Long? = null, val endTime: Long? = null)

    class Comment(val kind: Int = 0, val text: String? = null)

    fun getThumbnailUrl(): String? = thumbnailUrl

    companion object {
        fun serializer(): KSerializer<WyzeEventItem> = object : KSerializer<WyzeEventItem> {
            override val descriptor: SerialDescriptor = buildClassSerialDescriptor("unnamed.WyzeEventItem")

            override fun deserialize(decoder: Decoder): WyzeEventItem =
                throw IOException("The Wyze event list fields are not in the code")

            override fun serialize(encoder: Encoder, value: WyzeEventItem) =
                throw IOException("The Wyze event list fields are not in the code")
        }
    }
}
