/*
 * Walks integers from first toward last in increments of step, and includes last when a value
 * lands on it exactly; first 1, last 5, step 2 yields 1, 3 and 5. The constructor decides from the
 * sign of step whether the range has any values. nextInt then returns the current value and
 * advances until the value equals end, where it clears hasMore.
 */
package unnamed;

import java.util.Iterator;

/** An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntRangeIterator implements Iterator, ReadOnlyMarker {
    public final int step;
    public boolean hasMore;
    public final int end;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;

        boolean hasElements;
        if (this.step > 0) {
            if (end >= first) {
                hasElements = true;
            } else {
                hasElements = false;
            }
        } else {
            if (end <= first) {
                hasElements = true;
            } else {
                hasElements = false;
            }
        }

        this.hasMore = hasElements;
        // An empty range starts at end with hasMore false, so nextInt takes the end branch and
        // reports that no element is left.
        this.next = this.hasMore ? first : this.end;
    }

    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public Object next() {
        return nextInt();
    }

    public int nextInt() {
        int value = this.next;
        // Reaching end is how the last value is recognized: it is returned once and hasMore is
        // cleared.
        if (this.next == this.end) {
            if (!this.hasMore) {
                ErrorLog.reportNoSuchElement();
                return 0;
            }

            this.hasMore = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
