/*
 * Set view over a BundleMap: mode 0 shows the map's entries, and any other mode shows its keys.
 * Both views read and write through to the map's key lookup, values array and removal, so a change
 * made through the view appears in the map at once. Adding throws in both modes. Size and
 * emptiness come from the map, and iteration uses a MapIterator of the matching kind. Every
 * single-element removal calls checkMutable on the map first, as do removeAll and retainAll.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapViewCollection extends AbstractSizedSet {
    public final byte mode;
    public final BundleMap backingMap;

    public MapViewCollection(BundleMap backingMap, byte mode) {
        super(0);
        this.mode = mode;
        this.backingMap = backingMap;
    }

    @Override
    public final boolean add(final Object e) {
        switch (mode) {
            case 0:
                // Insertion throws UnsupportedOperationException in both modes.
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (mode) {
            case 0:
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (mode) {
            case 0:
                this.backingMap.clear();
                return;
            default:
                this.backingMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object o) {
        switch (mode) {
            case 0:
                // An entry matches only if its key is found and the stored value equals the
                // entry's value under RuntimeChecks.areEqual; an object that is not an entry never
                // matches. For example, with "a" mapped to 1, the entry ("a",1) is contained but
                // ("a",2) is not.
                if (!(o instanceof Map.Entry)) {
                    return false;
                }

                final Map.Entry entry = (Map.Entry) o;
                final int index = backingMap.findKey(entry.getKey());
                if (index < 0) {
                    return false;
                }

                final Object v = backingMap.valuesArray[index];
                return RuntimeChecks.areEqual(v, entry.getValue());
            default:
                // In key mode, membership is a plain key lookup.
                return backingMap.containsKey(o);
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        switch (mode) {
            case 0:
                // Entry mode passes bulk checks to the map; key mode uses the superclass's
                // containsAll.
                return backingMap.containsAllEntries(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final int computeSize() {
        switch (mode) {
            case 0:
                return backingMap.entryCount;
            default:
                return backingMap.entryCount;
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (mode) {
            case 0:
                return backingMap.isEmpty();
            default:
                return backingMap.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            case 0:
                // getClass throws NullPointerException if there is no backing map.
                backingMap.getClass();
                // The byte passed to MapIterator matches the view: 0 for entries, 1 for keys.
                return new MapIterator(backingMap, (byte) 0);
            default:
                backingMap.getClass();
                return new MapIterator(backingMap, (byte) 1);
        }
    }

    @Override
    public final boolean remove(Object o) {
        switch (mode) {
            case 0:
                if (!(o instanceof Map.Entry)) {
                    return false;
                }

                final Map.Entry entry = (Map.Entry) o;
                // checkMutable runs before the lookup, so even a removal that finds nothing goes
                // through it.
                backingMap.checkMutable();
                final int index = backingMap.findKey(entry.getKey());
                if (index < 0) {
                    return false;
                }

                final Object v = backingMap.valuesArray[index];
                // If the key matches but the value differs, the map is left unchanged and false is
                // returned.
                if (!RuntimeChecks.areEqual(v, entry.getValue())) {
                    return false;
                }

                backingMap.removeAt(index);
                return true;
            default:
                backingMap.checkMutable();
                // Key mode removes by key alone, whatever value is stored.
                final int index2 = backingMap.findKey(o);
                if (index2 < 0) {
                    return false;
                } else {
                    backingMap.removeAt(index2);
                    return true;
                }
        }
    }

    @Override
    public final boolean removeAll(final Collection collection) {

        switch (mode) {
            case 0:
                // Mutability is checked up front, before the superclass carries out the bulk
                // removal.
                backingMap.checkMutable();
                return super.removeAll(collection);
            default:
                backingMap.checkMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(final Collection collection) {
        switch (mode) {
            case 0:
                backingMap.checkMutable();
                return super.retainAll(collection);
            default:
                backingMap.checkMutable();
                return super.retainAll(collection);
        }
    }
}
