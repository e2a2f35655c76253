/*
 * Unchecked exception carrying a message and, if given, a cause.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(String message, Throwable t) {
        super(message, t);
    }

}
