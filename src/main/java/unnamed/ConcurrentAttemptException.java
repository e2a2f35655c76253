/*
 * Unchecked IllegalStateException for concurrent attempts. Only the message-and-cause constructor
 * rewrites the text, so passing "save" yields "Concurrent save attempts".
 */
package unnamed;

public final class ConcurrentAttemptException extends IllegalStateException {
    public ConcurrentAttemptException(String message) {
        super(message);
    }

    public ConcurrentAttemptException(String message, Throwable cause) {
        super("Concurrent " + message + " attempts", cause);
    }

    public ConcurrentAttemptException() {
    }

    public ConcurrentAttemptException(String message, int marker) {
        super(message);
    }

    public ConcurrentAttemptException(String message, Throwable cause, int marker) {
        super(message, cause);
    }
}
