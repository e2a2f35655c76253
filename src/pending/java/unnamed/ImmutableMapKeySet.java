/*
 * A read-only key set that answers contains and size from a MapBackend and leaves order, iteration
 * and array copying to a separate list. A key counts as contained only when map.get returns
 * non-null. Because size comes from the map and iteration from the list, the two must hold the
 * same keys.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient MapBackend map;
    public final transient OffsetArrayList list;

    public ImmutableMapKeySet(MapBackend mapBackend, OffsetArrayList immutableMapKeyList) {
        this.map = mapBackend;
        this.list = immutableMapKeyList;
    }

    @Override
    public final ImmutableCollection2 asList() {
        return this.list;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.get(obj) != null;
    }

    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        return this.list.copyIntoArray(i, objArr);
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final boolean isPartialView() {
        // Marks the set as a view over storage it does not own.
        return true;
    }

    @Override
    public final ReadOnlyListIterator listIterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
