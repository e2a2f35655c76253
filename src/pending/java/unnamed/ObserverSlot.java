/*
 * One class plays several reactive observer roles chosen by kind, and the AtomicReference itself
 * usually holds the current Disposable or the DISPOSED marker. Kind 0 routes success and error to
 * callbacks. Kind 1 forwards to a Subscriber2 and keeps its disposable in a separate reference.
 * Kind 2 wraps a SingleObserver around a Boxed value. Kinds 3 and 4 map a success value to a
 * CompletableSource or a Publisher and subscribe this slot to it. Kind 5, like any value above 4,
 * takes the default branches and relays to a SingleObserver through a CancellableSubscriber. Most
 * methods switch on kind and cast upstream and downstream to the types that kind implies.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Serves as a lambda consumer, disposable and delegating single observer.
 */
public final class ObserverSlot extends AtomicReference<Object>
        implements SingleObserver, Disposable, Subscriber2, CompletableObserver {

    /**
     * The dedicated constructors set 1, 2 or 5, and the general constructor accepts any value.
     */
    public final byte kind;
    public final Object downstream;

    /**
     * Its meaning depends on kind: an error callback for 0, a separate disposable holder for 1,
     * the upstream Disposable for 2, a Mapper for 3 and 4, and a CancellableSubscriber otherwise.
     */
    public Object upstream;

    /**
     * The caller must supply upstream and downstream of the types that the chosen kind casts them
     * to.
     */
    public ObserverSlot(Object downstream, Object upstream, byte kind) {
        this.kind = kind;
        this.downstream = downstream;
        this.upstream = upstream;
    }

    /**
     * Kind 5, where the CancellableSubscriber is built with a reference to this slot.
     */
    public ObserverSlot(SingleObserver downstream) {
        kind = 5;
        this.downstream = downstream;
        this.upstream = new CancellableSubscriber(this);
    }

    /**
     * Kind 2, where the parameter named upstream becomes downstream, and the box is placed in the
     * atomic slot with lazySet.
     */
    public ObserverSlot(SingleObserver upstream, Boxed box) {
        kind = 2;
        this.downstream = upstream;
        lazySet(box);
    }

    /**
     * Kind 1, where the atomic slot is left empty and the subscription disposable later goes into
     * a new AtomicReference held in upstream.
     */
    public ObserverSlot(Subscriber2 downstream) {
        kind = 1;
        this.downstream = downstream;
        this.upstream = new AtomicReference<Disposable>();
    }

    /**
     * Delivers an error at most once. The caller that swaps in DISPOSED first disposes any
     * previous disposable and notifies downstream. Calls that come later, or that find the slot
     * already disposed, report the error as undeliverable.
     */
    public void signalError(Throwable t) {
        Disposable current = (Disposable) get();

        if (current != DisposableHelper.DISPOSED) {
            // getAndSet makes the swap atomic, so two racing errors cannot both reach downstream,
            // while the get above only skips the write when the slot is already disposed.
            Disposable previous = (Disposable) getAndSet(DisposableHelper.DISPOSED);

            if (previous != DisposableHelper.DISPOSED) {
                if (previous != null) {
                    previous.dispose();
                }

                ((SingleObserver) downstream).onError(t);

                return;
            }
        }

        CameraUtils3.reportUndeliverable(t);
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0: {
                DisposableHelper.dispose(this);

                break;
            }
            case 1: {
                // Kind 1 disposes both the separate subscription reference and this slot.
                DisposableHelper.dispose((AtomicReference) upstream);
                DisposableHelper.dispose(this);

                break;
            }
            case 2: {
                // Kind 2 clears the box, and only the call that still finds it non-null disposes
                // upstream, so repeated dispose calls dispose upstream once.
                Boxed current = (Boxed) getAndSet(null);

                if (current != null) {
                    ((Disposable) upstream).dispose();
                }

                break;
            }
            case 3: {
                DisposableHelper.dispose(this);

                break;
            }
            case 4: {
                DisposableHelper.dispose(this);

                break;
            }
            default: {
                DisposableHelper.dispose(this);

                // The default kind also cancels the CancellableSubscriber after marking this slot
                // disposed.
                SubscriptionHelper.cancel((CancellableSubscriber) upstream);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        switch (kind) {
            case 0: {
                return get() == DisposableHelper.DISPOSED;
            }
            case 1: {
                return DisposableHelper.isDisposed((Disposable) get());
            }
            case 2: {
                // Kind 2 asks upstream, because its atomic slot holds the box rather than a
                // disposable.
                return ((Disposable) upstream).isDisposed();
            }
            case 3: {
                return DisposableHelper.isDisposed((Disposable) get());
            }
            case 4: {
                return DisposableHelper.isDisposed((Disposable) get());
            }
            default: {
                return DisposableHelper.isDisposed((Disposable) get());
            }
        }
    }

    @Override
    public void onComplete() {
        // Only kind 3 delivers completion to a CompletableObserver, and every other kind,
        // including 0 and 2, casts downstream to Subscriber2.
        switch (kind) {
            case 1: {
                ((Subscriber2) downstream).onComplete();

                break;
            }
            case 3: {
                ((CompletableObserver) downstream).onComplete();

                break;
            }
            default: {
                ((Subscriber2) downstream).onComplete();

                break;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        switch (kind) {
            case 0: {
                // The slot is marked disposed before the callback runs, so isDisposed already
                // reads true inside the callback.
                lazySet(DisposableHelper.DISPOSED);

                try {
                    ((ValueCallback2<Object>) upstream).accept(t);
                } catch (Throwable ex2) {
                    // Fatal throwables are rethrown, and any other failure is reported together
                    // with the original error, since the callback failed to take that error.
                    AppHelpers.rethrowIfFatal(ex2);

                    CameraUtils3.reportUndeliverable(new CompositeError(t, ex2));
                }

                break;
            }
            case 1: {
                ((Subscriber2) downstream).onError(t);

                break;
            }
            case 2: {
                ((SingleObserver) downstream).onError(t);

                break;
            }
            case 3: {
                ((CompletableObserver) downstream).onError(t);

                break;
            }
            case 4: {
                ((Subscriber2) downstream).onError(t);

                break;
            }
            default: {
                // The default kind cancels the subscriber first, then delivers the error only if
                // this call wins the swap to DISPOSED.
                SubscriptionHelper.cancel((CancellableSubscriber) upstream);

                // The plain get is a cheap pre-check, and getAndSet decides the race.
                if (get() != DisposableHelper.DISPOSED && getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                    ((SingleObserver) downstream).onError(t);
                } else {
                    CameraUtils3.reportUndeliverable(t);
                }
            }
        }
    }

    @Override
    public void onNext(Object t) {
        // Both branches forward the item unchanged to a Subscriber2.
        switch (kind) {
            case 1: {
                ((Subscriber2) downstream).onNext(t);

                break;
            }
            default: {
                ((Subscriber2) downstream).onNext(t);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        switch (kind) {
            case 0: {
                DisposableHelper.setOnce(this, d);

                break;
            }
            case 1: {
                DisposableHelper.setOnce((AtomicReference<Disposable>) upstream, d);

                break;
            }
            case 2: {
                // Kind 2 keeps d as upstream and hands this slot downstream only when validate
                // accepts the current and new disposables.
                if (DisposableHelper.validate((Disposable) upstream, d)) {
                    upstream = d;

                    ((SingleObserver) downstream).onSubscribe(this);
                }

                break;
            }
            case 3: {
                // Kinds 3 and 4 use replace because, after a success, the mapped source is
                // subscribed with this same slot, so a second onSubscribe can arrive.
                DisposableHelper.replace(this, d);

                break;
            }
            case 4: {
                DisposableHelper.replace(this, d);

                break;
            }
            default: {
                DisposableHelper.setOnce(this, d);
            }
        }
    }

    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 0: {
                // Kind 0 marks the slot disposed before the callback runs, and non-fatal failures
                // from the callback go to the undeliverable reporter.
                lazySet(DisposableHelper.DISPOSED);

                try {
                    ((ValueCallback2<Object>) downstream).accept(value);
                } catch (Throwable ex) {
                    AppHelpers.rethrowIfFatal(ex);

                    CameraUtils3.reportUndeliverable(ex);
                }

                break;
            }
            case 2: {
                ((SingleObserver) downstream).onSuccess(value);

                break;
            }
            case 3: {
                CompletableSource v;

                try {
                    // Kind 3 maps the value, and a thrown mapper error goes to this slot's
                    // onError, which for kind 3 notifies the CompletableObserver.
                    Object result = ((Mapper) upstream).apply(value);

                    ObjectChecks.requireNonNull(result, "The mapper returned a null CompletableSource");
                    v = (CompletableSource) result;
                } catch (Throwable ex) {
                    AppHelpers.rethrowIfFatal(ex);

                    onError(ex);

                    return;
                }

                // Subscribing is skipped if the slot was disposed during mapping, and otherwise
                // the completable's signals come back into this slot.
                if (!isDisposed()) {
                    ((Completable) v).subscribe(this);
                }

                break;
            }
            case 4: {
                Publisher p;

                try {
                    // Kind 4 sends mapper failures directly to the Subscriber2 instead of going
                    // through onError.
                    Object result = ((Mapper) upstream).apply(value);

                    ObjectChecks.requireNonNull(result, "The mapper returned a null Publisher");
                    p = (Publisher) result;
                } catch (Throwable ex) {
                    AppHelpers.rethrowIfFatal(ex);

                    ((Subscriber2) downstream).onError(ex);

                    return;
                }

                // The publisher is subscribed without an isDisposed check, unlike kind 3.
                p.subscribe(this);

                break;
            }
            default: {
                // The default kind cancels the subscriber and delivers success only if this call
                // is the first to set DISPOSED.
                SubscriptionHelper.cancel((CancellableSubscriber) upstream);

                if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                    ((SingleObserver) downstream).onSuccess(value);
                }
            }
        }
    }
}
