package unnamed;

import com.dalralix.dvr.audio.AudioResult;

/**
 * Base of a table codec that reads its own stream header (WavAudioDecoder): the codec is
 * AdpcmDecoderVariant's (picked by the constructor byte); the subclass gives the bytes it holds
 * back, its sample format and channel count, and strips its header before decodeAudio decodes.
 */
public abstract class AudioCodecState extends AdpcmDecoderVariant {

    public AudioCodecState(byte b) {
        super(b);
    }

    public abstract byte[] getPendingBytes();

    public abstract int getSampleFormat();

    public abstract int getChannelCount();

    public AudioResult decodeAudio(int offset, int length, byte[] data, short[] pcm) {
        return decode(offset, length, data, pcm);
    }
}
