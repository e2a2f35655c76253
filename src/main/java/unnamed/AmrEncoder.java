package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The Raltara talk encoder (RaltaraSession.onAudioSamples): a MediaCodec AMR-WB encoder for the 16 kHz
 * mono microphone samples the talk header announces. encode feeds one frame of samples and hands every
 * encoded frame that is ready to the callback.
 */
public final class AmrEncoder {
    public final MediaCodec codec;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    public long presentationUs;

    public AmrEncoder() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_WB, 16000, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 23850);
        this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_WB);
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.codec.start();
    }

    public final void encode(short[] samples, TalkFrameCallback callback) {
        int inIndex = this.codec.dequeueInputBuffer(10000L);
        if (inIndex >= 0) {
            ByteBuffer input = this.codec.getInputBuffer(inIndex);
            input.clear();
            for (short sample : samples) {
                input.put((byte) sample);
                input.put((byte) (sample >> 8));
            }
            this.codec.queueInputBuffer(inIndex, 0, samples.length * 2, this.presentationUs, 0);
            this.presentationUs += samples.length * 1000000L / 16000;
        }
        int outIndex;
        while ((outIndex = this.codec.dequeueOutputBuffer(this.info, 0L)) >= 0) {
            ByteBuffer output = this.codec.getOutputBuffer(outIndex);
            if (this.info.size > 0 && (this.info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                byte[] frame = new byte[this.info.size];
                output.position(this.info.offset);
                output.get(frame);
                callback.onFrame(frame);
            }
            this.codec.releaseOutputBuffer(outIndex, false);
        }
    }
}
