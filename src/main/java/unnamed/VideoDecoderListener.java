/*
 * Callbacks from a video decoder for decoded YUV frames with size and timestamp, errors, status
 * flags, progress and end.
 */
package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

public interface VideoDecoderListener {
    void onFrameDecoded(byte[] yuvFrame, int frameWidth, int frameHeight, long timestamp, VideoCodecContext codecContext);

    void onDecoderError(ErrorCode2 errorCode, String message);

    void onDecoderStatus(int flags);

    default void onProgress(int progress) {
    }

    void onDecoderEnd();
}
