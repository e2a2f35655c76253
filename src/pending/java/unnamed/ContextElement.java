/*
 * Base for a context that holds exactly one entry under key. get, minusKey and plus hand this
 * element and the argument to CoreUtils2 helpers, and fold applies the operation to this element
 * once.
 */
package unnamed;

public abstract class ContextElement implements ContextEntry {
    public final ContextKey key;

    public ContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public TaskScheduler get(ContextKey key) {
        return CoreUtils2.filterOrDefault(this, key);
    }

    @Override
    public final Object fold(Object initial, SuspendFunction2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final TaskScheduler plus(TaskScheduler context) {
        return CoreUtils2.combineWith(this, context);
    }

    @Override
    public ContextEntry minusKey(ContextKey key) {
        return CoreUtils2.filterByKey(this, key);
    }

    @Override
    public final ContextKey getKey() {
        return key;
    }
}
