/*
 * Connects a Wyze account to the camera base class along one of two paths. In direct mode (stream
 * formats 3 and 5), video goes to a lazily created StreamController and audio to a lazily created
 * BaseStreamProvider. Otherwise calls go to a cloud WyzeCamera session that ensureSession creates
 * on demand. releaseSessionIfIdle drops that session once it reports itself released, unless
 * startStreaming has set keepAlive. The class also fetches the account's device list and posts a
 * signed event-list request, turning each returned event into a CloudEvent with format, type,
 * thumbnail and clip duration. Login tokens are read from and saved through the RouteTracker
 * singleton.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.LoginWyzeActivity
import com.dalralix.dvr.protocols.wyze.WyzeLogin
import com.dalralix.dvr.conn.HttpHeader
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class WyzeCloudProvider : VendorCameraBase() {

    /**
     * Cloud-path session. It is created by ensureSession and set back to null only by
     * releaseSessionIfIdle.
     */
    @JvmField
    var cloudSession: WyzeCamera? = null
    /**
     * Direct-mode video controller. addListener creates it, and release() releases it and sets it
     * back to null.
     */
    @JvmField
    var kvsSession: StreamController? = null
    /**
     * Direct-mode audio provider. It is created by onPlaybackRequested or onReset and cleared by
     * onDisconnect.
     */
    @JvmField
    var audioSession: BaseStreamProvider? = null
    /**
     * Cached status object. getStatus stores a default or a MotionSensorController here, depending
     * on the mode.
     */
    @JvmField
    var settings: AlertSource? = null
    /**
     * Set by startStreaming and cleared by stopStreaming; while true, releaseSessionIfIdle keeps a
     * released cloud session.
     */
    @JvmField
    var keepAlive = false

    /**
     * In direct mode the audio provider is created once and only receives the callbacks. Otherwise
     * the cloud session is created if needed and handles the request.
     */
    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, errorHandler: ArloErrorHandler) {
        if (isDirectMode) {
            val p = audioSession ?: BaseStreamProvider(
                context,
                cameraSettings,
                modelSettings,
                0x128,
                StreamAudioSource.AudioFromAudioStream
            ).also { audioSession = it }
            p.callbacks = callbacks
            return
        }
        ensureSession()
        cloudSession!!.onPlaybackRequested(callbacks, errorHandler)
    }

    override fun getName(): String = "Wyze Cloud"

    override fun onStop() {
        cloudSession?.let {
            it.onStop()
            releaseSessionIfIdle()
        }
    }

    /**
     * Starts from the cloud session's playback support, or true when there is none. Any
     * direct-mode worker that is not idle turns the result false.
     */
    override fun hasVideo(): Boolean {
        var supported = cloudSession?.isPlaybackSupported() ?: true
        kvsSession?.let {
            supported = supported && StreamUtils.isIdle(it.worker)
        }
        audioSession?.let {
            supported = supported && StreamUtils.isIdle(it.worker)
        }
        return supported
    }

    override fun isFinished(): Boolean {
        return if (!isDirectMode) {
            cloudSession?.isPending == true
        } else {
            false
        }
    }

    override fun addListener(listener: VideoDecoderListener) {
        if (isDirectMode) {
            val k = kvsSession ?: StreamController(
                context,
                cameraSettings,
                modelSettings,
                0x128,
                flags.toInt()
            ).also { kvsSession = it }
            k.addListener(listener)
            return
        }
        ensureSession()
        cloudSession!!.addListener(listener)
    }

    override fun getChannelCount(): Int = 0x128

    /**
     * Only the cloud path is kept alive. In direct mode this does nothing.
     */
    override fun startStreaming() {
        if (!isDirectMode) {
            ensureSession()
            keepAlive = true
        }
    }

    /**
     * Tries the device fetch first and falls back to the session's own device list on Wyze auth or
     * API errors. Any other exception propagates. The finally block lets a finished session be
     * dropped even when the call fails.
     */
    override fun getEvents(): List<*>? {
        ensureSession()
        try {
            val session = cloudSession ?: return null
            val devices = try {
                StreamUrlBuilder.fetchDevices(session.appContext, session.cameraSettings)
            } catch (e: WyzeAuthException) {
                session.loadDeviceList()
            } catch (e: WyzeApiException) {
                session.loadDeviceList()
            }
            return devices.sortedWith(CloudCameraNameComparator(14))
        } finally {
            releaseSessionIfIdle()
        }
    }

    override fun onReset() {
        if (isDirectMode) {
            val p = audioSession ?: BaseStreamProvider(
                context,
                cameraSettings,
                modelSettings,
                0x128,
                StreamAudioSource.AudioFromAudioStream
            ).also { audioSession = it }
            p.onReset()
            return
        }
        ensureSession()
        cloudSession!!.onReset()
    }

    /**
     * The cloud session is released but cleared only if idle, while the direct video controller is
     * always cleared. The audio provider is left to onDisconnect.
     */
    override fun release() {
        cloudSession?.let {
            it.release()
            releaseSessionIfIdle()
        }
        kvsSession?.let {
            it.release()
            kvsSession = null
        }
    }

    override fun setDataSource(audioLevelListener: AudioLevelListener, uri: Uri?) {
        if (!isDirectMode) {
            ensureSession()
            cloudSession!!.setDataSource(audioLevelListener, uri)
        }
    }

    /**
     * -1 means no position: either direct mode or no cloud session.
     */
    override fun getPosition(): Int {
        if (isDirectMode) return -1
        return cloudSession?.scanIndex ?: -1
    }

    /**
     * Cloud session info takes priority over the direct video controller's description.
     */
    override fun describe(): String? {
        cloudSession?.let { return it.getInfo() }
        kvsSession?.let { return it.describe() }
        return null
    }

    /**
     * Unlinking clears the stored login data and saves that empty state, so isOnline reports false
     * afterwards. Errors go to onError with a fallback message.
     */
    override fun setCallbacks(link: Boolean, onSuccess: Supplier2, onError: Converter) {
        try {
            if (link) {
                LoginWyzeActivity.start(context, onSuccess, onError)
            } else {
                val session = RouteTracker.getInstance()
                session.clearLoginData()
                session.saveLoginData(context)
                onSuccess.invoke()
            }
        } catch (error: Exception) {
            onError.convert(error.message ?: "Failed to link Wyze account")
        }
    }

    override fun isSupported(): Boolean = true

    /**
     * A stored URL always wins. Without one, only DASH events get a replay URL, covering timestamp
     * to timestamp + duration. For example, timestamp 1000 with duration 12000 asks for 1000 to
     * 13000. An IOException, a missing cloud session or an MP4 event gives null.
     */
    override fun describe(event: CloudEvent): String? {
        return event.url ?: if (event.format == CommandCloudStorage.StreamFormat.DASH) {
            cloudSession?.let {
                try {
                    val beginTime = event.timestamp
                    val endTime = beginTime + event.duration
                    it.getReplayUrl(beginTime, endTime, event.streamName)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }
        } else null
    }

    override fun onDisconnect() {
        cloudSession?.let {
            it.onDisconnect()
            releaseSessionIfIdle()
        }
        audioSession?.let {
            it.onDisconnect()
            audioSession = null
        }
    }

    override fun getIcon(context: Context): Drawable? =
        ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_wyze)

    /**
     * Reloads login data from storage only when both tokens are blank and the provider is ready.
     * Online means at least one token is non-blank.
     */
    override fun isOnline(): Boolean {
        val session = RouteTracker.getInstance()
        val loginData = session.loginData as WyzeLogin.LoginData
        if (loginData.accessToken.isBlank() && loginData.refreshToken.isBlank() && isReady()) {
            session.loadLoginData(context)
        }
        return !loginData.accessToken.isBlank() || !loginData.refreshToken.isBlank()
    }

    /**
     * Clears keepAlive so that a cloud session which has already finished can be dropped right
     * away.
     */
    override fun stopStreaming() {
        if (cloudSession != null) {
            keepAlive = false
            releaseSessionIfIdle()
        }
    }

    /**
     * Before the provider is ready it returns the cached object or a fresh default without caching
     * it. Direct mode caches a default. The cloud path reuses or replaces the cache with a
     * MotionSensorController, flagged by whether the profile contains "Pan", and binds it to the
     * current cloud session.
     */
    override fun getStatus(): AlertSource {
        if (!isReady()) {
            return settings ?: DefaultSettings()
        }
        if (isDirectMode) {
            return settings ?: DefaultSettings().also { settings = it }
        }
        val controller = settings as? MotionSensorController
            ?: MotionSensorController(cameraSettings.profile?.contains("Pan") == true).also { settings = it }
        ensureSession()
        controller.device = cloudSession
        return controller
    }

    override fun hasAlarms(): Boolean {
        return cloudSession?.hasAlarms() == true || audioSession?.hasAlarms() == true
    }

    /**
     * Sums the averaged meter readings of every session that exists, so paths that are not in use
     * add nothing.
     */
    override fun getValue(): Float {
        var value = 0.0f
        cloudSession?.let { value += it.getValue() }
        kvsSession?.let { value += it.meter.averageSamples() }
        audioSession?.let { value += it.meter.averageSamples() }
        return value
    }

    override fun getRecordCount(): Int = 0x16C

    fun ensureSession() {
        if (cloudSession == null) {
            cloudSession = WyzeCamera(context, cameraSettings, flags.toInt())
        }
    }

    /**
     * Returns null without a cloud session and an empty list when the device info is missing.
     * Otherwise it posts a request for up to 50 events between the given times for this device's
     * MAC. A JSON parse error is reported and returns null, while an empty response throws
     * IOException.
     */
    override fun getRecordings(beginTime: Long, endTime: Long): ArrayList<CloudEvent>? {
        val camera = cloudSession ?: return null
        val device = camera.deviceInfo
        val events = if (device == null) {
            ArrayList()
        } else {
            val context = camera.appContext
            val settings = camera.cameraSettings
            val accessToken = (RouteTracker.getInstance().loginData as WyzeLogin.LoginData).accessToken
            val deviceId = device.mac
            StreamUrlBuilder.login(context, settings, null, AtomicBoolean(false), true)

            Logger2.setTag("h86")
            if (Logger2.isLoggable(LogLevel.INFO)) {
                val message = "[Wyze] [${StreamUrlBuilder.logTag(settings)}] Getting event list..."
                Logger2.log(LogLevel.INFO, message, null, Throwable())
            }

            try {
                val jsonBody = JSONObject().apply {
                    put("device_id_list", JSONArray().put(deviceId))
                    put("event_tag_list", JSONArray())
                    put("event_value_list", JSONArray())
                    put("begin_time", beginTime)
                    put("end_time", endTime)
                    put("count", 50)
                    put("order_by", 2)
                    // The nonce makes each request body unique; it is built before signing, so it
                    // is part of the signed text.
                    put("nonce", System.currentTimeMillis().toString())
                }

                val requestBody = jsonBody.toString()
                // The signature is derived from the app id, the access token and this exact body
                // string. The same string is sent unchanged as the request body so that the two
                // match.
                val keySecret = CipherStrings.deriveToken("<WYZE_APP_ID>", accessToken, requestBody)
                val headers = ArrayList<HttpHeader>().apply {
                    add(HttpHeader("Content-Type", "application/json"))
                    add(HttpHeader("access_token", accessToken))
                    add(HttpHeader("appid", "<WYZE_APP_ID>"))
                    add(HttpHeader("appinfo", "wyze_android_2.50.0"))
                    add(HttpHeader("appversion", "2.50.0"))
                    add(HttpHeader("phoneid", CameraStreamSession.SESSION_ID))
                    add(HttpHeader("requestid", AppHelpers2.md5OfString(System.currentTimeMillis().toString())))
                    add(HttpHeader("User-Agent", "wyze_android/${"2.50.0"}"))
                    add(HttpHeader("Accept-Language", "en-US-u-fw-mon-mu-celsius"))
                    add(HttpHeader("Signature2", keySecret))
                }

                val responseString = httpPost(
                    context,
                    "https://app.wyzecam.com/app/v4/device/get_event_list",
                    headers,
                    requestBody
                )

                Logger2.setTag("h86")
                if (Logger2.isLoggable(LogLevel.DEBUG)) {
                    val message = "[Wyze] [${StreamUrlBuilder.logTag(settings)}] Events: $responseString"
                    Logger2.log(LogLevel.DEBUG, message, null, Throwable())
                }

                if (TextUtils.isEmpty(responseString)) {
                    throw IOException("Invalid empty \"get event info list\" response")
                }

                val rootObj = JSONObject(responseString)
                // Checks the response's status before the data object is read.
                StreamUrlBuilder.checkResponse(settings, rootObj)
                val dataObj = rootObj.getJSONObject("data")
                val eventListArray = dataObj.getJSONArray("event_list")
                val eventList = ArrayList<WyzeEventItem>()
                // ignoreUnknownKeys lets extra server fields pass without failing the decode.
                val json = Json { ignoreUnknownKeys = true }

                for (i in 0 until eventListArray.length()) {
                    val eventObj = eventListArray.getJSONObject(i)
                    val eventString = eventObj.toString()
                    eventList.add(json.decodeFromString(WyzeEventItem.serializer(), eventString))
                }

                eventList
            } catch (e: JSONException) {
                e.printStackTrace()
                ErrorLog.report(e.message)
                return null
            }
        }
        val cloudEvents = ArrayList<CloudEvent>()
        for (event in events) {
            val file = event.file
            val eventType = event.eventType ?: ""
            // eventType "2" means audio and anything else video. A first tag of 101 or 102 then
            // overrides this with person or vehicle.
            var type = if (eventType == "2") EventType.Audio else EventType.Video

            val tagList = event.tags
            if (tagList != null && tagList.isNotEmpty()) {
                val tag: Int = tagList[0]
                type = when (tag) {
                    101 -> EventType.AiPerson
                    102 -> EventType.AiVehicle
                    else -> type
                }
            }

            // Clips stored in Kinesis Video Streams are played back over DASH
            val kvsResource = file?.takeIf { it.type == "kvs" }

            val format = if (kvsResource != null) CommandCloudStorage.StreamFormat.DASH else CommandCloudStorage.StreamFormat.MP4
            // Events without an event time are skipped entirely.
            val eventTime = event.eventTime ?: continue

            // Media counts only when the event is not marked noMedia and has either a thumbnail or
            // a Kinesis resource.
            val hasMedia = event.noMedia != true && (event.getThumbnailUrl() != null || kvsResource != null)

            val mediaRequest = CloudMediaRequest(format, eventTime).apply {
                this.type = type

                // The text of the first comment of kind 1 is stored in imageUrl.
                val title = event.comments?.let { comments ->
                    comments.firstOrNull { comment ->
                        comment != null && comment.kind == 1
                    }?.text
                }
                this.imageUrl = title

                // Only MP4 events with media carry the thumbnail as their URL. DASH events are
                // resolved later through describe(event).
                this.url = if (format != CommandCloudStorage.StreamFormat.DASH && hasMedia) event.getThumbnailUrl() else null

                val duration = if (hasMedia) {
                    val trigger = event.trigger
                    val triggerBegin = trigger?.beginTime
                    val triggerEnd = trigger?.endTime

                    // Prefers trigger times, then file times. For example, trigger 5000 to 17000
                    // gives 12000. If neither gives a positive span, the default of 12000 applies.
                    // Events without media get 0.
                    var clipDuration = if (trigger != null && triggerBegin != null && triggerEnd != null) {
                        (triggerEnd.toLong() - triggerBegin.toLong()).toInt()
                    } else {
                        0
                    }
                    if (clipDuration <= 0 && file != null) {
                        val fileBegin = file.beginTime
                        val fileEnd = file.endTime
                        if (fileBegin != null && fileEnd != null) {
                            clipDuration = (fileEnd - fileBegin).toInt()
                        }
                    }
                    // Fall back to a default clip length when no times are known
                    if (clipDuration <= 0) {
                        clipDuration = 12000
                    }
                    clipDuration
                } else 0

                this.duration = duration
                // Non-null only for Kinesis clips, and used by describe(event) to request the
                // replay URL.
                this.streamName = kvsResource?.streamName
            }

            cloudEvents.add(CloudEvent(mediaRequest))
        }
        return cloudEvents
    }

    // Stream formats 3 and 5 are served directly instead of through the cloud session
    val isDirectMode: Boolean
        get() {
            // Always false until the provider is ready, so early calls take the cloud path.
            if (!isReady()) return false
            return cameraSettings.streamFormat.toInt() == 3 || cameraSettings.streamFormat.toInt() == 5
        }

    override fun isActive(): Boolean {
        return cloudSession?.isActive() == true || kvsSession?.isActive() == true
    }

    // Drops the cloud session once it has finished, unless streaming keeps it alive
    fun releaseSessionIfIdle() {
        val session = cloudSession
        // A session that is still running, or any session while keepAlive is set, stays in place.
        if (session != null && session.isReleased() && !keepAlive) {
            cloudSession = null
        }
    }

    class Default : WyzeCloudProvider()

    class Alternate : WyzeCloudProvider()
}
