/*
 * Wraps a Sink to hold an HTTP body to its declared length: write rejects bytes beyond
 * contentLength and close rejects a short body, with -1 turning both checks off. Bytes are counted
 * only after the delegate accepts them. The first IOException, or a successful close, is passed
 * once to ResourceHolder.closeAndReport; later failures are returned unreported.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSink extends ForwardingSink {
    public final ResourceHolder call;
    public final long contentLength;
    public final boolean forRequest;
    /**
     * Set on the first report so the call is closed and reported at most once, whether by failure
     * or by close.
     */
    public boolean failureReported;
    /**
     * Starts equal to forRequest and is cleared by the first write.
     */
    public boolean awaitingContinue;
    public long bytesWritten;
    public boolean closed;

    public FixedLengthSink(ResourceHolder httpCall, Sink sink, long j, boolean z) {
        super(sink);
        call = httpCall;
        contentLength = j;
        forRequest = z;
        awaitingContinue = z;
    }

    public final IOException handleFailure(IOException e) {
        // Later failures come back as is, so callers can still throw them.
        if (failureReported) {
            return e;
        }
        failureReported = true;
        return ResourceHolder.closeAndReport(call, forRequest, e, 4);
    }

    @Override // unnamed.ForwardingSink, unnamed.Sink
    public final void close() {
        try {
            if (closed) {
                return;
            }
            closed = true;
            long j = contentLength;
            // Example: contentLength 100 with 60 bytes written throws ProtocolException; closed is
            // already true, so a retried close returns quietly.
            if (j != -1 && bytesWritten != j) {
                // Thrown outside the inner try, so this error is not passed to handleFailure.
                throw new ProtocolException("unexpected end of stream");
            }
            try {
                // Lets the IOException catch below compile.
                if (false) {
                    throw (IOException) null;
                }
                super.close();
                // A null exception reports a normal finish on the call.
                handleFailure(null);
            } catch (IOException e) {
                throw handleFailure(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.ForwardingSink, unnamed.Sink
    public final void flush() {
        try {
            try {
                // Lets the IOException catch below compile.
                if (false) {
                    throw (IOException) null;
                }
                super.flush();
            } catch (IOException e) {
                throw handleFailure(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.ForwardingSink, unnamed.Sink
    public final void write(Buffer2 source, long j) {
        try {
            if (closed) {
                Errors.illegalState("closed");
                return;
            }
            long j2 = contentLength;
            // Example: contentLength 100, 80 already written, a 30-byte write fails with "expected
            // 100 bytes but received 110" before any byte reaches the delegate.
            if (j2 != -1 && bytesWritten + j > j2) {
                throw new ProtocolException("expected " + contentLength + " bytes but received " + (bytesWritten + j));
            }
            try {
                // Lets the IOException catch below compile.
                if (false) {
                    throw (IOException) null;
                }
                if (awaitingContinue) {
                    awaitingContinue = false;
                    ((HttpCall) call.primary).requestBody.getClass();
                }
                delegate.write(source, j);
                // Counted only after the delegate write returns, so a failed write does not
                // advance bytesWritten.
                bytesWritten += j;
            } catch (IOException e) {
                throw handleFailure(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
