package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * One entry of a Frigate server's event list (/api/events): times in milliseconds, end 0 while the
 * event is still running; type is the event's data type ("object", "audio" ...).
 */
class FrigateRecording(
    @JvmField val id: String,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val type: String?,
    @JvmField val label: String?,
    @JvmField val subLabel: String?,
    @JvmField val hasSnapshot: Boolean,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): FrigateRecording {
            // sub_label is a plain name or a [name, score] pair.
            val sub = json.opt("sub_label")
            val subLabel = when (sub) {
                is JSONArray -> sub.optString(0).takeIf { it.isNotEmpty() }
                is String -> sub.takeIf { it.isNotEmpty() }
                else -> null
            }
            return FrigateRecording(
                json.optString("id"),
                (json.optDouble("start_time", 0.0) * 1000).toLong(),
                if (json.isNull("end_time")) 0L else (json.optDouble("end_time", 0.0) * 1000).toLong(),
                json.optJSONObject("data")?.optString("type")?.takeIf { it.isNotEmpty() },
                json.optString("label").takeIf { it.isNotEmpty() && !json.isNull("label") },
                subLabel,
                json.optBoolean("has_snapshot"),
            )
        }
    }
}
