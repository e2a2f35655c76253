/*
 * Connects a camera cloud account to the BaseMediaSource interface. Outside streamer mode (ready
 * and streamFormat 3), a lazily created EufyCameraSource client handles listeners, events and
 * playback URLs. In streamer mode, a StreamController takes video listeners and a
 * BaseStreamProvider handles audio. The three nullable fields are shared state. keepAlive is set
 * by startStreaming and cleared by stopStreaming, and it decides whether releaseIdleClient may
 * drop the client. getRecordings logs in, asks for the event history, keeps only cloud-stored
 * records and wraps each one in a CloudEvent with a decryption handler.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import android.graphics.drawable.Drawable

import com.dalralix.dvr.R
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.protocols.eufy.EufyCloudMediaSourceHandler

import java.io.IOException

import org.json.JSONArray
import org.json.JSONObject

open class EufyCloudSource : BaseMediaSource() {
    var cloudStreamer: StreamController? = null
    var audioStreamer: BaseStreamProvider? = null
    @JvmField var eufyClient: EufyCameraSource? = null
    /**
     * While true, releaseIdleClient keeps the client reference even when the client is idle.
     */
    var keepAlive = false

    // --- Identity ---

    final override fun getName(): String { return "Eufy Cloud" }
    /**
     * This value is also passed as the channel argument to both stream constructors below.
     */
    final override fun getChannelCount(): Int = if (DeviceUtils2.extendedFeatures) 392 else 264

    // --- Capabilities ---

    final override fun isSupported(): Boolean = true
    /**
     * Only the client and the cloud streamer count here; an audio streamer alone never makes the
     * source active.
     */
    final override fun isActive(): Boolean {
        val eufy = eufyClient
        if (eufy != null && eufy.isActive()) return true
        val c = cloudStreamer
        if (c != null && c.isActive()) return true
        return false
    }

    final override fun getRecordCount(): Int = if (isStreamerMode()) 40 else 352
    final override fun hasAlarms(): Boolean {
        val s = audioStreamer ?: return false
        return s.hasAlarms()
    }

    final override fun getStatus(): AlertSource {
        if (isStreamerMode()) {
            return DefaultSettings()
        }
        return CameraCommandSet(this, 5.toByte())
    }

    // --- Streaming ---

    final override fun onPlaybackRequested(cmd: AudioCodecCallbacks, callback: ArloErrorHandler) {
        if (isStreamerMode()) {
            // The audio streamer is created once and then reused; each call replaces its callbacks
            // with cmd. Outside streamer mode the call does nothing, and callback is never used.
            val s = audioStreamer ?: BaseStreamProvider(context, cameraSettings, modelSettings, getChannelCount(), StreamAudioSource.AudioFromAudioStream).also {
                audioStreamer = it
            }
            s.callbacks = cmd
        }
    }
    final override fun addListener(ud: VideoDecoderListener) {
        if (isStreamerMode()) {
            // The controller is created on first use and reused, so later listeners attach to the
            // same instance.
            val p = cloudStreamer ?: StreamController(context, cameraSettings, modelSettings, getChannelCount(), flags.toInt()).also {
                cloudStreamer = it
            }
            p.addListener(ud)
            return
        }
        // Outside streamer mode this creates the client if needed, so a listener can bring a
        // client into existence.
        ensureClient().addListener(ud)
    }
    final override fun startStreaming() {
        // The flag must be set so that a later releaseIdleClient call keeps the client until
        // stopStreaming.
        ensureClient()
        keepAlive = true
    }
    final override fun stopStreaming() {
        // With no client, keepAlive is left unchanged.
        eufyClient ?: return
        keepAlive = false
        releaseIdleClient()
    }

    // --- Authentication ---

    final override fun setCallbacks(forceLogin: Boolean, callback: Supplier2, converter: Converter) {
        ResultUtils.linkAccount(context, cameraSettings, forceLogin, callback, converter)
    }

    final override fun isOnline(): Boolean {
        // Online only means a stored account exists for this manufacturer; nothing is contacted.
        return CameraAccountStore.getAccount(context, cameraSettings.manufacturer) != null
    }

    /**
     * Returns null when there is no client or on an unexpected error. Returns an empty list when
     * the response is not an array. Throws CloudLoginException when verification or login is
     * needed.
     */
    final override fun getRecordings(startMs: Long, endMs: Long): ArrayList<CloudEvent>? {
        val lw = LogLevel.WARN
        val client = eufyClient
        if (client != null) {
            val settings: CameraSettings = client.settings
            val logger = Logger2
            logger.setTag("l06")
            // The Throwable only records the call site for the log entry; it is never thrown.
            val origin = Throwable()
            val li = LogLevel.INFO
            if (logger.isLoggable(li)) {
                val message = "[Eufy] [uid " + settings.serverUrl + "] Getting event list..."
                Logger2.log(li, message, null, origin)
            }
            val events = ArrayList<CloudEvent>()
            try {
                // Account, login and device lookup run in this order, and any failure goes to the
                // catch blocks below.
                val device = client.findDevice(client.login(client.loadAccount()))
                val query = JSONObject()
                query.put("device_sn", device.deviceSerial)
                // Milliseconds are divided down to whole seconds with truncation, so 90999 ms is
                // sent as 90.
                query.put("start_time", startMs / 1000L)
                query.put("end_time", endMs / 1000L)
                query.put("offset", 10800)
                query.put("id", 0)
                query.put("num", 50)
                query.put("pullup", true)
                query.put("shared", true)
                query.put("storage", 0)
                query.put("is_hide_by_device", false)
                val response = client.postRequest("v2/event/app/get_all_history_record", query)
                // Any non-array reply, such as an object or null, is treated as no events rather
                // than as an error.
                if (response !is JSONArray) {
                    logger.setTag("l06")
                    val noEventsOrigin = Throwable()
                    if (logger.isLoggable(li)) {
                        val message = "[Eufy] [uid " + settings.serverUrl + "] No events found"
                        Logger2.log(li, message, null, noEventsOrigin)
                        return events
                    }
                    return events
                }
                logger.setTag("l06")
                val obtainedOrigin = Throwable()
                if (logger.isLoggable(li)) {
                    val message = "[Eufy] [uid " + settings.serverUrl + "] Obtained " + response.length() + " event(s)"
                    Logger2.log(li, message, null, obtainedOrigin)
                }
                val count = response.length()
                for (i in 0 until count) {
                    val event = response.getJSONObject(i)
                    val storageAlias = event.optInt("storage_alias", 0)
                    val storageType = event.optInt("storage_type", 0)
                    // Only records stored in the cloud can be played back
                    val isCloudRec = ((storageAlias and 0xFF) == 2) ||
                        ((storageAlias and 0xFF) == 3) ||
                        (storageType == 2) || (storageType == 3)
                    // Example: storage_alias 0x602 has low byte 2, so it is kept. Because 0x200 is
                    // tested first it becomes AiPerson, even though bit 0x400 is also set. A value
                    // of 0x802 passes the first two tests and becomes Audio.
                    if (isCloudRec) {
                        // Event kind is encoded in the storage_alias bit flags
                        val eventType = if ((storageAlias and 0x200) == 512) {
                            EventType.AiPerson
                        } else if ((storageAlias and 0x400) == 1024) {
                            EventType.AiPet
                        } else if ((storageAlias and 0x800) == 2048 || (storageAlias and 0x1000) == 4096) {
                            EventType.Audio
                        } else {
                            EventType.Video
                        }
                        val startTime = event.getLong("start_time")
                        // end minus start is in the server's unit. toInt keeps only the low 32
                        // bits of the difference.
                        val duration = (event.getLong("end_time") - event.getLong("start_time")).toInt()
                        val record = CloudMediaRequest(CommandCloudStorage.StreamFormat.HLS, startTime)
                        record.type = eventType
                        record.imageUrl = event.optString("thumb_path")
                        record.imageInterceptor = PictureKey(device.key, 1.toByte())
                        // getLong throws if monitor_id is missing. The generic catch then returns
                        // null, and records already built are lost.
                        record.streamName = event.getLong("monitor_id").toString()
                        val cipherId = event.optInt("cipher_id", 0)
                        val memberObj = event.optJSONObject("member")
                        val userId = memberObj?.optString("action_user_id")
                        // The user id is chosen in this order: member.action_user_id, then
                        // cipher_user_id, then device.userId. If all are empty it is null, because
                        // optString yields "" for missing keys.
                        val resolvedUserId = if (userId.isNullOrEmpty()) {
                            event.optString("cipher_user_id").ifEmpty { device.userId.ifEmpty { null } }
                        } else userId
                        // A missing station_sn falls back to the device's station serial.
                        val stationSn = event.optString("station_sn").ifEmpty { device.stationSerial }
                        record.mediaSourceHandler = EufyCloudMediaSourceHandler(
                            cipherId, resolvedUserId, stationSn,
                            client.getRecordPath(event), device.key
                        )
                        record.duration = duration
                        events.add(CloudEvent(record))
                    } else {
                        val skipLogger = Logger2
                        skipLogger.setTag("l06")
                        val skipOrigin = Throwable()
                        // Non-cloud records are only logged at WARN. Storage type 1 is reported as
                        // device and every other value as hub.
                        if (skipLogger.isLoggable(lw)) {
                            skipLogger.log(lw, "[Eufy] [uid " + settings.serverUrl +
                                "] Skipped video rec. Not stored in cloud. Stored on " +
                                (if (storageType == 1) "device" else "hub") + ".", null, skipOrigin)
                        }
                    }
                }
                return events
            } catch (e: VerificationException) {
                // A captcha is asked for (EufyMegaClient.login); otherwise a verification code.
                if (e.captcha) throw CloudLoginException(true, e.message ?: "Eufy verification required")
                // This path logs the account id at WARN, then asks the caller for a code instead
                // of a captcha.
                val codeLogger = Logger2
                val codeOrigin = ProtocolUtils.newThrowableWithMessage(codeLogger, "l06")
                if (codeLogger.isLoggable(lw)) {
                    val message = "[Eufy] [uid " + settings.serverUrl +
                        "] 2FA verification with code requested for event list, account '" +
                        client.getAccountId() + "'"
                    Logger2.log(lw, message, null, codeOrigin)
                }
                throw CloudLoginException(true, "Enter Eufy verification code")
            } catch (e: EufyCloudNotLoggedInException) {
                // The false flag sets this case apart from the verification cases above, which
                // pass true.
                throw CloudLoginException(false, "Eufy login required")
            } catch (e: Exception) {
                // This also catches JSON errors from malformed events, so the caller gets null
                // instead of a partial list.
                val errorLogger = Logger2
                errorLogger.setTag("l06")
                val errorOrigin = Throwable()
                val le = LogLevel.ERROR
                if (errorLogger.isLoggable(le)) {
                    val message = "[Eufy] [uid " + settings.serverUrl + "] Failed to get event list: " + e.message
                    Logger2.log(le, message, null, errorOrigin)
                }
                e.printStackTrace()
                ErrorLog.report(e.message)
                return null
            }
        }
        return null
    }

    final override fun describe(video: CloudEvent): String? {
        // Without a client this returns null. Only IOException is turned into null; other
        // exceptions reach the caller.
        val client = eufyClient ?: return null
        try {
            return client.getPlaybackUrl(video)
        } catch (e: IOException) {
            val logger = Logger2
            val le = LogLevel.ERROR
            if (logger.isLoggable(le)) {
                val message = "[Eufy] [uid " + cameraSettings.serverUrl + "] Failed to get cloud video url: " + e.message
                Logger2.log(le, message, e, e)
            }
            return null
        }
    }

    // --- Utility ---

    final override fun getEvents(): List<CloudEvent>? {
        // The client is created for this call. The finally block then drops it unless streaming
        // keeps it alive or a stage is in progress.
        ensureClient()
        var cameras: ArrayList<CloudEvent>? = null
        try {
            val client = eufyClient
            if (client != null) {
                cameras = client.getCameraList()
            }
        } catch (e: CloudLoginException) {
            // Login problems are rethrown so the caller can prompt the user. Other failures are
            // printed, and null is returned.
            throw e
        } catch (e2: Exception) {
            e2.printStackTrace()
        } finally {
            releaseIdleClient()
        }
        return cameras
    }

    final override fun getPosition(): Int {
        val client = eufyClient
        // -1 means there is no client.
        return client?.batteryLevel ?: -1
    }

    final override fun isFinished(): Boolean {
        val client = eufyClient
        return client?.lowBattery ?: false
    }
    final override fun onDisconnect() {
        // Only the audio streamer is disconnected and cleared; the client and cloud streamer are
        // left as they are.
        val s = audioStreamer ?: return
        s.onDisconnect()
        audioStreamer = null
    }
    final override fun describe(): String? {
        // The client's description wins; the streamer URL is used only when no client exists.
        val client = eufyClient
        if (client != null) {
            return client.describe()
        }
        val p = cloudStreamer
        return p?.url
    }
    /**
     * The meters of every existing part are added. Example: client 1.5, streamer 2.0, audio 0.5
     * give 4.0.
     */
    final override fun getValue(): Float {
        val client = eufyClient
        var total = 0.0f
        if (client != null) {
            total = 0.0f + client.getValue()
        }
        val p = cloudStreamer
        if (p != null) {
            total += p.meter.averageSamples()
        }
        val s = audioStreamer
        if (s != null) {
            return s.meter.averageSamples() + total
        }
        return total
    }
    final override fun getIcon(context: Context): Drawable {
        return ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_eufy)
    }
    final override fun release() {
        val client = eufyClient
        if (client != null) {
            // After release, the reference is still kept if keepAlive is true or the client's
            // stage is in progress.
            client.release()
            releaseIdleClient()
        }
        val p = cloudStreamer
        if (p != null) {
            p.release()
            cloudStreamer = null
        }
    }
    final override fun onReset() {
        if (isStreamerMode()) {
            // This is the same lazy creation as in onPlaybackRequested, so a reset can create the
            // audio streamer.
            val s = audioStreamer ?: BaseStreamProvider(context, cameraSettings, modelSettings, getChannelCount(), StreamAudioSource.AudioFromAudioStream).also {
                audioStreamer = it
            }
            s.onReset()
        }
    }
    final override fun hasVideo(): Boolean {
        // The result is true only when no client exists and the worker of every existing streamer
        // is idle.
        var value = eufyClient == null
        val p = cloudStreamer
        if (p != null) {
            value = value && StreamUtils.isIdle(p.worker)
        }
        val s = audioStreamer
        if (s != null) {
            return value && StreamUtils.isIdle(s.worker)
        }
        return value
    }

    fun isStreamerMode(): Boolean {
        return isReady() && cameraSettings.streamFormat == 3.toShort()
    }

    fun ensureClient(): EufyCameraSource {
        var client = eufyClient
        if (client == null) {
            val settings = cameraSettings
            val channel = flags.toInt()
            // P2p is chosen only when ready and streamFormat is 7; otherwise Rtmp is used. The
            // protocol stays fixed until the client is dropped and created again.
            val protocol = if (!isReady() || settings.streamFormat != 7.toShort()) ConnectionProtocol.ProtoRtmp else ConnectionProtocol.ProtoP2p
            client = EufyCameraSource(context, settings, channel, protocol)
            eufyClient = client
        }
        return client
    }

    fun releaseIdleClient() {
        val client = eufyClient
        // The reference is dropped only when the stage status reports not in progress and keepAlive is
        // false. In every other case the existing client is kept and reused.
        if (client != null && !client.stageStatus.isInProgress && !keepAlive) {
            eufyClient = null
        }
    }

    /**
     * Adds nothing to the base class; it gives a concrete, final-free subtype.
     */
    class Standard : EufyCloudSource()
}
