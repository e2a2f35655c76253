package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.EncodedImage;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;

/**
 * The Ring WebRTC session's decoder factory: offers H.264 and passes each encoded frame on to the
 * video listener of the camera's delegate (the session's call host), whose own decoder shows it.
 */
public final class RingVideoDecoderFactory implements VideoDecoderFactory {
    public final RingWebRtcSession session;

    public RingVideoDecoderFactory(RingWebRtcSession session) {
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
                VideoDecoderListener listener = ((CameraDelegate) session.callHost.payload).videoListener;
                if (listener != null) {
                    listener.onFrameDecoded(data, 0, length, image.captureTimeMs * 1000, codecContext);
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
        Map<String, String> params = new HashMap<>();
        params.put(VideoCodecInfo.H264_FMTP_LEVEL_ASYMMETRY_ALLOWED, "1");
        params.put(VideoCodecInfo.H264_FMTP_PACKETIZATION_MODE, "1");
        params.put(VideoCodecInfo.H264_FMTP_PROFILE_LEVEL_ID, VideoCodecInfo.H264_CONSTRAINED_BASELINE_3_1);
        return new VideoCodecInfo[]{new VideoCodecInfo("H264", params, new java.util.ArrayList<String>())};
    }
}
