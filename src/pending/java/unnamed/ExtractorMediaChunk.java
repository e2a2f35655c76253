/*
 * Loads one media chunk through a chunk extractor and can resume after an interrupted attempt. On
 * the first attempt, when loadPosition is 0, load pushes this chunk's time offset into every
 * sample queue and initializes the extractor with clip bounds shifted by that offset. It then
 * opens the source at the saved position and feeds the extractor until it stops or cancelLoad sets
 * the flag. The bytes consumed are written back to loadPosition, so a later call continues from
 * there. loadCompleted is set only when no cancel happened.
 */
package unnamed;

import java.io.IOException;

public final class ExtractorMediaChunk extends MediaChunk {
    /**
     * Volatile because cancelLoad can run on a different thread from the one inside load, and the
     * read loop must see the change.
     */
    public volatile boolean loadCanceled;
    public boolean loadCompleted;
    /**
     * Byte offset reached so far, relative to dataSpec.position.
     */
    public long loadPosition;
    public final ChunkExtractor chunkExtractor;
    public final int chunkIndex;
    public final long timeOffsetUs;

    public ExtractorMediaChunk(DataSource dataSource, DataSpec dataSpec, androidx.media3.common.b format, int i, Object obj, long j, long j2, long j3, long j4, long j5, int i2, long j6, ChunkExtractor ChunkExtractor) {
        super(dataSource, dataSpec, format, i, obj, j, j2, j3, j4, j5);
        this.chunkIndex = i2;
        this.timeOffsetUs = j6;
        this.chunkExtractor = ChunkExtractor;
    }

    @Override // unnamed.MediaChunk
    public final long getNextChunkIndex() {
        return this.startIndex + this.chunkIndex;
    }

    @Override // unnamed.MediaChunk
    public final boolean isLoadCompleted() {
        return this.loadCompleted;
    }

    @Override // unnamed.MediaChunk, unnamed.Loadable
    public final void load() throws IOException {
        PayloadHolder PayloadHolder = this.output;
        // Acts as a null check: it throws NullPointerException if no output has been set.
        PayloadHolder.getClass();
        if (this.loadPosition == 0) {
            long j = this.timeOffsetUs;
            for (SampleQueue SampleQueue : (SampleQueue[]) PayloadHolder.secondary) {
                // Marks offsetChanged only when the offset actually differs, so an unchanged
                // offset is left alone.
                if (SampleQueue.offset != j) {
                    SampleQueue.offset = j;
                    SampleQueue.offsetChanged = true;
                }
            }
            long j2 = this.clipStartTimeUs;
            // The special value is passed through unchanged. Otherwise the bound is shifted: a
            // clip start of 5000000 with an offset of 1000000 becomes 4000000.
            long j3 = j2 == -9223372036854775807L ? -9223372036854775807L : j2 - j;
            long j4 = this.clipEndTimeUs;
            this.chunkExtractor.initialize(PayloadHolder, j3, j4 != -9223372036854775807L ? j4 - j : -9223372036854775807L);
        }
        try {
            DataSpec loadSpec = this.dataSpec.withOffset(this.loadPosition);
            ExtractorInput ExtractorInput = new ExtractorInput(this.dataSource, loadSpec.position, this.dataSource.open(loadSpec));
            try {
                while (!this.loadCanceled) {
                    int result = this.chunkExtractor.extractor.read(ExtractorInput, ChunkExtractor.positionHolder);
                    // A result of 1 is rejected as an illegal state.
                    StateChecks.checkState(result != 1);
                    // 0 means more data can be read; anything else ends the loop
                    if (result != 0) {
                        break;
                    }
                }
                androidx.media3.common.b trackFormat = this.format;
                String mimeType = trackFormat.o;
                int columns = trackFormat.R;
                int rows = trackFormat.S;
                // Applies only to image formats laid out as a grid with known dimensions larger
                // than 1x1.
                if (MimeTypeUtils.isImage(mimeType) && (columns > 1 || rows > 1) && columns != -1 && rows != -1) {
                    // Emit an empty sample for each further tile of the grid
                    SampleOutput sampleOutput = PayloadHolder.track(4);
                    int tileCount = columns * rows;
                    // For example, a chunk from 0 to 10000000 µs with a 2x2 grid gives 4 tiles of
                    // 2500000 each. Because k starts at 1, empty samples are written at 2500000,
                    // 5000000 and 7500000.
                    long tileDurationUs = (this.endTimeUs - this.startTimeUs) / tileCount;
                    for (int k = 1; k < tileCount; k++) {
                        sampleOutput.sampleData(0, new ParsableData());
                        sampleOutput.sampleMetadata(k * tileDurationUs, 0, 0, 0, null);
                    }
                }
            } finally {
                // This runs in a finally block, so progress is saved even when a read throws and a
                // retry resumes from that point.
                this.loadPosition = ExtractorInput.position - this.dataSpec.position;
            }
        } finally {
            // The source is closed whether or not reading failed.
            CloseUtil.closeQuietly(this.dataSource);
        }
        this.loadCompleted = !this.loadCanceled;
    }

    @Override // unnamed.MediaChunk, unnamed.Loadable
    public final void cancelLoad() {
        this.loadCanceled = true;
    }
}
