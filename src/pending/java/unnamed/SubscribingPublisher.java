/*
 * Subscribes in one of two ways, chosen by kind. With 0 it maps through the operator as a Mapper
 * on the upstream; with any other value it runs a task on the operator as a Clock.
 */
package unnamed;

public final class SubscribingPublisher extends AbstractPublisher {
    public final Object source;
    public final byte kind;

    public SubscribingPublisher(SubscriberSource source, Object operator, byte type) {
        super(source);
        this.kind = type;
        this.source = operator;
    }

    @Override
    public void subscribeActual(Subscriber2 subscriber) {
        byte type = this.kind;
        Object operator = this.source;
        switch (type) {
            case 0:
                SubscriberAdapter adapter = new SubscriberAdapter(subscriber, (Mapper) operator);
                upstream.subscribe(adapter);
                break;
            default:
                ObserverSlot slot = new ObserverSlot(subscriber);
                // The subscriber receives its slot before scheduling, and DisposableHelper.set
                // stores the handle returned by schedule in that slot.
                subscriber.onSubscribe(slot);
                Clock0 s = ((Clock) operator).schedule(new RunnableTask((byte) 10, this, slot, false));
                DisposableHelper.set(slot, s);
                break;
        }
    }
}
