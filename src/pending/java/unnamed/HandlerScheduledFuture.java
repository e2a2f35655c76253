/*
 * RunnableScheduledFuture that pairs a Callable with a holder built by ArgChecks.createFuture, and
 * sorts among Delayed items by the time left until triggerTime. cancel, isCancelled, get and
 * isDone pass through to that holder. run() calls the task only when a ResultCallback has been
 * stored in completer, and takes it out atomically.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class HandlerScheduledFuture implements RunnableScheduledFuture {
    public final ListenableHolder delegate;
    public final Callable task;
    public final AtomicReference completer = new AtomicReference(null);
    public final long triggerTime;

    public HandlerScheduledFuture(Handler handler, long delayMillis, Callable callable) {
        // Stored unchanged. getDelay subtracts the current wall-clock time from it, so it acts as
        // an absolute time in milliseconds.
        this.triggerTime = delayMillis;
        this.task = callable;
        this.delegate = ArgChecks.createFuture(new MultiRoleHelper(this, handler, callable));
    }

    @Override
    public final boolean cancel(boolean z) {
        return this.delegate.cancel(z);
    }

    @Override
    public final int compareTo(Object obj) {
        Delayed delayed = (Delayed) obj;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // The item with less time left sorts first. For example, 200 ms left against 500 ms gives
        // a negative result.
        return Long.compare(this.getDelay(timeUnit), delayed.getDelay(timeUnit));
    }

    @Override
    public final Object get() {
        return this.delegate.delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.delegate.delegate.get(timeout, unit);
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        // The delay becomes zero or negative once triggerTime has passed.
        return timeUnit.convert(this.triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.delegate.isDone();
    }

    @Override
    public final boolean isPeriodic() {
        return false;
    }

    @Override
    public final void run() {
        // getAndSet(null) clears the slot, so a second run() finds null and skips the task unless
        // a new callback is stored.
        ResultCallback callback = (ResultCallback) this.completer.getAndSet(null);
        if (callback != null) {
            try {
                // An exception thrown by the task goes to the callback through setException
                // instead of escaping run().
                callback.set(this.task.call());
            } catch (Exception e) {
                callback.setException(e);
            }

        }
    }
}
