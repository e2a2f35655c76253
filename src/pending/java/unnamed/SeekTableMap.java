/*
 * Converts between playback time and byte position with a table indexed 0 to 99. Entry i gives, on
 * a 0 to 256 scale, how far into the data the stream is at i percent of the duration. Values
 * between entries are interpolated linearly in both directions. Without a table the stream is not
 * seekable: seeks go to the first byte after the header, and positions map to time 0. endPosition
 * is startOffset plus dataSize, or -1 when dataSize is -1.
 */
package unnamed;

public final class SeekTableMap implements TimeSeeker {
   public final long startOffset;
   public final int headerSize;
   public final long durationUs;
   public final int bitrate;
   public final long dataSize;
   public final long[] seekTable;
   public final long endPosition;

   public SeekTableMap(long startOffset, int headerSize, long durationUs, long dataSize, long[] seekTable) {
      this.startOffset = startOffset;
      this.headerSize = headerSize;
      this.durationUs = durationUs;
      this.bitrate = MiscHelpers.calculateBitrate(dataSize - (long)headerSize, durationUs);
      this.dataSize = dataSize;
      this.seekTable = seekTable;
      this.endPosition = dataSize != -1L ? startOffset + dataSize : -1L;
   }

   @Override
   public final long getDurationUs() {
      return this.durationUs;
   }

   @Override
   public final SeekResult getSeekPoints(long timeUs) {
      if (!this.isSeekable()) {
         TimeUsPosition timeUsPosition = new TimeUsPosition(0L, this.startOffset + (long)this.headerSize);
         return new SeekResult(timeUsPosition, timeUsPosition);
      } else {
         String label = CommonConstants.LABEL;
         // Time is clamped into [0, durationUs] before it becomes a percentage.
         long clampedTimeUs = Math.max(0L, Math.min(timeUs, this.durationUs));
         double percent = (double)clampedTimeUs * (double)100.0F / (double)this.durationUs;
         double offsetPercent = (double)0.0F;
         // 0 percent maps to scale 0 and 100 percent maps to 256. In between, neighbours are
         // interpolated: percent 37.5 with seekTable[37]=90 and seekTable[38]=94 gives 90 + 4 ×
         // 0.5 = 92.
         if (!(percent <= (double)0.0F)) {
            if (percent >= (double)100.0F) {
               offsetPercent = (double)256.0F;
            } else {
               int prevIndex = (int)percent;
               long[] seekTable = this.seekTable;
               double prevSample = (double)seekTable[prevIndex];
               double nextSample;
               // Entry 99 has no successor, so it interpolates toward 256, the end of the scale.
               if (prevIndex == 99) {
                  nextSample = (double)256.0F;
               } else {
                  nextSample = (double)seekTable[prevIndex + 1];
               }

               double interpolateFraction = percent - (double)prevIndex;
               offsetPercent = prevSample + (nextSample - prevSample) * interpolateFraction;
            }
         }

         // The scale value becomes a byte count of offset/256 × dataSize, clamped between
         // headerSize and dataSize − 1, then shifted by startOffset. For example, 92/256 of 25600
         // bytes is 9200.
         long targetPosition = this.startOffset + Math.max((long)this.headerSize, Math.min(Math.round(offsetPercent / (double)256.0F * (double)this.dataSize), this.dataSize + -1L));
         TimeUsPosition timeUsPosition = new TimeUsPosition(clampedTimeUs, targetPosition);
         return new SeekResult(timeUsPosition, timeUsPosition);
      }
   }

   @Override
   public final long getTimeUsForPosition(long position) {
      if (this.isSeekable()) {
         long offsetPosition = position - this.startOffset;
         // Positions at or before the end of the header map to time 0.
         if (offsetPosition > (long)this.headerSize) {
            long[] seekTable = this.seekTable;
            double percent = (double)offsetPosition * (double)256.0F / (double)this.dataSize;
            // The position is rescaled to 0 to 256 and truncated. binarySearchFloor then picks the
            // table entry whose neighbours bound it.
            int prevIndex = CommonConstants.binarySearchFloor(seekTable, (long)percent, true);
            long prevSampleTimeUs = (long)prevIndex * this.durationUs / 100L;
            long prevSamplePercent = seekTable[prevIndex];
            int nextIndex = prevIndex + 1;
            long nextSampleTimeUs = (long)nextIndex * this.durationUs / 100L;
            long nextSamplePercent;
            if (prevIndex == 99) {
               nextSamplePercent = (long)256.0F;
            } else {
               nextSamplePercent = seekTable[nextIndex];
            }

            double interpolateFraction;
            // Equal neighbouring entries would divide by zero, so the fraction is 0 and the
            // earlier entry's time is used.
            if (prevSamplePercent == nextSamplePercent) {
               interpolateFraction = (double)0.0F;
            } else {
               interpolateFraction = (percent - (double)prevSamplePercent) / (double)(nextSamplePercent - prevSamplePercent);
            }

            // With durationUs 10,000,000 and prevIndex 37, the bracket is 3,700,000 to 3,800,000
            // us. A scale value of 92 between entries 90 and 94 gives fraction 0.5 and a result of
            // 3,750,000 us.
            long timeUs = prevSampleTimeUs + Math.round(interpolateFraction * (double)(nextSampleTimeUs - prevSampleTimeUs));
            return timeUs;
         }
      }

      return 0L;
   }

   @Override
   public final boolean isSeekable() {
      return this.seekTable != null;
   }

   @Override
   public final long getEndPosition() {
      return this.endPosition;
   }

   @Override
   public final int getBitrate() {
      return this.bitrate;
   }
}
