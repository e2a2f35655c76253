/*
 * Holds only the TaskDelegate passed to the constructor.
 */
package unnamed;

public final class TaskHolder2 {
    public final TaskDelegate delegate;

    public TaskHolder2(
            final TaskDelegate taskDelegateFuture,
            final ConfigKey key) {
        this.delegate = taskDelegateFuture;
    }
}
