/*
 * Unchecked because it extends IllegalArgumentException, so callers need not declare it; it can
 * also wrap a cause.
 */
package unnamed;

/** Exception thrown when parameters are invalid */
public final class InvalidParameterException extends IllegalArgumentException {
    public InvalidParameterException(String message) {
        super(message);
    }

    public InvalidParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
