/*
 * Every method except readData forwards to the primary stream, and maybeThrowError also checks the
 * secondary stream until a reset. readData lets the primary fill the caller's buffer, then pulls
 * secondary samples into its own sampleBuffer. It caches each one as an assembled byte array keyed
 * by timestamp and copies the chosen frame into the buffer's supplementalData. The cache,
 * cachedFrame, lastTimeUs and both flags persist across calls, and skipData moves only the
 * primary.
 */
package unnamed;

import android.util.LongSparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Wraps a primary stream and attaches to every sample read from it, as supplemental data,
 * the latest frame of a secondary stream at or before the sample's time, prefixed with the
 * initialization data of the secondary stream's format.
 */
public final class KeyFrameSampleReader implements SampleReader {

    /**
     * Last frame attached. It is reused when no cached key is at or before a sample's time, and it
     * is cleared only on reset.
     */
    public byte[] cachedFrame;
    public boolean hasReset;
    public boolean upstreamEnded;
    public final SampleStream primary;
    public final SampleStream secondary;
    public final TaggedWrapper bufferHolder;
    public final DecoderInputBuffer sampleBuffer;
    public final LongSparseArray keyFrames;
    /**
     * Cache limit: format.r plus 2, or 18 when r is -1; for example, r of 4 keeps at most 6
     * frames.
     */
    public final int maxCachedFrames;
    public long lastTimeUs;

    public KeyFrameSampleReader(final SampleStream primary, final SampleStream secondary, final androidx.media3.common.b format) {
        this.primary = primary;
        this.secondary = secondary;
        bufferHolder = new TaggedWrapper((byte) 0x14, false);
        sampleBuffer = new DecoderInputBuffer(1);
        keyFrames = new LongSparseArray();
        maxCachedFrames = format.r != -1 ? format.r + 2 : 18;
        // This sentinel means no secondary timestamp has been seen yet, so the first sample cannot
        // trigger the backward check.
        lastTimeUs = -9223372036854775807L;
    }

    @Override
    public boolean isReady() {
        return primary.isReady();
    }

    @Override
    public void maybeThrowError() {
        primary.maybeThrowError();
        if (!hasReset) {
            secondary.maybeThrowError();
        }
    }

    @Override
    public int getReadIndex() {
        return primary.getReadIndex();
    }

    @Override
    public int readData(final TaggedWrapper formatHolder, final DecoderInputBuffer buffer, final int flags) {
        final int readResult = primary.readData(formatHolder, buffer, flags);
        // Supplemental data is added only when the result is -4, the buffer lacks flag 4, bits 1
        // and 4 of flags are clear, and no reset has happened. Every other read returns the
        // primary's result without touching the secondary.
        if (readResult != -4
            || buffer.getFlag(4)
            || (flags & 4) != 0
            || (flags & 1) != 0
            || hasReset) {
            return readResult;
        }

        long timeUs = buffer.timeUs;
        if (!upstreamEnded) {
            // Secondary samples are pulled until one is later than the primary's time, a -3 result
            // arrives, or the end flag is seen; -5 results are skipped. With the primary at 100
            // and secondary samples at 40, 80 and 120, all three are cached, and 120 stops the
            // loop.
            while (true) {
                sampleBuffer.clear();
                int codecFlags = secondary.readData(bufferHolder, sampleBuffer, 0);
                if (codecFlags == -3) {
                    break;
                }
                if (codecFlags == -5) {
                    continue;
                }
                if (sampleBuffer.getFlag(4)) {
                    upstreamEnded = true;
                    break;
                }

                long currentTimeUs = sampleBuffer.timeUs;
                // Timestamps going backwards disable the frame cache for good
                if (lastTimeUs != -9223372036854775807L && currentTimeUs < lastTimeUs) {
                    hasReset = true;
                    keyFrames.clear();
                    cachedFrame = null;
                }
                lastTimeUs = currentTimeUs;

                ByteBuffer sourceBuffer = sampleBuffer.data;
                if (!hasReset && sourceBuffer != null) {
                    sampleBuffer.flip();

                    androidx.media3.common.b format = (androidx.media3.common.b) bufferHolder.secondary;
                    // The first pass sums the sizes of the initialization entries, and the second
                    // copies them ahead of the sample. Entries of 10 and 20 bytes with a 500-byte
                    // sample give a 530-byte frame, with the sample starting at offset 30.
                    int extraDataSize = 0;
                    if (format != null) {
                        List initData = format.s;
                        for (int i = 0; i < initData.size(); i++) {
                            extraDataSize += ((byte[]) initData.get(i)).length;
                        }
                    }

                    byte[] assembledFrame = new byte[sourceBuffer.remaining() + extraDataSize];
                    int offset = 0;

                    if (format != null) {
                        List initData = format.s;
                        for (int i = 0; i < initData.size(); i++) {
                            byte[] extra = (byte[]) initData.get(i);
                            System.arraycopy(extra, 0, assembledFrame, offset, extra.length);
                            offset += extra.length;
                        }
                    }

                    sourceBuffer.get(assembledFrame, offset, sourceBuffer.remaining());
                    keyFrames.put(currentTimeUs, assembledFrame);

                    // LongSparseArray keeps its keys sorted, so removeAt(0) evicts the oldest
                    // timestamps first.
                    while (keyFrames.size() > maxCachedFrames) {
                        keyFrames.removeAt(0);
                    }
                }

                if (currentTimeUs > timeUs) {
                    break;
                }
            }
        }

        byte[] initSegment = null;
        // Scans from the newest key down for the latest frame at or before the primary's time; in
        // the example above, that is the frame at 80.
        for (int i = keyFrames.size() - 1; i >= 0; i--) {
            long key = keyFrames.keyAt(i);
            if (key <= timeUs) {
                initSegment = (byte[]) keyFrames.valueAt(i);
                break;
            }
        }

        if (initSegment != null) {
            cachedFrame = initSegment;
        }

        if (cachedFrame != null) {
            int dataSize = cachedFrame.length;
            ByteBuffer target = buffer.supplementalData;
            // Reuses the existing supplemental buffer, cleared so the copy starts at position 0,
            // when it can hold the frame; otherwise allocates one of exactly the frame's size.
            if (target == null || target.capacity() < dataSize) {
                buffer.supplementalData = ByteBuffer.allocate(dataSize);
            } else {
                ((Buffer) target).clear();
            }
            ((ByteBuffer) buffer.supplementalData).put(cachedFrame);
            buffer.addFlag(268435456);
        }

        return readResult;
    }

    @Override
    public int skipData(final long timeUs) {
        return primary.skipData(timeUs);
    }
}
