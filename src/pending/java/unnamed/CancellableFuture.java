/*
 * Reports cancellation by type alone: isCancelled is true when the inherited value is a
 * Cancellation.
 */
package unnamed;

public abstract class CancellableFuture extends ZeroOffsetBase implements ObservableFuture {
   public CancellableFuture() {
   }

   @Override
   public final boolean isCancelled() {
      return this.value instanceof Cancellation;
   }
}
