/*
 * Runs a Tapo Care camera on top of CameraStreamBase, switching between its own path and a lazily
 * built CameraStreamHandler. When the stream format is 4 or 8 (cloud mode), playback, reset and
 * listener calls go to that handler, and otherwise to the base class. addListener also starts a
 * background sign-in job unless the format is 8, and release cancels it. Events and recordings are
 * fetched through a new TapoCloudClient session on each call. Submitted tasks run on a one-thread
 * executor, and releaseDevice drops the handler only once its state reports idle.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.dalralix.dvr.R
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class TapoCareVendor : CameraStreamBase() {
    var tapoCamera: CameraStreamHandler? = null

    var loginJob: Job? = null

    @Volatile
    var status = -1

    override fun setDataSource(listener: AudioLevelListener, uri: Uri?) {
        // While another talk session is active, no stream is created and the data source is ignored.
        if (AlarmScheduler.getInstance(context).active) return
        // The talk stream is built on the first call and reused after that; modelSettings must be
        // non-null here, or the !! throws.
        var stream = audioHandler
        if (stream == null) {
            stream = TapoTalkStream(context, cameraSettings, modelSettings!!, this)
            audioHandler = stream
        }
        stream.setDataSource(listener, uri)
    }

    override fun configure(context: Context, settings: CameraSettings, modelSettings: ModelSettings?, index: Int) {
        // Format 7 is rewritten to 8 before the base configure sees the settings, so the rest of
        // the class treats it as cloud mode and skips the background sign-in.
        if (settings.streamFormat == 7.toShort()) settings.streamFormat = 8
        super.configure(context, settings, modelSettings, index)
    }

    override fun getPosition(): Int = status

    override fun getName(): String = "Tapo Care"

    override fun getIcon(context: Context): Drawable = ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_tapo)

    override fun describe(): String? = tapoCamera?.let { camera ->
        camera.describe()
    }

    override fun getChannelCount(): Int = 312

    override fun getPorts(): Int = 10

    override fun getRecordCount(): Int {
        val cloud = CameraAccountStore.usesVendorAccount(cameraSettings)
        // Example: a vendor account with format 8 gives 256 or 0x3c = 316, and a stored non-empty
        // username and password add 64 for 380; the same account with another format and
        // credentials gives 60 or 64 = 124; with no vendor account the result is 60.
        val n = (if (cloud && cameraSettings.streamFormat == 8.toShort()) 256 else 0) or 0x3c
        return n or if (CameraAccountStore.usesVendorAccount(cameraSettings)) {
            if (TextUtils.isEmpty(CameraAccountStore.getPassword(context, cameraSettings)) || CameraAccountStore.getUsername(
                    context,
                    cameraSettings
                ).isEmpty()
            ) 0
            else 64
        }
        else 0
    }

    override fun getStreamType(): StreamType = StreamType.TYPE_RTSPCLIENT

    override fun getStatus(): AlertSource = handler2

    override fun getEvents(): List<Any> {
        return TapoCloudClient(context, cameraSettings).let { client ->
            client.withSession {
                TapoCloudClient.getEvents(client)
            } as List<Any>
        }
    }

    override fun getRecordings(startTime: Long, endTime: Long): ArrayList<CloudEvent>? {
        return TapoCloudClient(context, cameraSettings).let { client ->
            client.withSession(RecordingFetcher(client, startTime, endTime, 2.toByte())) as ArrayList<CloudEvent>?
        }
    }

    override fun release() {
        // loginJob is changed only under the instance lock, which addListener also takes, so
        // cancelling here and launching there cannot interleave.
        synchronized(this) {
            loginJob?.cancel(null)
            loginJob = null
        }
        // Releasing the handler does not always clear the reference, because releaseDevice keeps
        // it unless its state is idle.
        tapoCamera?.let {
            it.release()
            releaseDevice()
        }
        super.release()
    }

    override fun setCallbacks(interactive: Boolean, onComplete: Supplier2?, onResult: Converter?) {
        ResultUtils.linkAccount(context, cameraSettings, interactive, onComplete, onResult)
    }

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, options: ArloErrorHandler) {
        if (isCloudMode) {
            camera.onPlaybackRequested(callbacks, options)
        } else {
            super.onPlaybackRequested(callbacks, options)
        }
    }

    override fun isSupported(): Boolean = true

    override fun onReset() {
        if (isCloudMode) {
            camera.onReset()
        } else {
            super.onReset()
        }
    }

    override fun isOnline(): Boolean {
        return CameraAccountStore.getAccount(context, cameraSettings.manufacturer) != null
    }

    override fun hasAlarms(): Boolean {
        return tapoCamera?.isAvailable() ?: false || super.hasAlarms()
    }

    override fun isActive(): Boolean {
        return tapoCamera?.isActive() ?: false || super.isActive()
    }

    override fun isReleased(): Boolean {
        return tapoCamera?.isReleased() ?: super.isReleased()
    }

    override fun getValue(): Float = (tapoCamera?.let { it.getValue() } ?: 0f) + super.getValue()

    override fun addListener(callback: VideoDecoderListener) {
        if (isCloudMode) {
            camera.addListener(callback)
        } else {
            super.addListener(callback)
        }

        synchronized(this) {
            // A new job starts only when there is none or the previous one has finished, so
            // repeated addListener calls do not stack sign-ins; format 8 never signs in here.
            if ((cameraSettings.streamFormat != 8.toShort()) && (loginJob == null || loginJob?.isActive == false)) {
                loginJob = CoroutineScope(Dispatchers.Default).launch {
                    // Sign-in ahead of use; the cloud sign-in request is not in the code, so this only logs why it failed.
                    try {
                        // The identity block only opens the session. Only IOException is caught
                        // and logged, and any other exception ends the coroutine.
                        TapoCloudClient(context, cameraSettings).withSession { it }
                    } catch (e: java.io.IOException) {
                        Logger2.log(LogLevel.WARN, "[Tapo] [uid ${cameraSettings.serverUrl}] Cloud sign-in failed: " + e.message, null, Throwable())
                    }
                }
            }
        }
    }

    override fun onDisconnect() {
        tapoCamera?.let {
            it.onDisconnect()
            releaseDevice()
        }
        super.onDisconnect()
    }

    override fun describe(event: CloudEvent): String = event.url

    class TapoCareVariant : TapoCareVendor()

    /**
     * There are no core threads and at most one worker, which stops after 10 idle seconds. The
     * queue holds four tasks, so a fifth waiting task is rejected while one is running.
     */
    @JvmField val executor = ThreadPoolExecutor(
        0, 1,
        10L, TimeUnit.SECONDS,
        ArrayBlockingQueue(4)
    )

    val handler2 = CameraCommandSet(this, 9.toByte())

    var tapoClient: TapoClient? = null

    @get:Synchronized
    val client: TapoClient
        get() {
            if (tapoClient == null) {
                tapoClient = TapoClient(context, cameraSettings)
            }
            return tapoClient!!
        }

    /**
     * A full executor makes this return false instead of throwing, so the caller learns that the
     * request was not queued.
     */
    fun submitTask(request: String, callback: ((Any?) -> Any?)?): Boolean {
        return try {
            executor.execute(CallbackTask(callback, this, request, 13.toByte()))
            true
        } catch (e: RejectedExecutionException) {
            false
        }
    }

    /**
     * The synchronized getter builds the handler on first use with the current flags. After
     * releaseDevice clears it, the next access builds a fresh one.
     */
    @get:Synchronized
    val camera: CameraStreamHandler
        get() {
            if (tapoCamera == null) {
                tapoCamera = CameraStreamHandler(context, cameraSettings, flags.toInt())
            }
            return tapoCamera!!
        }

    val isCloudMode: Boolean
        get() = cameraSettings.streamFormat == 4.toShort() || cameraSettings.streamFormat == 8.toShort()

    /**
     * This shares the instance lock with the camera getter, so a handler cannot be created and
     * cleared at the same time.
     */
    @Synchronized
    fun releaseDevice() {
        val current = this.tapoCamera
        if (current != null && (current.state as CameraState2).isIdle()) {
            this.tapoCamera = null
        }
    }
}
