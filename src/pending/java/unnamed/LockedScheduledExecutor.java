/*
 * Forwards every ScheduledExecutorService call to a ScheduledThreadPoolExecutor that can be
 * replaced at runtime. Each pool starts with one core thread, zero keep-alive, the shared thread
 * factory and a DiscardingRejectionHandler. updatePoolSize sets the core thread count to the
 * WorkSource's worker count, and first swaps in a fresh pool if the current one is shut down, so
 * the wrapper can be used again after shutdown. close shuts the current pool down and blocks until
 * it terminates.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Every call reads executor while holding lock, because updatePoolSize may swap executor for a
 * new pool; without the lock a caller could act on a pool just replaced.
 */
public final class LockedScheduledExecutor implements Executor, ScheduledExecutorService, AutoCloseable {
    /**
     * Shared by every pool this class creates, including replacements made by updatePoolSize.
     */
    public static final ThreadFactoryImpl THREAD_FACTORY = new ThreadFactoryImpl((byte) 0);
    /**
     * The current pool; reassigned only inside updatePoolSize while holding lock.
     */
    public ScheduledThreadPoolExecutor executor;
    public final Object lock;

    @Override
    public final List invokeAll(Collection callables, long timeout, TimeUnit unit) throws InterruptedException {
        synchronized (lock) {
            return executor.invokeAll(callables, timeout, unit);
        }
    }

    @Override
    public final Object invokeAny(Collection callables, long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException,
            TimeoutException {
        synchronized (lock) {
            return executor.invokeAny(callables, timeout, unit);
        }
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
        synchronized (lock) {
            return executor.schedule(callable, delay, unit);
        }
    }

    @Override
    public final Future submit(Runnable runnable, Object data) {
        synchronized (lock) {
            return executor.submit(runnable, data);
        }
    }

    @Override
    public final Future submit(Runnable runnable) {
        synchronized (lock) {
            return executor.submit(runnable);
        }
    }

    public LockedScheduledExecutor() {
        lock = new Object();
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, THREAD_FACTORY);
        // Zero keep-alive lets threads above the core size end as soon as they go idle.
        pool.setKeepAliveTime(0, TimeUnit.MILLISECONDS);
        // Replaces the default handler, which throws RejectedExecutionException, for tasks the
        // pool refuses.
        pool.setRejectedExecutionHandler(new DiscardingRejectionHandler());
        executor = pool;
    }

    public final void updatePoolSize(WorkSource workSource) {
        if (workSource == null) {
            // Checked before taking the lock, so a null argument never replaces or resizes a pool.
            throw new NullPointerException();
        }
        ThreadPoolExecutor pool;
        synchronized (lock) {
            // A shut-down pool cannot be reused, so a fresh one replaces it.
            if (executor.isShutdown()) {
                // Built with the same settings as the constructor's pool so a replacement behaves
                // the same.
                ScheduledThreadPoolExecutor pool2 = new ScheduledThreadPoolExecutor(1, THREAD_FACTORY);
                pool2.setKeepAliveTime(0, TimeUnit.MILLISECONDS);
                pool2.setRejectedExecutionHandler(new DiscardingRejectionHandler());
                executor = pool2;
            }
            // Captured under the lock so the resize below acts on the pool just checked, even if
            // another thread swaps it afterwards.
            pool = executor;
        }
        // Never below one thread: zero workers gives a core size of 1, three workers gives 3.
        pool.setCorePoolSize(Math.max(1, workSource.workers().size()));
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        ScheduledThreadPoolExecutor pool;
        synchronized (lock) {
            pool = executor;
        }
        // Waits outside the lock so running tasks can still call into this executor.
        return pool.awaitTermination(timeout, unit);
    }

    @Override
    public final void close() {
        if ((ScheduledExecutorService) this == ForkJoinPool.commonPool()) {
            return;
        }
        // An already terminated pool makes close return without shutting anything down.
        boolean terminated = isTerminated();
        if (!terminated) {
            shutdown();
            boolean interrupted = false;
            // Waits in one-day chunks until termination; the first interrupt calls shutdownNow to
            // drop queued tasks and interrupt running ones, and later interrupts just keep
            // waiting.
            while (!terminated) {
                try {
                    terminated = this.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // Restores the interrupt status swallowed during the wait so the caller can still
                // see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        if (runnable == null) {
            // Rejects null before taking the lock.
            throw new NullPointerException();
        }
        synchronized (lock) {
            executor.execute(runnable);
        }
    }

    @Override
    public final List invokeAll(Collection callables) throws InterruptedException {
        synchronized (lock) {
            return executor.invokeAll(callables);
        }
    }

    @Override
    public final Object invokeAny(Collection callables) throws InterruptedException,
            ExecutionException {
        synchronized (lock) {
            return executor.invokeAny(callables);
        }
    }

    @Override
    public final boolean isShutdown() {
        synchronized (lock) {
            return executor.isShutdown();
        }
    }

    @Override
    public final boolean isTerminated() {
        synchronized (lock) {
            return executor.isTerminated();
        }
    }

    @Override
    public final ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit unit) {
        synchronized (lock) {
            return executor.schedule(runnable, delay, unit);
        }
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        synchronized (lock) {
            return executor.scheduleAtFixedRate(runnable, initialDelay, period, unit);
        }
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        synchronized (lock) {
            return executor.scheduleWithFixedDelay(runnable, initialDelay, period, unit);
        }
    }

    @Override
    public final void shutdown() {
        synchronized (lock) {
            executor.shutdown();
        }
    }

    @Override
    public final List<Runnable> shutdownNow() {
        synchronized (lock) {
            // Only covers the current pool; tasks from a pool already replaced are not returned.
            return executor.shutdownNow();
        }
    }

    @Override
    public final Future submit(Callable callable) {
        synchronized (lock) {
            return executor.submit(callable);
        }
    }
}
