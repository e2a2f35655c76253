/*
 * Checked exception type with the usual three constructors: none, message or cause.
 */
package unnamed;

public class RecoverableException extends Exception {
    public RecoverableException() {
    }

    public RecoverableException(String message) {
        super(message);
    }

    public RecoverableException(Throwable th) {
        super(th);
    }
}
