/*
 * DelayedScheduler backed by a single scheduled-executor thread, so tasks run one at a time as
 * they come due. After release() shuts the executor down, new schedule calls are rejected.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SingleThreadScheduler implements DelayedScheduler {

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public final void scheduleDelayed(Runnable runnable, long delayInMillis) {
        this.executor.schedule(runnable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void release() {
        this.executor.shutdown();
    }
}
