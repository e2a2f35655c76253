/*
 * Callable property whose value comes from a LazySupplierAdapter created lazily by LazyInitializer
 * with code 0 on first access. getResolved and getCaller both return that adapter, while get and
 * invoke return the value the adapter resolves.
 */
package unnamed;

public class LazyValue extends KCallableBase implements LazyProvider {
   public final LazyGraphConfigBundle lazyDelegate;

   public LazyValue(Container container, String name, Object receiver, FlagsHolder flags) {
      super(container, name, receiver, flags);
      flags.getClass();
      LazyInitializer initializer = new LazyInitializer(this, (byte)0);
      LazyMode mode = LazyMode.PUBLICATION;
      this.lazyDelegate = Observables.lazy(mode, initializer);
      Observables.lazy(mode, new LazyInitializer(this, (byte)1));
   }

   @Override
   public final CombinedListener getResolved() {
      return (LazySupplierAdapter)this.lazyDelegate.getValue();
   }

   @Override
   public final Caller getCaller() {
      return (LazySupplierAdapter)this.lazyDelegate.getValue();
   }

   @Override
   public final Object get() {
      return ((LazySupplierAdapter)this.lazyDelegate.getValue()).resolveValue();
   }

   @Override
   public final Object invoke() {
      return this.get();
   }
}
