/*
 * Shared exception with an empty stack trace. getInstance returns a fresh instance instead when
 * StacklessException.CAPTURE_STACK_TRACES is true.
 */
package unnamed;

public final class PreallocatedCancellation extends StacklessException {
    public static final PreallocatedCancellation INSTANCE = new PreallocatedCancellation();

    static {
        INSTANCE.setStackTrace(StacklessException.EMPTY_STACK_TRACE);
    }

    public static PreallocatedCancellation getInstance() {
        if (StacklessException.CAPTURE_STACK_TRACES) {
            return new PreallocatedCancellation();
        }
        return INSTANCE;
    }
}
