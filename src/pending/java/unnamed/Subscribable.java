package unnamed;

/**
 * A source that delivers its result to a subscribed {@link SourceObserver}.
 */
public interface Subscribable {

    /**
     * Subscribes the given {@link SourceObserver} to this {@link Subscribable} instance.
     *
     * @param observer the observer to subscribe to this source
     */
    void subscribe(SourceObserver observer);
}
