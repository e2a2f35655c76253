package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.dalralix.dvr.R
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class TapoCareVendor : CameraStreamBase() {
    var tapoCamera: TapoCamera? = null

    var loginJob: ControllerTask? = null

    @Volatile
    var status = -1

    override fun setDataSource(listener: AudioLevelListener, uri: Uri) {
        // When this setting is enabled, no stream is created and the data source is ignored.
        if (NiAppSettings.get(context).enabled) return
        var stream = channel
        if (stream == null) {
            stream = TapoTalkStream(context, cameraSettings, discoverer!!, this)
            channel = stream
        }
        stream.setDataSource(listener, uri)
    }

    override fun configure(context: Context, settings: CameraSettings, modelSettings: ModelSettings, index: Int) {
        // Profile 7 is rewritten to 8 before the base class reads the settings, so every later
        // check for 8 covers both.
        if (settings.profile == 7.toShort()) settings.profile = 8
        super.configure(context, settings, modelSettings, index)
    }

    override fun getState(): Int = status

    override fun getName(): String = "Tapo Care"

    override fun getIcon(context: Context): Drawable = TapoLogo.get(context, R.drawable.ic_cloud_logo_tapo)

    override fun getName2(): String = tapoCamera?.let { camera ->
        camera.getName2()
    } ?: super.getName2()

    override fun getChannelCount(): Int = 312

    override fun getPorts(): Int = 10

    override fun getRecordCount(): Int {
        val cloud = hasCloudAccess()
        // 0x3c is always set. With cloud access, profile 8 and a saved username and password, the
        // result is 256 | 0x3c | 64 = 380.
        val n = (if (cloud && cameraSettings.profile == 8.toShort()) 256 else 0) or 0x3c
        return n or if (hasCloudAccess()) {
            if (TextUtils2.isEmpty(AccountStore.getPassword(context, cameraSettings)) || AccountStore.getUsername(
                    context,
                    cameraSettings
                ).isEmpty()
            ) 0
            else 64
        }
        else 0
    }

    override fun getStreamType(): StreamType = StreamType.TYPE_RTSPCLIENT

    override fun getStream(): AlertSource = handler2

    override fun getEvents(): List<Any> {
        return PassthroughClient(context, cameraSettings).let { client ->
            client.sessionKey {
                TapoCloudClient.getEvents(client)
            }
        }
    }

    override fun getRecordings(startTime: Long, endTime: Long): ArrayList<Any?> {
        return PassthroughClient(context, cameraSettings).let { client ->
            client.sessionKey {
                TapoCloudClient.getRecordings(client, startTime, endTime)
            }
        }
    }

    override fun release() {
        synchronized(this) {
            loginJob?.cancel(null)
            loginJob = null
        }
        tapoCamera?.let {
            it.release()
            releaseDevice()
        }
        super.release()
    }

    override fun setCallbacks(interactive: Boolean, onComplete: Supplier2?, onResult: Converter?) {
        TapoLogo.startLogin(context, cameraSettings, interactive, onComplete, onResult)
    }

    override fun onPlaybackRequested(callbacks: CameraCallbacks, options: DrawOptions) {
        if (isCloudMode) {
            camera.callbacks = callbacks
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
        return AccountStore.getAccount(context, cameraSettings.serverUrl) != null
    }

    override fun hasAlarms(): Boolean {
        // A missing camera counts as false, and the base check can still return true.
        return tapoCamera?.hasAlarms() ?: false || super.hasAlarms()
    }

    override fun isActive(): Boolean {
        return tapoCamera?.isActive() ?: false || super.isActive()
    }

    override fun isReleased(): Boolean {
        // When a camera exists, its running flag replaces the base answer.
        return tapoCamera?.running ?: super.isStreamIdle()
    }

    override fun getValue(): Float = (tapoCamera?.let { it.stream.getValue() } ?: 0f) + super.getValue()

    override fun connect(callback: CameraCallback2) {
        if (isCloudMode) {
            camera.connect(callback)
        } else {
            super.connect(callback)
        }

        synchronized(this) {
            // This runs under the same lock as release. A new login job starts only when none is
            // active and the profile is not 8.
            if ((cameraSettings.profile != 8.toShort()) && (loginJob == null || loginJob?.isActive() == false)) {
                loginJob = Builders.launch(Scopes.of(BackgroundDispatcher.instance), null, null, VendorTask(this, null, 5.toByte()), 3)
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
     * This pool has at most one worker, which ends after 10 idle seconds. Up to four tasks wait in
     * the queue, and further tasks are rejected.
     */
    val executor = ThreadPoolExecutor(
        0, 1,
        10L, TimeUnit.SECONDS,
        ArrayBlockingQueue(4)
    )

    val handler2 = CameraCommandSet(this, 9.toByte())

    var tapoClient: TapoClient? = null

    /**
     * The lock makes sure only one client is ever created for this vendor.
     */
    @get:Synchronized
    val client: TapoClient
        get() {
            if (tapoClient == null) {
                tapoClient = TapoClient(context, cameraSettings)
            }
            return tapoClient!!
        }

    fun submitTask(request: String, callback: ((Any?) -> Unit)?): Boolean {
        return try {
            executor.execute(CallbackTask(callback, this, request, 13.toByte()))
            true
        } catch (e: RejectedExecutionException) {
            false
        }
    }

    /**
     * The lock makes sure all callers share the single camera created here.
     */
    @get:Synchronized
    val camera: TapoCamera
        get() {
            if (tapoCamera == null) {
                tapoCamera = TapoCamera(context, cameraSettings, cameraListener)
            }
            return tapoCamera!!
        }

    val isCloudMode: Boolean
        get() = cameraSettings.profile == 4.toShort() || cameraSettings.profile == 8.toShort()

    @Synchronized
    fun releaseDevice() {
        val current = this.tapoCamera
        // The camera reference is kept until its holder reports done, so a release that has not
        // finished leaves it for reuse.
        if (current != null && (current.kind as CredentialsStateHolder).isDone()) {
            this.tapoCamera = null
        }
    }
}
