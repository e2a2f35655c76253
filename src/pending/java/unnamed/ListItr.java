/*
 * Read-only ListIterator over an IndexedList, whose bounds are fixed to the list's size when the
 * iterator is created. cursor holds the index that next() returns, and previous() decrements it
 * first, so next() followed by previous() returns the same element twice. add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class ListItr extends AbstractIteratorBase implements ListIterator {
    public final int size;
    public final IndexedList list;
    public int cursor;

    public ListItr(IndexedList indexedList, int index) {
        super((byte) 3);
        int size = indexedList.size();
        CameraUtils.checkPositionIndex(index, size);
        // size is captured only once, so hasNext does not see later changes to the list's length.
        this.size = size;
        this.cursor = index;
        this.list = indexedList;
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    public final Object get(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            return get(i);
        }
        ErrorLog.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.cursor - 1;
            this.cursor = i;
            return get(i);
        }
        ErrorLog.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // At the start of the list this returns -1, the value ListIterator specifies there.
        return this.cursor - 1;
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }
}
