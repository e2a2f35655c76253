/*
 * Adapts an event source to a completion observer through an ObserverSlot of kind 3 built with the
 * given scheduler.
 */
package unnamed;

public final class WrappedObservable extends CompletableSink {
    public final EventSource source;
    public final Mapper scheduler;

    public WrappedObservable(EventSource source, Mapper scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(CompletionObserver observer) {
        ObserverSlot slot = new ObserverSlot(observer, scheduler, (byte) 3);
        // The observer receives its slot before the source subscribes, so it holds the handle
        // before any event can reach it.
        observer.onSubscribe(slot);
        source.subscribe(slot);
    }
}
