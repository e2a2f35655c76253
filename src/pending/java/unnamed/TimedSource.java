/*
 * Emits on a timer: each subscriber gets a SubscriptionEmitter, which is scheduled with the stored
 * initial delay, period and unit. When the clock is a ScheduledObservable, a new DefaultScheduler
 * runs the schedule; otherwise the clock's own scheduleAt does.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimedSource extends SubscriberSource {
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Clock source;

    public TimedSource(final long initialDelay, final long period,
                       final TimeUnit unit, final Clock source) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.source = source;
    }

    @Override
    public final void subscribe(final Subscriber2 observer) {
        final SubscriptionEmitter emitter = new SubscriptionEmitter(observer);
        // onSubscribe runs before any scheduling starts, and the scheduler or the returned handle
        // is then attached to the emitter through ResourceHelper.set.
        observer.onSubscribe(emitter);
        Clock source = this.source;
        if (source instanceof ScheduledObservable) {
            AbstractScheduler scheduler = new DefaultScheduler();
            ResourceHelper.set(emitter, scheduler);
            scheduler.schedulePeriodically(emitter, initialDelay, period, unit);
            return;
        }
        ResourceHelper.set(emitter, source.scheduleAt(emitter, initialDelay, period, unit));
    }
}
