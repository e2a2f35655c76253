/*
 * Exposes a camera vendor's cloud alert list as a camera source, backed by a single cloud session
 * that is created lazily. Most operations go through getSession, which creates the session on
 * first use. startStreaming sets keepAlive so that releaseSessionIfIdle leaves the session in
 * place, while stopStreaming, onDisconnect and release act on the session and then drop it once
 * its status reports idle and keepAlive is off. getRecordings signs a request for alerts in a time
 * window, keeps the alerts that match the resolved device uid and maps each one to a cloud event
 * with picture and video URLs and passwords.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import com.dalralix.dvr.R
import com.dalralix.dvr.protocols.yi.YiMediaSourceHandler
import java.io.IOException
import java.util.Objects
import org.json.JSONObject

open class YiAlertSource : VendorCameraBase() {

    /**
     * This is null until getSession creates it, and releaseSessionIfIdle resets it to null;
     * properties that read it directly fall back to false, 0 or null while it is absent.
     */
    @JvmField
    var session: YiCloudSession? = null
    /**
     * A cached status handler is created on the first getStatus call and re-pointed at the current
     * session on every call, so it follows session replacement.
     */
    @JvmField
    var alertSource: CameraControlHandler? = null
    /**
     * startStreaming sets this and stopStreaming clears it; while it is true, releaseSessionIfIdle
     * keeps the session.
     */
    @JvmField
    var keepAlive = false

    override fun getName() = "Yi Alerts"
    override fun isSupported(): Boolean = true
    override fun getChannelCount(): Int = 0x100
    override fun getRecordCount(): Int = 360

    override val session_id: String? get() = session?.session_id
    override fun getStatus(): AlertSource {
            val s = alertSource ?: CameraControlHandler(5u.toByte()).also { alertSource = it }
            s.target = session
            return s
        }
    override val connected: Boolean get() = session?.isConnected == true
    override val active: Boolean get() = session?.isActive == true
    override val has_alarms: Boolean get() = session?.hasAlarms() == true
    override fun getValue(): Float = session?.value ?: 0F

    override fun describe(event: CloudEvent): String = event.url
    override fun getIcon(context: Context): Drawable = ResultUtils.loadDrawable(context, R.drawable.ic_cloud_logo_yi)

    /**
     * Builds the session from the current context, camera settings and channel; later calls return
     * the same instance until releaseSessionIfIdle clears it.
     */
    fun getSession(): YiCloudSession {
        val current = session
        return if (current == null) {
            val created = YiCloudSession(context, cameraSettings, channel)
            session = created
            created
        } else {
            current
        }
    }

    // Drops the session once it is idle, unless streaming keeps it alive.
    fun releaseSessionIfIdle() {
        val current = session
        // The status is cast to CameraState2, and the session is dropped only when that status is
        // idle and no stream holds it.
        if (current != null && (current.status as CameraState2).isIdle() && !keepAlive) {
            session = null
        }
    }

    /**
     * Online here means an account is stored for this camera's manufacturer, not that a session is
     * connected.
     */
    override fun isOnline(): Boolean {
        return CameraAccountStore.getAccount(context, cameraSettings.manufacturer) != null
    }

    override fun setCallbacks(force_dialog: Boolean, preset_email: Supplier2?, result: Converter) {
        ResultUtils.linkAccount(
            context,
            cameraSettings,
            force_dialog,
            preset_email,
            result
        )
    }

    /**
     * This creates the session if needed. RetryableIOException propagates unchanged, while any
     * other exception is logged with its message and turned into null.
     */
    override fun getEvents(): List<CloudEvent>? {
            return try {
                getSession().events
            } catch (rx: RetryableIOException) {
                throw rx
            } catch (e: Exception) {
                Log.w("mx0", MessageBuilder2.build("[Yi] [uid ", cameraSettings.serverUrl, "] Could not load camera UID list: '", e.message, "'"))
                null
            }
        }

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, error: ArloErrorHandler) {
        getSession().onPlaybackRequested(callbacks, error)
    }

    override fun onReset() {
        getSession().onReset()
    }

    override fun getRecordings(fromTime: Long, toTime: Long): ArrayList<CloudEvent>? {
        // Unlike most methods, this one does not create a session; without one it returns null
        // before any request is made.
        val sess = session ?: return null
        val ctx = context
        val logger = Logger2
        logger.setTag("z86")
        val trace = Throwable()
        val debugLevel = LogLevel.DEBUG
        if (logger.isLoggable(debugLevel)) {
            logger.log(debugLevel, "[Yi] [uid ${sess.uid}] Getting event list...", null, trace)
        }

        val recordings = ArrayList<CloudEvent>()
        try {
            val region = CameraUtils2.getRegion(sess.cameraSettings)
            val credentials = sess.findDevice(region)
            // Missing credentials or an empty secret give an empty list rather than the null
            // returned on failure.
            if (credentials == null || credentials.secret.isEmpty()) {
                return recordings
            }

            // A device that cannot be resolved throws into the catch below, which makes the result
            // null.
            val device = sess.resolveDevice(region, credentials)
                ?: throw IOException("Failed to obtain Yi device")

            val requestParams = linkedMapOf<String, String>().apply {
                this["seq"] = "0"
                this["userid"] = credentials.userId
                this["type"] = ""
                this["sub_type"] = ""
                // The times arrive in milliseconds and are sent as whole seconds, truncated; for
                // example, 1,500,999 ms becomes 1500.
                this["from"] = (fromTime / 1000).toString()
                this["to"] = (toTime / 1000).toString()
                this["limit"] = 50.toString()
                this["fromDB"] = true.toString()
                this["expires"] = 10.toString()
            }

            // The hmac is computed from the map as it stands at this point, so dev_type and
            // dev_os_version, which are added afterwards, are not passed to the signer.
            requestParams["hmac"] = CameraUtils2.signParams(requestParams, credentials.secret + "&" + credentials.token)
            requestParams["dev_type"] = Build.MODEL
            requestParams["dev_os_version"] = "Android_Neutral"

            val url = CameraUtils2.buildRegionUrl(region, "/v2/alert/list")
            val response = CameraUtils2.requestWithHeaders(ctx, url, requestParams)
            // A null or empty response body yields an empty list.
            if (response.isNullOrEmpty()) {
                return recordings
            }

            val json = JSONObject(response)
            // Any exception from the result check lands in the catch below and makes the method
            // return null.
            CameraUtils2.checkYiServiceResult(json)
            if (!json.has("data")) {
                logger.setTag("z86")
                val infoLevel = LogLevel.INFO
                val infoTrace = Throwable()
                if (logger.isLoggable(infoLevel)) {
                    Logger2.log(infoLevel, "No events found", null, infoTrace)
                }
                return recordings
            }

            val data = json.getJSONArray("data")
            if (data.length() > 0) {
                var i = 0
                while (i < data.length()) {
                    val alert = data.getJSONObject(i)
                    // Alerts for other uids in the same response are skipped.
                    if (alert.getString("uid") == device.uid) {
                        val picUrls = alert.getString("pic_urls")
                        val picPwd = alert.getString("pic_pwd")
                        val videoUrls = alert.getString("video_urls")
                        val videoPwd = alert.getString("video_pwd")
                        val subType = alert.getInt("sub_type")
                        // sub_type 5 maps to audio and 2 to person detection; any other value,
                        // including 0, maps to video.
                        val eventType = when (subType) {
                            5 -> EventType.Audio
                            2 -> EventType.AiPerson
                            else -> EventType.Video
                        }

                        recordings.add(
                            CloudEvent(
                                CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, alert.getLong("time")).apply {
                                    type = eventType
                                    imageUrl = picUrls
                                    url = videoUrls
                                    // requireNonNull and getString throw on missing values, and
                                    // the outer catch turns that into a null result for the whole
                                    // call.
                                    imageInterceptor = PictureKey(Objects.requireNonNull(picPwd), 0)
                                    mediaSourceHandler = YiMediaSourceHandler(
                                        Objects.requireNonNull(videoUrls),
                                        Objects.requireNonNull(videoPwd)
                                    )
                                }
                            )
                        )
                    }
                    i++
                }

                val dumpLogger = Logger2
                dumpLogger.setTag("z86")
                // This debug dump is only emitted when the response held at least one alert.
                dumpLogger.logLazy(CameraLogMessage(sess, data, recordings, 29.toByte()))
            }
        } catch (e: Exception) {
            // Every exception here is printed, logged at error level when that is enabled,
            // reported and mapped to null, so a single failure discards any events already parsed.
            e.printStackTrace()
            val errorLogger = Logger2
            errorLogger.setTag("z86")
            val errorLevel = LogLevel.ERROR
            if (errorLogger.isLoggable(errorLevel)) {
                val message = MessageBuilder2.build("[Yi] [uid ", sess.uid, "] Failed to get event list: '", e.message, "'")
                Logger2.log(errorLevel, message, e, e)
            }
            ErrorLog.report(e.message)
            return null
        }

        return recordings
    }

    override fun startStreaming() {
        getSession()
        keepAlive = true
    }

    /**
     * Without a session there is nothing to release, so keepAlive is left unchanged.
     */
    override fun stopStreaming() {
        if (session == null) {
            return
        }

        keepAlive = false
        // keepAlive is cleared first so that releaseSessionIfIdle can drop an idle session.
        releaseSessionIfIdle()
    }

    override fun onDisconnect() {
        session?.onDisconnect()
        // keepAlive is not cleared here, so a source that is streaming keeps its session after a
        // disconnect.
        releaseSessionIfIdle()
    }

    override fun addListener(listener: VideoDecoderListener) {
        getSession().addListener(listener)
    }

    override fun release() {
        // Only an existing session is released, and no session is created here; it is dropped
        // afterwards only if its status is idle and keepAlive is false.
        session?.also {
            it.release()
            releaseSessionIfIdle()
        }
    }

    class YiAlertVariantA : YiAlertSource() {
        companion object {
            const val variant = 0
        }
    }

    class YiAlertVariantB : YiAlertSource() {
        companion object {
            const val variant = 0
        }
    }

    class YiAlertVariantC : YiAlertSource() {
        companion object {
            const val variant = 0
        }
    }
}
