package unnamed

import android.content.DialogInterface
import android.view.View
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import androidx.media3.container.NalUnitUtil
import com.dalralix.dvr.video.codecs.VideoCodecContext
import org.bytedeco.ffmpeg.avformat.AVFormatContext
import org.bytedeco.ffmpeg.avformat.AVIOContext
import org.bytedeco.ffmpeg.global.avcodec
import org.bytedeco.ffmpeg.global.avformat
import org.bytedeco.ffmpeg.global.avutil
import org.bytedeco.javacpp.BytePointer

/**
 * The live streaming dialog's Start button: publishes the dialog's camera to the RTMP server and
 * stream key of the live streaming settings (a user name, when set, goes into the URL with its
 * password). The camera is opened apart from the live view, as the web server opens it, and its
 * H.264 frames go out as they come (no re-encoding) through FFmpeg's flv muxer and rtmp protocol.
 */
class StartStreamingClickListener(
    val rootView: View,
    val cameraSettings: CameraSettings?,
    val modelSettings: ModelSettings?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val settings = cameraSettings ?: return
        val appSettings = AppSettings.getInstance(rootView.context)
        var url = appSettings.rtmpServer.trimEnd('/') + "/" + appSettings.rtmpStreamKey
        if (appSettings.rtmpUsername.isNotEmpty()) {
            url = url.replaceFirst("://", "://" + appSettings.rtmpUsername + ":" + appSettings.rtmpPassword + "@")
        }
        val camera = CameraWrapper()
        camera.cameraSettings = settings
        camera.setContext(rootView.context)
        camera.setModelSettings(modelSettings)
        val player = camera.getCameraImplChecked()
        player.configure(camera.getContext(), settings, modelSettings, 1)
        Logger2.setTag("LiveStreaming")
        if (Logger2.isLoggable(LogLevel.INFO)) Logger2.log(LogLevel.INFO, "[${settings.name}] Live streaming to ${appSettings.rtmpServer}", null, Throwable())
        player.addListener(RtmpPublisher(camera, settings.name, url))
    }

    /**
     * Opens the RTMP connection on the first H.264 IDR frame once the sequence and picture parameter
     * sets have come, then writes every frame with its time since then. Frames of other codecs are
     * not published. A failed write or the end of the camera stream closes both ends.
     */
    class RtmpPublisher(val camera: CameraWrapper, val name: String, val url: String) : VideoDecoderListener {
        var output: AVFormatContext? = null
        var parameterSets: ByteArray? = null
        var startMs = 0L
        var closed = false

        override fun onFrameDecoded(data: ByteArray, offset: Int, length: Int, timestamp: Long, codecContext: VideoCodecContext?) {
            if (closed || codecContext == null || codecContext.codecType != 1.toShort()) return
            val frame = data.copyOfRange(offset, offset + length)
            val key = H264Parser.isH264KeyFrame(0, length, frame)
            if (output == null) {
                // Cameras may send the parameter sets on their own before the first IDR frame.
                if (H264Parser.findNalUnit(length, 7, frame) >= 0) parameterSets = frame
                val sets = parameterSets
                if (sets == null || H264Parser.findNalUnit(length, 5, frame) < 0 || !open(sets)) return
            }
            val packet = avcodec.av_packet_alloc()
            avcodec.av_new_packet(packet, length)
            packet.data().put(frame, 0, length)
            val ms = System.currentTimeMillis() - startMs
            packet.pts(ms)
            packet.dts(ms)
            if (key) packet.flags(avcodec.AV_PKT_FLAG_KEY)
            val result = avformat.av_write_frame(output, packet)
            avcodec.av_packet_free(packet)
            if (result < 0) fail("write failed ($result)")
        }

        /** Connects and writes the FLV header; the parameter sets are the stream's extradata. */
        fun open(keyFrame: ByteArray): Boolean {
            val context = AVFormatContext(null)
            if (avformat.avformat_alloc_output_context2(context, null, "flv", url) < 0) return fail("no flv muxer")
            val stream = avformat.avformat_new_stream(context, null)
            val params = stream.codecpar()
            params.codec_type(avutil.AVMEDIA_TYPE_VIDEO)
            params.codec_id(avcodec.AV_CODEC_ID_H264)
            var sps = H264Parser.findNalUnit(keyFrame.size, 7, keyFrame) + 3
            if (keyFrame[sps] == 1.toByte()) sps++
            val spsData = NalUnitUtil.parseSpsNalUnit(keyFrame, sps, keyFrame.size)
            params.width(spsData.width)
            params.height(spsData.height)
            val extra = BytePointer(avutil.av_mallocz(keyFrame.size + avcodec.AV_INPUT_BUFFER_PADDING_SIZE.toLong()))
            extra.put(keyFrame, 0, keyFrame.size)
            params.extradata(extra)
            params.extradata_size(keyFrame.size)
            stream.time_base(avutil.av_make_q(1, 1000))
            val io = AVIOContext(null)
            if (avformat.avio_open(io, url, avformat.AVIO_FLAG_WRITE) < 0) {
                avformat.avformat_free_context(context)
                return fail("cannot connect")
            }
            context.pb(io)
            if (avformat.avformat_write_header(context, null as org.bytedeco.ffmpeg.avutil.AVDictionary?) < 0) {
                avformat.avio_closep(context.pb())
                avformat.avformat_free_context(context)
                return fail("publish refused")
            }
            output = context
            startMs = System.currentTimeMillis()
            return true
        }

        fun fail(reason: String): Boolean {
            Logger2.setTag("LiveStreaming")
            if (Logger2.isLoggable(LogLevel.WARN)) Logger2.log(LogLevel.WARN, "[$name] Live streaming stopped: $reason", null, Throwable())
            close()
            camera.getCameraImplChecked().release()
            return false
        }

        fun close() {
            closed = true
            val context = output ?: return
            output = null
            avformat.av_write_trailer(context)
            avformat.avio_closep(context.pb())
            avformat.avformat_free_context(context)
        }

        override fun onDecoderError(errorCode: ErrorCode2, message: String) {
        }

        override fun onDecoderStatus(flags: Int) {
        }

        override fun onDecoderEnd() {
            close()
        }
    }
}
