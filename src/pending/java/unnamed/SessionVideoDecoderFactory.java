package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;

/**
 * The Nest WebRTC session's decoder factory: offers H.264 and hands each H.264 stream to a
 * WebRtcVideoDecoder, which passes the encoded frames on to the session's own decoder.
 */
public final class SessionVideoDecoderFactory implements VideoDecoderFactory {
    public final WebRtcSession session;

    public SessionVideoDecoderFactory(WebRtcSession session) {
        this.session = session;
    }

    public static VideoCodecInfo h264() {
        Map<String, String> params = new HashMap<>();
        params.put(VideoCodecInfo.H264_FMTP_LEVEL_ASYMMETRY_ALLOWED, "1");
        params.put(VideoCodecInfo.H264_FMTP_PACKETIZATION_MODE, "1");
        params.put(VideoCodecInfo.H264_FMTP_PROFILE_LEVEL_ID, VideoCodecInfo.H264_CONSTRAINED_BASELINE_3_1);
        return new VideoCodecInfo("H264", params, new java.util.ArrayList<String>());
    }

    @Override
    public final VideoDecoder createDecoder(VideoCodecInfo info) {
        if (!"H264".equalsIgnoreCase(info.name)) {
            return null;
        }
        return new WebRtcVideoDecoder(this.session.owner);
    }

    @Override
    public final VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[]{h264()};
    }
}
