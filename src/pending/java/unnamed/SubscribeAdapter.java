/*
 * Adapts one of two source kinds to a Subscriber2. Kind 0 wraps the subscriber in a
 * ForwardingObserver, hands that observer to the subscriber, then subscribes it to a
 * SubscribableSource. Any other kind subscribes a Subscribable through a SingleSubscriptionQueue.
 */
package unnamed;

public final class SubscribeAdapter extends SubscriberSource {
    public final byte kind;
    public final Object source;

    public SubscribeAdapter(Object source, byte kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(Subscriber2 t) {
        byte kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                ForwardingObserver observer = new ForwardingObserver(t);
                // The subscriber receives the observer before the source is subscribed, so it
                // already holds it when events or errors arrive.
                t.onSubscribe(observer);
                try {
                    ((SubscribableSource) source).subscribe(observer);
                    return;
                } catch (Throwable th) {
                    // After rethrowIfFatal has had its chance to rethrow, the throwable reaches
                    // the subscriber as an error through the observer instead of the caller.
                    AppHelpers.rethrowIfFatal(th);
                    observer.deliverError(th);
                    return;
                }
            default:
                ((Subscribable) source).subscribe(new SingleSubscriptionQueue(t));
                return;
        }
    }
}
