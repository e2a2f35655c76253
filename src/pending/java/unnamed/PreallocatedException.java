package unnamed;

/**
 * Exception with a shared, preallocated instance that carries the empty stack trace.
 */
public final class PreallocatedException extends StacklessException {
    public static final PreallocatedException PREALLOCATED = new PreallocatedException();

    static {
        PREALLOCATED.setStackTrace(EMPTY_STACK_TRACE);
    }

    /**
     * Returns a fresh instance when the flag is set, otherwise the shared one.
     */
    public static PreallocatedException getInstance() {
        if (StacklessException.inSurefire) {
            return new PreallocatedException();
        } else {
            return PREALLOCATED;
        }
    }

    public PreallocatedException() {
    }

    public PreallocatedException(Throwable cause) {
        super(cause);
    }
}
