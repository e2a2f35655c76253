/*
 * Scheduled executor that wraps each task before handing it to the delegate and returns a
 * ScheduledTaskFuture built from the wrapper and the delegate's future. Callables and one-shot
 * runnables become CallableTask2; a runnable is first adapted through Executors.callable with a
 * null result. Periodic runnables become RunnableTask2. Methods not overridden here are inherited
 * from DelegatingScheduledExecutor, which is given the same delegate.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorWrapper extends DelegatingScheduledExecutor implements java.util.concurrent.ScheduledExecutorService {

    public final ScheduledExecutorService delegate;

    public ScheduledExecutorWrapper(final ScheduledExecutorService delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final ScheduledFuture schedule(final Callable callable, final long delay, final TimeUnit unit) {
        final CallableTask2 callableTask = new CallableTask2(callable);
        final ScheduledFuture<?> future = this.delegate.schedule(callableTask, delay, unit);
        // The returned future is built from both the wrapper task and the delegate's future.
        return new ScheduledTaskFuture(callableTask, future);
    }

    @Override
    public final ScheduledFuture schedule(final Runnable runnable, final long delay, final TimeUnit unit) {
        // A Runnable returns no value, so Executors.callable wraps it to return null when it
        // completes.
        final CallableTask2 callableTask = new CallableTask2(Executors.callable(runnable, null));
        final ScheduledFuture<?> future = this.delegate.schedule(callableTask, delay, unit);
        return new ScheduledTaskFuture(callableTask, future);
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(final Runnable runnable, final long initialDelay, final long period, final TimeUnit unit) {
        final RunnableTask2 runnableTask = new RunnableTask2(runnable);
        // The delegate keeps its own fixed-rate timing; only the task object passed to it differs.
        final ScheduledFuture<?> future = this.delegate.scheduleAtFixedRate(runnableTask, initialDelay, period, unit);
        return new ScheduledTaskFuture(runnableTask, future);
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(final Runnable runnable, final long initialDelay, final long delay, final TimeUnit unit) {
        final RunnableTask2 runnableTask = new RunnableTask2(runnable);
        // Works like the fixed-rate case, but with the delegate's fixed-delay timing.
        final ScheduledFuture<?> future = this.delegate.scheduleWithFixedDelay(runnableTask, initialDelay, delay, unit);
        return new ScheduledTaskFuture(runnableTask, future);
    }
}
