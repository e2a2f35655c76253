/*
 * Runs submitted tasks one at a time on a delegate executor. execute wraps each task with a
 * reference to this executor and queues it, handing work to the delegate only while nothing is
 * pending; drainNext moves the next queued wrapper to the delegate, or clears pending when the
 * queue is empty. Mode 0 expects a WorkerExecutor delegate, and mode 1 accepts any Executor but
 * rejects null.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final byte mode;
    public final Executor delegate;
    public final Object lock;
    public final ArrayDeque queue;
    /**
     * Wrapper last handed to the delegate; null means idle, and only then does execute start work
     * directly.
     */
    public Runnable pending;

    public SerialExecutor(WorkerExecutor workerExecutor) {
        this.mode = 0;
        this.lock = new Object();
        this.queue = new ArrayDeque();
        this.delegate = workerExecutor;
    }

    public SerialExecutor(Executor executor) {
        this.mode = 1;
        // Rejects a null executor with NullPointerException.
        executor.getClass();
        this.delegate = executor;
        this.queue = new ArrayDeque();
        this.lock = new Object();
    }

    // Hands the next queued task, if any, to the delegate.
    public final void drainNext() {
        switch (this.mode) {
            case 0:
                Object obj = this.lock;
                synchronized (obj) {
                    // poll returns null on an empty queue, which resets pending so the next
                    // execute starts at once.
                    Runnable runnable = (Runnable) this.queue.poll();
                    this.pending = runnable;
                    if (runnable != null) {
                        ((WorkerExecutor) this.delegate).execute(runnable);
                    }
                }
                return;
            default:
                Object obj2 = this.lock;
                synchronized (obj2) {
                    Object poll = this.queue.poll();
                    this.pending = (Runnable) poll;
                    if (poll != null) {
                        this.delegate.execute((Runnable) poll);
                    }
                }
                return;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                Object obj = this.lock;
                synchronized (obj) {
                    this.queue.add(new TaskDispatcher4(this, runnable, (byte) 13));
                    // While a task is pending, new work waits in the queue until drainNext runs
                    // again.
                    if (this.pending == null) {
                        // Calling drainNext inside this synchronized block works because Java
                        // monitors are reentrant.
                        drainNext();
                    }
                }
                return;
            default:
                runnable.getClass();
                Object obj2 = this.lock;
                synchronized (obj2) {
                    this.queue.offer(new TaskRunner3(runnable, this, (byte) 18));
                    if (this.pending == null) {
                        drainNext();
                    }
                }
                return;
        }
    }
}
