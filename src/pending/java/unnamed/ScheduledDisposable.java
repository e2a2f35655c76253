/*
 * Borrows one ThreadWorker from a WorkerPool for its lifetime and runs scheduled tasks on it,
 * tracked in its own DisposableSet. On construction it reuses a queued worker, creates and
 * registers one if the queue is empty, or takes the shared shutdown worker if the pool's set is
 * disposed. Dispose stamps the worker with an expiry of now plus keepAliveNanos and queues it
 * again, either directly or via run() on that worker.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScheduledDisposable extends AbstractScheduler implements Runnable {

    public final AtomicBoolean disposed = new AtomicBoolean();

    public final WorkerPool pool;

    public final DisposableSet compositeDisposable;

    public final ThreadWorker worker;

    public ScheduledDisposable(WorkerPool eventLoopPool) {
        pool = eventLoopPool;
        compositeDisposable = new DisposableSet((byte) 0);
        ThreadWorker eventLoop = null;

        if (!pool.allWorkers.disposed) {
            do {
                if (pool.expiringQueue.isEmpty()) {
                    eventLoop = new ThreadWorker(pool.threadFactory);
                    pool.allWorkers.add(eventLoop);
                    break;
                }
                // poll() can return null if another thread took the last worker after isEmpty(),
                // in which case the loop checks again.
                eventLoop = (ThreadWorker) pool.expiringQueue.poll();

            } while (eventLoop == null);
        } else {
            eventLoop = WorkerPools.SHUTDOWN_WORKER;
        }
        worker = eventLoop;
    }

    @Override
    public final TaskHandle schedule(
            Runnable action, long delayTime, TimeUnit unit) {
        // Once disposed, new tasks are not scheduled and the caller gets an empty handle.
        if (compositeDisposable.disposed) {
            return EmptyHandle.INSTANCE;
        }
        return worker.scheduleTask(action, delayTime, unit, compositeDisposable);
    }

    @Override
    public final void dispose() {
        // The flag ensures the worker goes back to the pool only once, however many times dispose
        // is called.
        if (disposed.compareAndSet(false, true)) {
            compositeDisposable.dispose();

            if (WorkerPools.RELEASE_ON_WORKER) {
                worker.scheduleTask(this, 0L, TimeUnit.NANOSECONDS, null);
            } else {
                WorkerPool threadPoolExecutor = pool;
                threadPoolExecutor.getClass();
                long expirationTime = System.nanoTime() + threadPoolExecutor.keepAliveNanos;
                worker.expirationTime = expirationTime;

                threadPoolExecutor.expiringQueue.offer(worker);
            }

        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    @Override
    public final void run() {
        WorkerPool threadPoolExecutor = pool;
        threadPoolExecutor.getClass();
        long expirationTime = System.nanoTime() + threadPoolExecutor.keepAliveNanos;
        worker.expirationTime = expirationTime;

        threadPoolExecutor.expiringQueue.offer(worker);
    }
}
