/*
 * A Timeout whose deadline and delay setters return itself unchanged and whose dispose does
 * nothing, so calling any of them has no effect.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpSchedulerWorker extends Timeout {
    @Override
    public final Timeout withDeadline(long deadline) {
        return this;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final Timeout scheduleWithDelay(long delay, TimeUnit unit) {
        return this;
    }
}
