/*
 * Wraps a provider so it is called at most once: the first get runs it under a lock, stores the
 * value and replaces the delegate with the UNSET sentinel, and later calls return the stored
 * value.
 */
package unnamed;

public final class MemoizingSupplier2 implements Provider2 {
   public static final Sentinel UNSET = new Sentinel((byte) 5);
   public final Object lock;
   /**
    * Volatile so the unlocked check in get sees UNSET once another thread has stored the value.
    */
   public volatile Provider2 delegate;
   public Object value;

   public MemoizingSupplier2(Provider2 delegate) {
      this.lock = new Object();
      delegate.getClass();
      this.delegate = delegate;
   }

   @Override
   public final Object get() {
      Provider2 current = this.delegate;
      Sentinel unset = UNSET;
      if (current != unset) {
         synchronized(this.lock) {
            // Rechecked under the lock so two threads that both pass the first check call the
            // delegate only once.
            if (this.delegate != unset) {
               Object result = this.delegate.get();
               this.value = result;
               this.delegate = unset;
               return result;
            }
         }
      }

      return this.value;
   }

   @Override
   public final String toString() {
      Object current = this.delegate;
      StringBuilder builder = new StringBuilder("Suppliers.memoize(");
      Object description;
      if (current == UNSET) {
         StringBuilder inner = new StringBuilder("<supplier that returned ");
         inner.append(this.value);
         inner.append(">");
         description = inner.toString();
      } else {
         description = current;
      }

      builder.append(description);
      builder.append(")");
      return builder.toString();
   }
}
