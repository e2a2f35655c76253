/*
 * Lazily yields the elements of a FilteredIterable's source whose filter result equals its
 * reversed flag. state is -1 when the next match is not yet known, 1 when nextItem holds it, and 0
 * when the source is exhausted. hasNext() and next() both search only from -1, so repeated
 * hasNext() calls never skip elements.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringIterator implements Iterator, SkippableIterator {
    public final FilteredIterable filter;
    public Object nextItem;
    public final Iterator sourceIterator;
    public int state;

    public FilteringIterator(FilteredIterable filteredIterable) {
        this.filter = filteredIterable;
        this.sourceIterator = filteredIterable.source.iterator();
        this.state = -1;
    }

    public final void findNextMatch() {
        while (this.sourceIterator.hasNext()) {
            Object next = this.sourceIterator.next();
            boolean expected = this.filter.reversed;
            // An element is kept when the filter's Boolean equals reversed: true keeps elements
            // the filter accepts, and false keeps the ones it rejects.
            if (((Boolean) this.filter.filter.invoke(next)).booleanValue() == expected) {
                this.nextItem = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            findNextMatch();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            findNextMatch();
        }
        int i = this.state;
        // Once the source is exhausted, next() goes to ErrorLog.throwNoSuchElement().
        if (i == 0) {
            ErrorLog.throwNoSuchElement();
            return null;
        }
        Object obj = this.nextItem;
        // Clearing nextItem drops the reference, and resetting state to -1 makes the next call
        // search again.
        this.nextItem = null;
        this.state = -1;
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
