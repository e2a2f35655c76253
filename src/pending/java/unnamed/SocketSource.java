/*
 * Byte source over the primary socket of a session manager, for use with a segment-based buffer.
 * read and close each wrap their blocking I/O in enter and exit calls on a TimedOutSocketCloser.
 * When exit reports that the timeout fired, the failure surfaces as a timeout exception. close
 * records the input side as closed in the manager's shared AtomicInteger and closes the whole
 * socket once both bits are set. Every throwable is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketSource implements Source2 {
    public final WyzeSessionManager connection;
    public final InputStream input;
    public final TimedOutSocketCloser timeout;

    /**
     * The manager's primary object must be a Socket; the input stream is taken once here and
     * reused by every read.
     */
    public SocketSource(WyzeSessionManager connector) throws IOException {
        this.connection = connector;
        Socket socket = (Socket) connector.primary;
        this.input = socket.getInputStream();
        this.timeout = new TimedOutSocketCloser(socket);
    }

    @Override
    public void close() {
        try {
            TimedOutSocketCloser timeoutExit = this.timeout;
            timeoutExit.enter();
            shutDown:
            {
                try {
                    try {
                        AtomicInteger atomicInteger = (AtomicInteger) this.connection.secondary;
                        Socket socket = (Socket) this.connection.primary;
                        // bit 2 marks the input side as closed; once both sides are closed (3) the socket is closed
                        while (true) {
                            int from = atomicInteger.get();
                            int to;
                            // When bit 2 is already set, to is 0 and close does nothing more.
                            if ((from & 2) != 0) {
                                to = 0;
                            } else {
                                to = from | 2;
                                // A failed compareAndSet means another thread changed the flags,
                                // so the loop reads them again.
                                if (!atomicInteger.compareAndSet(from, to)) {
                                    continue;
                                }
                            }
                            if (to != 0) {
                                // Starting from 1 gives 3 and closes the socket; starting from 0
                                // gives 2 and only shuts down input.
                                if (to == 3) {
                                    socket.close();
                                    break;
                                }
                                // An already closed or input-shutdown socket falls through to the
                                // early exit below.
                                if (!socket.isClosed() && !socket.isInputShutdown()) {
                                    try {
                                        socket.shutdownInput();
                                        break;
                                    } catch (UnsupportedOperationException unused) {
                                        // If shutting down input is unsupported, closing the
                                        // stream ends reads instead.
                                        this.input.close();
                                        break;
                                    }
                                }
                            }
                            // Paths that did no socket work leave here and skip the timeout check,
                            // ignoring exit's result.
                            break shutDown;
                        }
                    } catch (IOException e2) {
                        // An I/O error raised after the timeout fired is rethrown as a timeout
                        // exception with the error as cause.
                        throw timeoutExit.exit() ? timeoutExit.toTimeoutException(e2) : e2;
                    }
                } catch (Throwable th) {
                    // Other throwables still call exit, so every enter is matched.
                    timeoutExit.exit();
                    throw th;
                }
                // Even when the I/O succeeded, a fired timeout is reported with no cause.
                if (timeoutExit.exit()) {
                    throw timeoutExit.toTimeoutException((IOException) null);
                }
                return;
            }
            timeoutExit.exit();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public long read(Buffer2 result, long byteCount) {
        try {
            // A zero count returns at once without touching the timeout or the buffer.
            if (byteCount == 0) {
                return 0L;
            }
            if (byteCount < 0) {
                Preconditions.fail("byteCount < 0: " + byteCount);
                // This return is reached only if Preconditions.fail returns normally.
                return 0L;
            }
            this.timeout.throwIfInterrupted();
            // The tail segment requested needs room for at least one byte.
            Segment2 segment = result.writableSegment(1);
            // A read never crosses the 8192-byte segment end; with limit 8000 and byteCount 1000,
            // at most 192 bytes are read.
            int byteLoc = (int) Math.min(byteCount, (long) (8192 - segment.limit));
            int size;
            try {
                TimedOutSocketCloser timeoutExit = this.timeout;
                timeoutExit.enter();
                try {
                    try {
                        size = this.input.read(segment.data, segment.limit, byteLoc);
                    } catch (IOException e2) {
                        throw timeoutExit.exit() ? timeoutExit.toTimeoutException(e2) : e2;
                    }
                } catch (Throwable th) {
                    timeoutExit.exit();
                    throw th;
                }
                if (timeoutExit.exit()) {
                    throw timeoutExit.toTimeoutException((IOException) null);
                }
            } catch (AssertionError e3) {
                // Only assertion errors that SocketErrors classifies as socket failures become
                // IOExceptions; others propagate as they are.
                if (SocketErrors.isSocketAssertion(e3)) {
                    throw new IOException(e3);
                }
                throw e3;
            }
            if (size == -1) {
                // A segment that is still empty at end of stream is unlinked from the buffer and
                // returned to the pool, so no empty segment remains.
                if (segment.pos == segment.limit) {
                    result.head = segment.pop();
                    SegmentPool.recycle(segment);
                }
                return -1L;
            }
            // The bytes read become part of the segment and of the buffer's total size.
            segment.limit += size;
            result.size += size;
            return (long) size;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public String toString() {
        return "source(" + ((Socket) this.connection.primary) + ')';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
