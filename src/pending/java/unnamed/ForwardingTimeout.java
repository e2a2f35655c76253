/*
 * Wraps another Timeout and passes each overridden timeout operation straight to it, returning
 * whatever the wrapped one returns. Reading or changing this object therefore reads or changes the
 * wrapped one. The delegate field is public and not final, so the target can be swapped after
 * construction. The constructor and withDeadline call getClass on their arguments, which throws
 * NullPointerException on null before anything is stored or forwarded.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout timeout) {
        timeout.getClass();
        this.delegate = timeout;
    }

    @Override
    public final Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    @Override
    public final Timeout withDeadlineNanos(long j) {
        return this.delegate.withDeadlineNanos(j);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final Timeout withDeadline(long j, TimeUnit timeUnit) {
        timeUnit.getClass();
        return this.delegate.withDeadline(j, timeUnit);
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }
}
