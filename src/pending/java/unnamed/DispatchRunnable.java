/*
 * Runnable with two modes chosen by type. A type-0 instance posts a type-1 copy of itself onto the
 * owner's executor. Any other type calls owner.dispatch with index minus one and the value. A
 * type-0 instance therefore defers the dispatch by one hop through the executor.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
   public final byte type;
   public final IndexedDispatcher owner;
   public final int index;
   public final int value;

   public DispatchRunnable(IndexedDispatcher owner, int index, int value, byte type) {
      this.type = type;
      this.owner = owner;
      this.index = index;
      this.value = value;
   }

   @Override
   public final void run() {
      byte type = this.type;
      int value = this.value;
      int index = this.index;
      IndexedDispatcher owner = this.owner;
      if (type != 0) {
         // For example, an index of 3 dispatches to slot 2.
         --index;
         owner.dispatch(index, value);
      } else {
         owner.executor.execute(new DispatchRunnable(owner, index, value, (byte)1));
      }
   }
}
