/*
 * Wraps a SampleReader and shifts its timeline by offsetUs. Reads move sample times later by the
 * offset and skips move the target earlier by it; the other calls pass straight through.
 */
package unnamed;

public final class OffsetSampleStream implements SampleReader {
    public final SampleReader stream;
    public final long offsetUs;

    public OffsetSampleStream(SampleReader stream, long offsetUs) {
        this.stream = stream;
        this.offsetUs = offsetUs;
    }

    @Override
    public final boolean isReady() {
        return stream.isReady();
    }

    @Override
    public final void maybeThrowError() {
        stream.maybeThrowError();
    }

    @Override
    public final int getSampleCount() {
        return stream.getSampleCount();
    }

    @Override
    public final int readData(TaggedWrapper formatHolder, SampleBuffer buffer, int readFlags) {
        int result = stream.readData(formatHolder, buffer, readFlags);
        if (result == -4) {
            // Only a -4 result has its buffer time shifted: with an offset of 1,000,000, a sample
            // at 500,000 is reported at 1,500,000.
            buffer.timeUs += this.offsetUs;
        }
        return result;
    }

    @Override
    public final int skipData(long positionUs) {
        // Maps the position back to the wrapped stream's timeline, so skipData(1,500,000) asks it
        // for 500,000.
        long timeUs = positionUs - this.offsetUs;
        return stream.skipData(timeUs);
    }
}
