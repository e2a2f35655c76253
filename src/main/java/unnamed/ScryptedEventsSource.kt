/*
 * Presents cameras from a camera server as a video source, with clip history and pan-tilt-zoom
 * commands. A CameraListManager, created once by getOrCreatePlugin, holds the server connection
 * and the selected camera. The WebRTC stream delegate is built on top of it by
 * getOrCreateStreamDelegate and dropped by releaseIfIdle once its state reports idle.
 * getRecordings calls the camera's getVideoClips remotely, filters and orders the returned clips,
 * and wraps each one as a CloudEvent with a thumbnail, an auth header and, when replay is
 * possible, a replay handler. PTZ commands are queued on a single-worker executor and refused when
 * its queue is full.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.protocols.scrypted.ScryptedReplayMediaSourceHandler
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class ScryptedEventsSource : VendorCameraBase() {

    /**
     * Null until the stream is first used, and null again after releaseIfIdle sees an idle state;
     * isActive and hasAlarms then report false and getValue reports 0.
     */
    private var streamDelegate: ScryptedWebRtcStream? = null
    /**
     * Once created, it is kept for the lifetime of this source; describe and getPtzCapabilities
     * return null until it exists.
     */
    private var scryptedDevice: CameraListManager? = null
    @JvmField
    val commandExecutor = ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, ArrayBlockingQueue(4))
    private val capabilities = CameraCommandSet(this, 8.toByte())

    override fun onPlaybackRequested(
        codecCallbacks: AudioCodecCallbacks,
        errorHandler: ArloErrorHandler,
    ) {
        getOrCreateStreamDelegate().onPlaybackRequested(codecCallbacks, errorHandler)
    }

    override fun getName(): String = "Scrypted NVR Events"
    override fun hasVideo(): Boolean = true
    override fun isAvailable(): Boolean = true

    override fun addListener(listener: VideoDecoderListener) {
        // Fails unless the stream format equals 4; the message names the rejected protocol.
        CoreUtils.assertTrue(
            "Protocol ${CameraSettings.getProtocolName(cameraSettings.streamFormat)} is not supported for Scrypted",
            cameraSettings.streamFormat.toInt() == 4,
        )
        getOrCreateStreamDelegate().addListener(listener)
    }

    override fun getChannelCount(): Int = 16
    override fun onReset() {
        getOrCreateStreamDelegate().onReset()
    }

    override fun release() {
        streamDelegate?.release()
        releaseIfIdle()
    }

    override fun describe(): String? {
        val device = scryptedDevice ?: return null
        // Returns null when no camera list has been loaded or the list is empty.
        val cameras = device.cameras.takeIf { it.isNotEmpty() } ?: return null
        return buildString {
            var selectedCamera: ScryptedCameraEntry? = device.selectedCamera
            if (selectedCamera != null) {
                append("Camera = ")
                append(selectedCamera.name)
                append(" (id ")
                append(selectedCamera.id)
                append(")")
                append("\nPlugin = ")
                append(CommonUtils.getJsonValue("pluginId", selectedCamera.pluginInfo) ?: "")
                append("\nInterfaces = ")
                append(selectedCamera.interfaces.joinToString())
            }
            append("\n\nScrypted cameras")
            cameras.forEachIndexed { i, jsCameraListItem ->
                append("\n[")
                // Cameras are numbered from 1, so the first entry prints as "[1] Camera 'name'".
                append(i + 1)
                append("] Camera '")
                append(jsCameraListItem.name)
                append('\'')
            }
        }
    }

    override fun describe(event: CloudEvent): String? = event.url

    override fun onDisconnect() {
        streamDelegate?.onDisconnect()
        releaseIfIdle()
    }

    override fun isActive(): Boolean = streamDelegate?.isActive() == true
    override fun getValue(): Float = streamDelegate?.rtcSession?.meter?.averageSamples() ?: 0f
    override fun getStatus(): AlertSource = capabilities
    override fun hasAlarms(): Boolean = streamDelegate?.hasAlarms() == true
    override fun getRecordCount(): Int = 104

    @Synchronized
    fun getOrCreatePlugin(): CameraListManager {
        if (scryptedDevice == null) {
            scryptedDevice = CameraListManager(context, cameraSettings)
        }
        return scryptedDevice!!
    }

    override fun getRecordings(startTime: Long, endTime: Long): ArrayList<CloudEvent>? {
        val plugin = getOrCreatePlugin()
        val client = plugin.connect()
        plugin.connect()
        val cam = plugin.selectedCamera
        if (cam != null) {
            val clips = ArrayList<CloudEvent>()
            // A camera without the VideoClips interface yields an empty list plus a logged
            // warning; null is returned only when no camera is selected.
            val foundInterface = cam.interfaces.contains("VideoClips")
            if (!foundInterface) {
                Logger2.setTag(ScryptedEventsSource::class.java.simpleName)
                Logger2.log(LogLevel.WARN, "[Scrypted] Camera \"${cam.name}\" has no clips. Install Scrypted NVR plugin.", null, Throwable())
            } else {
                val options: JSONObject = JSONObject()
                    .put("startTime", startTime)
                    .put("endTime", endTime)
                val clipsResult = ScryptedRpcClient.callRemote(
                    client,
                    client.getDevice(cam.id),
                    "getVideoClips",
                    arrayOf<Any>(options)
                ) as? JSONArray
                // A reply that is not a JSON array is treated like no clips and leaves the list
                // empty.
                if (clipsResult != null) {
                    val authToken = client.authToken
                    // A single header list is shared by every event built from this reply, and it
                    // is null when the client has no token.
                    val headers = if (authToken != null) {
                        arrayListOf(HttpHeader("Authorization", authToken))
                    } else null
                    // Clips can be replayed only when the camera also records video
                    val hasRecorder = cam.interfaces.contains("VideoRecorder")
                    (0 until clipsResult.length())
                        .map { clipsResult.optJSONObject(it) }
                        .filterNotNull()
                        .filter { item ->
                            val timestamp = item.optLong("startTime")
                            // The window is half-open: a clip starting exactly at startTime is
                            // kept and one starting at endTime is dropped. The clips that pass are
                            // sorted newest first and cut to 50.
                            timestamp >= startTime && timestamp < endTime
                        }
                        .sortedByDescending { item ->
                            item.optLong("startTime")
                        }
                        .take(50)
                        .forEach { item ->
                            val timestamp = item.optLong("startTime")
                            val duration = item.optLong("duration")
                            val labels = item.optJSONArray("detectionClasses")
                                ?.let { array -> (0 until array.length()).map { array.optString(it) } }
                                ?: emptyList()
                            // The type is taken from non-motion labels first, then from all
                            // labels, then defaults to Video; e.g. labels [motion, person] are
                            // first classified from [person] alone.
                            val nonMotionLabels = labels.filter { !it.equals("motion") }
                            val type = AppHelper.detectEventType(nonMotionLabels)
                                ?: AppHelper.detectEventType(labels)
                                ?: EventType.Video
                            val vendorImageUrl = item.optJSONObject("resources")
                                ?.optJSONObject("thumbnail")
                                ?.optString("href")
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { thumbnailUrl ->
                                    if (thumbnailUrl.startsWith("/")) {
                                        GeometryUtils.buildCameraUrl(context, cameraSettings, thumbnailUrl)
                                    } else {
                                        thumbnailUrl
                                    }
                                }
                            // Replay needs both a VideoRecorder interface and a positive duration.
                            // Otherwise the event gets no clip url and no source handler.
                            val dataSourceUrl = if (!hasRecorder || duration <= 0) {
                                null
                            } else {
                                "scrypted://${cam.id}/$timestamp"
                            }
                            val event = CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, timestamp).apply {
                                this.type = type
                                this.imageUrl = vendorImageUrl
                                this.imageHeaders = headers
                                // Duration is narrowed to Int for the event, but the replay
                                // handler receives the full Long value.
                                this.duration = duration.toInt()
                                if (dataSourceUrl != null) {
                                    this.url = dataSourceUrl
                                    this.mediaSourceHandler = ScryptedReplayMediaSourceHandler(
                                        cameraSettings,
                                        cam.id,
                                        timestamp,
                                        duration
                                    )
                                }
                            }
                            clips.add(CloudEvent(event))
                        }
                }
            }
            return clips
        } else {
            // Missing camera selection is reported and yields null, unlike the empty list used
            // when clips are unavailable.
            ErrorLog.report("No cameras found in Scrypted")
            return null
        }
    }

    @Synchronized
    fun getOrCreateStreamDelegate(): ScryptedWebRtcStream {
        if (streamDelegate == null) {
            streamDelegate = ScryptedWebRtcStream(context, cameraSettings, getOrCreatePlugin())
        }
        return streamDelegate!!
    }

    @Synchronized
    fun releaseIfIdle() {
        // Only a state that is a CameraState2 and reports idle clears the delegate; a state of any
        // other type keeps it.
        if ((streamDelegate?.state as? CameraState2)?.isIdle() == true) {
            streamDelegate = null
        }
    }

    /**
     * Returns null when no manager exists yet, no camera is selected, the camera lacks
     * PanTiltZoom, or its plugin info has no ptzCapabilities object.
     */
    fun getPtzCapabilities(): JSONObject? {
        val plugin = scryptedDevice ?: return null
        val cam = plugin.selectedCamera ?: return null
        val foundInterface = cam.interfaces.contains("PanTiltZoom")
        if (!foundInterface) {
            return null
        }
        val ptzCaps = CommonUtils.getJsonValue("ptzCapabilities", cam.pluginInfo)
        return ptzCaps as? JSONObject
    }

    fun sendPtzMove(cmd: String, pan: Double = 0.0, tilt: Double = 0.0): Boolean {
        val params = JSONObject()
        // Zero axes are left out instead of being sent as 0; e.g. pan 0.5 with tilt 0 sends only
        // {"pan":0.5}.
        if (pan != 0.0)
            params.put("pan", pan)
        if (tilt != 0.0)
            params.put("tilt", tilt)
        return submitCommand(cmd, params)
    }

    fun submitCommand(cmd: String, params: JSONObject): Boolean {
        try {
            // true means the command was queued, not that it finished; false means the executor
            // rejected it because the worker was busy and the queue was full.
            commandExecutor.execute(CallbackTask(this, params, cmd, 12.toByte()))
            return true
        } catch (e: RejectedExecutionException) {
            return false
        }
    }

    class ScryptedEventsStub : ScryptedEventsSource()
}
