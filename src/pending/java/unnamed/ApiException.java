/*
 * Abstract checked exception base with constructors for a message, a message with a cause, or a
 * cause alone.
 */
package unnamed;

public abstract class ApiException extends Exception {
    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
