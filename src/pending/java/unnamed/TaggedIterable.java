package unnamed;

import java.io.File;
import java.util.Iterator;

public final class TaggedIterable implements ItemIterable {

    public final Object source;
    public final Object order;
    /**
     * kind records which constructor ran and selects the iterator type in iterator().
     */
    public final byte kind;

    public TaggedIterable(File directory) {
        this.source = directory;
        // A directory source always walks bottom-up.
        this.order = WalkDirection.BOTTOM_UP;
        this.kind = 0;
    }

    public TaggedIterable(Supplier2 iterator, Converter function) {
        this.source = iterator;
        this.order = function;
        this.kind = 1;
    }

    public TaggedIterable(PairSequence pairSequence, ElementMapper traversalOrder) {
        this.source = pairSequence;
        this.order = traversalOrder;
        this.kind = 2;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new FileWalkIterator(this);
            case 1:
                return new SequenceIterator(this, (byte) 0);
            // Kind 2 uses the single-argument SequenceIterator; kind 1 uses the one tagged with 0.
            default:
                return new SequenceIterator(this);
        }
    }

}
