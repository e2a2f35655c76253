/*
 * Empty task-scheduling context shared through one INSTANCE: it holds no elements, so lookups find
 * nothing, folding returns the initial value, removing a key returns itself and adding another
 * context yields that context.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyContext implements TaskScheduler, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final TaskScheduler minusKey(ContextKey key) {
        // Calling getClass rejects a null key with NullPointerException.
        key.getClass();
        return this;
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return initial;
    }

    @Override
    public final TaskScheduler plus(TaskScheduler taskScheduler) {
        taskScheduler.getClass();
        // Adding to the empty context is the identity: the other context is returned as is.
        return taskScheduler;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        key.getClass();
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
