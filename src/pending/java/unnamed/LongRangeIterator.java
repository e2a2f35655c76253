/*
 * Walks the inclusive range start to end. current starts one below start, and each next() steps it
 * and reports whether it is still at most end, so 3 to 4 yields true, true, false.
 */
package unnamed;

public abstract class LongRangeIterator implements NextIterator {
    public final long start;
    public final long end;
    public long current;

    public LongRangeIterator(long start, long end) {
        this.start = start;
        this.end = end;
        this.current = this.start - 1L;
    }

    public final void checkBounds() {
        // Outside start to end, for example before the first next(), this calls ErrorLog.fail.
        if (start <= current && current <= end) {
            return;
        } else {
            ErrorLog.fail();
        }

    }

    @Override
    public final boolean next() {
        ++current;
        return current <= end;
    }
}
