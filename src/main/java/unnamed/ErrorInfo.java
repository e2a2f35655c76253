/*
 * Immutable pair of an integer error code and its message text.
 */
package unnamed;

public final class ErrorInfo {

    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
