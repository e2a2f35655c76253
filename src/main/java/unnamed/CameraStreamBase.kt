/*
 * Holds one camera's live video, playback and talk-audio components, creating each lazily on the
 * call that needs it and nulling it on teardown. addListener starts live video,
 * onPlaybackRequested builds a recorder controller or a stream provider, and setDataSource opens a
 * talk connection. onStop, onDisconnect and release each tear down a different subset, while
 * isReleased, getValue, isActive and hasAlarms only inspect whichever components exist.
 * CameraStreamVariant swaps the playback path for a fixed HttpStreamUrlProvider.
 */
package unnamed

import android.net.Uri
import com.dalralix.dvr.core.CameraSettings

abstract class CameraStreamBase : ModelSettingsHandler(), MimeCodecMap, PlaybackControl {

    /**
     * Null means that component is not running: release clears primaryStream and secondaryStream,
     * onDisconnect clears rtspClient and ffmpegHandler, and onStop clears audioHandler.
     */
    var primaryStream: MjpegStreamThread? = null
    var secondaryStream: StreamController? = null
    var rtspClient: BaseStreamProvider? = null
    var ffmpegHandler: CameraRecorderController? = null
    var audioHandler: AbstractTalkChannel? = null

    override fun onPlaybackRequested(cameraCallbacks: AudioCodecCallbacks, drawOptions: ArloErrorHandler) {
        val streamUrl = CameraSettings.isStreamUrl(cameraSettings)
        // Without capability 8 or a stream URL the request is ignored and the callbacks are not
        // stored anywhere.
        if (hasCapability(8) || streamUrl) {
            val isH264Capability = hasCapability(16)
            // Audio from the video stream
            val audioSource = StreamAudioSource.AudioFromVideoAudioStream
            // Audio from a separate audio stream
            val audioSourceStream = StreamAudioSource.AudioFromAudioStream
            // With a stream URL the provider is used directly, typed TYPE_RTSPCLIENT when
            // isSecureRtspUrl matches and TYPE_FFMPEG otherwise; an existing provider is reused
            // untouched.
            if (streamUrl) {
                if (rtspClient == null) {
                    rtspClient = BaseStreamProvider(
                        context, cameraSettings, modelSettings, channelCount,
                        if (isH264Capability) audioSource else audioSourceStream,
                        if (CameraSettings.isSecureRtspUrl(cameraSettings.streamUrl))
                            StreamType.TYPE_RTSPCLIENT
                        else
                            StreamType.TYPE_FFMPEG
                    )
                }
            } else {
                if (ffmpegHandler == null) {
                    try {
                        // The !! requires model settings on this path. If construction throws
                        // UnsupportedModeException, a provider is built instead, with no explicit
                        // stream type.
                        ffmpegHandler = CameraRecorderController(
                            context, cameraSettings, modelSettings!!, this
                        )
                    } catch (e: UnsupportedModeException) {
                        // Fall back to the stream provider if the recorder could not be created
                        if (rtspClient == null) {
                            rtspClient = BaseStreamProvider(
                                context, cameraSettings, modelSettings, channelCount,
                                if (isH264Capability) audioSource else audioSourceStream
                            )
                        }
                    }
                }
            }
            // A recorder left from an earlier call takes the request even after the stream-URL
            // branch; otherwise the branches above have always left rtspClient non-null, so the !!
            // holds.
            if (ffmpegHandler != null) {
                ffmpegHandler!!.onPlaybackRequested(cameraCallbacks, drawOptions)
            } else {
                rtspClient!!.callbacks = cameraCallbacks
            }
        }
    }

    override fun onPlay() {
        // Nothing to do by default.
    }

    /**
     * Only talk audio stops; video and playback components keep running.
     */
    override fun onStop() {
        if (audioHandler != null) {
            audioHandler!!.onStop()
            audioHandler = null
        }
    }

    override fun onReset() {
        ffmpegHandler?.onReset()
        rtspClient?.onReset()
    }

    /**
     * Both playback components are dropped, so the next onPlaybackRequested builds fresh ones.
     */
    override fun onDisconnect() {
        if (ffmpegHandler != null) {
            ffmpegHandler!!.onDisconnect()
            ffmpegHandler = null
        }
        if (rtspClient != null) {
            rtspClient!!.onDisconnect()
            rtspClient = null
        }
    }

    /**
     * Live video streams are stopped before the base release; playback and audio components are
     * left alone.
     */
    override fun release() {
        secondaryStream?.release()
        secondaryStream = null
        primaryStream?.stopStream()
        primaryStream = null
        super.release()
    }

