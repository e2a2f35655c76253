/*
 * Presents a SourceFuture as a ScheduledFuture. Results, listeners, cancellation state and
 * completion come from the SourceFuture. Remaining delay and ordering come from the separate
 * ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ScheduledListenableFuture extends DbUtils implements ScheduledFuture, ListenableFuture, Future {
    public final SourceFuture delegate;
    public final ScheduledFuture scheduledDelegate;

    public ScheduledListenableFuture(SourceFuture future, ScheduledFuture scheduledFuture) {
        this.delegate = future;
        this.scheduledDelegate = scheduledFuture;
    }

    @Override
    public final Object getDelegate() {
        return delegate;
    }

    @Override
    public final boolean cancel(boolean z) {
        // The scheduled future is cancelled only if cancelling the source succeeded, and the
        // source's answer is returned.
        boolean cancel = delegate.cancel(z);
        if (cancel) {
            scheduledDelegate.cancel(z);
        }
        return cancel;
    }

    @Override
    public final int compareTo(Object obj) {
        // Ordering among delayed tasks uses only the scheduled future's delay.
        return scheduledDelegate.compareTo((Delayed) obj);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        delegate.addListener(runnable, executor);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        // Reports the scheduled future's remaining delay, which can differ from whether the source
        // is done.
        return scheduledDelegate.getDelay(timeUnit);
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }
}
