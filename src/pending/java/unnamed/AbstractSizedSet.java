/*
 * Set base whose size comes from subclasses: size asks computeSize on every call and caches
 * nothing.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet extends AbstractSet implements Set, SizedSet {
    public AbstractSizedSet() {}

    public abstract int computeSize();

    @Override // java.util.Collection
    public final int size() {
        return computeSize();
    }

    /**
     * The int argument is ignored.
     */
    public AbstractSizedSet(int i) {}
}
