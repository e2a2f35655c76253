package unnamed;

/**
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
public final class UncheckedMessageException extends RuntimeException {

    public UncheckedMessageException(String message) {
        super(message);
    }
}
