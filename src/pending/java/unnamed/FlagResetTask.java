/*
 * A Runnable that clears the scheduled flag and then calls updateWakeLock on holder's target with
 * the stored running and force values. Because the flag is cleared first, it already reads false
 * while the update runs.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagResetTask
        implements Runnable {
    public final boolean force;
    public final OpenHelperConfig holder;
    public final boolean running;
    public final AtomicBoolean scheduled;
    public FlagResetTask(OpenHelperConfig holder, AtomicBoolean atomicBoolean, boolean running, boolean force) {
        this.holder = holder;
        this.scheduled = atomicBoolean;
        this.running = running;
        this.force = force;
    }

    @Override
    public final void run() {
        scheduled.set(false);
        ((WakeLockUpdater) holder.target).updateWakeLock(running, force);
    }
}
