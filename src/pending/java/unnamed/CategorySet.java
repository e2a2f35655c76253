/*
 * Action queue over a set whose reload() enqueues Logger3.DEFAULT.
 */
package unnamed;

import java.util.Set;

public final class CategorySet extends ActionQueueBase {
    public CategorySet(Set set) {
        super(set);
    }

    public final void reload() {
        enqueue(Logger3.DEFAULT);
    }
}
