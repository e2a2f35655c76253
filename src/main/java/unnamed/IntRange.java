package unnamed;

import java.util.Iterator;

/** The ints from first to last, counting by step; e.g. (0, 47, 1) holds 0, 1, ... 47. */
public class IntRange implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }
}
