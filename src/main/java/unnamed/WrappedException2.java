/*
 * Checked exception that only wraps a cause Throwable.
 */
package unnamed;

public final class WrappedException2 extends Exception {
   public WrappedException2(Throwable cause) {
      super(cause);
   }
}
