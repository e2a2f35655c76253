package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import org.webrtc.EncodedImage;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;

/**
 * The Wyze WebRTC session's decoder factory: offers H.264 and passes each encoded frame on to the
 * renderer of the WyzeWebRtcSession that owns the client (listener.first), whose own decoder shows it.
 */
public final class WyzeVideoDecoderFactory implements VideoDecoderFactory {
    public final WyzeWebRtcClient session;

    public WyzeVideoDecoderFactory(WyzeWebRtcClient session) {
        this.session = session;
    }

    @Override
    public final VideoDecoder createDecoder(VideoCodecInfo info) {
        if (!"H264".equalsIgnoreCase(info.name)) {
            return null;
        }
        final VideoCodecContext codecContext = new VideoCodecContext((short) 1);
        return new VideoDecoder() {
            @Override
            public VideoCodecStatus initDecode(VideoDecoder.Settings settings, VideoDecoder.Callback callback) {
                return VideoCodecStatus.OK;
            }

            @Override
            public VideoCodecStatus release() {
                return VideoCodecStatus.OK;
            }

            @Override
            public VideoCodecStatus decode(EncodedImage image, VideoDecoder.DecodeInfo info) {
                int length = image.buffer.remaining();
                byte[] data = new byte[length];
                image.buffer.get(data);
                VideoDecoderListener renderer = ((WyzeWebRtcSession) session.listener.first).renderer;
                if (renderer != null) {
                    renderer.onFrameDecoded(data, 0, length, image.captureTimeMs * 1000, codecContext);
                }
                return VideoCodecStatus.OK;
            }

            @Override
            public String getImplementationName() {
                return "";
            }
        };
    }

    @Override
    public final VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[]{SessionVideoDecoderFactory.h264()};
    }
}
