/*
 * Immutable value holding the layout of one segment: frame count, channel count, sample rate,
 * interleaving, block size and offset, with every argument stored exactly as passed and never
 * checked.
 */
package unnamed;

public final class SegmentInfo {

    public final int sampleRate;
    public final boolean interleaved;
    public final int channelCount;
    public final int blockSize;
    public final int offset;
    public final int frameCount;

    public SegmentInfo(final int frameCount, final long duration, final int channelCount, final int sampleRate, final boolean interleaved, final int blockSize, final int offset) {
        this.frameCount = frameCount;
        this.channelCount = channelCount;
        // The rate is kept whole, so 44100 and 48000 Hz stay as given.
        this.sampleRate = sampleRate;
        this.interleaved = interleaved;
        this.blockSize = blockSize;
        this.offset = offset;
    }
}
