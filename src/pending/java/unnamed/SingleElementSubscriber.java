/*
 * Requests all items from upstream and reduces the sequence to exactly one value. A second element
 * cancels upstream and signals IllegalArgumentException. Completion with no element signals
 * NoSuchElementException, and completion with one element passes it to complete. The done flag
 * turns later signals into no-ops, and an error after done goes to reportUndeliverable.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleElementSubscriber extends DeferredValueSubscription implements FlowSubscriber {

    public hl7 upstream;
    public boolean done;

    public final boolean failOnEmpty;

    public SingleElementSubscriber(DownstreamSubscriber downstream) {
        super(downstream);
        // Always true with this constructor, so an empty sequence always becomes an error.
        this.failOnEmpty = true;
    }

    @Override
    public final void onSubscribe(hl7 upstream) {
        if (kl7.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            this.downstream.onSubscribe(this);
            // Long.MAX_VALUE asks for an unbounded number of items.
            upstream.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        this.upstream.cancel();
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        Object v = this.value;
        // The stored value is cleared before delivery, so the subscriber no longer holds the
        // reference.
        this.value = null;
        if (v == null) {
            v = null;
        }
        if (v == null) {
            if (this.failOnEmpty)
                this.downstream.onError(new NoSuchElementException());
            else
                this.downstream.onComplete();
        }
        else {
            complete(v);
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (this.done)
            CameraUtils3.reportUndeliverable(t);

        else {
            this.done = true;
            this.downstream.onError(t);
        }
    }

    @Override
    public final void onNext(Object t) {
        if (this.done)
            return;
        if (this.value != null) {
            this.done = true;
            // Upstream is cancelled before the error is sent, so no further items arrive.
            this.upstream.cancel();
            IllegalArgumentException value =
                    new IllegalArgumentException("Sequence contains more than one element!");

            this.downstream.onError(value);
        }
        else {
            this.value = t;
        }
    }

}
