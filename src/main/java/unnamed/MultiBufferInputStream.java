/*
 * Streams the bytes of several ByteBuffers back to back, taken from an iterator. It keeps its own
 * read position, leaving each buffer's position as it was, and reads heap buffers through their
 * backing arrays. currentBuffer must be loaded before reading, and the stream ends once
 * bufferIndex equals bufferCount.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

/** Reads a sequence of byte buffers as one stream. */
public final class MultiBufferInputStream extends InputStream {
    public int bufferIndex;
    public int position;
    public boolean hasArray;
    public byte[] array;
    public int arrayOffset;
    public Iterator bufferIterator;
    public ByteBuffer currentBuffer;
    public int bufferCount;

    @Override
    public final int read() {
        int result;
        if (bufferIndex == bufferCount) {
            result = -1;
        } else {
            if (hasArray) {
                // Adding arrayOffset maps the buffer position into its backing array. The mask
                // yields 0 to 255, so a data byte never reads as -1.
                result = array[position + arrayOffset] & 0xff;
                advance(1);
            } else {
                result = currentBuffer.get(position) & 0xff;
                advance(1);
            }
        }
        return result;
    }

    /** Moves to the next buffer that has remaining bytes. */
    public final boolean advanceBuffer() {
        Iterator iterator = bufferIterator;
        do {
            // The index is bumped before the hasNext check, so it also counts each empty buffer
            // skipped and the final failed attempt.
            bufferIndex++;
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!(currentBuffer = (ByteBuffer) iterator.next()).hasRemaining());
        position = currentBuffer.position();
        if (currentBuffer.hasArray()) {
            hasArray = true;
            array = currentBuffer.array();
            arrayOffset = currentBuffer.arrayOffset();
        } else {
            hasArray = false;
            array = null;
        }
        return true;
    }

    public final void advance(int count) {
        position += count;
        if (position == currentBuffer.limit()) {
            advanceBuffer();
        }
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        int result;
        if (bufferIndex == bufferCount) {
            result = -1;
        } else {
            int limit = currentBuffer.limit();
            int remainder = limit - position;
            // Clamped to the current buffer, so one call never spans buffers: 10 bytes left and
            // len 64 returns 10.
            len = len > remainder ? remainder : len;

            if (hasArray) {
                System.arraycopy(array, position + arrayOffset, b, off, len);
                advance(len);
                result = len;
            } else {
                int oldPosition = currentBuffer.position();
                currentBuffer.position(position);
                currentBuffer.get(b, off, len);
                currentBuffer.position(oldPosition);
                advance(len);
                result = len;
            }
        }
        return result;
    }
}
