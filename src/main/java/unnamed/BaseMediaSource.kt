package unnamed

import android.content.Context
import android.net.Uri
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import com.selsavo.ui.widget.ImageLayout

abstract class BaseMediaSource : CameraDevice2 {
    var flags: Byte = 0
    lateinit var cameraSettings: CameraSettings
    @JvmField var modelSettings: ModelSettings? = null
    lateinit var appContext: Context

    override fun onPlaybackRequested(callbackDelegate: AudioCodecCallbacks, errorHandler: ArloErrorHandler) {}

    override fun supportsAudio(): Boolean {
        return false
    }

    override fun getName(): String {
        return "Cloud"
    }

    override fun onStop() {}

    open fun onPlay() {}

    override fun startStreaming() {}

    override fun getEvents(): List<Any?>? {
        return null
    }

    override fun onReset() {}

    override fun setDataSource(context: AudioLevelListener, uri: Uri?) {}

    override fun configure(
        context: Context,
        cameraSettings: CameraSettings,
        modelSettings: ModelSettings?,
        i: Int
    ) {
        this.appContext = context
        this.cameraSettings = cameraSettings
        this.modelSettings = modelSettings
        // Only the low 8 bits of i are kept.
        this.flags = i.toByte()
        // The stream protocol (streamFormat, CameraSettings.PROTOCOL_*; quality is the camera number)
        val quality = cameraSettings.streamFormat
        // Protocol n (0–7 and 9) needs model feature bit 1 shl n. For example, protocol 4 needs 16.
        // If the model lacks that bit, the protocol is replaced. Values not listed, such as 8, are
        // kept as set.
        if (when (quality.toInt()) {
            4 -> !hasModelFeature(16)
            2 -> !hasModelFeature(4)
            3 -> !hasModelFeature(8)
            5 -> !hasModelFeature(32)
            6 -> !hasModelFeature(64)
            1 -> !hasModelFeature(2)
            0 -> !hasModelFeature(1)
            7 -> !hasModelFeature(128)
            9 -> !hasModelFeature(512)
            else -> false
        }) {
            // Fall back to the first value whose feature bit the model supports
            val qualityMap = arrayOf(
                Pair(16, 4.toShort()),
                Pair(2, 1.toShort()),
                Pair(1, 0.toShort()),
                Pair(4, 2.toShort()),
                Pair(8, 3.toShort()),
                Pair(32, 5.toShort()),
                Pair(64, 6.toShort()),
                Pair(128, 7.toShort()),
                Pair(512, 9.toShort()),
            )
            var fallback: Short? = null
            for (pair in qualityMap) {
                if (hasModelFeature((pair.first as Number).toInt())) {
                    fallback = pair.second as Short
                    break
                }
            }
            if (fallback != null) {
                cameraSettings.streamFormat = fallback
            }
        }
    }

    override fun describe(event: CloudEvent): String? {
        return null
    }

    // A source with no status text of its own shows none (StatusDescriber).
    override fun describe(): String? = null

    // A source that runs no stream of its own is always idle (PlayerController2).
    override fun isReleased(): Boolean = true

    // A source can serve its camera unless it says otherwise (Progressive).
    override fun isAvailable(): Boolean = true


    override fun onDisconnect() {}

    override fun getPorts(): Int {
        // The model supports 3 ports when it has feature 8 or 32, the bits for qualities 3 and 5.
        // Otherwise it supports 1.
        return if (hasModelFeature(8) || hasModelFeature(32)) 3 else 1
    }

    override fun stopStreaming() {}

    val context: Context
        get() = appContext

    /**
     * The argument is used as a mask, so a multi-bit value passes when any one of its bits is set.
     */
    fun hasCapability(index: Int): Boolean {
        return (getCapabilities() and index) != 0
    }

    /**
     * The source's feature bits (hasCapability): 4 talk, 8 audio receive, 16 H.264, 256 cloud ...
     * By default the device's feature mask, getRecordCount (ModelSettingsCapabilities adds 8 for a
     * model with audio requests); getChannelCount is the stream-protocol mask hasModelFeature reads.
     */
    open fun getCapabilities(): Int = getRecordCount()

    override fun configureLayout(imageLayout: ImageLayout) {}

    /** The model's quality bits (quality n: bit 1 shl n), which getChannelCount gives. */
    fun hasModelFeature(index: Int): Boolean {
        return (getChannelCount() and index) != 0
    }

    override fun hasAlarms(): Boolean {
        return false
    }

    /**
     * True only after configure has run. Before that, getContext and getCameraSettings throw.
     */
    fun isReady(): Boolean {
        return this::appContext.isInitialized && this::cameraSettings.isInitialized
    }

    override fun getRecordings(start: Long, stop: Long): ArrayList<CloudEvent>? {
        return null
    }

    override fun release() {}
}
