/*
 * Exception carrying a message and, optionally, a cause, passed to ApiException.
 */
package unnamed;

public final class ServiceException extends ApiException {
    public ServiceException(String str) {
        super(str);
    }

    public ServiceException(String str, Throwable th) {
        super(str, th);
    }
}
