/*
 * Iterates over the elements of each IteratorSource taken from a range, one source after another.
 * Each source's iterator is drained before the next source is asked for a new iterator.
 */
package unnamed;

import java.util.Objects;

public final class FlatteningIterator extends AbstractIteratorBase {
    public AbstractIteratorBase currentIterator;
    public final RangeListIterator rangeIterator;

    public FlatteningIterator(BinaryRangeSource binaryRangeSource) {
        super((byte) 4);
        Objects.requireNonNull(binaryRangeSource);
        RangeSpec rangeSpec = binaryRangeSource.range;
        this.rangeIterator = new ulb(1, rangeSpec.size, rangeSpec.elements).listIterator(0);
        // Starts with an iterator that has no elements, so the first call to next() pulls the
        // first source from the range.
        this.currentIterator = NoElementsIterator.EMPTY;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.currentIterator.hasNext() || this.rangeIterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        AbstractIteratorBase abstractIteratorBase;
        if (!this.currentIterator.hasNext()) {
            // Moves to the next source only when the current iterator is used up; next() expects
            // that source's iterator to have an element.
            abstractIteratorBase = ((IteratorSource) this.rangeIterator.next()).createIterator();
            this.currentIterator = abstractIteratorBase;
        }
        return this.currentIterator.next();
    }
}
