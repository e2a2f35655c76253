/*
 * Wraps a ByteSource so callers can peek ahead, then read, skip or rewind the peek without reading
 * the source again. Peeked bytes sit at the front of peekBuffer, up to peekBufferLength. Read and
 * skip use up those bytes first and only then pull from the source, while peek and advance append
 * to them at peekBufferPosition. position counts consumed bytes only; the peek position is
 * position plus peekBufferPosition.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

/** Extractor input that buffers peeked bytes ahead of the read position. */
public final class ExtractorInput implements ExtractorInput2 {

  static {
    // Runs once when the class loads and registers this module name.
    MediaInfo.registerModule("media3.extractor");
  }

  private static final int PEEK_MIN_FREE_SPACE_AFTER_RESIZE = 64 * 1024;
  private static final int PEEK_MAX_FREE_SPACE = 512 * 1024;
  private static final int SCRATCH_SPACE_SIZE = 4096;

  public final ByteSource dataSource;
  public final long length;

  public long position;
  public byte[] peekBuffer;
  public int peekBufferPosition;
  public int peekBufferLength;
  public final byte[] scratchSpace;

  /**
   * @param dataSource The wrapped source.
   * @param position The initial position in the stream.
   * @param length The length of the stream.
   */
  public ExtractorInput(ByteSource dataSource, long position, long length) {
    this.dataSource = dataSource;
    this.position = position;
    this.length = length;
    // The peek buffer starts at 64 KiB; ensureSpaceForPeek grows it and updatePeekBuffer shrinks
    // it.
    peekBuffer = new byte[PEEK_MIN_FREE_SPACE_AFTER_RESIZE];
    scratchSpace = new byte[SCRATCH_SPACE_SIZE];
  }

  @Override
  public int read(byte[] target, int offset, int length) throws IOException {
    int bufferedLength = peekBufferLength;
    int bytesRead = 0;
    // Buffered bytes are returned on their own, even if there are fewer than requested; the source
    // is read only when nothing is buffered, so -1 means end of input with no buffered data.
    if (bufferedLength != 0) {
      bytesRead = Math.min(bufferedLength, length);
      System.arraycopy(peekBuffer, 0, target, offset, bytesRead);
      updatePeekBuffer(bytesRead);
    }
    if (bytesRead == 0) {
      bytesRead = readFromDataSource(offset, length, 0, true, target);
    }
    if (bytesRead != -1) {
      position += bytesRead;
    }
    return bytesRead;
  }

  @Override
  public boolean readFullyAllowEnd(int offset, int length, boolean allowEnd, byte[] target)
      throws IOException {
    int bufferedLength = peekBufferLength;
    int bytesRead;
    if (bufferedLength == 0) {
      bytesRead = 0;
    } else {
      bytesRead = Math.min(bufferedLength, length);
      System.arraycopy(peekBuffer, 0, target, offset, bytesRead);
      updatePeekBuffer(bytesRead);
    }
    // Each pass returns the running total; -1 can come only before any byte was read and only when
    // allowEnd is true, otherwise an early end goes to InputErrors.onUnexpectedEnd.
    while (bytesRead < length && bytesRead != -1) {
      bytesRead = readFromDataSource(offset, length, bytesRead, allowEnd, target);
    }
    if (bytesRead != -1) {
      position += bytesRead;
    }
    return bytesRead != -1;
  }

  @Override
  public void readFully(byte[] target, int offset, int length) throws IOException {
    readFullyAllowEnd(offset, length, false, target);
  }

  @Override
  public boolean peekFully(int offset, int length, boolean allowEnd, byte[] target)
      throws IOException {
    if (!advanceFully(length, allowEnd)) {
      return false;
    }
    // advanceFully leaves the peek position just past the requested bytes, so they start length
    // bytes before it.
    System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
    return true;
  }

  @Override
  public void peekFully(int offset, int length, byte[] target) throws IOException {
    peekFully(offset, length, false, target);
  }

  public int skip(int length) throws IOException {
    int bytesSkipped = Math.min(peekBufferLength, length);
    updatePeekBuffer(bytesSkipped);
    // With nothing buffered, read at most 4096 bytes into scratchSpace and discard them.
    if (bytesSkipped == 0) {
      bytesSkipped = readFromDataSource(0, Math.min(length, scratchSpace.length),
          0, true, scratchSpace);
    }
    if (bytesSkipped != -1) {
      position += bytesSkipped;
    }
    return bytesSkipped;
  }

