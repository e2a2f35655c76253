package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts an InputStream to Source2 by reading into the writable tail segment of a Buffer2. Each
 * read checks the timeout first and then fills at most the free room of one 8192-byte segment, so
 * a call may return fewer bytes than requested. close closes the underlying stream.
 */
public final class InputStreamSource implements Source2 {
    public final InputStream input;
    public final Timeout timeout;

    public InputStreamSource(InputStream inputStream, Timeout timeout) {
        this.input = inputStream;
        this.timeout = timeout;
    }

    @Override
    public final void close() throws IOException {
        this.input.close();
    }

    @Override
    public final Timeout getTimeout() {
        return this.timeout;
    }

    @Override
    public final long read(Buffer2 buffer, long byteCount) {
        try {
            // A zero request returns 0 without checking the timeout or touching the stream.
            if (byteCount == 0) {
                return 0;
            } else {
                if (byteCount >= 0) {
                    try {
                        this.timeout.check();
                        Segment2 segment = buffer.writableSegment(1);
                        // Bytes are appended at limit; with limit 8000 and byteCount 1000, at most
                        // 192 bytes are read, and that bound also fits the int cast.
                        int read = this.input.read(segment.data, segment.limit, (int) Math.min(byteCount, (long) (8192 - segment.limit)));
                        if (read == -1) {
                            // At end of stream, a segment that holds no bytes is unlinked from the
                            // buffer head and recycled, so no empty segment is left behind.
                            if (segment.pos == segment.limit) {
                                buffer.head = segment.pop();
                                SegmentPool.recycle(segment);
                            }
                            return -1;
                        }
                        // The segment limit and the buffer size both advance by the same count,
                        // which keeps them consistent.
                        segment.limit += read;
                        buffer.size += (long) read;
                        return (long) read;
                    } catch (AssertionError e) {
                        // AssertionErrors that AssertionErrors.isIoFailure flags are rethrown
                        // wrapped in an IOException, and all others are rethrown unchanged.
                        if (AssertionErrors.isIoFailure(e)) {
                            throw new IOException(e);
                        }
                        throw e;
                    }
                } else {
                    // The return after this line is reached only if Preconditions.fail returns
                    // normally.
                    Preconditions.fail(Util.concatLong(byteCount, "byteCount < 0: "));
                    return 0;
                }
            }
        } catch (Throwable th) {
            // Any Throwable, including a checked IOException, leaves read unchanged even though
            // read declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final String toString() {
        return "source(" + this.input + ")";
    }

    /**
     * The cast to T is erased at runtime, so a checked exception passes without wrapping, and the
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
