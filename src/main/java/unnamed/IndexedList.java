/*
 * Pairs a copy of an item list with a count. Equality and hashing use the items alone, so
 * instances that differ only in count are equal and hash alike.
 */
package unnamed;

import java.util.ArrayList;

public final class IndexedList {
    public final ArrayList items;
    public final int count;

    public IndexedList(int count, ArrayList inputArray) {
        // Copying means later changes to the caller's list don't show here.
        this.items = new ArrayList(inputArray);
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IndexedList)) {
            return false;
        }
        IndexedList otherList = (IndexedList) other;
        return items.equals(otherList.items);
    }

    @Override
    public final int hashCode() {
        return items.hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + items + " }";
    }
}
