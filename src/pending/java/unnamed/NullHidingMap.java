/*
 * Reads skip any entry stored under the null key, while writes pass straight to the delegate. So
 * put(null, v) is stored in the delegate but is not seen by get, containsKey, size, isEmpty or the
 * key, entry and value views. remove(null) and clear still reach it.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Map view that hides an entry stored under the null key. */
public final class NullHidingMap extends CheckUtils implements Map {
    public final Map delegate;

    public NullHidingMap(Map map) {
        delegate = map;
    }

    @Override
    public final Object getDelegate() {
        return delegate;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        // A null key is reported absent even when the delegate holds it.
        return key != null && delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        // Walks the entry view, so a value held only under the null key is not found. Null values
        // are matched by identity, others by equals.
        Iterator iterator = ((FilteredSet) entrySet()).iterator();
        if (value == null) {
            while (iterator.hasNext()) {
                if (((Map.Entry) iterator.next()).getValue() == null) {
                    return true;
                }
            }
        } else {
            while (iterator.hasNext()) {
                if (value.equals(((Map.Entry) iterator.next()).getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        return LogUtil.filteredSet(delegate.entrySet(), MapFilters.ENTRY_FILTER);
    }

    @Override
    public final boolean equals(Object other) {
        return other != null && ByteUtils3.mapsEqual(other, this);
    }

    @Override
    public final Object get(Object key) {
        // A null key returns null without consulting the delegate. Other values are cast to List,
        // so the delegate must hold lists.
        if (key == null) {
            return null;
        }
        return (List) delegate.get(key);
    }

    @Override
    public final int hashCode() {
        // Hashed from entrySet(), the same view the read methods use.
        return LogUtil.setHashCode(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        Map map = delegate;
        if (!map.isEmpty()) {
            // Example: a delegate of {null=a} counts as empty, while {null=a, k=b} does not.
            return map.size() == 1 && map.containsKey(null);
        }
        return true;
    }

    @Override
    public final Set keySet() {
        return LogUtil.filteredSet(delegate.keySet(), MapFilters.KEY_FILTER);
    }

    @Override
    public final Object put(Object key, Object value) {
        return delegate.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        delegate.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        return delegate.remove(key);
    }

    @Override
    public final int size() {
        Map map = delegate;
        // Example: three delegate entries, one keyed by null, give size 2.
        return map.size() - (map.containsKey(null) ? 1 : 0);
    }

    @Override
    public final Collection values() {
        // Built fresh per call over entrySet(). Removal goes through the entry iterator, and size
        // reuses the outer size, so the null-key entry is excluded.
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                final Iterator entries = entrySet().iterator();
                return new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return entries.hasNext();
                    }

                    @Override
                    public Object next() {
                        return ((Map.Entry) entries.next()).getValue();
                    }

                    @Override
                    public void remove() {
                        entries.remove();
                    }
                };
            }

            @Override
            public int size() {
                return NullHidingMap.this.size();
            }
        };
    }
}
