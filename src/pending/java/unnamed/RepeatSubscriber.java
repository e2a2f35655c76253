package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The AtomicReference slot holds the inner disposable that DisposableHelper manages.
 */
public final class RepeatSubscriber extends AtomicReference implements FlowSubscriber, Disposable {

    public Subscription upstream;

    public boolean done;

    public final SingleObserver downstream;
    public final Publisher source;

    public RepeatSubscriber(SingleObserver downstream, Publisher source) {
        this.downstream = downstream;
        this.source = source;
    }

    @Override // FlowSubscriber
    public final void onSubscribe(Subscription subscription) {
        // Accept the subscription only if it is valid for the current upstream
        if (SubscriptionHelper.validate(upstream, subscription)) {
            upstream = subscription;
            downstream.onSubscribe(this);

            // Ask for everything
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override // Disposable
    public final void dispose() {
        // Cancels the upstream first, then disposes whatever the reference holds.
        upstream.cancel();
        DisposableHelper.dispose(this);
    }

    @Override // Disposable
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) get());
    }

    @Override // FlowSubscriber
    public final void onComplete() {
        // Don't process completion twice
        if (done) {
            return;
        }

        done = true;

        // Subscribe the source with an observer that forwards to the downstream
        TaggedHolder3 obj = new TaggedHolder3(this, downstream, (byte) 4);
        source.subscribe(obj);
    }

    @Override // FlowSubscriber
    public final void onError(Throwable throwable) {
        // Ignore subsequent errors
        if (done) {
            // The downstream has already been handed over or signalled, so late errors go to the
            // global handler.
            CameraUtils3.reportUndeliverable(throwable);
            return;
        }

        done = true;
        downstream.onError(throwable);
    }

    @Override // FlowSubscriber
    public final void onNext(Object t) {
        // The first item ends the wait: cancel and proceed as on completion
        upstream.cancel();
        onComplete();
    }
}
