/*
 * Collects distinct non-null elements for an immutable set. It keeps an open-addressed hash table
 * next to the inherited contents array while the table is large enough. Once an add finds the
 * table too small, the table is dropped, and later elements go only into contents;
 * ImmutableSet2.construct removes duplicates in build. build returns an empty, single-element,
 * table-backed or newly constructed set.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class HashSetBuilder extends AbstractSetBuilder {
    public Object[] table;
    /**
     * Sum of the hash codes of the elements placed in the table; an ignored duplicate adds
     * nothing.
     */
    public int hashCodeSum;

    @Override
    public final AbstractSetBuilder add(Object obj) {
        addToTable(obj);
        return this;
    }

    public final void addToTable(Object obj) {
        // A null element fails here with a NullPointerException.
        obj.getClass();
        if (this.table != null) {
            int expectedSize = ImmutableSet2.chooseTableSize(this.size);
            Object[] currentTable = this.table;
            // The table is reused only while the size chooseTableSize picks for the current count
            // still fits; otherwise it is discarded for good.
            if (expectedSize <= currentTable.length) {
                int length = currentTable.length - 1;
                int hashCode = obj.hashCode();
                int probe = MediaUtils.mixHash(hashCode);
                while (true) {
                    // Linear probing: masking with length - 1 wraps the index, so in an 8-slot
                    // table probe 8 lands in slot 0.
                    int i = probe & length;
                    Object existing = this.table[i];
                    if (existing == null) {
                        this.table[i] = obj;
                        this.hashCodeSum += hashCode;
                        addToContents(obj);
                        return;
                    } else if (existing.equals(obj)) {
                        // An equal element is already present, so it is not added to contents a
                        // second time.
                        return;
                    } else {
                        probe = i + 1;
                    }
                }
            }
        }
        // Reached when there is no table or it has become too small; from now on no add uses a
        // table.
        this.table = null;
        addToContents(obj);
    }

    public final void addAll(Iterable iterable) {
        iterable.getClass();
        if (this.table != null) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                addToTable(it.next());
            }
            return;
        }
        // With no table, elements go straight to contents without duplicate checks; build removes
        // duplicates later.
        addAllToContents(iterable);
    }

    public final ImmutableSet2 build() {
        ImmutableSet2 result;
        int currentSize = this.size;
        if (currentSize != 0) {
            if (currentSize != 1) {
                // The table is kept only if its length equals the size chosen for the final count;
                // otherwise construct rebuilds from contents, removes duplicates, and size is
                // reset to the result's size.
                if (this.table == null || ImmutableSet2.chooseTableSize(currentSize) != this.table.length) {
                    result = ImmutableSet2.construct(this.size, this.contents);
                    this.size = result.size();
                } else {
                    int count = this.size;
                    Object[] elements = this.contents;
                    int length = elements.length;
                    int halfLength = length >> 1;
                    // Trims contents that are under three quarters full: with length 8, a count
                    // below 6 is copied down to exactly count slots.
                    if (count < halfLength + (length >> 2)) {
                        elements = Arrays.copyOf(elements, count);
                    }
                    int hashSum = this.hashCodeSum;
                    Object[] hashTable = this.table;
                    result = new ImmutableArrayList(hashSum, hashTable.length - 1, this.size, elements, hashTable);
                }
                // After a multi-element build, forceCopy is set and the table is cleared, so later
                // adds do not use this table.
                this.forceCopy = true;
                this.table = null;
                return result;
            }
            // Exactly one element: it is wrapped on its own, without a table.
            Object obj = this.contents[0];
            Objects.requireNonNull(obj);
            return new SingleOrMapEntrySet(obj);
        }
        return ImmutableArrayList.EMPTY;
    }

    public HashSetBuilder(int i) {
        super(i);
    }
}
