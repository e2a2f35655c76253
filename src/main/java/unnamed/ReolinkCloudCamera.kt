/*
 * Routes a Reolink camera's playback, listeners, reset and talk audio to a lazily created
 * ReolinkStreamSession when the camera uses a vendor account with stream format 4, 7 or 8, and
 * otherwise falls back to CameraStreamBase. The session in cloudDelegate is created under the
 * object's monitor by getOrCreateDelegate. After release or disconnect, releaseDelegateIfIdle
 * drops it unless it is still active or paused. Status getters merge the delegate's state with the
 * parent's and treat a missing delegate as inactive. Recordings and device lists come from
 * ReolinkCloud, and an expired token gets one retry.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri

import com.dalralix.dvr.R

import java.util.concurrent.ThreadPoolExecutor

/**
 * Abstract base that adds Reolink cloud capabilities to standard stream dispatch.
 */
abstract class ReolinkCloudCamera : CameraStreamBase() {

    /**
     * Created on demand by getOrCreateClient and cleared by release, so the next request builds a
     * fresh client.
     */
    var cloudClient: CameraWhiteLedController? = null
    @JvmField var cloudAuth: ReolinkSession? = null
    /**
     * Many getters read this field without taking the lock, so they must tolerate it becoming null
     * between calls.
     */
    var cloudDelegate: ReolinkStreamSession? = null
    /**
     * Built on the first runAsync call, which casts the value to ThreadPoolExecutor, so the
     * factory must produce one or that cast throws.
     */
    @JvmField val lazyExecutor = lazy(ServiceFactory(6))
    /**
     * Built once per instance around this camera and returned by every getStatus call.
     */
    val cloudProvider: CameraCommandSet = CameraCommandSet(this, 7)

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, errorHandler: ArloErrorHandler) {
        // In cloud mode the callbacks become the delegate's controller, errorHandler goes unused,
        // and the parent path is skipped entirely.
        if (isCloudEnabled()) {
            getOrCreateDelegate().controller = callbacks
            return
        }
        super.onPlaybackRequested(callbacks, errorHandler)
    }

    override fun getName(): String = "Reolink Cloud"

    /**
     * Idle when both the parent ([super.isReleased]) and the cloud delegate
     * report idle. No delegate → idle (null → true).
     */
    override fun isReleased(): Boolean {
        if (super.isReleased()) {
            // For example, a released parent with a delegate whose isAvailable is false yields
            // false, and a released parent with no delegate yields true.
            return cloudDelegate?.isAvailable() ?: true
        }
        return false
    }

    override fun isFinished(): Boolean {
        return cloudDelegate?.active ?: false
    }

    override fun addListener(listener: VideoDecoderListener) {
        when (cameraSettings.streamFormat.toInt()) {
            // These formats go to the delegate without checking isCloudEnabled, so format 4
            // creates a delegate even when no vendor account is set.
            7, 8, 4 -> getOrCreateDelegate().addListener(listener)
            0, 1 -> {
                CoreUtils.assertNull(primaryStream, null)
                // The listener is attached before start(), and the running thread is kept in
                // primaryStream for later teardown.
                val session = MjpegStreamThread(context, cameraSettings, modelSettings, flags.toInt())
                session.frameListener = listener
                session.start()
                primaryStream = session
            }
            else -> super.addListener(listener)
        }
    }

    override fun getChannelCount(): Int = 441

    /**
     * A login failure is logged at WARN and rethrown to the caller. Any other exception is logged
     * at ERROR and becomes null, so null means the lookup failed rather than that the list is
     * empty.
     */
    override fun getEvents(): List<Any>? {
        return try {
            ReolinkCloud(context, cameraSettings).listDevices()
        } catch (e: CloudLoginException) {
            Logger2.setTag("CameraReolink")
            if (Logger2.isLoggable(LogLevel.WARN)) Logger2.log(LogLevel.WARN, "[Reolink] Camera list login failed: ${e.message}", null, Throwable())
            throw e
        } catch (e: Exception) {
            Logger2.setTag("CameraReolink")
            if (Logger2.isLoggable(LogLevel.ERROR)) Logger2.log(LogLevel.ERROR, "[Reolink] Camera list failed: ${e.message}", e, Throwable())
            null
        }
    }

    override fun onReset() {
        if (isCloudEnabled()) {
            getOrCreateDelegate().onReset()
            return
        }
        super.onReset()
    }

    override fun release() {
        // The delegate is released first and then dropped only if it reports idle afterwards. The
        // client is always cleared, and the parent is released last.
        cloudDelegate?.apply {
            release()
            releaseDelegateIfIdle()
        }
        cloudClient = null
        super.release()
    }

    /**
     * Lazily creates the cloud audio handler and passes the data source to it.
     */
    override fun setDataSource(uriHandler: AudioLevelListener, uri: Uri?) {
        // Nothing is set up when cloud streaming is off or while another talk session is active.
        if (!isCloudEnabled()) return
        val talkActive = AlarmScheduler.getInstance(context).active
        if (talkActive) return
        // The talk stream is built once and then reused. On first creation modelSettings must be
        // non-null, or the !! throws.
        val talkStream = audioHandler ?: ReolinkTalkStream(
            context, cameraSettings, modelSettings!!, this, isSharedCloud()
        ).also { audioHandler = it }
        talkStream.setDataSource(uriHandler, uri)
    }

    /**
     * Returns the last status of the cloud delegate, or -1 without a delegate.
     */
    override fun getPosition(): Int {
        return cloudDelegate?.lastStatus ?: -1
    }

    override fun setCallbacks(force: Boolean, supplier: Supplier2, callback: Converter) {
        // Account linking is handed entirely to ResultUtils with this camera's context and
        // settings.
        ResultUtils.linkAccount(context, cameraSettings, force, supplier, callback)
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun describe(event: CloudEvent): String {
        return event.url
    }

    override fun onDisconnect() {
        // Mirrors release for the delegate, but cloudClient is kept.
        cloudDelegate?.apply {
            onDisconnect()
            releaseDelegateIfIdle()
        }
        super.onDisconnect()
    }

    override fun getIcon(context: Context): Drawable? {
        return ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_reolink)
    }

    /**
     * Whether a cloud account is stored for this camera's manufacturer.
     */
    override fun isOnline(): Boolean {
        return CameraAccountStore.getAccount(context, cameraSettings.manufacturer) != null
    }

    /**
     * Adds bit 8 to the parent's port flags.
     */
    override fun getPorts(): Int {
        // For example, a parent value of 3 becomes 3 or 8 = 11; a parent that already has bit 8 is
        // unchanged.
        return super.getPorts() or 8
    }

    override fun getStatus(): AlertSource {
        return cloudProvider
    }

    /**
     * True when the cloud delegate is paused or the parent reports alarms.
     */
    override fun hasAlarms(): Boolean {
        return (cloudDelegate?.paused ?: false) || super.hasAlarms()
    }

    /**
     * Combined signal level = parent level + cloud meter level (or 0f).
     */
    override fun getValue(): Float {
        // For example, a parent level of 0.5 plus a meter average of 0.25 gives 0.75; with no
        // delegate it stays 0.5.
        return super.getValue() + (cloudDelegate?.let { it.meter.averageSamples() } ?: 0.0f)
    }

    /**
     * Bitmask: 0x28 always, 0x14 when cloud streaming is enabled, 0x100 for
     * stream format 8, and 64 when credentials and the server URL are set.
     */
    override fun getRecordCount(): Int {
        // The 0x100 bit needs both a vendor account and format 8. Worked example: vendor account,
        // format 8, and credentials and URL set give 0x28|0x14|0x100|64 = 380. Without a vendor
        // account isCloudEnabled is false as well, so only 0x28 = 40 is returned.
        val shouldAddTiming = CameraAccountStore.usesVendorAccount(cameraSettings) && cameraSettings.streamFormat.toInt() == 8
        val i = 0x28 or
            (if (isCloudEnabled()) 0x14 else 0) or
            (if (shouldAddTiming) 0x100 else 0)
        return if (CameraAccountStore.usesVendorAccount(cameraSettings)) {
            // Both the password and the username must be non-empty; either one blank clears the 64
            // bit.
            val hasCredentials = CameraAccountStore.getPassword(context, cameraSettings).isNotEmpty() &&
                CameraAccountStore.getUsername(context, cameraSettings).isNotEmpty()
            val hasUrl = cameraSettings.serverUrl?.isNotEmpty() == true
            i or if (hasCredentials && hasUrl) 64 else 0
        } else i
    }

    override fun isActive(): Boolean {
        return (cloudDelegate?.isActive() ?: false) || super.isActive()
    }

    override fun getRecordings(start: Long, end: Long): ArrayList<CloudEvent>? {
        val settings = cameraSettings
        val cloud = ReolinkCloud(context, settings)
        // The server URL field holds the device UID for cloud queries, and a null or empty value
        // aborts with null.
        val uuid = settings.serverUrl
        if (uuid == null || android.text.TextUtils.isEmpty(uuid)) {
            ErrorLog.record("Reolink UID is empty")
            return null
        }
        val pageSize = CoreUtils2.coerceInInt(50, 1, 80)
        val results = ArrayList<CloudEvent>()
        // Counts events the fetcher drops, which is reported below at WARN when the count is
        // nonzero.
        val skipped = ShortRef()
        val fetcher = EventPageFetcher(results, skipped, cloud, start, end, pageSize, uuid)
        var token = cloud.session
        try {
            fetcher.fetch(token)
        } catch (e: CloudApiException) {
            // Only a 401 triggers a retry, and only once with a freshly issued session; a second
            // failure, or any other status, propagates to the caller.
            if (e.status != 401) throw e
            // Token expired: invalidate and retry once with a fresh token.
            cloud.expireSession()
            fetcher.fetch(cloud.session)
        }
        if (skipped.value > 0) {
            Logger2.setTag("h46")
            if (Logger2.isLoggable(LogLevel.WARN)) Logger2.log(LogLevel.WARN, "${cloud.logPrefix()} Skipped ${skipped.value} end-to-end encrypted event(s)", null, Throwable())
        }
        Logger2.setTag("h46")
        if (Logger2.isLoggable(LogLevel.INFO)) Logger2.log(LogLevel.INFO, "${cloud.logPrefix()} Cloud returned ${results.size} event(s)", null, Throwable())
        return results
    }

    @Synchronized
    fun getOrCreateDelegate(): ReolinkStreamSession {
        // Synchronized with releaseDelegateIfIdle, so concurrent callers share one delegate and
        // cannot race a release that nulls the field.
        return cloudDelegate ?: ReolinkStreamSession(
            context, cameraSettings, flags.toInt(), isSharedCloud()
        ).also { cloudDelegate = it }
    }

    @Synchronized
    fun getOrCreateClient(): CameraWhiteLedController {
        return cloudClient ?: CameraWhiteLedController(context, cameraSettings).also {
            cloudClient = it
        }
    }

    /**
     * Always returns true once the task is queued; callback and completion run from BackgroundTask
     * on the executor's thread, not the caller's.
     */
    fun runAsync(value: String, callback: Converter, completion: Converter): Boolean {
        isCloudEnabled()
        val exec = lazyExecutor.value as ThreadPoolExecutor
        exec.submit(BackgroundTask(this, callback, completion, value))
        return true
    }

    fun isCloudEnabled(): Boolean {
        // For example, a vendor account with format 7 gives true, and format 0 or a non-vendor
        // account gives false.
        return CameraAccountStore.usesVendorAccount(cameraSettings) && (
            cameraSettings.streamFormat.toInt() == 4 ||
            cameraSettings.streamFormat.toInt() == 7 ||
            cameraSettings.streamFormat.toInt() == 8)
    }

    fun isSharedCloud(): Boolean {
        // Does not check the vendor account; format 4 counts as cloud but not shared.
        return cameraSettings.streamFormat.toInt() == 7 ||
               cameraSettings.streamFormat.toInt() == 8
    }

    @Synchronized
    fun releaseDelegateIfIdle() {
        val delegate = cloudDelegate ?: return
        // A delegate that is still active or paused stays cached so the session survives a release
        // or disconnect.
        if (!delegate.isActive() && !delegate.paused) {
            cloudDelegate = null
        }
    }

    /** Concrete variant of [ReolinkCloudCamera]. */
    class ReolinkCloudVariantA : ReolinkCloudCamera()

    /** Concrete variant of [ReolinkCloudCamera]. */
    class ReolinkCloudVariantB : ReolinkCloudCamera()
}
