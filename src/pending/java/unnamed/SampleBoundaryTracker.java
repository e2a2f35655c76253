/*
 * Tracks where NAL units begin in a byte stream and reports each finished sample to sampleWriter.
 * The readNalHeaderFlags methods find the header byte after a unit start, which may be chunks
 * later, and record from its top two bits whether the unit counts as non-reference. The emitSample
 * methods write sample metadata when the previous unit type was 182, an output format exists and a
 * keyframe was seen, then move the start position unless that type was 179. Each Secondary method
 * matches its partner except for the writer and assertion classes it uses.
 */
package unnamed;

public final class SampleBoundaryTracker {

  public boolean isKeyframeSeen;
  public boolean awaitingNalHeader;
  public boolean isNonReferenceNal;

  public int lastNalType;
  public int bytesRead;
  public long nalUnitStartPosition;
  public long startTimeUs;

  /**
   * Typed as Object; each emit method casts it to its own writer type, so a writer only works with
   * the matching emit method.
   */
  public final Object sampleWriter;

  public SampleBoundaryTracker(Object sampleWriter) {
    this.sampleWriter = sampleWriter;
  }

  public final void readNalHeaderFlags(int offset, int limit, byte[] data) {
    if (awaitingNalHeader) {
      int bytesRead = this.bytesRead;
      // bytesRead counts header-search bytes already seen in earlier chunks; offset 10 gives index
      // 11 with bytesRead 0, or index 10 with bytesRead 1.
      int nalHeaderIndex = offset + 1 - bytesRead;
      if (nalHeaderIndex < limit) {
        // The two top bits of the header byte carry the coding type
        isNonReferenceNal = ((data[nalHeaderIndex] & 0xC0) >> 6) == 0;
        awaitingNalHeader = false;
        return;
      }
      // The header is not in this chunk, so its bytes are added up; offset 9 and limit 10 leave
      // bytesRead 1, and the next chunk at offset 0 reads index 0.
      this.bytesRead = limit - offset + bytesRead;
    }
  }

  public final void emitSample(long position, int offset, boolean hasOutputFormat) {
    // -9223372036854775807L marks an unset time
    Assertions2.checkState(startTimeUs != -9223372036854775807L);
    // Passes the distance from the stored start to position as the size, and flags 1 for a
    // non-reference unit, otherwise 0.
    if (lastNalType == 182 && hasOutputFormat && isKeyframeSeen) {
      int size = (int) (position - nalUnitStartPosition);
      ((SampleOutput) sampleWriter).writeSampleMetadata(startTimeUs, isNonReferenceNal ? 1 : 0,
          size, offset, null);
    }
    // After type 179 the start is kept, so that unit and the next one are counted as one sample.
    if (lastNalType != 179) {
      nalUnitStartPosition = position;
    }
  }

  public final void readNalHeaderFlagsSecondary(int offset, int limit, byte[] data) {
    if (awaitingNalHeader) {
      int bytesRead = this.bytesRead;
      int nalHeaderIndex = offset + 1 - bytesRead;
      if (nalHeaderIndex < limit) {
        // The two top bits of the header byte carry the coding type
        isNonReferenceNal = ((data[nalHeaderIndex] & 0xC0) >> 6) == 0;
        awaitingNalHeader = false;
        return;
      }
      this.bytesRead = limit - offset + bytesRead;
    }
  }

  public final void emitSampleSecondary(long position, int offset, boolean hasOutputFormat) {
    // -9223372036854775807L marks an unset time
    StateAssertions.checkState(startTimeUs != -9223372036854775807L);
    if (lastNalType == 182 && hasOutputFormat && isKeyframeSeen) {
      long size = position - nalUnitStartPosition;
      ((SecondarySampleOutput) sampleWriter).writeSampleMetadata(startTimeUs, isNonReferenceNal ? 1 : 0,
          (int) size, offset, null);
    }
    // Same start rule as in emitSample: type 179 keeps the current start position.
    if (lastNalType != 179) {
      nalUnitStartPosition = position;
    }
  }
}
