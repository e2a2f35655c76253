/*
 * Walks ListEntry nodes forward through next, starting at tail and stopping after head. As a
 * removal listener it moves both bounds when an entry is unlinked, so iteration skips removed
 * nodes.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedQueueIterator extends EntryRemovalListener implements Iterator {
    public ListEntry tail;
    public ListEntry head;

    @Override
    public final boolean hasNext() {
        return tail != null;
    }

    @Override
    public final Object next() {
        ListEntry t = tail;
        // Returning head, or any entry when head is null, ends the iteration.
        tail = (t == head || head == null) ? null : t.next;
        return t;
    }

    // Keeps the iteration bounds valid when an entry is removed while iterating.
    @Override
    public final void unlink(ListEntry x) {
        var p = head;
        if (p == x && x == tail)
            p = head = tail = null;
        if (p == x)
            head = p = p.previous;
        ListEntry t = tail;
        if (t == x)
            tail = (t == p || p == null) ? null : t.next;
    }
}
