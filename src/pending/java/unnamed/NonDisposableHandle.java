/*
 * Singleton handle that does nothing: dispose is a no-op, it has no parent, and it rejects child
 * cancellation by returning false.
 */
package unnamed;

public final class NonDisposableHandle
implements DisposableHandle,
ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final void dispose() {
    }

    @Override
    public final Child getParent() {
        return null;
    }

    @Override
    public final boolean childCancelled(Throwable throwable) {
        return false;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