  public boolean skipFully(int length, boolean allowEnd) throws IOException {
    int bytesSkipped = Math.min(peekBufferLength, length);
    updatePeekBuffer(bytesSkipped);
    // Example: skipping 10000 bytes with nothing buffered first reads 4096 at offset 0; the next
    // call has offset -4096, length 8192 and 4096 already read, so it again writes 4096 bytes at
    // index 0.
    while (bytesSkipped < length && bytesSkipped != -1) {
      // The negative offset makes every read land at the start of the scratch space.
      bytesSkipped = readFromDataSource(-bytesSkipped,
          Math.min(length, scratchSpace.length + bytesSkipped), bytesSkipped, allowEnd,
          scratchSpace);
    }
    if (bytesSkipped != -1) {
      position += bytesSkipped;
    }
    return bytesSkipped != -1;
  }

  @Override
  public void skipFully(int length) throws IOException {
    skipFully(length, false);
  }

  public int peek(int offset, int length, byte[] target) throws IOException {
    ensureSpaceForPeek(length);
    int peekBufferRemainingBytes = peekBufferLength - peekBufferPosition;
    int bytesPeeked;
    // With no bytes ahead of the peek position, read from the source straight into peekBuffer at
    // that position and extend peekBufferLength; otherwise return only what is already buffered.
    if (peekBufferRemainingBytes == 0) {
      bytesPeeked =
          readFromDataSource(peekBufferPosition, length, 0, true, peekBuffer);
      if (bytesPeeked == -1) {
        return -1;
      }
      peekBufferLength += bytesPeeked;
    } else {
      bytesPeeked = Math.min(length, peekBufferRemainingBytes);
    }
    System.arraycopy(peekBuffer, peekBufferPosition, target, offset, bytesPeeked);
    peekBufferPosition += bytesPeeked;
    return bytesPeeked;
  }

  public boolean advanceFully(int length, boolean allowEnd) throws IOException {
    ensureSpaceForPeek(length);
    int bytesPeeked = peekBufferLength - peekBufferPosition;
    while (bytesPeeked < length) {
      bytesPeeked = readFromDataSource(peekBufferPosition,
              length, bytesPeeked, allowEnd, peekBuffer);
      if (bytesPeeked == -1) {
        return false;
      }
      // Buffered data now ends bytesPeeked bytes after the peek position; position itself is
      // unchanged, because peeking consumes nothing.
      peekBufferLength = peekBufferPosition + bytesPeeked;
    }
    peekBufferPosition += length;
    return true;
  }

  @Override
  public void advanceFully(int length) throws IOException {
    advanceFully(length, false);
  }

  @Override
  public long getLength() {
    return this.length;
  }

  @Override
  public long getPosition() {
    return position;
  }

  @Override
  public long getPeekPosition() {
    return position + peekBufferPosition;
  }

  @Override
  public void resetPeekPosition() {
    // Buffered bytes are kept, so the next peek returns them again from the start.
    peekBufferPosition = 0;
  }

  public int readFromDataSource(
          int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput, byte[] target)
      throws IOException {
    // Thread.interrupted also clears the flag, so the interrupt is reported once, as an
    // InterruptedIOException.
    if (Thread.interrupted()) {
      throw new InterruptedIOException();
    }
    int bytesRead = dataSource.read(target, offset + bytesAlreadyRead,
            length - bytesAlreadyRead);
    if (bytesRead == -1) {
      if (bytesAlreadyRead == 0 && allowEndOfInput) {
        return -1;
      }
      InputErrors.onUnexpectedEnd();
      return 0;
    }
    // Returns a running total: bytesAlreadyRead plus this call's count.
    return bytesAlreadyRead + bytesRead;
  }

  public void updatePeekBuffer(int bytesConsumed) {
    peekBufferLength -= bytesConsumed;
    // Consuming bytes cancels any peek, so the peek position restarts at the front.
    peekBufferPosition = 0;
    byte[] newPeekBuffer = peekBuffer;
    // Shrinks when more than 512 KiB would be free: for a 1 MiB buffer with 100000 bytes left,
    // 100000 < 524288, so the new buffer has 165536 bytes.
    if (peekBufferLength < peekBuffer.length - PEEK_MAX_FREE_SPACE) {
      int newLength = peekBufferLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE;
      newPeekBuffer = new byte[newLength];
    }
    System.arraycopy(peekBuffer, bytesConsumed, newPeekBuffer, 0, peekBufferLength);
    peekBuffer = newPeekBuffer;
  }

  public void ensureSpaceForPeek(int length) {
    int requiredLength = peekBufferPosition + length;
    if (requiredLength > peekBuffer.length) {
      // Grows to the doubled size, with requiredLength plus 64 KiB and requiredLength plus 512 KiB
      // passed as bounds; copyOf keeps the existing bytes.
      peekBuffer = Arrays.copyOf(peekBuffer,
              MathUtil.constrainValue(peekBuffer.length * 2, requiredLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE, requiredLength + PEEK_MAX_FREE_SPACE));
    }
  }
}
