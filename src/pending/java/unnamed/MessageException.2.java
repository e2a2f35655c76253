/*
 * Abstract exception that keeps its message in a final field and returns it from getMessage, which
 * subclasses cannot override.
 */
package unnamed;

public abstract class MessageException extends BaseException {

    public final String message;

    public MessageException(final String message, final Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
