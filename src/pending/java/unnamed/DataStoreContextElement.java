/*
 * A coroutine context element that links the DataWriter of each active update to the element of
 * the enclosing update. updateData walks up the parent chain and reports a failure through
 * Preconditions.fail if it meets the same store, because a nested update on one store cannot see
 * the changes of the outer update. If it reaches the root without a match, it returns quietly. The
 * key is always SubtitleFactory.TYPE_12, and get, minusKey and plus delegate to CoreUtils2.
 */
package unnamed;

public final class DataStoreContextElement implements ContextElement {
    public final DataStoreContextElement parent;
    public final DataWriter store;

    public DataStoreContextElement(DataStoreContextElement dataStoreContextElement, DataWriter dataStore) {
        this.parent = dataStoreContextElement;
        this.store = dataStore;
    }

    public final void updateData(DataSource2 perform) {
        if (this.store != perform) {
            DataStoreContextElement dataStoreContextElement = this.parent;
            if (dataStoreContextElement != null) {
                dataStoreContextElement.updateData(perform);
                return;
            }
            return;
        }
        Preconditions.fail("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
    }

    @Override
    public final Object fold(Object obj, SuspendFunction2 suspendFunction2) {
        // Folding over a single element applies the function once, to the accumulator and this
        // element.
        return suspendFunction2.invoke(obj, this);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return CoreUtils2.get(this, contextKey);
    }

    @Override
    public final ContextKey getKey() {
        return SubtitleFactory.TYPE_12;
    }

    @Override
    public final TaskScheduler minusKey(ContextKey contextKey) {
        return CoreUtils2.minusKey(this, contextKey);
    }

    @Override
    public final TaskScheduler plus(TaskScheduler taskScheduler) {
        return CoreUtils2.plus(this, taskScheduler);
    }
}
