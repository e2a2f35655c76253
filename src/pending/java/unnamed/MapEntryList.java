/*
 * Presents an ImmutableArrayMap as a read-only list of key-value entries, building each entry from
 * the map's interleaved array when it is read.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntryList extends ImmutableList2 {
    public final ImmutableArrayMap source;

    public MapEntryList(ImmutableArrayMap map) {
        this.source = map;
    }

    @Override
    public final Object get(int i) {
        ImmutableArrayMap map = this.source;
        // The index is checked against the entry count before doubling: entry 2 reads the key at
        // keysAndValues[4] and the value at [5].
        Preconditions2.checkElementIndex(i, map.size);
        Object[] keysAndValues = map.keysAndValues;
        // keys and values are stored interleaved
        i <<= 1;
        Object key = keysAndValues[i];
        // A null key or value at that position fails with a NullPointerException rather than
        // producing an entry.
        Objects.requireNonNull(key);
        Object value = keysAndValues[i + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final int size() {
        // Equals the map's entry count, half the length of the used part of keysAndValues.
        return this.source.size;
    }
}
