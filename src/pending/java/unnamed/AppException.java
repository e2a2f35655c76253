/*
 * Checked exception that carries only a message, with no code or cause.
 */
package unnamed;

public final class AppException extends Exception {
   public AppException(String message) {
      super(message);
   }
}
