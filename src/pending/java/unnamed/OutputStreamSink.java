/*
 * Writes bytes from a segmented buffer into an OutputStream, consuming them from the buffer as it
 * goes, and passes close and flush through to the stream. Exceptions from the stream, checked ones
 * included, are rethrown unchanged without a throws clause.
 */
package unnamed;

import java.io.OutputStream;

public final class OutputStreamSink implements Sink {
    public final OutputStream out;
    public final Timeout timeout;

    public OutputStreamSink(OutputStream out, Timeout timeout) {
        this.out = out;
        this.timeout = timeout;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        try {
            AdpcmDecoder.checkOffsetAndCount(source.size, 0L, byteCount);
            while (byteCount > 0L) {
                // The timeout is checked before each chunk, so a long write can stop between
                // segments.
                timeout.throwIfReached();
                Segment2 head = source.head;
                // Copies at most one segment per pass. With 10000 bytes requested and a head
                // holding 8192, this pass writes 8192 and the next pass writes 1808 from the
                // following segment.
                int toCopy = (int) Math.min(byteCount, (long) (head.limit - head.pos));
                out.write(head.data, head.pos, toCopy);
                head.pos += toCopy;
                byteCount -= (long) toCopy;
                source.size = source.size - ((long) toCopy);

                // An emptied head is unlinked and recycled. A partly read head stays in place, so
                // the next write resumes at pos.
                if (head.pos == head.limit) {
                    source.head = head.pop();
                    SegmentPool.recycle(head);
                }
            }
        } catch (Throwable obj) {
            throw rethrow(obj);
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (Throwable obj2) {
            throw rethrow(obj2);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (Throwable obj) {
            throw rethrow(obj);
        }
    }

    @Override
    public String toString() {
        return "sink(" + out + ")";
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable p0) throws T {
        throw (T) p0;
    }
}
