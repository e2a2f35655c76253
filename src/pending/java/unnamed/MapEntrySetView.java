/*
 * Each operation switches on kind and delegates to the backing map, so the view follows later
 * changes to the map, and clearing or removing through the view changes the map. Kind 0 matches
 * elements as entries by key and value, while other kinds treat each element as a key. Iteration
 * hands out InternalMapIterator with mode 0 for entries and mode 1 for keys.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry set (kind 0) or key set (other kinds) view over an {@link InternalMap}.
 */
public final class MapEntrySetView extends AbstractSet {

    /**
     * Any value other than 0 makes this behave as a key set.
     */
    public final byte kind;
    public final InternalMap map;

    public MapEntrySetView(InternalMap map, byte kind) {
        super();
        this.kind = kind;
        this.map = map;
    }

    @Override
    public void clear() {
        byte kind = this.kind;
        InternalMap map = this.map;
        switch (kind) {
            case 0:
                map.clear();
                break;
            default:
                map.clear();
                break;
        }
    }

    @Override
    public boolean contains(Object entry) {
        byte kind = this.kind;
        InternalMap map = this.map;
        switch (kind) {
            case 0:
                if (entry instanceof Map.Entry) {
                    Map.Entry entry2 = (Map.Entry)entry;
                    Object key = entry2.getKey();
                    // A null key is treated as absent without asking the map.
                    if (key != null) {
                        Object obj = map.get(key);
                        // A key that maps to null counts as no match, so an entry with a null
                        // value is never reported as contained.
                        if (obj != null) {
                            Object value = entry2.getValue();
                            // Checks identity first, then equals; a null entry value cannot match
                            // because obj is non-null here.
                            return value == obj || (value != null && value.equals(obj));
                        }
                    }
                }

                return false;
            default:
                // Other kinds test the element directly as a key, null included.
                return map.containsKey(entry);
        }
    }

    @Override
    public boolean isEmpty() {
        byte kind = this.kind;
        InternalMap map = this.map;
        switch (kind) {

            case 0:
                return map.isEmpty();
            default:
                return map.isEmpty();
        }
    }

    @Override
    public Iterator iterator() {
        byte kind = this.kind;
        InternalMap map = this.map;
        switch (kind) {

            case 0:
                return new InternalMapIterator(map, (byte) 0);
            default:
                return new InternalMapIterator(map, (byte) 1);
        }
    }

    @Override
    public boolean remove(Object entry) {
        byte kind = this.kind;
        InternalMap map = this.map;

        switch (kind) {
            case 0:
                if (entry instanceof Map.Entry) {
                    Map.Entry entry2 = (Map.Entry)entry;
                    Object key = entry2.getKey();
                    if (key != null) {
                        // Delegates to the map's two-argument remove with the entry's key and
                        // value and returns its result.
                        return map.remove(key, entry2.getValue());
                    }
                }

                return false;
            default:
                // A key counts as removed only when the map returns a non-null old value, so
                // removing a key mapped to null reports false.
                return map.remove(entry) != null;
        }
    }


    @Override
    public int size() {
        byte kind = this.kind;
        InternalMap map = this.map;
        // Both kinds report the map's size.
        switch (kind) {
            default:
                return map.size();
        }
    }
}
