/*
 * An action with no arguments whose run may throw the checked OperationException.
 */
package unnamed;

public interface ThrowingRunnable {
  void run() throws OperationException;
}
