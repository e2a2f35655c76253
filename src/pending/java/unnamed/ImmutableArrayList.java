/*
 * Holds an immutable set as two parts: an element array for iteration, copying and list views, and
 * a separate open-addressed hash table used only for membership tests. The hash code, mask and
 * size are supplied by whoever builds the instance and stored unchanged. The shared EMPTY instance
 * uses empty arrays for both parts.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableArrayList extends ImmutableSet2 {

    public static final Object[] EMPTY_ARRAY;
    public static final ImmutableArrayList EMPTY;
    public transient final Object[] elements;
    /**
     * Precomputed hash that hashCode returns without recomputing.
     */
    public transient final int hash;
    /**
     * The probe table must keep at least one null slot; otherwise the probe loop in contains never
     * ends for an absent element.
     */
    public transient final Object[] table;
    /**
     * The mask must keep i & mask inside the table, for example 7 for an 8-slot table.
     */
    public transient final int mask;
    public transient final int size;

    static {
        EMPTY_ARRAY = new Object[0];
        EMPTY = new ImmutableArrayList(0, 0, 0, ImmutableArrayList.EMPTY_ARRAY, ImmutableArrayList.EMPTY_ARRAY);
    }

    public ImmutableArrayList(final int hash, final int mask, final int size, final Object[] array, final Object[] array2) {
        this.elements = array;
        this.hash = hash;
        this.table = array2;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final AbstractIteratorBase createIterator() {
        return this.asImmutableList().listIterator(0);
    }

    @Override
    public final int copyInto(final Object[] array, final int n) {
        // Appends size elements at offset n and returns the next free index; n=3 with size 4
        // returns 7.
        System.arraycopy(this.elements, 0, array, n, this.size);
        return n + this.size;
    }

    @Override
    public final boolean contains(final Object o) {
        // Null is never a member, and an empty table short-circuits to false, which is how EMPTY
        // answers every query.
        if (o != null) {
            final Object[] table = this.table;
            if (table.length != 0) {
                // Open-addressing lookup: probe linearly until an empty slot is found
                int i = MediaUtils.hashOf(o);
                while (true) {
                    // Masking on each step wraps the probe; with mask 7, index 8 becomes 0.
                    i &= this.mask;
                    final Object o2 = table[i];
                    // A null slot ends the probe chain, so the element is absent.
                    if (o2 == null) {
                        break;
                    }
                    if (o2.equals(o)) {
                        return true;
                    }
                    ++i;
                }
            }
        }
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final int offset() {
        return 0;
    }

    @Override
    public final Iterator iterator() {
        return this.asImmutableList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final int limit() {
        return this.size;
    }

    @Override
    public final IndexedList asList() {
        // The list view covers only the first size entries of the element array.
        return IndexedList.fromArray(this.size, this.elements);
    }
}
