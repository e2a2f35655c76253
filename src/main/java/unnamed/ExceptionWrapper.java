/*
 * An unchecked exception that wraps a cause, with or without its own message.
 */
package unnamed;

public final class ExceptionWrapper extends RuntimeException {
    public ExceptionWrapper(String str, Throwable th) {
        super(str, th);
    }

    public ExceptionWrapper(Throwable th) {
        super(th);
    }
}
