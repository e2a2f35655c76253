/*
 * Chooses a wrapping observer by kind, subscribes it to the source and passes the downstream
 * observer into it. Kinds 0 and 2 set that observer through a field of a new SimpleObserver or
 * WrappedDelegate. Kind 1 uses a TypeAdapterHolder that also receives this source. Kind 3 builds a
 * SimpleObserver with mode 3, and any other kind builds one with mode 0.
 */
package unnamed;

public final class ObservableSource extends ObservableBase {
    public final byte kind;
    public final ObservableBase source;

    /**
     * The Boxed argument is not used; this form always sets kind 2.
     */
    public ObservableSource(ObservableBase source, Boxed boxed) {
        this.kind = (byte) 2;
        this.source = source;
    }

    public ObservableSource(ObservableBase source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(SingleObserver observerRelay) {
        switch (this.kind) {
            case 0: {
                SimpleObserver simpleObserver = new SimpleObserver();
                simpleObserver.downstream = observerRelay;
                this.source.subscribe(simpleObserver);
                return;
            }
            case 1:
                this.source.subscribe(new TypeAdapterHolder(this, observerRelay));
                return;
            case 2: {
                WrappedDelegate wrappedDelegate = new WrappedDelegate();
                wrappedDelegate.target = observerRelay;
                this.source.subscribe(wrappedDelegate);
                return;
            }
            case 3:
                this.source.subscribe(new SimpleObserver(observerRelay, (byte) 3));
                return;
            default:
                this.source.subscribe(new SimpleObserver(observerRelay, (byte) 0));
                return;
        }
    }
}
