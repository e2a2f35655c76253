/*
 * Fetches a camera's event list over its HTTP API and turns it into CloudEvent objects; it also
 * checks whether a byte buffer starts like an ADTS audio frame. fetchEventList builds a base URL
 * from the settings' protocol, host and port, then requests up to 50 events ending at a given
 * time. It turns each JSON entry into a CloudMediaRequest wrapped in a CloudEvent. Credentials go
 * on the list request and on every video and image link.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import android.content.SharedPreferences
import android.hardware.Camera
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.DefaultSettings
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.util.AbstractCollection
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * Pairs any value with a one-byte kind tag; the companion functions never read either field.
 */
class MiscHelpers(
    @JvmField val value: Any?,
    @JvmField val kind: Byte,
) {

    companion object {

        @JvmStatic
        fun isAdtsHeader(bytes: ByteArray): Boolean {
            // Matches the 12-bit ADTS sync word 0xFFF: FF F1 passes, but FF E1 fails because 0xE1
            // and 0xF0 gives 0xE0. At least 8 bytes are required.
            return bytes.size > 7 && bytes[0] == 0xFF.toByte() && (bytes[1].toInt() and 0xF0) == 0xF0
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun fetchEventList(context: Context, settings: CameraSettings, endTime: Long): ArrayList<CloudEvent> {
            val protocol = CameraSettings.getProtocol(context, settings)
            // Protocol code 1 selects https; any other code falls back to plain http.
            val isHttps = protocol.toInt() == 1
            // A self-signed certificate is accepted only while the app allows untrusted certificates
            if (isHttps && DefaultSettings.getInstance(context).cleanupEnabled) {
                ByteUtils2.installLenientSsl()
            }
            Log.d("gd1", "[tinyCam] [" + settings.name + "] Getting event list...")
            val baseUrl = String.format(
                Locale.US,
                "%s://%s:%d",
                if (isHttps) "https" else "http",
                CameraSettings.getHost(context, settings),
                CameraSettings.getHttpPort(context, settings)
            )
            val quality = settings.quality
            val user = IntParser2.encodeValue(settings.username)
            val pwd = IntParser2.encodeValue(settings.password)
            // The camera parameter is taken from settings.quality, and count=50 caps how many
            // events one call returns.
            val str = SocketUtils.fetchText(
                context,
                settings,
                "$baseUrl/api/v1/get_cam_event_list?camera=$quality&endtime=$endTime&count=50&user=$user&pwd=$pwd"
            )
            val list = ArrayList<CloudEvent>()
            // A null or empty response yields an empty list, while a body without a "data" array
            // throws JSONException.
            if (!TextUtils.isEmpty(str)) {
                val jsonArray = JSONObject(str).getJSONArray("data")
                if (jsonArray.length() > 0) {
                    for (i in 0 until jsonArray.length()) {
                        val jSONObject = jsonArray.getJSONObject(i)
                        val string = jSONObject.getString("video")
                        val string2 = jSONObject.getString("image")
                        // The separator depends on whether the path already has a query: "/v.mp4"
                        // becomes "/v.mp4?user=…" but "/v?id=3" becomes "/v?id=3&user=…".
                        val c: Char = if (string.indexOf('?') == -1) '?' else '&'
                        val str2 =
                            "$baseUrl$string$c" + "user=" + IntParser2.encodeValue(settings.username) + "&pwd=" + IntParser2.encodeValue(
                                settings.password
                            )
                        val c2: Char = if (string2.indexOf('?') == -1) '?' else '&'
                        val str3 =
                            "$baseUrl$string2$c2" + "user=" + IntParser2.encodeValue(settings.username) + "&pwd=" + IntParser2.encodeValue(
                                settings.password
                            )
                        var string3: String? = null
                        if (jSONObject.has("motion")) {
                            string3 = jSONObject.getString("motion")
                        }
                        val j = jSONObject.getLong("time")
                        val number = jSONObject.getInt("duration")
                        // The format is always MP4, and the event's "time" value becomes the
                        // request timestamp.
                        val cloudMediaRequest =
                            CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, j)
                        // The type defaults to Video, so a missing or unrecognised "motion" value
                        // stays Video, and both "person" and "face" map to AiPerson.
                        var eventType = EventType.Video
                        string3?.run {
                            eventType = when (string3) {
                                "motion" -> EventType.Video
                                "person", "face" -> EventType.AiPerson
                                "pet" -> EventType.AiPet
                                "vehicle" -> EventType.AiVehicle
                                "audio" -> EventType.Audio
                                else -> eventType
                            }
                        }
                        cloudMediaRequest.type = eventType
                        cloudMediaRequest.duration = number
                        cloudMediaRequest.imageUrl = str3
                        cloudMediaRequest.url = str2
                        list.add(CloudEvent(cloudMediaRequest))
                    }
                }
            }
            // Events keep the order of the server's array.
            return list
        }

    }

}
