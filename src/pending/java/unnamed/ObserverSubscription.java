/*
 * An observer that waits for the first item or completion from its upstream and then subscribes
 * downstream to source in place of that upstream. The current upstream is held in the
 * AtomicReference base, which dispose and isDisposed work on through ReleasableHelper. The done
 * flag stops a second completion or error from reaching downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObserverSubscription extends AtomicReference implements Subscriber2, Releasable {
    public final DownstreamObserver downstream;
    public final CompletionSource source;
    public boolean done;

    public ObserverSubscription(DownstreamObserver downstream, CompletionSource source) {
        this.downstream = downstream;
        this.source = source;
    }

    @Override
    public final void dispose() {
        ReleasableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        return ReleasableHelper.isDisposed(((Releasable)this.get()));
    }

    @Override
    public final void onComplete() {
        // A second completion is ignored, so source is subscribed to at most once.
        if(this.done) {
            return;
        }

        this.done = true;
        // The TaggedHolder3 carries both this object and downstream when it subscribes to source.
        TaggedHolder3 observer = new TaggedHolder3(this, this.downstream, ((byte)4));
        this.source.subscribe(observer);
    }

    @Override
    public final void onError(Throwable throwable) {
        if(this.done) {
            // Errors that come after completion cannot go downstream and are passed to
            // reportUndeliverable instead.
            CameraUtils3.reportUndeliverable(throwable);
            return;
        }

        this.done = true;
        this.downstream.onError(throwable);
    }

    @Override
    public final void onNext(Object value) {
        ((Releasable)this.get()).dispose();
        this.onComplete();
    }

    @Override
    public final void onSubscribe(Releasable upstream) {
        while(true) {
            Releasable current = (Releasable)this.get();
            // If this has already been disposed, any new upstream is disposed at once instead of
            // being stored.
            if(current == ReleasableHelper.DISPOSED) {
                if(upstream != null) {
                    upstream.dispose();
                }

                return;
            }
            do {
                // When the swap wins, the previous upstream is disposed and downstream is told
                // about this subscription. If it loses, the loop reads the new value and tries
                // again.
                if(this.compareAndSet(current, upstream)) {
                    if(current != null) {
                        current.dispose();
                    }

                    this.downstream.onSubscribe(this);
                    return;
                }
            }
            while(this.get() == current);
        }
    }
}
