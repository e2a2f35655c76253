package unnamed;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.util.Arrays;

import kotlin.jvm.internal.Ref;

/**
 * Receives the elementary-stream payloads of a Tapo preview (TsDemuxer) and hands them to the
 * camera's listeners: H.264 (stream type 0x1b) and H.265 (0x24) access units to the video
 * listener with the video codec context (kept in videoContext, SPS/PPS read until known), AAC in
 * ADTS (0x0f) to the audio callbacks with the audio context (kept in audioContext). The first
 * video frame completes the connect progress (firstFrameSeen). Other stream types are dropped.
 */
public final class PreviewCallback {
    public final VideoStreamThread thread;
    public final CameraStreamHandler handler;
    public final Ref.BooleanRef firstFrameSeen;
    public final ApiResponse videoContext;
    public final ApiResponse audioContext;

    public PreviewCallback(VideoStreamThread thread, CameraStreamHandler handler, Ref.BooleanRef firstFrameSeen,
                           ApiResponse videoContext, ApiResponse audioContext) {
        this.thread = thread;
        this.handler = handler;
        this.firstFrameSeen = firstFrameSeen;
        this.videoContext = videoContext;
        this.audioContext = audioContext;
    }

    /** One PES payload: data[offset, offset + length), pts in 90 kHz units (-1 when absent). */
    public final void onPes(int streamType, byte[] data, int offset, int length, long pts) {
        long timestampUs = pts >= 0 ? pts * 100L / 9L : System.nanoTime() / 1000L;
        handler.bufferMonitor.addSample(length);
        if (streamType == 0x1b || streamType == 0x24) {
            short codecType = streamType == 0x24 ? (short) 7 : (short) 1;
            VideoCodecContext context = (VideoCodecContext) videoContext.value;
            if (context == null || context.getCodecType() != codecType) {
                context = new VideoCodecContext(codecType);
                videoContext.value = context;
            }
            byte[] frame = Arrays.copyOfRange(data, offset, offset + length);
            if (context.h264HeaderSps == null || context.h264HeaderPps == null) {
                if (codecType == 1) {
                    Base64Helper.parseH264Headers(context, frame, 0, length);
                } else {
                    Base64Helper.parseH265Headers(context, frame, length);
                }
            }
            if (!firstFrameSeen.element) {
                firstFrameSeen.element = true;
                handler.notifyStatus(100);
            }
            VideoDecoderListener listener = handler.listener;
            if (listener != null) {
                listener.onFrameDecoded(frame, 0, length, timestampUs, context);
            }
        } else if (streamType == 0x0f) {
            AudioCodecCallbacks callbacks = handler.session;
            // An ADTS header is 7 bytes with the sync word 0xFFF.
            if (callbacks == null || length < 7 || data[offset] != -1 || (data[offset + 1] & 0xf0) != 0xf0) {
                return;
            }
            int rateIndex = (data[offset + 2] & 0xff) >>> 2 & 0xf;
            if (rateIndex >= FrameStreamReader.sampleRates.length) {
                return;
            }
            int sampleRate = FrameStreamReader.sampleRates[rateIndex];
            int channels = (data[offset + 2] & 1) << 2 | (data[offset + 3] & 0xff) >>> 6;
            AudioCodecContext context = (AudioCodecContext) audioContext.value;
            if (context == null || context.sampleRate != sampleRate) {
                context = new AudioCodecContext((short) 11);
                context.setCodecParams((short) 11, 0, sampleRate, (short) (channels < 1 ? 1 : channels), (short) -1);
                audioContext.value = context;
            }
            callbacks.onAudioFrame(context, data, offset, length, timestampUs);
        }
    }
}
