/*
 * Runs tasks on a wrapped executor after a delay, measured on the elapsed-realtime clock. schedule
 * runs a non-positive delay at once and queues every other task with a deadline. runDue takes
 * tasks off the head of the queue under its lock while their deadline has passed, then hands them
 * to the executor outside the lock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.PriorityQueue;
import java.util.concurrent.Executor;

public final class DelayedExecutor implements DelayedScheduler {
    public final PriorityQueue pending = new PriorityQueue();
    public final Executor executor;

    public DelayedExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void schedule(Runnable runnable, long delayMs) {
        if (delayMs <= 0) {
            this.executor.execute(runnable);
            return;
        }

        long deadline = SystemClock.elapsedRealtime() + delayMs;
        PriorityQueue queue = this.pending;
        ScheduledTask task = new ScheduledTask(runnable, deadline);
        synchronized (queue) {
            queue.add(task);
        }
    }

    @Override
    public final void runDue() {
        PriorityQueue queue = this.pending;
        PriorityQueue due;
        synchronized (queue) {
            if (queue.isEmpty())
                return;

            due = new PriorityQueue();
            long currentTime = SystemClock.elapsedRealtime();
            ScheduledTask task = (ScheduledTask) queue.peek();
            while (task != null && task.deadline <= currentTime) {
                due.add(task);
                queue.poll();
                task = (ScheduledTask) queue.peek();
            }
        }

        // Iterating a PriorityQueue follows no particular order, so due tasks may reach the
        // executor out of deadline order.
        for (Object item : due) {
            ScheduledTask task = (ScheduledTask) item;
            try {
                this.executor.execute(task.runnable);
            } catch (RuntimeException e) {
                synchronized (queue) {
                    queue.add(task);
                }
            }
        }
    }
}
