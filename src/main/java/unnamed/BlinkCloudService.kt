/*
 * Adapts a cloud camera account to the media-source interface by forwarding most calls to a lazily
 * created BlinkCloudCamera held in client. ensureClient builds that client from context,
 * cameraSettings and flags. startStreaming sets keepConnected, and stopStreaming, release and
 * onDisconnect call releaseClientIfIdle, which drops the client only when its state reports idle
 * and keepConnected is false. Linking and unlinking the account go through CameraAccountStore and
 * the login database. getRecordings pages through the account's changed-media endpoint and turns
 * matching entries into sorted CloudEvent objects.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import com.dalralix.dvr.R
import com.dalralix.dvr.conn.HttpHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

open class BlinkCloudService : BaseMediaSource() {
    /**
     * Null until ensureClient runs, and null again after releaseClientIfIdle drops it; methods
     * that read it without calling ensureClient return null, false or 0 while it is absent.
     */
    var client: BlinkCloudCamera? = null
    /**
     * Cached by getStatus, which creates a DefaultSettings on the first call and returns that same
     * object afterwards.
     */
    var settings: DefaultSettings? = null
    /**
     * Set by startStreaming and cleared by stopStreaming; while it is true, releaseClientIfIdle
     * keeps the client even when the client is idle.
     */
    var keepConnected = false

    class BlinkCloudServiceImpl : BlinkCloudService()

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, options: ArloErrorHandler) {
        ensureClient()
        client!!.onPlaybackRequested(callbacks, options)
    }

    override fun getName(): String = "Blink Cloud"

    override fun isAvailable(): Boolean {
        return false
    }

    override fun addListener(listener: VideoDecoderListener) {
        ensureClient()
        client!!.addListener(listener)
    }

    override fun getChannelCount(): Int {
        return 256
    }

    override fun startStreaming() {
        ensureClient()
        keepConnected = true
    }

    override fun getEvents(): List<*>? {
        // Login failures are rethrown to the caller; any other failure is logged at WARN with the
        // server URL and reported as a null list.
        try {
            ensureClient()
            return client!!.listCameras()
        } catch (e: CloudLoginException) {
            throw e
        } catch (e: Exception) {
            val trace = Throwable()
            if (Logger2.isLoggable(LogLevel.WARN)) {
                val message = "[Blink] [uid " + cameraSettings.serverUrl + " ]Could not load camera UID list: '" + e.message + "'"
                Logger2.log(LogLevel.WARN, message, null, trace)
            }
            return null
        }
    }

    override fun onReset() {
        ensureClient()
        client!!.onReset()
    }

    override fun release() {
        val c = client
        if (c != null) {
            c.release()
            releaseClientIfIdle()
        }
    }

    override fun describe(): String? = client?.describe()

    override fun setCallbacks(override: Boolean, loginListener: Supplier2, errorListener: Converter) {
        try {
            // With override true, the login flow is started and the listeners are handed to it.
            // Otherwise the stored account is unlinked: its saved login info is deleted, the
            // preference is overwritten and loginListener is called. Any exception goes to
            // errorListener, with fallback text when the message is null.
            if (override) {
                ResultUtils.startCloudLogin(context, "Blink", cameraSettings.profile!!, loginListener, errorListener)
                return
            }
            val account = CameraAccountStore.getAccount(context, "Blink")
            // With no stored account there is no saved login to delete, but the preference is
            // still overwritten.
            if (account != null) {
                LoginInfoDatabase.getBlink(context).deleteBlinkLoginInfo(account.username)
            }
            CameraAccountStore.writePreference(context, "Blink", "")
            loginListener()
        } catch (e: Exception) {
            errorListener(e.message ?: "Failed to link Blink account")
        }
    }

    override fun isSupported(): Boolean = true

    override fun describe(info: CloudEvent): String? = info.url

    override fun onDisconnect() {
        val c = client
        if (c != null) {
            c.onDisconnect()
            releaseClientIfIdle()
        }
    }

    override fun getIcon(context: Context): Drawable {
        return ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_blink)
    }

    /**
     * Online here means an account is stored for this source; the client does not need to exist.
     */
    override fun isOnline(): Boolean = CameraAccountStore.getAccount(context, "Blink") != null

    override fun stopStreaming() {
        // Without a client there is nothing to release, so keepConnected is left unchanged.
        if (client != null) {
            keepConnected = false
            releaseClientIfIdle()
        }
    }

    override fun getStatus(): AlertSource {
        var current = settings
        if (current == null) {
            current = DefaultSettings()
            settings = current
        }
        return current
    }

    override fun isActive(): Boolean {
        val c = client
        return c != null && c.isActive()
    }

    override fun getValue(): Float {
        val c = client
        if (c != null) {
            return c.getValue()
        }
        return 0.0f
    }

    override fun getRecordCount(): Int {
        return 360
    }

    /**
     * Builds the client only once; later calls reuse it until releaseClientIfIdle sets it back to
     * null.
     */
    fun ensureClient() {
        if (client == null) {
            client = BlinkCloudCamera(context, cameraSettings, flags.toInt())
        }
    }

    // Requests up to 10 pages of media; paging stops once 50 events are collected.
    override fun getRecordings(since: Long, until: Long): ArrayList<CloudEvent>? {
        // Does not call ensureClient, so without an existing client no request is made and null is
        // returned.
        val c = client ?: return null
        val tmp = c.settings
        Log.d("pz5", "[Blink] [uid " + tmp.serverUrl + "] Getting event list...")
        val list = ArrayList<CloudEvent>()
        try {
            val auth = c.login()
            val token = auth.sessionId
            // A missing or empty session ID returns an empty list, which differs from the null
            // returned on errors.
            if (token == null || token.length == 0) {
                return list
            }
            // The start time is sent as UTC with a literal Z suffix, while created_at values are
            // parsed with a numeric zone-offset pattern.
            val sdfTx = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            sdfTx.timeZone = TimeZone.getTimeZone("UTC")
            val lastSyncTxStr = sdfTx.format(Date(since))
            val sdfRx = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            // Thumbnail and media paths from the response are appended to this same base.
            val baseUrlMedia = "https://rest-" + auth.authToken + ".immedia-semi.com"
            var page = 1
            var recordingCam: BlinkCameraInfo? = null
            // Pages 1 to 10 are requested. Each whole page is added before the size check, so the
            // list can pass 50: with 30 matches on page 1 and 30 on page 2, paging stops with 60
            // events.
            while (page < 11) {
                val urlMedia =
                    baseUrlMedia + "/api/v1/accounts/" + auth.userId + "/media/changed?since=" + lastSyncTxStr + "&page=" + page
                val response = try {
                    c.getWithAuth(auth, urlMedia)
                } catch (e: SessionExpiredException) {
                    c.accountStore.deleteBlinkLoginInfo(c.getAccountKey())
                    throw e
                }
                // An empty body ends paging and keeps the events already collected.
                if (response.length == 0) {
                    break
                }
                val jsonRoot = JSONObject(response)
                c.checkResponseErrors(jsonRoot)
                val mediaArray = jsonRoot.optJSONArray("media")
                if (mediaArray != null && mediaArray.length() != 0) {
                    val trace = Throwable()
                    if (Logger2.isLoggable(LogLevel.INFO)) {
                        Logger2.log(
                            LogLevel.INFO,
                            "[Blink] [uid " + tmp.serverUrl + "] Obtained " + mediaArray.length() + " event(s) on page " + page,
                            null,
                            trace
                        )
                    }
                    // The selected camera is looked up once, on the first page that has media, and
                    // reused for later pages.
                    if (recordingCam == null) {
                        recordingCam = c.findSelectedCamera(c.fetchCameras(auth))
                    }
                    // One header list is shared by the thumbnail and media requests of every event
                    // on this page.
                    val strings = ResultUtils.authHeaders(auth) as ArrayList<HttpHeader>
                    val eventTypes = HashSet<String>()
                    val eventCountTx = mediaArray.length()
                    for (j in 0 until eventCountTx) {
                        val mediaObj = mediaArray.getJSONObject(j)
                        // Entries flagged deleted or from another device are skipped; a missing
                        // device_id throws and ends the whole call with null.
                        if (!mediaObj.optBoolean("deleted", false) && recordingCam!!.id == mediaObj.getLong("device_id")) {
                            val thumbnailLink = baseUrlMedia + mediaObj.getString("thumbnail")
                            val eventLink = baseUrlMedia + mediaObj.getString("media")
                            val eventDate = sdfRx.parse(mediaObj.getString("created_at"))
                            // A null date counts as time 0, which passes the until check for any
                            // non-negative until.
                            val eventDateTx = eventDate?.time ?: 0L
                            // Events newer than until are dropped; the lower bound comes only from
                            // the since parameter of the request.
                            if (eventDateTx <= until) {
                                val tags = AppHelper.collectStrings(
                                    mediaObj,
                                    "source",
                                    "type",
                                    "cv_detection",
                                    "detection",
                                    "detections",
                                    "metadata"
                                )
                                eventTypes.addAll(tags as Collection<String>)
                                val state = CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, eventDateTx)
                                // Tags with no recognised type fall back to Video.
                                var eventType = AppHelper.detectEventType(tags)
                                if (eventType == null) {
                                    eventType = EventType.Video
                                }
                                state.type = eventType
                                state.imageUrl = thumbnailLink
                                state.imageHeaders = strings
                                state.url = eventLink
                                state.headers = strings
                                list.add(CloudEvent(state))
                            }
                        }
                    }
                    // The collected tag summary is logged only for the first page.
                    if (page == 1) {
                        Logger2.logLazy(ClientTask(c, mediaArray, eventTypes, 8))
                    }
                    if (list.size < 50) {
                        page++
                        continue
                    }
                } else if (page == 1) {
                    val trace = Throwable()
                    if (Logger2.isLoggable(LogLevel.INFO)) {
                        Logger2.log(LogLevel.INFO, "[Blink] No events found", null, trace)
                    }
                }
                break
            }
            if (list.size > 1) {
                list.sortWith(RecordingOrder(9))
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLog.log(e.message)
            return null
        }
    }

    // Drops the client once it is idle and streaming is not requested.
    fun releaseClientIfIdle() {
        val c = client
        if (c != null && (c.state as CameraState2).isIdle() && !keepConnected) {
            client = null
        }
    }

    override fun hasAlarms(): Boolean {
        val c = client
        return c != null && c.hasAlarms()
    }
}
