package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.EncodedImage;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;

/**
 * The Nest WebRTC session's decoder factory: offers H.264 and hands each H.264 stream to a
 * WebRtcVideoDecoder, which passes the encoded frames on to the session's own decoder. For the
 * Scrypted session (ScryptedWebRtcSession) each H.264 frame goes to that session's listener.
 */
public final class SessionVideoDecoderFactory implements VideoDecoderFactory {
    public final WebRtcSession session;
    // The Scrypted session (ScryptedWebRtcSession), whose frames go to its WebRtcStreamListener; null for Nest.
    public final ScryptedWebRtcSession scrypted;

    public SessionVideoDecoderFactory(WebRtcSession session) {
        this.session = session;
        this.scrypted = null;
    }

    public SessionVideoDecoderFactory(ScryptedWebRtcSession scrypted) {
        this.session = null;
        this.scrypted = scrypted;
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
        if (this.scrypted != null) {
            final WebRtcStreamListener listener = this.scrypted.listener;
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
                    byte[] data = new byte[image.buffer.remaining()];
                    image.buffer.get(data);
                    // Milliseconds: the listener turns them into microseconds.
                    listener.onFrame(image.captureTimeMs, image.frameType == EncodedImage.FrameType.VideoFrameKey, data);
                    return VideoCodecStatus.OK;
                }

                @Override
                public String getImplementationName() {
                    return "";
                }
            };
        }
        return new WebRtcVideoDecoder(this.session.owner);
    }

    @Override
    public final VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[]{h264()};
    }
}