    /**
     * True only if every existing component is idle; absent ones count as idle, so with nothing
     * created the result is true. The non-short-circuit and still queries each component.
     */
    override fun isReleased(): Boolean {
        var ret = true
        primaryStream?.let {
            ret = it.isStreamIdle()
        }
        secondaryStream?.let {
            ret = ret and StreamUtils.isIdle(it.worker)
        }
        rtspClient?.let {
            ret = ret and StreamUtils.isIdle(it.worker)
        }
        ffmpegHandler?.let {
            ret = ret and it.isStreamIdle()
        }
        audioHandler?.let {
            ret = ret and it.isStreamIdle()
        }
        return ret
    }

    override fun addListener(listener: VideoDecoderListener) {
        val cameraSettings = cameraSettings
        // Formats 0 and 1 use MjpegStreamThread, started here; any other format uses a
        // StreamController, which is not started here.
        val streamFormat = cameraSettings.streamFormat.toInt()
        if (streamFormat == 0 || streamFormat == 1) {
            // The current field goes to CoreUtils.assertNull before being replaced; only release()
            // clears it between listeners.
            CoreUtils.assertNull(primaryStream, null)
            val stream = MjpegStreamThread(context, cameraSettings, modelSettings, flags.toInt())
            stream.frameListener = listener
            stream.start()
            primaryStream = stream
        } else {
            CoreUtils.assertNull(secondaryStream, null)
            val stream = StreamController(
                context,
                cameraSettings,
                modelSettings,
                channelCount,
                flags.toInt(),
                getStreamType()
            )
            stream.addListener(listener)
            secondaryStream = stream
        }
    }

    override fun setDataSource(uriHandler: AudioLevelListener, uri: Uri?) {
        // Talk audio needs capability 4 and no other talk session active; otherwise the request is
        // ignored.
        if (hasCapability(4) && !AlarmScheduler.getInstance(context).active) {
            CoreUtils.assertNotNull(modelSettings?.requestAudioSend, null)
            // One connection is reused for later data sources until onStop clears it.
            if (audioHandler == null) {
                audioHandler = HttpAudioConnection(context, cameraSettings, modelSettings!!, this)
            }
            audioHandler!!.setDataSource(uriHandler, uri)
        }
    }

    override fun getName2(): String? {
        // The secondary stream's URL text wins when both streams exist.
        if (secondaryStream != null) {
            return secondaryStream!!.describe()
        } else if (primaryStream != null) {
            return primaryStream!!.describe()
        }
        return null
    }

    override fun getType(): Short {
        return -1
    }

    override fun getCodecCount(): Int {
        return 0x1000
    }

    override fun getFallbackCodec(): Short {
        return -1
    }

    override fun getDefaultCodec(): Int {
        return 0
    }

    override fun resolveCodec(mime: String?): Short {
        return -1
    }

    override fun isActive(): Boolean {
        return primaryStream != null || secondaryStream != null
    }

    /**
     * True from the first onPlaybackRequested that builds a recorder or provider until
     * onDisconnect clears them.
     */
    override fun hasAlarms(): Boolean {
        return ffmpegHandler != null || rtspClient != null
    }

    /**
     * Sums the averaged meter samples of the existing components; for example primary 1.5 plus
     * audio 0.5 with nothing else gives 2.0.
     */
    override fun getValue(): Float {
        var level = 0f
        primaryStream?.let {
            level += it.rateMeter.averageSamples()
        }
        secondaryStream?.let {
            level += it.meter.averageSamples()
        }
        rtspClient?.let {
            level += it.meter.averageSamples()
        }
        ffmpegHandler?.let {
            level += it.getValue()
        }
        audioHandler?.let {
            level += it.rateMeter.averageSamples()
        }
        return level
    }

    /**
     * Example: a stream URL containing /stream1 gives TYPE_RTSPCLIENT, one with neither /stream0
     * nor /stream1 gives TYPE_FFMPEG. Within this class only addListener reads it.
     */
    open fun getStreamType(): StreamType {
        return if (cameraSettings.streamUrl.contains("/stream0") ||
            cameraSettings.streamUrl.contains("/stream1")
        )
            StreamType.TYPE_RTSPCLIENT
        else
            StreamType.TYPE_FFMPEG
    }
    abstract class CameraStreamVariant : CameraStreamBase() {

        override fun getRecordCount(): Int {
            return 40
        }

        /**
         * Being final, this cannot be overridden further: playback always goes through one reused
         * HttpStreamUrlProvider, with no capability checks, and ffmpegHandler stays null.
         */
        final override fun onPlaybackRequested(cameraCallbacks: AudioCodecCallbacks, drawOptions: ArloErrorHandler) {
            if (rtspClient == null) {
                rtspClient = HttpStreamUrlProvider(
                    this, context, cameraSettings, modelSettings, channelCount
                )
            }
            rtspClient!!.callbacks = cameraCallbacks
        }
    }

}
