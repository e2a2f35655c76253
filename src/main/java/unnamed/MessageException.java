/*
 * Unchecked exception that carries only a message, with no cause.
 */
package unnamed;

public final class MessageException extends java.lang.RuntimeException {
    public MessageException(final String message) {
        super(message.toString());
    }
}
