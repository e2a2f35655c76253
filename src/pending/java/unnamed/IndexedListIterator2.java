/*
 * Read-only list iterator over an IndexedSource that fetches items by index through getAt. The
 * cursor moves between 0 and the size captured at construction. set and add always throw
 * UnsupportedOperationException, and stepping past either end goes to ErrorLog's no-such-element
 * path.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator2 extends AbstractIteratorBase implements ListIterator {
    /**
     * Snapshot of the source size, so hasNext does not see later changes to the source.
     */
    public final int size;
    public int cursor;
    public final IndexedSource list;

    public IndexedListIterator2(IndexedSource list, int start) {
        super((byte) 2);
        int size = list.size();
        // start may equal size, which places the cursor after the last element.
        if (start < 0 || start > size) {
            ExceptionHelper.throwIndexError(MessageFormatter.positionIndexMessage(start, size, "index"));
            throw null;
        }
        this.size = size;
        this.cursor = start;
        this.list = list;
    }

    @Override // unnamed.AbstractIteratorBase
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override // unnamed.AbstractIteratorBase
    public final Object next() {
        if (hasNext()) {
            // Post-increment returns the item at the cursor and then advances, while previous
            // pre-decrements. Calling next and then previous therefore returns the same item
            // twice.
            return getAt(this.cursor++);
        }
        ErrorLog.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            return getAt(--this.cursor);
        }
        ErrorLog.throwNoSuchElement();
        return null;
    }

    public final Object getAt(int position) {
        return this.list.get(position);
    }
}
