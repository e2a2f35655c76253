package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

// AAC-LC mono audio encoder with a fixed 48 kbps bitrate. Presentation
// timestamps are derived from the number of samples queued so far: they
// advance by samplesSent * 1_000_000 / sampleRate microseconds from ptsOffset.
public final class AacAudioEncoder extends AudioEncoder {

    // Input sample rate in Hz, used for timestamp synthesis.
    public final int sampleRate;

    // Running count of PCM samples queued since the last timestamp reset.
    // Reset when the timestamp discontinuity reaches 2 × buffer duration.
    public long samplesSent;

    // Base presentation timestamp in microseconds of the current sample run.
    public long ptsOffset;

    public AacAudioEncoder(Muxer muxer, int sampleRate) throws IOException {
        super(muxer);

        this.sampleRate = sampleRate;

        // The channel count passed here is overridden to 1 (mono) below.
        // setInteger("aac-profile", 2): AAC-LC.
        // setInteger("bitrate", 48000): fixed 48 kbps.
        // setInteger("max-input-size", 16384): 16 KB max input buffer.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 16);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0x4000);

        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        try {
            // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE; without it the codec would be configured
            // as a decoder.
            codec.configure(format, null, null, 1);
            codec.start();
        } catch (RuntimeException configOrStartException) {
            // Releases the native codec before rethrowing so a failed configure or start leaks
            // nothing; this.codec stays unassigned.
            codec.release();
            throw configOrStartException;
        }
        this.codec = codec;

        // No track registered yet.
        this.trackIndex = -1;

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("ug2");
        Throwable cause = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "Started AAC audio encoder [bitRate=" + 48000 + "]", null, cause);
        }
    }

    // Queues 16-bit PCM data with a timestamp synthesized from the sample count.
    // playbackPtsUs is the timestamp in µs of the end of this buffer.
    public final void queueSamples(long playbackPtsUs, int offset, int length, byte[] pcm) {
        MediaCodec codec = this.codec;
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        // Waits at most 5 ms (5000 µs) for an input buffer.
        int bufferIndex = codec.dequeueInputBuffer(5000L);
        if (bufferIndex < 0) {
            return; // No input buffer available; PCM data silently dropped.
        }
        ByteBuffer buf = inputBuffers[bufferIndex];
        ((Buffer) buf).clear();

        // Number of 16-bit samples in this buffer = byte length / 2.
        long sampleCount = (long) (length / 2);
        // Duration of this buffer in µs: sampleCount * 1_000_000 / sampleRate.
        long bufferDurationUs = (sampleCount * 1_000_000L) / (long) sampleRate;
        // Playback PTS minus buffer duration = approximate start PTS of this buffer.
        long bufferStartPtsUs = playbackPtsUs - bufferDurationUs;

        // PTS synthesis:
        // - samplesSent == 0: first buffer or after reset; the origin becomes bufferStartPtsUs.
        // - Discontinuity: bufferStartPtsUs - predicted PTS >= 2 * bufferDurationUs
        //   resets samplesSent and moves the origin to bufferStartPtsUs.
        // - Normal case: outputPts = ptsOffset + (samplesSent * 1_000_000 / sampleRate).
        long computedBasePts = samplesSent;
        if (computedBasePts == 0L) {
            // First packet (or reset): set the PTS origin.
            ptsOffset = bufferStartPtsUs;
            samplesSent = 0L;
            computedBasePts = 0L;
        }

        // Example at 48000 Hz with ptsOffset 1_000_000 and samplesSent 2048 gives 1_000_000 +
        // 42_666 = 1_042_666 µs. The offset is recomputed from the total count each call, so
        // division truncation never accumulates.
        long sampleDeltaUs = ptsOffset + (computedBasePts * 1_000_000L) / (long) sampleRate;
        // Only a forward jump of at least two buffer durations resyncs; for 2048 samples at 48000
        // Hz that is 85_332 µs. Late or slightly early buffers keep the sample-count timeline.
        if (bufferStartPtsUs - sampleDeltaUs >= bufferDurationUs << 1) {
            // PTS jumped too far from where sample-count predicts: resync origin.
            samplesSent = 0L;
            ptsOffset = bufferStartPtsUs;
            sampleDeltaUs = ptsOffset;
        }

        long outputPts = sampleDeltaUs; // PTS at which this buffer should play.
        samplesSent += sampleCount; // Update sample accumulator for the next call.

        // Copy PCM data into the codec input buffer and queue it.
        buf.put(pcm, offset, length);
        codec.queueInputBuffer(bufferIndex, 0, length, outputPts, 0);
    }
}
