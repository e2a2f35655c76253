package unnamed;

import java.math.RoundingMode;

/**
 * A SeekMap for streams made of equally sized blocks that maps times to byte positions.
 */
public final class FixedBlockSeekMap implements SeekMap {

  public final BlockFormat format;
  public final int samplesPerFrame;
  public final long dataStart;
  public final long frameCount;
  public final long durationUs;

  /**
   * @param format The format of the current audio stream.
   * @param samplesPerFrame The number of samples per frame.
   * @param dataStart The byte offset for the start of sample data (used to calculate position
   *     during a seek event).
   * @param dataEnd The byte offset for the end of the sample data.
   */
  public FixedBlockSeekMap(BlockFormat format, int samplesPerFrame, long dataStart, long dataEnd) {
    this.format = format;
    this.samplesPerFrame = samplesPerFrame;
    this.dataStart = dataStart;
    frameCount = (dataEnd - dataStart) / format.blockSize;
    durationUs = framesToTimeUs(frameCount);
  }

  @Override
  public final boolean isSeekable() {
    return true;
  }

  @Override
  public final SeekPoints getSeekPoints(long timeUs) {
    // Find the index of the frame that contains the requested timeUs; the next frame is used as
    // a second seek point when the time lies after the start of that frame.
    long index = format.frameRate * timeUs / (samplesPerFrame * 1000000L);
    index = CrcUtil.clamp(index, 0L, frameCount - 1);
    long firstFrameUs = framesToTimeUs(index);
    long firstFramePosition = format.blockSize * index + dataStart;
    SeekPoint seekPoints = new SeekPoint(firstFrameUs, firstFramePosition);
    if (firstFrameUs < timeUs && index != frameCount - 1) {
      index++;
      long secondFrameUs = framesToTimeUs(index);
      long secondFramePosition = format.blockSize * index + dataStart;
      return new SeekPoints(seekPoints, new SeekPoint(secondFrameUs, secondFramePosition));
    } else {
      return new SeekPoints(seekPoints, seekPoints);
    }
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }

  /** Converts a frame index to a time in microseconds. */
  public final long framesToTimeUs(long frames) {
    return CrcUtil.scaleValue(frames * samplesPerFrame, 1000000L, format.frameRate, RoundingMode.DOWN);
  }
}
