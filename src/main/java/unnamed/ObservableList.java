/*
 * Holds a mutable ArrayList of items with a BaseActivity owner; iterating walks that live list, so
 * changing it mid-loop throws ConcurrentModificationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ObservableList implements Iterable {
    public final ArrayList items = new ArrayList<>();
    public final BaseActivity owner;

    public ObservableList(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }
}
