/*
 * Subscribes a downstream observer to a source in one of three ways, chosen by kind. Kind 0 wraps
 * the observer in a MappingObserver. Kind 1 hands one ObserverSlot to both the observer and the
 * source. Any other kind first maps the source object to a new source.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ObservableSourceDispatch extends SubscriberSource {
  public final byte kind;
  public final Object source;
  public final Mapper mapper;

  public ObservableSourceDispatch(Object source, Mapper mapper, byte kind) {
    this.kind = kind;
    this.source = source;
    this.mapper = mapper;
  }

  @Override
  public final void subscribeActual(Subscriber2 observer) {
    byte kind = this.kind;
    Object source = this.source;
    Mapper mapper = this.mapper;
    switch (kind) {
      case 0 -> {
        ((SubscribableSource) source).subscribe(new MappingObserver(observer, mapper));
      }
      case 1 -> {
        ObserverSlot observerSlot = new ObserverSlot(observer, mapper, (byte) 4);
        observer.onSubscribe(observerSlot);
        ((SubscribableSource) source).subscribe(observerSlot);
      }
      // The mapper runs on the raw source. A thrown error, or a null result rejected by the check,
      // reaches the observer as onSubscribe with an empty disposable followed by onError.
      default -> {
        NoOpDisposable empty = NoOpDisposable.INSTANCE;
        ItemSource mapped;
        try {
          Object mappedMaybe = mapper.map(source);
          ObjectChecks.requireNonNull(mappedMaybe, "The mapper returned a null ObservableSource");
          mapped = (ItemSource) mappedMaybe;
        } catch (Throwable e) {
          observer.onSubscribe(empty);
          observer.onError(e);
          return;
        }
        // A Callable source is read at once. A null value completes the observer, and a non-null
        // value is emitted through SingleValueDisposable. Any other source is subscribed directly.
        if (mapped instanceof Callable) {
          Object result;
          try {
            result = ((Callable) mapped).call();
          } catch (Throwable error) {
            // Fatal errors are rethrown here instead of being delivered to onError.
            AppHelpers.rethrowIfFatal(error);
            observer.onSubscribe(empty);
            observer.onError(error);
            return;
          }
          if (result == null) {
            observer.onSubscribe(empty);
            observer.onComplete();
          } else {
            SingleValueDisposable scalar = new SingleValueDisposable(observer, result);
            observer.onSubscribe(scalar);
            scalar.run();
          }
        } else {
          mapped.subscribe(observer);
        }
      }
    }
  }
}
