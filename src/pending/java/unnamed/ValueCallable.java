/*
 * Holds one fixed value: call returns it directly, and each subscriber is given a
 * ScalarSubscription carrying that same value.
 */
package unnamed;

public final class ValueCallable extends AsyncPublisher implements ValueSupplier
{
    public final Object value;

    public ValueCallable(final Object value)
    {
        this.value = value;
    }

    @Override
    public final Object call()
    {
        return this.value;
    }

    @Override
    public final void subscribeActual(DownstreamSubscriber observer)
    {
        observer.onSubscribe(new ScalarSubscription(observer, this.value));
    }
}
