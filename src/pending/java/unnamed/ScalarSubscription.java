/*
 * A subscription that delivers one fixed value, either pushed through request or pulled through
 * poll when fused. Its AtomicInteger state is 0 before the value goes out, 1 once the value is
 * taken or cleared, and 2 after cancel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription extends AtomicInteger implements FusedSubscription {
    public final DownstreamSubscriber actual;
    public final Object value;

    public ScalarSubscription(DownstreamSubscriber subscriber, Object obj) {
        this.actual = subscriber;
        this.value = obj;
    }

    @Override
    public final int requestFusion(int mode) {
        // Reports mode 1 only when it is requested, else none.
        return mode & 1;
    }

    @Override
    public final void cancel() {
        lazySet(2);
    }

    @Override
    public final void clear() {
        lazySet(1);
    }

    @Override
    public final boolean isEmpty() {
        // isEmpty is true as soon as the state has left 0, whether by emission, clear or cancel.
        return get() != 0;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        // Polling flips the state to 1, so the value is returned at most once and later polls
        // return null.
        if (get() == 0) {
            lazySet(1);
            return this.value;
        } else {
            return null;
        }
    }

    @Override
    public final void request(long n) {
        // compareAndSet(0, 1) lets only the first valid request emit, even when requests race or
        // come after poll or cancel.
        if (SubscriptionHelper.validate(n) && compareAndSet(0, 1)) {
            Object obj = this.value;
            DownstreamSubscriber subscriber = this.actual;
            subscriber.onNext(obj);
            // Skips onComplete when the subscriber cancelled during onNext and set the state to 2.
            if (get() != 2) {
                subscriber.onComplete();
            }
        }
    }
}
