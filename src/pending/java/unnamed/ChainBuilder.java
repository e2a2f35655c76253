/*
 * Collects named entries for a chain, each an ObjectPair of a name and an optional AttributeMap of
 * parameters keyed by their iteration index, plus a separate root pair. The root starts with an
 * empty name and no attributes until setRoot or replaceRoot changes it. The constructor keeps only
 * its last string as name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ChainBuilder {
    public final String name;
    public final ArrayList entries;
    public ObjectPair root;

    public ChainBuilder(TaggedHolder3 taggedHolder3, String str, String str2) {
        this.name = str2;
        this.entries = new ArrayList();
        this.root = new ObjectPair("", null);
    }

    /**
     * With no params the entry gets a null map instead of an empty one; otherwise the map's
     * capacity is sized from the param count but never below 16.
     */
    public final void addEntry(String str, Param... paramArr) {
        AttributeMap attributeMap;
        if (paramArr.length != 0) {
            IterableWrapper iterable = new IterableWrapper(new ArrayAsSequence(paramArr, (byte) 2), (byte) 1);
            int capacity = CollectionUtilsKt.mapCapacity(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
            if (capacity < 16) {
                capacity = 16;
            }
            // A LinkedHashMap keeps the params in their given order.
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
            OffsetIterator offsetIterator = (OffsetIterator) iterable.iterator();
            while (offsetIterator.delegate.hasNext()) {
                IndexedValue indexedValue = (IndexedValue) offsetIterator.next();
                linkedHashMap.put(indexedValue.index, (Param) indexedValue.value);
            }
            attributeMap = new AttributeMap(linkedHashMap);
        } else {
            attributeMap = null;
        }
        this.entries.add(new ObjectPair(str, attributeMap));
    }

    /**
     * The new root takes the event's text and has no attributes.
     */
    public final void setRoot(TextEvent textEvent) {
        this.root = new ObjectPair(textEvent.text, null);
    }

    /**
     * Unlike addEntry, this always builds a map, so calling it with no params leaves an empty
     * AttributeMap rather than null.
     */
    public final void replaceRoot(String str, Param... paramArr) {
        IterableWrapper iterable = new IterableWrapper(new ArrayAsSequence(paramArr, (byte) 2), (byte) 1);
        int capacity = CollectionUtilsKt.mapCapacity(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        OffsetIterator offsetIterator = (OffsetIterator) iterable.iterator();
        while (offsetIterator.delegate.hasNext()) {
            IndexedValue indexedValue = (IndexedValue) offsetIterator.next();
            linkedHashMap.put(indexedValue.index, (Param) indexedValue.value);
        }
        this.root = new ObjectPair(str, new AttributeMap(linkedHashMap));
    }
}
