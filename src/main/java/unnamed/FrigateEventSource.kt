/*
 * Streams one camera of a Frigate server and lists that camera's events as playable cloud
 * recordings. addListener starts one of two stream threads, chosen by the settings' stream format,
 * and release stops them and closes the cached WebSocket session. loadCamera logs in when a
 * username is set, fetches the Frigate config and caches the camera picked by the channel number.
 * executeWithRetry runs work against that camera and re-logs in once on HTTP 401. getRecordings
 * uses it to query events over REST and turn them into CloudEvents that carry snapshot and clip
 * URLs plus cookie headers.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import com.dalralix.dvr.core.CameraSettings
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class FrigateEventSource : VendorCameraBase() {

    final override fun getName() = "Frigate Events"

    /**
     * The pool has at most one worker, which ends after 10 idle seconds, and up to four waiting
     * tasks. When four tasks already wait behind a running one, execute throws
     * RejectedExecutionException, and enqueueMessage turns that into false.
     */
    @JvmField val executor = ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, ArrayBlockingQueue(4))

    val statusCallback = CameraCommandSet(this, 6.toByte())

    /**
     * addListener sets one of these two fields according to the stream format. isAvailable,
     * isActive and getValue read both and treat a null one as absent.
     */
    var streamThread: CameraStreamSource2? = null
    var fallbackStream: FallbackStreamThread? = null

    @Volatile var callback: VideoDecoderListener? = null

    // ── Frigate config cache ─────────────────────────────────────────────────
    @Volatile var frigateConfig: FrigateConfig? = null
    /**
     * Only loadCamera sets this and resetCamera clears it, both under this object's lock. describe
     * reads it without that lock.
     */
    @JvmField @Volatile var selectedCamera: FrigateCamera? = null

    // The PTZ presets of the selected camera (TaskDispatcher4 kind 28 loads them).
    @JvmField @Volatile var pendingEvents: List<String>? = null

    // ── Session cache ────────────────────────────────────────────────────────
    @JvmField var sessionHolder: MultiPurposeHolder? = null

    /**
     * A missing stream counts as available, so with no stream running the result is true.
     */
    final override fun isAvailable(): Boolean =
        (streamThread?.isAvailable() ?: true) &&
        (fallbackStream?.isAvailable() ?: true)

    final override fun addListener(listener: VideoDecoderListener) {
        callback = listener
        // Formats 0 and 1 use CameraStreamSource2, and formats 3 and 5 use FallbackStreamThread.
        // Any other value fails with the protocol's name in the message.
        when (cameraSettings.streamFormat.toInt()) {
            0, 1 -> {
                CoreUtils.assertNull(streamThread, null)
                streamThread = CameraStreamSource2(
                    this,
                    context,
                    cameraSettings,
                    modelSettings,
                    flags.toInt(),
                    1.toByte()
                ).apply {
                    frameListener = listener
                    start()
                }
            }
            3, 5 -> {
                CoreUtils.assertNull(fallbackStream, null)
                fallbackStream = FallbackStreamThread(
                    this,
                    context,
                    cameraSettings,
                    modelSettings,
                    flags.toInt()
                ).apply {
                    addListener(listener)
                }
            }
            else -> CoreUtils.fail("Protocol ${CameraSettings.getProtocolName(cameraSettings.streamFormat)} is not supported for Frigate")
        }
    }

    final override fun getChannelCount() = 43

    /**
     * The streams are stopped first. The session's WebSocket is then closed with the standard
     * normal-closure code 1000 under the holder's lock, and the holder is dropped under this
     * object's lock, the same monitor that loadCamera and resetCamera synchronize on.
     */
    final override fun release() {
        callback = null
        streamThread?.stopStream()
        streamThread = null
        fallbackStream?.release()
        fallbackStream = null
        synchronized(this) {
            sessionHolder?.let { holder ->
                synchronized(holder) {
                    (holder.tertiaryValue as okhttp3.WebSocket?)?.close(1000, null)
                    holder.tertiaryValue = null
                }
            }
            sessionHolder = null
        }
    }

    /**
     * Returns null until loadCamera has cached a config. The text is the server name, then the
     * selected camera and its streams when one is chosen, then a blank line and the numbered
     * camera list.
     */
    final override fun describe(): String? {
        val config = frigateConfig ?: return null
        return buildString {
            append("Frigate ")
            append(config.name.orEmpty())
            selectedCamera?.let { camera ->
                appendLine()
                append("Camera = ")
                append(camera.name)
                appendLine()
                append("Streams = ")
                append(camera.streams.joinToString())
            }
            appendLine()
            appendLine()
            append("Frigate cameras")
            // Labels start at 1 to match the channel number, which loadCamera turns into an index
            // as quality - 1.
            for ((index, camera) in config.cameras.withIndex()) {
                appendLine()
                append("[${index + 1}] Camera '${camera.name}'")
            }
        }
    }

    final override fun describe(event: CloudEvent) = event.url

    final override fun getStatus() = statusCallback

    /**
     * Sums the average samples of both meters; a missing stream adds 0.
     */
    final override fun getValue() =
        (streamThread?.rateMeter?.averageSamples() ?: 0f) +
        (fallbackStream?.meter?.averageSamples() ?: 0f)

    final override fun getRecordCount(): Int = 224

    final override fun getRecordings(
        dateFrom: Long,
        dateTo: Long
    ): ArrayList<CloudEvent> {
        // Query events with retry logic; retrieve cookies before filtering
        @Suppress("UNCHECKED_CAST")
        val allEvents = executeWithRetry { frigate ->
            fetchRecordings(dateFrom, dateTo, frigate)
        } as List<FrigateRecording>
        val cookies = CameraHelpers.buildCookieHeaders(cameraSettings)

        // The fetch widens the window to whole seconds, so this filter narrows it back to
        // [dateFrom, dateTo). For example, dateTo 5001 becomes before=6, which can return an event
        // starting at 5500 that is dropped here.
        return allEvents
            .filter { it.startTime in dateFrom..<dateTo }
            .mapTo(ArrayList()) { record ->
                val recordId = IntParser2.encodePath(record.id)
                val startTime = record.startTime
                CloudEvent(
                    CloudMediaRequest(
                        CommandCloudStorage.StreamFormat.MP4,
                        startTime
                    ).apply {
                        // Audio events map straight to Audio. Other events are detected from the
                        // label and sub-label, with null ones dropped, and fall back to Video when
                        // detection gives null.
                        type = when {
                            record.type == "audio" ->
                                EventType.Audio
                            else ->
                                AppHelper.detectEventType(listOfNotNull(record.label, record.subLabel))
                                    ?: EventType.Video
                        }
                        // Events with a snapshot use it at a height of 360; the rest use the
                        // thumbnail.
                        imageUrl = GeometryUtils.buildCameraUrl(
                            context, cameraSettings,
                            "/api/events/$recordId" +
                                if (record.hasSnapshot) "/snapshot.jpg?h=360" else "/thumbnail.jpg"
                        )
                        imageHeaders = cookies
                        url = GeometryUtils.buildCameraUrl(
                            context, cameraSettings,
                            "/api/events/$recordId/clip.mp4"
                        )
                        headers = cookies
                        val durationMs = record.endTime
                        // Duration is endTime minus startTime, or 0 when endTime is not later. For
                        // example, start 1000 and end 4500 give 3500.
                        duration = if (durationMs > startTime) (durationMs - startTime).toInt() else 0
                    }
                )
            }
    }

    final override fun isActive(): Boolean = streamThread != null || fallbackStream != null

    // The selected camera's events between the two times (ms), newest first as the server lists
    // them.
    private fun fetchRecordings(dateFrom: Long, dateTo: Long, frigate: Any?): List<FrigateRecording> {
        // The action receives the camera as Any?, and executeWithRetry always passes the result of
        // loadCamera.
        val camera = frigate as FrigateCamera
        val body = CameraHelpers.fetchFrigateResponse(
            context, cameraSettings,
            "/api/events?cameras=" + IntParser2.encodePath(camera.name) +
                "&after=" + dateFrom / 1000 + "&before=" + (dateTo + 999) / 1000 + "&include_thumbnails=0"
        ) ?: return emptyList()
        val array = org.json.JSONArray(body)
        // optJSONObject returns null for non-object entries, so mapNotNull skips them.
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { FrigateRecording.fromJson(it) }
    }

    // ── Auth helpers ─────────────────────────────────────────────────────────

    fun hasCredentials(): Boolean =
        cameraSettings.username?.isNotEmpty() == true

    /**
     * A cached camera returns at once, so login and the config fetch run only on the first call or
     * after resetCamera.
     */
    @Synchronized
    fun loadCamera(): FrigateCamera {
        selectedCamera?.let { return it }

        // Authenticate upfront when credentials are configured.
        if (hasCredentials() && cameraSettings.pendingRequests.isEmpty()) {
            CameraHelpers.loginToFrigate(context, cameraSettings)
        }

        // Fetch config with one retry after re-login on 401.
        val config = (try {
            CameraHelpers.parseFrigateConfig(context, cameraSettings)
        } catch (e: HttpStatusException) {
            // A second 401 after re-login is not caught. A null config from either attempt becomes
            // an IOException.
            if (e.statusCode == 401 && hasCredentials()) {
                // Re-login once and retry.
                CameraHelpers.loginToFrigate(context, cameraSettings)
                CameraHelpers.parseFrigateConfig(context, cameraSettings)
            } else throw e
        }) ?: throw IOException("Empty Frigate config")

        if (config.cameras.isEmpty()) throw IOException("No cameras found in Frigate config")

        frigateConfig = config
        // The channel number selects the camera by index (1-based).
        val index = (cameraSettings.quality - 1).coerceIn(0, config.cameras.size - 1)
        val selected = config.cameras[index]
        Logger2.setTag("on0")
        Logger2.log(LogLevel.INFO, "[Frigate] [Ch ${cameraSettings.quality}] Camera \"${selected.name}\"", null, Throwable())
        selectedCamera = selected
        return selected
    }

    @Synchronized
    fun resetCamera() {
        // Clearing both makes the next loadCamera log in and fetch the config again.
        selectedCamera = null
        cameraSettings.pendingRequests.clear()
    }

    // Queues the message for background handling; false when the queue is full.
    fun enqueueMessage(message: String): Boolean {
        val handler = CoroutineLambda(this, message, 4.toByte())
        return try {
            executor.execute(CallbackTask(this, handler, message, 8.toByte()))
            true
        } catch (e: RejectedExecutionException) {
            false
        }
    }

    /**
     * Runs [action] against the [FrigateCamera] object.
     *
     * If a (HTTP-401) occurs while credentials are configured, logs in again and retries once.
     */
    fun executeWithRetry(action: Converter): Any? {
        // This call sits outside the try, so its own errors are not caught here; loadCamera does
        // its own single retry.
        val frigate = loadCamera()
        return try {
            action.convert(frigate)
        } catch (e: HttpStatusException) {
            if (e.statusCode == 401 && hasCredentials()) {
                Logger2.setTag("on0")
                Logger2.log(LogLevel.WARN, "[Frigate] ${e.message}. Login again.", null, Throwable())
                resetCamera()
                // There is only one retry; a 401 from this second call escapes the catch.
                action.convert(loadCamera())
            } else throw e
        }
    }

    /**
     * A concrete subclass that adds nothing, so the abstract class can be instantiated.
     */
    class Variant : FrigateEventSource()
}
