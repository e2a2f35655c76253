/*
 * Stores the task dispatcher and at construction creates an observable with Strategy.NONE from a
 * DispatchCallable tied to this instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class BackgroundRegistry {
   public final TaskDispatcher dispatcher;

   public BackgroundRegistry(TaskDispatcher dispatcher) {
      this.dispatcher = dispatcher;
      new ConcurrentHashMap(32);
      DispatchCallable callable = new DispatchCallable(this, (byte)27);
      Observables.create(Strategy.NONE, callable);
   }
}
