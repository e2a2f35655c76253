/*
 * Wraps an Executor so that tasks can be run at once or after a delay in milliseconds. Delays use
 * the executor's own scheduling only when it is a ScheduledExecutorService; otherwise, or when
 * scheduling is rejected, the work goes to FallbackScheduler. A rejected immediate dispatch
 * cancels the context's job and then runs the runnable on BackgroundDispatcher instead. Equality,
 * hashing and toString all follow the wrapped executor.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorScheduler extends ExecutorHost2 implements DelayScheduler {
    /**
     * Read by every method here; its reference identity is what equals and hashCode compare.
     */
    public final Executor executor;

    /**
     * On a ScheduledThreadPoolExecutor, SET_REMOVE_ON_CANCEL_POLICY is invoked reflectively with TRUE. If the
     * method is absent or the call fails, the error is ignored and construction continues.
     */
    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
        Method method = ExecutorCompat.SET_REMOVE_ON_CANCEL_POLICY;
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method method2 = ExecutorCompat.SET_REMOVE_ON_CANCEL_POLICY;
                if (method2 != null) {
                    method2.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final CancelHandle scheduleTask(long delayMs, Runnable runnable, TaskScheduler context) {
        ScheduledExecutorService scheduledExecutorService;
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture = null;
        // Only a ScheduledExecutorService can delay work, so with a plain Executor scheduledFuture
        // stays null and the call goes straight to the fallback at the end.
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        } else {
            scheduledExecutorService = null;
        }
        if (scheduledExecutorService != null) {
            try {
                scheduledFuture = scheduledExecutorService.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                // The catch leaves scheduledFuture null, so after the job is cancelled the
                // runnable is still handed to FallbackScheduler below.
                AppHelpers.cancelJob(context, ApiUtils.newCancellationException("The task was rejected", e));
            }
        }
        if (scheduledFuture != null) {
            // The returned handle wraps the pending future from the executor.
            return new FutureHandle(scheduledFuture);
        }
        return FallbackScheduler.INSTANCE.scheduleTask(delayMs, runnable, context);
    }

    /**
     * Equality and hash both depend only on the identity of the wrapped executor.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ExecutorScheduler) || ((ExecutorScheduler) obj).executor != this.executor) {
            return false;
        }
        return true;
    }

    @Override
    public final void dispatch(TaskScheduler context, Runnable runnable) {
        try {
            // This runs on the caller's thread; any RejectedExecutionException from execute is
            // caught below.
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            AppHelpers.cancelJob(context, ApiUtils.newCancellationException("The task was rejected", e));
            SharedDispatcher defaults = Defaults2.DEFAULT;
            // The runnable is still run after the job is cancelled, now on BackgroundDispatcher
            // rather than the wrapped executor.
            BackgroundDispatcher.INSTANCE.dispatch(context, runnable);
        }
    }

    @Override
    public final int hashCode() {
        // This matches the reference test in equals: two ExecutorScheduler objects wrapping the
        // same executor are equal and give the same hash.
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        // Output is whatever the wrapped executor prints, so two equal schedulers print the same
        // text.
        return this.executor.toString();
    }

    @Override
    public final void scheduleResume(long delayMs, ResumableTask task) {
        ScheduledExecutorService scheduledExecutorService;
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        } else {
            scheduledExecutorService = null;
        }
        if (scheduledExecutorService != null) {
            RunnableTask resumeTask = new RunnableTask(this, task, (byte) 11);
            // The context is read before scheduling so that a rejection can cancel the task's own
            // job.
            TaskScheduler context = task.context;
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeTask, delayMs, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                AppHelpers.cancelJob(context, ApiUtils.newCancellationException("The task was rejected", e));
            }
        }
        if (scheduledFuture != null) {
            // Cancelling the task cancels the pending future.
            task.onCancel(new FutureCanceller(scheduledFuture, (byte) 0));
            return;
        }
        // Reached when the executor cannot schedule or rejected the task, so a delayed resume is
        // still set up through FallbackScheduler.
        FallbackScheduler.INSTANCE.scheduleResume(delayMs, task);
    }

    @Override
    public final void close() {
        ExecutorService executorService;
        Executor executor = this.executor;
        // Only an ExecutorService is shut down; a plain Executor is left as is. shutdown lets
        // queued tasks finish but accepts no new ones, so a later dispatch that the executor
        // rejects takes the rejection path above.
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        } else {
            executorService = null;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }
}
