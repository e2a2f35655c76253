package unnamed;

import com.dalralix.dvr.audio.AudioResult;

/**
 * Base of the app's audio codecs (the native decoders in AudioDecoder, the table codecs in
 * AdpcmDecoderVariant). A codec is configured once (or reset to its defaults), then converts
 * between encoded bytes and 16-bit PCM, and is released when the stream ends.
 */
public abstract class AdpcmDecoder {

    /** Sets the codec up for the given bitrate, sample rate, channels and bits per sample. */
    public abstract void configure(int bitrate, int sampleRate, short channels, short bitsPerSample);

    /** Configures the codec with its default parameters. */
    public abstract void reset();

    public abstract void release();

    /** Decodes length bytes of data from offset into pcm. */
    public abstract AudioResult decode(int offset, int length, byte[] data, short[] pcm);

    /** Encodes count samples of pcm into out from offset; a codec that does not encode returns null. */
    public AudioResult encode(int count, int offset, byte[] out, short[] pcm) {
        return null;
    }

    public abstract int getHeaderSize();

    /** Size of the output buffer needed for an input of the given length. */
    public abstract int getBufferSize(int length);

    public abstract int getSampleRate();
}
