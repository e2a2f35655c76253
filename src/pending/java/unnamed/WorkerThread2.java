/*
 * Picks its run behaviour by the constructor used. The group constructor gives kind 2, a thread
 * that idles until interrupted. The Runnable constructor gives kind 1, which runs that Runnable.
 * The name-only constructor gives kind 0, which services the shared TimeoutNode queue until it
 * takes head.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class WorkerThread2 extends Thread {
    public final byte kind;

    public WorkerThread2(ThreadGroup group, String name) {
        super(group, name);
        this.kind = 2;
    }

    public WorkerThread2(Runnable runnable, String name) {
        super(runnable, name);
        this.kind = 1;
    }

    public WorkerThread2(String name) {
        super(name);
        this.kind = 0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // 19 is Android's lowest thread priority. The thread then waits on itself in an
                // endless loop, so notify or a spurious wakeup does not end it, and only an
                // interrupt lets it return.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            this.wait();
                        }
                    }
                    catch (InterruptedException ignored) {
                    }
                }
                return;
            }
            case 0: {
                // An InterruptedException from the take is swallowed and the outer loop resumes,
                // so interrupts do not stop this worker.
                while (true) {
                    try {
                        while (true) {
                            // The take happens under TimeoutNode.LOCK. Getting back the node equal
                            // to TimeoutNode.head clears head and ends the thread.
                            ReentrantLock lock = TimeoutNode.LOCK;
                            lock.lock();
                            TimeoutNode task;
                            try {
                                task = MiscHelpers.takeFromTimeoutQueue();
                                if (task == TimeoutNode.head) {
                                    TimeoutNode.head = null;
                                    return;
                                }
                            }
                            finally {
                                lock.unlock();
                            }
                            // onTimedOut runs after unlocking, so callbacks never hold the lock. A
                            // null take means nothing was due, and the loop tries again.
                            if (task != null) {
                                task.onTimedOut();
                            }
                        }
                    }
                    catch (InterruptedException ignored) {
                    }
                }
            }
            default:
                // Thread.run runs the Runnable passed to the constructor, if any.
                super.run();
                return;
        }
    }
}
