/*
 * Manages up to three optional camera sessions: an MJPEG stream thread, a recorder controller and
 * an HTTP audio connection. addListener starts the MJPEG thread and release stops it.
 * onPlaybackRequested and setDataSource create the recorder and the audio connection on first use.
 * onStop and onDisconnect tear them down and set the fields back to null, so the next request
 * builds a new one. getValue and isReleased combine the readings of whichever sessions are
 * currently held.
 */
package unnamed

import android.net.Uri
import com.dalralix.dvr.core.VendorSettings.ModelSettings

abstract class BaseCameraStreamFragment : ModelSettingsHandler(), PlaybackControl, MimeCodecMap {
    var primaryStream: MjpegStreamThread? = null
    var secondaryStream: CameraRecorderController? = null
    var vendorStream: HttpAudioConnection? = null

    /**
     * The codec-map methods return fixed constants and do no lookup; resolveCodec ignores its
     * argument.
     */
    override fun getCodecCount(): Int {
        return 4096
    }

    override fun getDefaultCodec(): Int {
        return 0
    }

    override fun getFallbackCodec(): Short {
        return -1
    }

    final override fun getName2(): String? {
        return null
    }

    override fun getType(): Short {
        return -1
    }

    override fun resolveCodec(str: String?): Short {
        return -1
    }

    override fun onPlaybackRequested(
        callbacks: AudioCodecCallbacks,
        errorHandler: ArloErrorHandler
    ) {
        if (!hasCapability(8)) {
            return
        }
        // An UnsupportedModeException from the constructor is swallowed, so secondaryStream keeps its
        // previous value. A null modelSettings throws NullPointerException, which this catch does
        // not handle.
        try {
            // The recorder controller is created on first use and reused afterwards.
            var anim = secondaryStream
            if (anim == null) {
                anim = CameraRecorderController(context, cameraSettings, modelSettings!!, this)
            }
            secondaryStream = anim
            anim.onPlaybackRequested(callbacks, errorHandler)
        } catch (ignored: UnsupportedModeException) {
        }
    }

    /**
     * Clearing the field after stopping means the next setDataSource builds a fresh
     * HttpAudioConnection instead of reusing a stopped one.
     */
    final override fun onDisconnect() {
        if (vendorStream != null) {
            vendorStream!!.onStop()
            vendorStream = null
        }
    }

    final override fun onPlay() {}

    override fun onReset() {
        if (secondaryStream != null) {
            secondaryStream!!.onReset()
        }
    }

    override fun addListener(listener: VideoDecoderListener) {
        // The field must be empty here, so a second addListener needs a release in between.
        CoreUtils.assertNull(this.primaryStream, null)
        val stream = MjpegStreamThread(
            context,
            cameraSettings,
            modelSettings,
            flags.toInt()
        )
        this.primaryStream = stream
        // The listener is set before start, so the running thread sees it from its first pass.
        stream.frameListener = listener
        stream.start()
    }

    override fun setDataSource(
        listener: AudioLevelListener,
        uri: Uri?
    ) {
        // Without capability 4, or while another talk session runs, no connection is created and
        // vendorStream is left as it was.
        if (!this.hasCapability(4) || AlarmScheduler.getInstance(this.context).active) {
            return
        }
        val settings: ModelSettings = this.modelSettings!!
        CoreUtils.assertNotNull(settings.requestAudioSend, null)
        var audio = this.vendorStream
        if (audio == null) {
            audio = HttpAudioConnection(this.context, this.cameraSettings, settings, this)
        }
        this.vendorStream = audio
        audio.setDataSource(listener, uri)
    }

    /**
     * The recorder is disconnected and dropped, so the next onPlaybackRequested constructs a new
     * controller.
     */
    override fun onStop() {
        val recorder = secondaryStream
        if (recorder != null) {
            recorder.onDisconnect()
            secondaryStream = null
        }
    }

    override fun release() {
        // The MJPEG thread is stopped before the superclass release runs.
        if (this.primaryStream != null) {
            this.primaryStream!!.stopStream()
            this.primaryStream = null
        }
        super.release()
    }

    /**
     * These report only whether a recorder or MJPEG thread is held, not whether it is streaming.
     */
    override fun hasAlarms(): Boolean {
        return this.secondaryStream != null
    }

    override fun isActive(): Boolean {
        return this.primaryStream != null
    }

    /**
     * Sums the held sessions' averages; for example, MJPEG 2.5 plus recorder 1.0 with no audio
     * gives 3.5.
     */
    final override fun getValue(): Float {
        var value = 0f
        if (this.primaryStream != null) {
            value = 0f + this.primaryStream!!.rateMeter.averageSamples()
        }
        if (this.secondaryStream != null) {
            value += this.secondaryStream!!.getValue()
        }
        if (this.vendorStream != null) {
            value += this.vendorStream!!.rateMeter.averageSamples()
        }
        return value
    }

    final override fun isReleased(): Boolean {
        // Starts true, so with no sessions held the result is true. Each held session must also
        // report idle; an idle MJPEG thread with a busy audio connection gives false.
        var idle = true
        if (this.primaryStream != null) {
            idle = this.primaryStream!!.isStreamIdle()
        }
        if (this.secondaryStream != null) {
            idle = idle and this.secondaryStream!!.isStreamIdle()
        }
        return if (this.vendorStream != null) {
            idle and this.vendorStream!!.isStreamIdle()
        } else idle
    }

}
