/*
 * Provides two shared Continuation singletons that do nothing with a result. State 0 (completed)
 * throws IllegalStateException from getContext and resumeWith. State 1 (resumed) returns the empty
 * context and silently drops whatever it is resumed with.
 */
package unnamed;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation completed = new EmptyContinuation((byte) 0);
    public static final EmptyContinuation resumed = new EmptyContinuation((byte) 1);
    public final byte state;

    public EmptyContinuation(byte state) {
        this.state = state;
    }

    private final void resume(Object x) {
    }

    private final void resumeWithException(Object x) {
    }

    @Override
    public final TaskScheduler getContext() {
        switch (this.state) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object x) {
        switch (this.state) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.state) {
            case 0: {
                // The state 0 instance describes itself with the same message it throws. Other
                // states fall back to Object's identity string.
                return "This continuation is already complete";
            }
            default: {
                return super.toString();
            }
        }
    }
}
