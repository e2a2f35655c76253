package unnamed;

/**
 * Subscribes downstream observers to a source through one of two wrapper observers, chosen by
 * variant.
 */
public final class SwitchingObservable extends ObservableBase {
    public final byte variant;
    public final ObservableBase source;
    public final Mapper transformer;

    public SwitchingObservable(ObservableBase observableBase, Mapper mapper, byte variant) {
        this.variant = variant;
        this.source = observableBase;
        this.transformer = mapper;
    }

    @Override // unnamed.ObservableBase
    public final void subscribeActual(SingleObserver singleObserver) {
        // Variant 0 wraps the observer in FrigateConfig; every other variant value wraps it in
        // MapObserver, and both wrappers receive the same transformer.
        switch (this.variant) {
            case 0:
                this.source.subscribe(new FrigateConfig(singleObserver, this.transformer, (byte) 10));
                return;
            default:
                this.source.subscribe(new MapObserver(singleObserver, this.transformer, (byte) 1));
                return;
        }
    }
}
