/*
 * Rethrows any throwable unchecked, keeping it as the cause.
 */
package unnamed;

public final class WrappedThrowable extends RuntimeException {
    public WrappedThrowable(Throwable cause) {
        super(cause);
    }
}
