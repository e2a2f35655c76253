package unnamed;

import com.dalralix.dvr.audio.AudioResult;

/**
 * Codec 3, IMA ADPCM (the MO_V audio of the older FOSCAM-style cameras, CameraStreamer): two
 * 4-bit codes a byte, the earlier sample in the low nibble, no block header; the predictor and
 * step index carry over from one call to the next, each direction its own. reset starts both over.
 */
public final class ImaAdpcmCodec extends AdpcmDecoder {
    public final AudioResult result = new AudioResult();
    public final AdpcmEncoder encoder = new AdpcmEncoder((byte) 0);
    public int predictor;
    public int stepIndex;
    public int sampleRate;

    @Override
    public void configure(int bitrate, int sampleRate, short channels, short bitsPerSample) {
        this.sampleRate = sampleRate;
        this.predictor = 0;
        this.stepIndex = 0;
        this.encoder.predictor = 0;
        this.encoder.stepIndex = 0;
    }

    @Override
    public void reset() {
        configure(-1, 8000, (short) 1, (short) -99);
    }

    @Override
    public void release() {
    }

    @Override
    public AudioResult decode(int offset, int length, byte[] data, short[] pcm) {
        for (int i = 0; i < length; i++) {
            pcm[i * 2] = decodeSample(data[offset + i] & 15);
            pcm[i * 2 + 1] = decodeSample(data[offset + i] >> 4 & 15);
        }
        result.sizeRawData = length;
        result.sizePcmData = length * 2;
        return result;
    }

    @Override
    public AudioResult encode(int count, int offset, byte[] out, short[] pcm) {
        for (int i = 0; i < count; i++) {
            int code = encoder.encodeSample(pcm[i]);
            out[offset + i / 2] = (byte) (i % 2 == 0 ? code : out[offset + i / 2] | code << 4);
        }
        result.sizePcmData = count;
        result.sizeRawData = (count + 1) / 2;
        return result;
    }

    private short decodeSample(int code) {
        int step = AdpcmEncoder.STEP_SIZES[stepIndex];
        int diff = step >> 3;
        if ((code & 4) != 0) diff += step;
        if ((code & 2) != 0) diff += step >> 1;
        if ((code & 1) != 0) diff += step >> 2;
        predictor = Math.max(-32768, Math.min(32767, (code & 8) != 0 ? predictor - diff : predictor + diff));
        stepIndex = Math.max(0, Math.min(88, stepIndex + AdpcmEncoder.INDEX_ADJUST[code & 7]));
        return (short) predictor;
    }

    @Override
    public int getHeaderSize() {
        return 0;
    }

    @Override
    public int getBufferSize(int length) {
        return length * 2;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }
}
