/*
 * Adapts WebRTC's VideoDecoder interface so that encoded frames skip real decoding. Each frame's
 * bytes are copied out and handed, with a microsecond timestamp and a fixed codec context, to the
 * listener held by the camera stream source. Initialisation and release do nothing and report OK.
 */
package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import org.webrtc.EncodedImage;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;

public final class WebRtcVideoDecoder implements VideoDecoder {
    public final DelegateHolder source;
    /**
     * Every frame passed on shares this one codec context instance.
     */
    public final VideoCodecContext codecContext = new VideoCodecContext((short) 1);

    public WebRtcVideoDecoder(DelegateHolder cameraStreamSource) {
        this.source = cameraStreamSource;
    }

    @Override // org.webrtc.VideoDecoder
    public final VideoCodecStatus decode(EncodedImage encodedImage, VideoDecoder.DecodeInfo decodeInfo) {
        // Copies exactly the readable bytes; get advances the image buffer's position to its
        // limit.
        int remaining = encodedImage.buffer.remaining();
        byte[] bArr = new byte[remaining];
        encodedImage.buffer.get(bArr);
        EncodedImage.FrameType frameType = EncodedImage.FrameType.EmptyFrame;
        long j = encodedImage.captureTimeMs;
        // The listener is looked up on every frame, so a listener set or cleared later takes
        // effect on the next call. When it is null, the frame is dropped but OK is still returned.
        VideoDecoderListener videoDecoderListener = ((CameraStreamSource) this.source.delegate).sourceHolder;
        if (videoDecoderListener != null) {
            // captureTimeMs is scaled to microseconds; for example, 1500 ms becomes 1500000.
            videoDecoderListener.onFrameDecoded(bArr, 0, remaining, j * 1000, this.codecContext);
        }
        return VideoCodecStatus.OK;
    }

    @Override // org.webrtc.VideoDecoder
    public final String getImplementationName() {
        return "";
    }

    @Override // org.webrtc.VideoDecoder
    public final VideoCodecStatus initDecode(VideoDecoder.Settings settings, VideoDecoder.Callback callback) {
        return VideoCodecStatus.OK;
    }

    @Override // org.webrtc.VideoDecoder
    public final VideoCodecStatus release() {
        return VideoCodecStatus.OK;
    }
}
