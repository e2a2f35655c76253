/*
 * Read-only iterator over a delegate in one of two modes, chosen by the constructor. Mode 0 skips
 * the sequence's first elements lazily on the first hasNext or next call, with position counting
 * how many are left to skip. Mode 1 counts position up from 0 and wraps each element with its
 * index. remove always throws.
 */
package unnamed;

import java.util.Iterator;

public final class OffsetIterator implements Iterator, q54 {
    // 0: skips the sequence's leading elements; 1: pairs elements with their index.
    public final byte mode;
    public final Iterator delegate;
    public int position;

    public OffsetIterator(Iterator delegate) {
        this.mode = 1;
        // getClass throws NullPointerException on a null delegate here rather than at first use.
        delegate.getClass();
        this.delegate = delegate;
    }

    public OffsetIterator(LimitedSequence sequence) {
        this.mode = 0;
        this.delegate = sequence.a.iterator();
        this.position = sequence.b;
    }

    @Override
    public final boolean hasNext() {
        Iterator it = this.delegate;
        switch (this.mode) {
            case 0:
                // For a, b, c with a skip of 2, this discards a and b, leaves position at 0 and
                // reports whether c exists.
                while (this.position > 0 && it.hasNext()) {
                    it.next();
                    this.position--;
                }
                return it.hasNext();
            default:
                return it.hasNext();
        }
    }

    @Override
    public final Object next() {
        Iterator it = this.delegate;
        switch (this.mode) {
            case 0:
                while (this.position > 0 && it.hasNext()) {
                    it.next();
                    this.position--;
                }
                return it.next();
            default:
                int i = this.position;
                this.position = i + 1;
                // The index goes negative only after the counter overflows int, and then no
                // element is returned.
                if (i < 0) {
                    ArrayUtils.f0();
                    throw null;
                }
                Object obj2 = it.next();
                return new kr3(i, obj2);
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
