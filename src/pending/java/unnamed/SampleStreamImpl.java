/*
 * Reads samples for one track from a sample buffer on behalf of the parent chunk queue. Reads and
 * skips are refused while the parent has a pending reset. They also stop at the sample index
 * limitChunk reports for trackIndex + 1. The first read that gets past these checks, or a skip of
 * at least one sample, reports the track's format once through the parent's event dispatcher.
 */
package unnamed;

public final class SampleStreamImpl implements SampleReader {
    /**
     * Set once the format has been reported, so notifyFormatOnce only reports the first time.
     */
    public boolean notified;
    public final ChunkQueue parent;
    public final TrackSampleBuffer sampleQueue;
    public final ChunkQueue source;
    public final int trackIndex;

    public SampleStreamImpl(ChunkQueue chunkQueue, ChunkQueue chunkQueue2, TrackSampleBuffer sampleQueue, int trackIndex) {
        this.parent = chunkQueue;
        this.source = chunkQueue2;
        this.sampleQueue = sampleQueue;
        this.trackIndex = trackIndex;
    }

    @Override // unnamed.SampleReader
    public boolean isReady() {
        ChunkQueue chunkQueue = this.parent;
        return !chunkQueue.isPendingReset() && this.sampleQueue.isReadable(chunkQueue.loadingFinished);
    }

    @Override // unnamed.SampleReader
    public void maybeThrowError() {
    }

    /**
     * Reports the format with the parent's track type, track format and seekPosition for this
     * track.
     */
    public final void notifyFormatOnce() {
        if (this.notified) {
            return;
        }
        ChunkQueue chunkQueue = this.parent;
        MediaEventDispatcher mediaEventDispatcher = chunkQueue.eventDispatcher;
        int[] trackTypes = chunkQueue.trackTypes;
        int index = this.trackIndex;
        mediaEventDispatcher.formatChanged(trackTypes[index], chunkQueue.trackFormats[index], 0, null, chunkQueue.seekPosition);
        this.notified = true;
    }

    @Override // unnamed.SampleReader
    public int readData(TaggedWrapper taggedWrapper, InputSampleBuffer decoderInputBuffer, int readFlags) {
        ChunkQueue chunkQueue = this.parent;
        if (chunkQueue.isPendingReset()) {
            // -3 is returned whenever no read may happen yet.
            return -3;
        }
        LoadedChunk mediaChunk = chunkQueue.limitChunk;
        TrackSampleBuffer sampleQueue = this.sampleQueue;
        // Once readIndex has reached the limit chunk's index for the next track, reading stops
        // here.
        if (mediaChunk != null && mediaChunk.firstSampleIndex(this.trackIndex + 1) <= sampleQueue.readIndex()) {
            return -3;
        }
        notifyFormatOnce();
        return sampleQueue.read(taggedWrapper, decoderInputBuffer, readFlags, chunkQueue.loadingFinished);
    }

    @Override // unnamed.SampleReader
    public int skipData(long position) {
        ChunkQueue chunkQueue = this.parent;
        if (chunkQueue.isPendingReset()) {
            // During a pending reset nothing is skipped.
            return 0;
        }
        TrackSampleBuffer sampleQueue = this.sampleQueue;
        int count = sampleQueue.skipCount(position, chunkQueue.loadingFinished);
        LoadedChunk mediaChunk = chunkQueue.limitChunk;
        if (mediaChunk != null) {
            // Clamps the skip to the limit. For example, skipCount 10 with limit index 50 and
            // readIndex 45 skips 5.
            count = Math.min(count, mediaChunk.firstSampleIndex(this.trackIndex + 1) - sampleQueue.readIndex());
        }
        sampleQueue.skip(count);
        // The format is reported only when the skip actually moved.
        if (count > 0) {
            notifyFormatOnce();
        }
        return count;
    }
}
