package unnamed;

/**
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
public final class MessageException2 extends RuntimeException {

    public MessageException2(String message) {
        super(message);
    }
}
