/*
 * Subscription that delivers a single stored value to one subscriber on the first positive
 * request, followed by completion. The inherited AtomicBoolean records whether that emission has
 * happened.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScalarSubscription2 extends AtomicBoolean implements RequestHandle {
    public final DownstreamSubscriber subscriber;
    public final Object value;


    public ScalarSubscription2(DownstreamSubscriber subscriber, Object value) {
        this.value = value;
        this.subscriber = subscriber;
    }


    @Override
    public final void cancel() {
    }


    @Override
    public final void request(long n) {
        Object item;
        // Non-positive requests are ignored and do not consume the single emission.
        if (n > 0L)
            if (compareAndSet(false, true)) {
                item = value;
                subscriber.onNext(item);
                subscriber.onComplete();
            }
    }
}
