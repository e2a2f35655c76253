package unnamed;

/**
 * Adds no behavior of its own; all of it comes from BaseWrapper2.
 */
public final class WrappedStream
        extends BaseWrapper2 {

    /**
     * Creates an instance for the specified {@code msg}.
     *
     * @param msg the wrapped object
     */
    public WrappedStream(final GeneratedMessageLite2 msg) {
        super(msg);
    }
}
