package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.util.Base64

import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.DefaultSettings

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Agent DVR camera on top of the HTTP API:
 *
 *   1. `/command/getObjects`   — the cameras (object type 2), shown with their Object IDs.
 *   2. `/q/getEvents`          — recorded events (object type 2), paged backwards by end date.
 *
 * Event thumbnails come from `/fileThumb.jpg`, recordings play from `/streamFile.cgi`,
 * PTZ moves go to `/ptz.cgi`.
 */
abstract class AgentDvrEvents : CameraStreamBase() {

    /** Streams `/video.mp4` when the camera uses stream format 4. */
    var activeDelegate: FileStreamSource? = null

    @Volatile var cachedPresets: List<*>? = null

    /** Object ID and name of every camera object exposed by Agent DVR. Null = not fetched yet. */
    @Volatile var cameraList: ArrayList<Pair<Int, String>>? = null

    @Volatile var cachedPtzId: Int? = null

    /** The Agent DVR microphone object id (AudioUrlProvider looks it up once). Null = not fetched yet. */
    @Volatile @JvmField var cachedMicId: Int? = null

    /** One worker serializes PTZ steps. */
    @JvmField val executor = ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, ArrayBlockingQueue(4))

    val pollScheduler = CameraCommandSet(this, 2.toByte())

    class Default : AgentDvrEvents() {
        companion object { const val VERSION = 0 }
    }

    override fun getName(): String {
        return "Agent DVR Events"
    }

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, options: ArloErrorHandler) {
        // The handler is created at most once, and only when the camera is not a plain video URL.
        // If its creation fails, playback still goes on through the base class.
        if (ffmpegHandler == null && !CameraSettings.isStreamUrl(cameraSettings)) {
            try {
                ffmpegHandler = AudioUrlProvider(
                    this, context, cameraSettings, modelSettings!!
                )
            } catch (e: UnsupportedModeException) { }
        }
        super.onPlaybackRequested(callbacks, options)
    }

    /** Stream format 4 plays the server's `/video.mp4` stream; any other format is handled by the base class. */
    override fun addListener(listener: VideoDecoderListener) {
        if (cameraSettings.streamFormat != 4.toShort()) {
            super.addListener(listener)
            return
        }
        val url = GeometryUtils.buildCameraUrl(
            context, cameraSettings, "/video.mp4?oids=" + cameraSettings.quality
        )
        // With no username this is an empty map.
        val headers = buildAuthHeaders()?.associate { it.name to it.value }.orEmpty()
        val delegate = FileStreamSource(context, cameraSettings, modelSettings, url, headers)
        delegate.addListener(listener)
        activeDelegate = delegate
    }

    override fun getChannelCount(): Int = 19

    override fun release() {
        // The delegate is released before the base class.
        activeDelegate?.release()
        activeDelegate = null
        super.release()
    }

    override fun getName2(): String? {
        val delegate = activeDelegate
        val base = if (delegate != null) delegate.describe() else super.getName2()
        // The camera list is only appended once it has been fetched.
        val cameras = cameraList ?: return base
        return buildString {
            if (base != null) append(base).append("\n\n")
            append("Agent DVR cameras (Object ID - name)")
            for (camera in cameras) {
                append("\n[").append(camera.first).append("] Camera '").append(camera.second).append('\'')
            }
        }
    }

    override fun describe(event: CloudEvent): String {
        return event.url
    }

    override fun getFallbackCodec(): Short {
        return 4
    }

    /**
     * Only names containing "wav" map to 4, the same as the fallback; all others give -1.
     */
    override fun resolveCodec(str: String?): Short {
        if (str != null) {
            val lowerCase = str.lowercase(Locale.US)
            if (lowerCase.contains("wav")) {
                return 4
            }
        }
        return -1
    }

    override fun getStatus(): AlertSource {
        return pollScheduler
    }

    override fun getValue(): Float {
        // The delegate's rate is added to the base value, or 0 when there is no delegate.
        return super.getValue() + (activeDelegate?.let { it.meter.averageSamples() } ?: 0f)
    }

    override fun getRecordCount(): Int = 104

    /** Recorded events of this camera between [startMs] and [endMs] (milliseconds), at most 50. */
    override fun getRecordings(
        startMs: Long,
        endMs: Long
    ): ArrayList<CloudEvent>? {
        // Cameras are fetched once per instance. On failure the list stays null and is retried
        // next call, while events are still fetched.
        if (cameraList == null) {
            try {
                val objectList = JSONObject(fetchUrl("/command/getObjects")).optJSONArray("objectList")
                if (objectList != null) {
                    cameraList = (0 until objectList.length())
                        .mapNotNull(objectList::optJSONObject)
                        .filter { it.optInt("typeID") == 2 }  // type 2 = camera object
                        .map { it.optInt("id") to it.optString("name") }
                        .toCollection(ArrayList())
                }
            } catch (e: Exception) {
                Logger2.log(LogLevel.WARN, "[Agent DVR] Failed to get cameras: " + e.message, null, Throwable())
            }
        }
        val list = ArrayList<CloudEvent>()
        val urlHeaders: ArrayList<HttpHeader>? = buildAuthHeaders()
        // cameraSettings.quality is used as the Object ID in every request.
        val camera = cameraSettings.quality.toInt()
        // The server's timestamps are 100 ns ticks; this is the Unix epoch in those ticks.
        val ticksEpoch = 621355968000000000L
        // Milliseconds to ticks: each ms is 10,000 ticks, so endMs 1,000 gives 10,000,000 plus the
        // epoch offset.
        var endMsTs = endMs * 10000L + ticksEpoch
        // At most 10 pages of 400 events, each ending at the last event's "c" ticks.
        for (page in 0 until 10) {
            val raw = fetchUrl(
                "/q/getEvents?oid=" + camera + "&ot=2&enddate=" + endMsTs + "&limit=400"
            )
            val cloneEvents: JSONArray = try {
                // Accepts a bare array or an object with an "events" array.
                val rawText = raw.trim()
                if (rawText.startsWith("[")) {
                    JSONArray(rawText)
                } else {
                    JSONObject(rawText).optJSONArray("events") ?: JSONArray()
                }
            } catch (e: JSONException) {
                throw IOException("Invalid Agent DVR events response: " + e.message)
            }
            if (cloneEvents.length() == 0) {
                break
            }
            var hitBoundary = false
            for (i4 in 0 until cloneEvents.length()) {
                val event = cloneEvents.optJSONObject(i4) ?: continue
                val cursorStr = event.optString("c")
                // Read as text first so a quoted tick value is parsed exactly. Otherwise the
                // numeric field is used, which is 0 when absent.
                val cursorMs = cursorStr.toLongOrNull() ?: event.optLong("c")
                if (cursorMs > 0) {
                    // The cursor moves before the camera filter, so events of other objects still
                    // advance paging to older pages.
                    endMsTs = cursorMs  // next page ends at this event
                }
                // A missing "ot" or "oid" counts as matching this camera.
                if (event.optInt("ot", 2) != 2 || event.optInt("oid", camera) != camera) {
                    continue  // not this camera's event
                }
                // Inverse of the start-date conversion, e.g. epoch offset plus 10,000 ticks gives
                // 1 ms. An event with no "c" gives a large negative value, so it lies before any
                // non-negative startMs and stops paging.
                val eventMs = (cursorMs - ticksEpoch) / 10000
                // Newer events are skipped rather than ending the page, since older matching
                // events can follow.
                if (eventMs >= endMs) continue  // newer than the requested range
                if (eventMs < startMs) {
                    hitBoundary = true  // past the requested range — stop paging
                    break
                }
                // Events without a file, or with ar=1, are skipped.
                val fileTicks = event.optString("fn").takeIf { it.isNotEmpty() && it != "null" }
                if (fileTicks == null || event.optInt("ar") == 1) {
                    continue
                }
                // "dd" wins when positive; otherwise "d" is used, which is 0 when absent.
                val durationMs = event.optInt("dd").takeIf { it > 0 } ?: event.optInt("d")
                val eventType = event.optString("tg").takeIf { it != "null" } ?: ""
                // Tags are split on comma, semicolon, space or '#', and blanks are dropped.
                // EventType.Video is used when typeForTags gives null.
                val type = eventType.split(',', ';', ' ', '#')
                    .map { it.trim() }.filter { it.isNotEmpty() }
                    .let(AppHelper::detectEventType) ?: EventType.Video
                val fileName = java.net.URLEncoder.encode(fileTicks, "UTF-8") ?: fileTicks
                // Thumbnail name is the file name with its last extension replaced, e.g. "123.mp4"
                // becomes "123.jpg". A name without a dot just gains ".jpg".
                val thumbStartTicks = java.net.URLEncoder.encode(fileTicks.substringBeforeLast('.') + ".jpg", "UTF-8")
                val record = CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, eventMs).apply {
                    imageUrl = GeometryUtils.buildCameraUrl(
                        context, cameraSettings,
                        "/fileThumb.jpg?oid=" + camera + "&fn=" + thumbStartTicks
                    )
                    this.type = type
                    url = GeometryUtils.buildCameraUrl(
                        context, cameraSettings,
                        "/streamFile.cgi?oid=" + camera + "&ot=2&fn=" + fileName
                    )
                    // Both fields share one header list, which is null when no username is set.
                    headers = urlHeaders
                    imageHeaders = urlHeaders
                    // Duration scaled by 1000, e.g. 5,000 ms becomes 5,000,000.
                    duration = durationMs * 1000
                }
                val cloudEvent = CloudEvent(record)
                cloudEvent.let {
                    list.add(it)
                    // The cap can end paging mid-page, before the range start is reached.
                    if (list.size >= 50) {
                        return list  // at most 50 events
                    }
                }
            }
            if (hitBoundary || cloneEvents.length() < 400) {
                break  // range start reached, or a short page = no older events
            }
        }
        return list
    }

    override fun isActive(): Boolean {
        return activeDelegate != null || super.isActive()
    }

    fun buildAuthHeaders(): ArrayList<HttpHeader>? {
        val username = cameraSettings.username ?: ""
        // With no username, requests carry no Authorization header.
        if (username.isEmpty()) {
            return null
        }
        val password = cameraSettings.password ?: ""
        return arrayOf(
            HttpHeader(
                "Authorization",
                "Basic " + Base64.encodeToString("$username:$password".toByteArray(), Base64.NO_WRAP)
            )
        ).toCollection(ArrayList())
    }

    /** One GET against Agent DVR; returns the body, fails on HTTP errors, empty bodies and error responses. */
    fun fetchUrl(arUrl: String): String {
        val targetUrl = GeometryUtils.buildCameraUrl(context, cameraSettings, arUrl)
        Logger2.log(LogLevel.INFO, "[Agent DVR] >>> GET $targetUrl", null, Throwable())
        val createConnection = GeometryUtils.createConnection(
            2,
            DefaultSettings.getInstance(context).cleanupEnabled
        )
        val response = try {
            createConnection.get(
                context,
                targetUrl,
                cameraSettings.username,
                cameraSettings.password,
                HttpConfig.getUserAgent(),
                cameraSettings.pendingRequests,
                0
            )
            val statusCode = createConnection.statusCode
            Logger2.log(LogLevel.INFO, "[Agent DVR] <<< HTTP $statusCode", null, Throwable())
            if (statusCode == 401) {
                throw IOException("Agent DVR requires admin username and password (Protect API is enabled)")
            }
            if (statusCode != 200) {
                throw IOException("Agent DVR request failed (HTTP $statusCode)")
            }
            // The body is read inside the try so the connection is only disconnected after
            // reading.
            SocketUtils.readString(createConnection.inputStream as InputStream)
        } finally {
            try {
                createConnection.close()
            } catch (e: IOException) {
                // unable to close connection
            }
        }
        if (response.isNullOrEmpty()) {
            throw IOException("Empty Agent DVR response")
        }
        // Only the first 1000 characters are logged.
        Logger2.log(LogLevel.VERBOSE, "[Agent DVR] <<< " + response.take(1000), null, Throwable())
        // Only a body starting exactly with {"error" is treated as an error response.
        if (response.startsWith("{\"error\"")) {
            // Agent DVR may answer 200 with {"error":"..."}.
            throw IOException("Agent DVR error: " + JSONObject(response).optString("error"))
        }
        return response
    }

    /** Names of the camera's PTZ presets. */
    fun getPtzPresets(): List<String> {
        // Any failure gives an empty list; presets without a name are dropped.
        return try {
            JSONObject(fetchUrl("/command/ptzpresets?oid=" + cameraSettings.quality + "&ot=2"))
                .optJSONArray("presets")
                ?.let { presets -> (0 until presets.length()).map { presets.optJSONObject(it)?.optString("name").orEmpty() } }
                ?.filter { it.isNotEmpty() }
                .orEmpty()
        } catch (e: Exception) {
            Logger2.log(LogLevel.WARN, "[Agent DVR] PTZ presets failed: " + e.message, null, Throwable())
            emptyList()
        }
    }

    /** Queues a PTZ move; false when the queue is full. */
    fun movePtz(i: Int): Boolean {
        val camera = cameraSettings.quality.toInt()
        val direction = "dir $i"
        val urlArg = "/ptz.cgi?oid=" + camera + "&dir=" + i
        return try {
            executor.execute(CallbackTask(this, urlArg, direction, 4.toByte()))
            true
        } catch (e: RejectedExecutionException) {
            false
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Keys at this level are matched case-insensitively before nested objects are searched
         * depth-first. Arrays are not searched, and a non-integer value gives -1.
         */
        fun findMicId(obj: JSONObject): Int? {
            for (key in obj.keys()) {
                if (key.equals("micid", ignoreCase = true)) {
                    return obj.optInt(key, -1)
                }
            }
            for (key in obj.keys()) {
                findMicId(obj.optJSONObject(key) ?: continue)?.toInt()?.let { return it }
            }
            return null
        }

        /**
         * Unlike findMicId, the key match is case-sensitive.
         */
        fun findPtzId(obj: JSONObject): Int? {
            if (obj.has("ptzid")) {
                return obj.optInt("ptzid", -1)
            }
            for (key in obj.keys()) {
                findPtzId(obj.optJSONObject(key) ?: continue)?.toInt()?.let { return it }
            }
            return null
        }
    }
}
