/*
 * Exception type that passes a message and cause straight to BaseException.
 */
package unnamed;

public final class CurveException extends BaseException {
    public CurveException(String str, Throwable th) {
        super(str, th);
    }
}
