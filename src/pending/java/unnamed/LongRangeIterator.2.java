/*
 * Yields each long from first to last inclusive as a boxed Long, and refuses remove. The hasMore
 * flag lets next() hand out last without computing last + 1, so a range ending at Long.MAX_VALUE
 * does not overflow. When first > last, the iterator starts exhausted.
 */
package unnamed;

import java.util.Iterator;

public final class LongRangeIterator implements Iterator, ReadOnlyMarker {
    public final long last;
    public boolean hasMore;
    public long next;

    public LongRangeIterator(long first, long last) {
        this.last = last;
        boolean z = true;
        if (first > last) {
            z = false;
        }
        this.hasMore = z;
        this.next = z ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        long j = this.next;
        if (j == this.last) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                Errors.noMoreElements();
                return null;
            }
        } else {
            this.next = 1 + j;
        }
        return Long.valueOf(j);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
