/*
 * Immutable set of map entries backed by an entry array and a MapBackend used for lookups.
 * Iteration and copying go through asList, whose list view is an EntryListView over this set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ImmutableSet {
    public final transient MapBackend map;
    public final transient Object[] entries;
    /**
     * Supplied by the caller rather than derived from entries.length, so the array may hold more
     * slots than there are entries.
     */
    public final transient int size;


    public ImmutableEntrySet(MapBackend map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int copyInto(int offset, Object[] target) {
        return this.asList().copyInto(offset, target);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ImmutableCollection2 createListView() {
        return new EntryListView(this);
    }

    @Override
    public final AbstractIteratorBase typedIterator() {
        return this.asList().listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return this.typedIterator();
    }

    /**
     * An entry matches only when its value is non-null and equals map.get(key). For example, (k,
     * null) is never contained, and neither is any object that is not a Map.Entry.
     */
    @Override
    public final boolean contains(Object candidate) {
        if (candidate instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) candidate;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
