/*
 * Read-only map entry that also serves as a node of a doubly linked chain through next and
 * previous, pairing a key with a ThrottledDispatcher and a mutable flagged mark. setValue always
 * throws, since the entry reports itself as read-only.
 */
package unnamed;

import java.util.Map;

public final class ReadOnlyEntry implements Map.Entry,
        ReadOnlyMarker {
    public final Object key;
    public ReadOnlyEntry next;
    public ReadOnlyEntry previous;
    public final ThrottledDispatcher value;
    public boolean flagged;

    public ReadOnlyEntry(Object key, ThrottledDispatcher value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object object) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ReadOnlyEntry) {
            ReadOnlyEntry entry = (ReadOnlyEntry)object;
            // Keys compare with equals but values by identity, so two entries with equal keys and
            // distinct dispatcher objects are unequal.
            if (this.key.equals(entry.key)) {
                ThrottledDispatcher throttledDispatcher = this.value;
                ThrottledDispatcher throttledDispatcher2 = entry.value;
                return throttledDispatcher == throttledDispatcher2;
            }
        }
        return false;
    }


    @Override
    public final int hashCode() {
        // A null key or value here throws NullPointerException.
        return this.key.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Entry(key=" + this.key + ", value=" + this.value + ")";
    }


}
