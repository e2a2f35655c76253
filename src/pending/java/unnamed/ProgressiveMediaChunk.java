/*
 * Loads one chunk as a single sample into the output track of the stored type. Pending seek
 * offsets on all sample queues are cleared, the format is set, the data is read from loadPosition
 * to the end, and one sample's metadata is written before loadCompleted is set.
 */
package unnamed;

import java.io.IOException;

public final class ProgressiveMediaChunk extends MediaChunkBase {
   public boolean loadCompleted;
   public long loadPosition;
   public final androidx.media3.common.b format;
   public final int trackType;

   public ProgressiveMediaChunk(ChunkDataSource dataSource, ChunkDataSpec dataSpec, androidx.media3.common.b trackFormat, int selectionReason, Object selectionData, long startTimeUs, long endTimeUs, long chunkIndex, int trackType, androidx.media3.common.b sampleFormat) {
      super(dataSource, dataSpec, trackFormat, selectionReason, selectionData, startTimeUs, endTimeUs, -9223372036854775807L, -9223372036854775807L, chunkIndex);
      this.trackType = trackType;
      this.format = sampleFormat;
   }

   @Override
   public final boolean isLoadCompleted() {
      return this.loadCompleted;
   }

   @Override
   public final void load() throws IOException {
      DataSourceHandle source = this.dataSource;
      PayloadHolder holder = this.output;
      holder.getClass();
      TrackSampleQueue[] queues = (TrackSampleQueue[])holder.secondary;
      int bytesRead = 0;

      // Clear any pending sample offsets before writing the new sample.
      for (TrackSampleQueue queue : queues) {
         if (queue.seekOffset != 0L) {
            queue.seekOffset = 0L;
            queue.pendingReset = true;
         }
      }

      SampleOutput trackOutput = holder.getTrackOutput(this.trackType);
      trackOutput.setFormat(this.format);

      try {
         long length = source.open(this.dataSpec.subrange(this.loadPosition));
         // A length of -1 stays -1 as the end; otherwise the end is an absolute position. Example:
         // loadPosition 4096 and length 1000 give an end of 5096.
         long end = length != -1L ? length + this.loadPosition : length;
         ChunkExtractorInput input = new ChunkExtractorInput(source, this.loadPosition, end);
         long position;
         // loadPosition advances by the previous read before each new read, and the loop stops at
         // -1, so it ends as the chunk's total byte count. Example: reads of 500, 300 and then -1
         // starting from 0 leave it at 800, the value passed to sampleMetadata.
         while (true) {
            position = this.loadPosition;
            if (bytesRead == -1) {
               break;
            }
            this.loadPosition = position + bytesRead;
            bytesRead = trackOutput.read(input, Integer.MAX_VALUE, true);
         }

         trackOutput.sampleMetadata(this.startTimeUs, 1, (int)position, 0, null);
      } finally {
         // The source is closed even when a read throws; loadCompleted then stays false, and
         // loadPosition keeps the resume offset for a retry.
         CloseUtils.closeQuietly(source);
      }

      this.loadCompleted = true;
   }

   @Override
   public final void cancelLoad() {
   }
}
