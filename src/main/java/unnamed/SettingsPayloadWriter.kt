package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import com.dalralix.dvr.protocols.wyze.WyzeLogin
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * The sending side of the settings transfer: the payload SettingsPayloadParser.parsePayload reads,
 * written field for field. It writes payload version 1 (the camera preferences and the Wyze
 * login): in the given sources the later versions' extra vendor fields share the version field's
 * name, so only version 1 can be written so that the parser reads it back.
 */
object SettingsPayloadWriter {

    @JvmStatic
    fun write(context: Context): ByteArray {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val login = RouteTracker.getInstance().loginData as WyzeLogin.LoginData
        val root = buildJsonObject {
            put("", 1)
            putJsonObject("cameras") {
                for ((key, value) in preferences.all) {
                    if (value == null || !SettingsPayloadParser.cameraKeyPattern.matches(key)) {
                        continue
                    }
                    val entry = when (value) {
                        is Int -> typed("int", JsonPrimitive(value))
                        is Float -> typed("float", JsonPrimitive(value))
                        is Boolean -> typed("boolean", JsonPrimitive(value))
                        is String -> typed("string", JsonPrimitive(value))
                        is Long -> typed("long", JsonPrimitive(value))
                        is Set<*> -> typed("set", JsonArray(value.map { JsonPrimitive(it as String) }))
                        else -> continue
                    }
                    put(key, entry)
                }
            }
            putJsonObject("wyze") {
                put("accessToken", login.accessToken)
                put("refreshToken", login.refreshToken)
                put("userId", login.userId)
            }
        }
        return root.toString().toByteArray(Charsets.UTF_8)
    }

    private fun typed(type: String, value: kotlinx.serialization.json.JsonElement): JsonObject =
        buildJsonObject {
            put("type", type)
            put("value", value)
        }
}
