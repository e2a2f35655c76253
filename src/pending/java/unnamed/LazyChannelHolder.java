/*
 * Creates an EventBus future at most once while channel stays non-null. It then enqueues
 * forwarders on the connector's engine that route a result or an error into that future. Repeat
 * calls to ensureChannel reuse the same future.
 */
package unnamed;

public final class LazyChannelHolder {
    public final SrtpContext connector;
    public ListenableFuture channel;

    public LazyChannelHolder(SrtpContext srtpContext) {
        this.connector = srtpContext;
    }

    public final void ensureChannel() {
        if (this.channel == null) {
            EventBus orCreateOperationHandle = new EventBus();
            this.channel = orCreateOperationHandle;
            this.connector.getEngine().enqueue(new ResultForwarder(orCreateOperationHandle, (byte) 8),
                    new ErrorForwarder(orCreateOperationHandle));
        }
    }
}
