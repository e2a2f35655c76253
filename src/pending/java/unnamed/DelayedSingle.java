/*
 * A Single that signals its observer through a DelayEmitter scheduled on the given Clock after the
 * delay.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class DelayedSingle extends Single {
    public final long delay;
    public final TimeUnit unit;
    public final Clock scheduler;

    public DelayedSingle(long delay, TimeUnit unit, Clock scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(SingleObserver observer) {
        DelayEmitter emitter = new DelayEmitter(observer, (byte) 1);
        // The emitter reaches the observer before scheduling; the handle from scheduleDelayed is
        // then stored in it.
        observer.onSubscribe(emitter);
        DisposableUtils.setResource(emitter, this.scheduler.scheduleDelayed(emitter, this.delay, this.unit));
    }
}
