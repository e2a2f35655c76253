/*
 * One-shot delayed job: the constructor schedules a TaskRunner on the executor after delayMs
 * milliseconds, and cancel stops it and reports the action to the owner as finished with false, at
 * most once.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DelayedTask3 {
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AdController action;
    public final AdDispatcher owner;
    public volatile ScheduledFuture  future;

    public DelayedTask3(AdDispatcher owner, ScheduledExecutorService executor,
                        long delayMs, AdController action) {
        this.action = action;
        this.owner = owner;
        // With a zero or negative delay nothing is scheduled and future stays null, which cancel
        // tolerates.
        if (delayMs > 0) {
            this.future = executor.schedule(
                    new TaskRunner(
                            this, owner,
                            action, (byte)19,
                            false
                    ),
                    delayMs,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    public final void cancel() {
        // compareAndSet lets only the first of repeated or concurrent calls proceed; cancel(false)
        // does not interrupt a runner that is already executing.
        if (cancelled.compareAndSet(false, true)) {
            if (future != null) future.cancel(false);
            owner.finish(action, false);
        }
    }
}
