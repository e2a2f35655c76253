/*
 * Checked exception that carries an integer error code beside the message and cause.
 */
package unnamed;

public final class CodedException3 extends Exception {
    public final int errorCode;

    public CodedException3(int code, String message, Throwable cause) {
        super(message, cause);
        errorCode = code;
    }
}
