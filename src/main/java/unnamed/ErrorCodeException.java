/*
 * Checked exception carrying a message plus a numeric error code.
 */
package unnamed;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(String message, int code) {
        super(message);
        errorCode = code;
    }

}
