/*
 * A checked exception that is either empty or wraps a given cause.
 */
package unnamed;

public final class WrappedException extends Exception {
   public WrappedException() {
   }

   public WrappedException(Throwable cause) {
      super(cause);
   }
}
