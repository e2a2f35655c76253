/*
 * Provides shared static helpers for three jobs: app lifecycle hooks, HTTP Digest authentication,
 * and a JSON login and config API on a camera server. The lifecycle hooks share state kept on
 * Application: onActivityPaused stamps lastTrimMillis, clears startupChecked and arms the
 * post-check timer. The next onActivityForeground cancels that timer and compares the stamp to
 * decide whether to ask for the passcode. For Digest authentication, retryWithDigestAuth finds the
 * challenge on a finished response and hands it to buildDigestAuthHeader. For the server API,
 * loginToFrigate must run first so that settings.pendingRequests holds the session cookie that
 * fetchFrigateResponse and buildCookieHeaders later send.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.ManageCamerasActivity
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.DefaultSettings
import com.selsavo.app.Application
import java.io.IOException
import java.io.InputStream
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.zip.CRC32
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only companion helpers.
 */
abstract class CameraHelpers {
    companion object {
        const val ZERO = 0

        /**
         * Called with isAuthOnResume true from the live view's onResume (the app lock), and false from
         * onActivityResumed (the other activities' onResume).
         */
        fun onActivityForeground(activity: Activity, isAuthOnResume: Boolean) {
            // The cast assumes the activity's application is this Application subclass; any other
            // type throws ClassCastException.
            val app = activity.application as Application
            // In beta builds only one repeating timer is ever kept on the app: it first fires
            // after 2 s and then every 5 s, and later calls see it set and start no second one.
            if (PlatformUtils.isBetaBuild) {
                if (app.pendingTimer == null) {
                    app.pendingTimer = Timer().also {
                        it.scheduleAtFixedRate(CheckTimerTask(), 2000L, 5000L)
                    }
                }
            }
            app.crashReportingEnabled = true
            // Cancelling drops the one-shot check that onActivityPaused queued, so coming back
            // within 1.5 s stops it from running. Nulling the field matters because a cancelled
            // Timer rejects new tasks, so schedulePostCheck must build a fresh one.
            app.postCheckTimer?.cancel()
            app.postCheckTimer = null
            // The dialog needs a FragmentActivity and more than 15 s since lastTrimMillis was
            // stamped in onActivityPaused. For example, a stamp 10 s ago shows nothing.
            if (isAuthOnResume && !app.analyticsEnabled && (activity is FragmentActivity) &&
                (System.currentTimeMillis() - app.lastTrimMillis) > 15000L
            ) {
                val settings: AppSettings = AppSettings.getInstance(app)
                // Only a passcode of exactly 4 characters triggers the dialog. Setting
                // analyticsEnabled first makes the guard above skip further dialogs while it stays
                // true.
                if (settings.appPasscode.length == 4) {
                    app.analyticsEnabled = true
                    PasscodeDialog.show(activity, R.string.dialog_passcode_login, false, WrappedDelegate(app))
                }
            }
        }

        /**
         * Runs the foreground logic without the passcode check, then marks startupChecked, which
         * onActivityPaused clears again.
         */
        fun onActivityResumed(activity: Activity) {
            CameraHelpers.onActivityForeground(activity, false)
            val app = activity.application as Application
            app.startupChecked = true
        }

        fun openCameraManager(context: Context, cameraLocation: String?, isReorder: Boolean) {
            // Any exception, such as a missing activity, is swallowed, so the caller cannot tell
            // whether the screen opened.
            try {
                val intent = Intent(context, ManageCamerasActivity::class.java)
                // The concatenation yields "com.dalralix.dvr.intent.extra.TAG"; the receiving
                // activity must read the same key. A null cameraLocation is still put as a null
                // extra.
                val extra = "com.dalralix.dvr" + ".intent.extra.TAG"
                intent.putExtra(extra, cameraLocation)
                // The boolean extra is added only when true, so a reader sees it as absent rather
                // than false otherwise.
                if (isReorder) {
                    val showAd = "com.dalralix.dvr" + ".intent.extra." + "SHOW_AD"
                    intent.putExtra(showAd, true)
                }
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }

        fun retryWithDigestAuth(connection: HttpURLConnection, username: String, password: String?): HttpURLConnection? {
            var digestHeader: String? = null
            // Takes the first WWW-Authenticate value starting with "Digest ", with the header name
            // compared case-insensitively. The status line shows up under a null key in
            // headerFields, hence the null check.
            for ((key, values) in connection.headerFields) {
                if (digestHeader != null) break
                for (value in values) {
                    if (key != null && key.lowercase(Locale.getDefault()) == "www-authenticate" && value.startsWith("Digest ")) {
                        digestHeader = value
                        break
                    }
                }
            }
            if (digestHeader == null) {
                return null
            }
            // The digest uri is url.path, so any query string is left out of the hash.
            val authHeader = CameraHelpers.buildDigestAuthHeader(digestHeader, connection.requestMethod, connection.url.path, username, password)
            try {
                // openConnection does not connect yet. The returned connection carries only the
                // Authorization header; nothing else from the first request is copied. An
                // IOException gives null.
                val retryConn = connection.url.openConnection() as HttpURLConnection
                retryConn.addRequestProperty("Authorization", authHeader)
                return retryConn
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }

        fun schedulePostCheck(application: Application) {
            // Hands 45000 to the application's own scheduling before queueing the local task, so
            // both start from roughly the same moment.
            application.schedulePostCheck(45000)
            // An existing timer is reused; onActivityForeground nulls it after cancelling, so a
            // cancelled one is never scheduled on here.
            var timer: Timer? = application.postCheckTimer
            if (timer == null) {
                timer = Timer("PostCheckTimer")
                application.postCheckTimer = timer
            }
            // A one-shot task 1.5 s after the 45000 passed to schedulePostCheck.
            timer.schedule(AppMonitorTask(application, 0.toByte()), 1500L)
        }

        @Throws(HttpStatusException::class)
        fun parseFrigateConfig(context: Context, settings: CameraSettings): FrigateConfig? {
            // HttpStatusException from the fetch propagates to the caller; only JSON errors below
            // are caught.
            val body = fetchFrigateResponse(context, settings, "/api/config")
            return try {
                val root = JSONObject(body)
                // A missing or non-object "cameras" throws JSONException, which reports the error
                // and returns null for the whole config.
                val cameras = root.getJSONObject("cameras")
                val list = ArrayList<FrigateCamera>()
                val keys = cameras.keys()
                while (keys.hasNext()) {
                    val name = keys.next()
                    // optJSONObject gives null for a value that is not an object, and that camera
                    // then falls through to using its own name as the stream.
                    val camera = cameras.optJSONObject(name)
                    val live = camera?.optJSONObject("live")
                    val streams = ArrayList<String>()
                    // Streams are chosen in order: non-empty values of live.streams, else
                    // live.stream_name, else the camera name. For example,
                    // {"door":{"live":{"stream_name":"door_sub"}}} gives ["door_sub"].
                    if (live != null) {
                        val streamsObj = live.optJSONObject("streams")
                        if (streamsObj != null) {
                            val streamKeys = streamsObj.keys()
                            while (streamKeys.hasNext()) {
                                val value = streamsObj.optString(streamKeys.next()).takeIf { it.isNotEmpty() }
                                if (value != null) {
                                    streams.add(value)
                                }
                            }
                        }
                    }
                    if (streams.isEmpty() && live != null) {
                        // The literal text "null" is rejected along with the empty string, so such
                        // a stream_name falls through to the camera name.
                        val streamName = live.optString("stream_name").takeIf { it.isNotEmpty() && it != "null" }
                        if (streamName != null) {
                            streams.add(streamName)
                        }
                    }
                    if (streams.isEmpty()) {
                        streams.add(name)
                    }
                    list.add(FrigateCamera(Objects.requireNonNull(name), streams))
                    // Every log site sets the tag and captures a Throwable as the trace before the
                    // level check, so the message string is built only when INFO is loggable.
                    Logger2.setTag("v49")
                    val level = LogLevel.INFO
                    val trace = Throwable()
                    if (Logger2.isLoggable(level)) {
                        Logger2.log(level, "[Frigate] Camera \"$name\", streams: $streams", null, trace)
                    }
                }
                // An empty or missing version becomes null rather than "".
                val version = root.optString("version").takeIf { it.isNotEmpty() }
                FrigateConfig(version, list)
            } catch (e: JSONException) {
                ErrorLog.report(Strings.concat("Frigate invalid config response: ", e.message))
                null
            }
        }

        fun buildCookieHeaders(settings: CameraSettings): ArrayList<HttpHeader>? {
            // pendingRequests is the cookie jar that loginToFrigate fills. Only its first entry is
            // sent, an empty jar gives null, and an entry that is not an HttpCookie throws
            // ClassCastException.
            val cookie: HttpCookie = settings.pendingRequests.firstOrNull() as HttpCookie? ?: return null
            val headers = arrayOf(HttpHeader("Cookie", cookie.name + "=" + cookie.value))
            return arrayListOf(*headers)
        }

        fun buildDigestAuthHeader(header: String, method: String, uri: String, username: String?, password: String?): String? {
            // substring(7) drops the "Digest " prefix, so the header must be at least 7 characters
            // or this throws.
            val digest = header.substring(7)

            val fields: Array<String> = if (digest.isEmpty()) {
                arrayOf()
            } else {
                val resultFields = ArrayList<String>()
                run {
                    // Splits on commas that are outside of quoted values.
                    var index = 0
                    var inSegment = false
                    var startIndex = 0
                    val length = digest.length
                    while (index < length) {
                        val currentChar = digest[index]
                        // Skips from an opening quote past its closing quote, so commas inside
                        // quoted values don't split. An unterminated quote runs to the end. For
                        // example, realm="a,b",nonce="x" splits into realm="a,b" and nonce="x".
                        if (currentChar == '"') {
                            index++
                            while (index < length) {
                                if (digest[index] == '"') {
                                    break
                                }
                                index++
                            }
                            if (index < length) {
                                index++
                            }
                            inSegment = true
                            continue
                        }
                        // Leading or doubled commas add no empty field because inSegment is still
                        // false. The space after a comma stays in the field and is trimmed from
                        // the key later.
                        if (currentChar == ',') {
                            if (inSegment) {
                                resultFields.add(digest.substring(startIndex, index))
                                inSegment = false
                            }
                            startIndex = index + 1
                            index = startIndex
                            continue
                        }
                        inSegment = true
                        index++
                    }
                    if (inSegment) {
                        resultFields.add(digest.substring(startIndex, index))
                    }
                }
                resultFields.toTypedArray()
            }

            val paramMap = if (fields.isNotEmpty()) {
                val map = HashMap<String, String>()
                for (field in fields) {
                    var cleaned = field
                    val quote = "\""
                    // The quote constant is never empty, so every field takes this branch, and
                    // each double quote is replaced by nothing; realm="a,b" becomes realm=a,b.
                    if (quote.isNotEmpty()) {
                        var start = 0
                        var quoteIndex = field.indexOf(quote, start)
                        val sb = StringBuilder()
                        while (quoteIndex >= 0) {
                            sb.append(field.substring(start, quoteIndex))
                            sb.append("")
                            start = quoteIndex + quote.length
                            quoteIndex = field.indexOf(quote, start)
                        }
                        val remaining = field.substring(start)
                        sb.append(remaining)
                        cleaned = sb.toString()
                    }
                    // Splitting at the first '=' keeps values that contain '=' whole. A field with
                    // no '=' is dropped, keys are lowercased, and for a repeated key the last one
                    // wins.
                    val separator = cleaned.indexOf("=")
                    val parts: Array<String>? = if (separator < 0) {
                        null
                    } else {
                        arrayOf(cleaned.substring(0, separator), cleaned.substring(separator + 1))
                    }
                    if (parts != null) {
                        val key = parts[0].trim().lowercase(Locale.getDefault())
                        val value = parts[1].trim()
                        map[key] = value
                    }
                }
                map
            } else {
                null
            }

            // Null only when the challenge had no fields at all.
            if (paramMap == null) {
                return null
            }
            val realm = paramMap.get("realm")
            val nonce = paramMap.get("nonce")
            val opaque = paramMap.get("opaque")
            val qopOriginal = paramMap.get("qop")
            // A qop offering "auth" or "auth-int", alone or in a list such as "auth,auth-int", is
            // answered with "auth"; any other qop, or none, is used unchanged.
            val qopOptions = qopOriginal?.split(",")?.map { it.trim() }
            val qop = if (qopOptions != null && ("auth" in qopOptions || "auth-int" in qopOptions)) "auth" else qopOriginal

            // HA1 is MD5 of user:realm:password, with a null password used as empty, and HA2 is
            // MD5 of method:uri; both are lowercased before they go into the response hash.
            val ha1 = AppHelpers2.md5OfString("$username:$realm:${password ?: ""}").lowercase(Locale.getDefault())
            val ha2 = AppHelpers2.md5OfString("$method:$uri").lowercase(Locale.getDefault())

            val headerValue = if (qop != null) {
                // cnonce is the current time in milliseconds and the nonce count is always
                // 00000001, since each header is built for one fresh request.
                val cnonce = System.currentTimeMillis().toString()
                val nc = "00000001"
                // With qop the response is MD5(HA1:nonce:nc:cnonce:qop:HA2); the branch below,
                // without qop, uses MD5(HA1:nonce:HA2) and sends no cnonce, nc or qop.
                val responseHash = AppHelpers2.md5OfString("$ha1:$nonce:$nc:$cnonce:$qop:$ha2").lowercase(Locale.getDefault())
                val sb = StringBuilder().append("username=\"").append(username).append("\",realm=\"").append(realm).append("\",nonce=\"")
                sb.append(nonce).append("\",uri=\"").append(uri).append("\",cnonce=\"")
                sb.append(cnonce).append("\",nc=$nc,algorithm=MD5,qop=\"").append(qop).append("\",response=\"")
                sb.append(responseHash).append("\"").toString()
            } else {
                val responseHash = AppHelpers2.md5OfString("$ha1:$nonce:$ha2").lowercase(Locale.getDefault())
                val sb = StringBuilder().append("username=\"").append(username).append("\",realm=\"").append(realm).append("\",nonce=\"")
                sb.append(nonce).append("\",algorithm=MD5,uri=\"").append(uri).append("\",response=\"")
                sb.append(responseHash).append("\"").toString()
            }

            // opaque is echoed unchanged when the challenge had one.
            val finalHeader = if (opaque != null) headerValue + ",opaque=\"" + opaque + "\"" else headerValue
            return "Digest $finalHeader"
        }

        @JvmStatic
        @Throws(HttpStatusException::class)
        fun fetchFrigateResponse(context: Context, settings: CameraSettings, endpoint: String): String? {
            val url = GeometryUtils.buildCameraUrl(context, settings, endpoint)
            Logger2.setTag("v49")
            val requestTrace = Throwable()
            val info = LogLevel.INFO
            if (Logger2.isLoggable(info)) {
                Logger2.log(info, "[Frigate] >>> GET $url", null, requestTrace)
            }
            // The connection object is closed in the finally below whether the request succeeds or
            // throws.
            val request = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled)
            val body: String? = try {
                // The cookie jar filled by loginToFrigate is passed here, which is how the session
                // is carried to this request.
                request.get(context, url, null, null, HttpConfig.defaults(), settings.pendingRequests, 0.toShort())
                val status = request.statusCode
                Logger2.setTag("v49")
                val statusTrace = Throwable()
                if (Logger2.isLoggable(info)) {
                    Logger2.log(info, "[Frigate] <<< HTTP $status", null, statusTrace)
                }
                // Any status except 200 throws before the body is read; the finally still closes
                // the connection.
                if (status != 200) {
                    throw HttpStatusException(status, "Frigate request failed (HTTP $status)")
                }
                SocketUtils.readString(request.inputStream as InputStream)
            } finally {
                // An IOException from close is ignored so it cannot replace an HttpStatusException
                // already in flight.
                try {
                    request.close()
                } catch (ignored: IOException) {
                }
            }
            Logger2.setTag("v49")
            val bodyTrace = Throwable()
            val verbose = LogLevel.VERBOSE
            if (Logger2.isLoggable(verbose)) {
                // The VERBOSE preview is cut to 300 characters plus "..."; a 450-character body
                // logs its first 300.
                val preview = if (body != null) {
                    if (body.length > 300) body.take(300) + "..." else body
                } else {
                    null
                }
                Logger2.log(verbose, "[Frigate] <<< " + preview, null, bodyTrace)
            }
            // A null or empty body is reported and returns null, so callers see no difference
            // between the two.
            if (body != null && body.length != 0) {
                return body
            }
            ErrorLog.report("Empty Frigate response")
            return null
        }

        @JvmStatic
        fun optStringList(key: String, source: JSONObject): List<String> {
            // A missing key or a non-array value gives an empty list.
            val array = source.optJSONArray(key) ?: return emptyList()
            val length = array.length()
            val entries = ArrayList<String>(length)
            for (index in 0..<length) {
                entries.add(array.optString(index))
            }
            val result = ArrayList<String>()
            for (item in entries) {
                // Empty strings are dropped after conversion; ["a","","b"] gives ["a","b"], and
                // non-string elements come through as their text.
                if (item.length > 0) {
                    result.add(item)
                }
            }
            return result
        }

        /**
         * Decodes UTF-8 up to the first zero byte. The bytes 0x61,0x62,0,0x63 give "ab", an array
         * with no zero is decoded whole, and an empty array gives "".
         */
        fun bytesToCString(bytes: ByteArray): String {
            var endIndex = 0
            while (endIndex < bytes.size && bytes[endIndex] != 0.toByte()) {
                endIndex++
            }
            return String(bytes, 0, endIndex, Charsets.UTF_8)
        }

        @Throws(JSONException::class, HttpStatusException::class)
        fun loginToFrigate(context: Context, settings: CameraSettings) {
            // This is the same pendingRequests list that fetchFrigateResponse sends and
            // buildCookieHeaders reads, so calling login first determines which cookie those calls
            // use.
            val cookieJar = settings.pendingRequests
            val loginUrl = GeometryUtils.buildCameraUrl(context, settings, "/api/login")
            // Null username or password are sent as empty strings; JSONException from put
            // propagates.
            val payload = JSONObject()
                .put("user", settings.username ?: "")
                .put("password", settings.password ?: "")
                .toString()
            Logger2.setTag("v49")
            val requestTrace = Throwable()
            val info = LogLevel.INFO
            if (Logger2.isLoggable(info)) {
                Logger2.log(info, "[Frigate] >>> POST $loginUrl", null, requestTrace)
            }
            // Clearing before the POST means a stale session cookie is not sent, and afterwards
            // the jar holds only what this response set.
            cookieJar.clear()
            val request = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled)
            try {
                request.post(context, loginUrl, "application/json", null, null, HttpConfig.defaults(), payload, cookieJar, 0.toShort())
                val status = request.statusCode
                Logger2.setTag("v49")
                Logger2.logLazy(CameraLogSupplier(status, settings))
                when (status) {
                    // 200 and 404 both return normally; on 404 login counts as disabled and the
                    // jar stays empty.
                    200 -> {}
                    404 -> {
                        Logger2.setTag("v49")
                        val warn = LogLevel.WARN
                        val warnTrace = Throwable()
                        if (Logger2.isLoggable(warn)) {
                            Logger2.log(warn, "[Frigate] Login not available, auth disabled", null, warnTrace)
                        }
                    }
                    429 -> throw HttpStatusException(status, "Frigate login rate limited. Try again later.")
                    401 -> throw HttpStatusException(status, "Frigate login failed. Check username and password.")
                    else -> {
                        // For any other status on a plain http URL the message gets a hint, so
                        // status 500 gives a message ending "(HTTP 500). Try HTTPS."
                        val hint = if (loginUrl.startsWith("http://")) " Try HTTPS." else ""
                        throw HttpStatusException(status, "Frigate login failed (HTTP $status).$hint")
                    }
                }
            } finally {
                try {
                    request.close()
                } catch (ignored: IOException) {
                }
            }
        }

        fun onActivityPaused(activity: Activity) {
            val app = activity.application as Application
            // The stamp is what onActivityForeground measures its 15 s threshold against, and the
            // check scheduled next is cancelled there if the user returns first.
            app.lastTrimMillis = System.currentTimeMillis()
            app.startupChecked = false
            CameraHelpers.schedulePostCheck(app)
        }
    }
}
