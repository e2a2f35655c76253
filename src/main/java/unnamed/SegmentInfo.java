package unnamed;

public final class SegmentInfo {

    public final short sampleRate;
    public final boolean interleaved;
    public final int channelCount;
    public final int blockSize;
    public final int offset;
    public final int frameCount;

    public SegmentInfo(final int frameCount, final long duration, final int channelCount, final int sampleRate, final boolean interleaved, final int blockSize, final int offset) {
        this.frameCount = frameCount;
        this.channelCount = channelCount;
        // The rate is narrowed to a short, so only values up to 32767 are kept unchanged.
        this.sampleRate = (short)sampleRate;
        this.interleaved = interleaved;
        this.blockSize = blockSize;
        this.offset = offset;
    }
}
