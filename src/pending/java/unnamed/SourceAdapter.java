/*
 * Adapts one of several source kinds, chosen by the kind byte, into a single-result source by
 * wrapping the observer to fit each source's subscription style. Any kind above 3, or a negative
 * kind, treats the stored object as the result value itself.
 */
package unnamed;

public final class SourceAdapter extends SourceBase {
    public final byte kind;
    public final Object source;

    public SourceAdapter(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(SingleObserver observer) {
        byte currentKind = kind;
        switch (currentKind) {
            case 0:
                ((Publisher) source)
                        .subscribe(new SubscriberAdapter(observer));
                break;
            case 1:
                ResultEmitter resultEmitter = new ResultEmitter(observer);
                // The observer receives the emitter before the source runs. A non-fatal exception
                // thrown by the source is delivered through the emitter as an error instead of
                // escaping.
                observer.onSubscribe(resultEmitter);
                try {
                    ((EmitterSource) source).subscribe(resultEmitter);
                } catch (Throwable throwable) {
                    AppHelpers.rethrowIfFatal(throwable);
                    resultEmitter.signalError(throwable);
                }
                break;
            case 2:
                Publisher2 publisher = (Publisher2) source;
                ((PublisherImpl) publisher)
                        .attach(new SubscriberWrapper(observer));
                break;
            case 3:
                ((Subscribable) source).subscribe(observer);
                break;
            default:
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                // An empty disposable is sent first, so onSuccess follows the usual order of
                // subscribe, then signal.
                observer.onSuccess(source);
        }
    }
}
