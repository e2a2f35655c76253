/*
 * Builds immediate and fixed-period scheduling on top of the single delayed-scheduling method that
 * subclasses implement.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler implements Disposable {
    public abstract Disposable scheduleDelayed(final Runnable run, final long delay, final TimeUnit unit);

    public void schedule(final Runnable runnable) {
        this.scheduleDelayed(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    public final Disposable schedulePeriodically(final Runnable run, final long delay, final long period,
                                                 final TimeUnit timeUnit) {
        // holder is what the caller gets back; it points to initial, which receives the Disposable
        // of the underlying scheduled task once that task exists.
        Subscriber initial = new Subscriber((byte) 2);
        Subscriber holder = new Subscriber((byte) 2);
        holder.lazySet(initial);

        final long periodInNanoseconds = timeUnit.toNanos(period);
        final long now = Clock.now(TimeUnit.NANOSECONDS);
        final long firstStartInNanoseconds = timeUnit.toNanos(delay) + now;

        Disposable disposable =
                this.scheduleDelayed(new ScheduledTask(this, firstStartInNanoseconds, run, now,
                        holder, periodInNanoseconds), delay, timeUnit);
        // If scheduling was refused with the empty disposable, that value is returned as it is and
        // both holders go unused.
        if(disposable == EmptyDisposable.INSTANCE) {
            return disposable;
        }

        DisposableHelper.replace(initial, disposable);
        return holder;
    }
}
