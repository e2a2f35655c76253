/*
 * Bridges a single-value source to a Subscriber2 as a fusable queue, using the inherited atomic
 * int as its state. States seen here are 2 (delivered or failed), 4 (disposed), 8 (fused), 16
 * (value waiting) and 32 (value taken or cleared). Without fusion, onSuccess emits the value
 * directly. With fusion, it stores the value and signals onNext(null) so the subscriber pulls it
 * through poll.
 */
package unnamed;

public final class SingleSubscriptionQueue extends AtomicQueueBase implements SingleObserver {
    public Object value;
    public Disposable upstream;
    public final Subscriber2 downstream;

    public SingleSubscriptionQueue(Subscriber2 downstream) {
        this.downstream = downstream;
    }

    @Override
    public final int requestFusion(int mode) {
        // Only requests with mode bit 2 are granted, and they switch the state to 8. Any other
        // request returns 0 and keeps delivery direct.
        if ((mode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    @Override
    public final void clear() {
        lazySet(32);

        this.value = null;
    }

    @Override
    public final void dispose() {
        set(4);

        this.value = null;

        this.upstream.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final boolean isEmpty() {
        // State 16 is the only non-empty state, so every other state reads as empty.
        return get() != 16;
    }

    @Override
    public final void onError(Throwable throwable) {
        // 0x36 covers states 2, 4, 16 and 32. An error arriving after delivery, disposal or
        // clearing is reported through reportUndeliverable instead of being signalled twice.
        if ((get() & 0x36) != 0) {
            CameraUtils3.reportUndeliverable(throwable);
            return;
        }

        lazySet(2);

        this.downstream.onError(throwable);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = get();

        if ((i & 0x36) != 0) return;

        final Subscriber2 observer = this.downstream;

        if (i == 8) {
            this.value = obj;
            lazySet(16);
            observer.onNext(null);
        } else {
            lazySet(2);
            observer.onNext(obj);
        }

        // The subscriber may dispose from inside onNext. In that case completion is not sent.
        if (get() != 4) {
            observer.onComplete();
        }
    }

    @Override
    public final Object poll() {
        // The stored value is handed out once. The state then moves to 32, so later polls return
        // null.
        if (get() == 16) {
            Object obj = this.value;

            this.value = null;
            lazySet(32);

            return obj;
        }

        return null;
    }
}
