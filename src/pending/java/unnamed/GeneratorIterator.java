/*
 * Iterator that pulls values from a subclass's computeNext while tracking a state byte. State 0
 * means nothing fetched, 1 means a value waits in nextValue, 2 means exhausted, and 3 means
 * mid-computation. State 3 stays as the failed state if computeNext throws. After computeNext,
 * hasNext and next treat state 1 as a value and any other state as none.
 */
package unnamed;

import java.util.Iterator;

public abstract class GeneratorIterator implements Iterator, IteratorMarker {
    public byte state;
    public Object nextValue;

    public abstract void computeNext();

    @Override // java.util.Iterator
    public final boolean hasNext() {
        byte b = this.state;
        if (b != 0) {
            if (b != 1) {
                if (b == 2) {
                    return false;
                }
                Protocol.illegalState("hasNext called when the iterator is in the FAILED state.");
                return false;
            }
            return true;
        }
        // State 3 is set before computing, so a throw from computeNext leaves the iterator marked
        // failed.
        this.state = (byte) 3;
        computeNext();
        return this.state == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        byte b = this.state;
        if (b == 1) {
            // Resets to 0 so that the next call computes a fresh value.
            this.state = (byte) 0;
            return this.nextValue;
        }
        if (b == 0) {
            this.state = (byte) 3;
            computeNext();
            if (this.state == 1) {
                this.state = (byte) 0;
                return this.nextValue;
            }
        } else if (b != 2) {
            Protocol.illegalState("next called when the iterator is in the FAILED state.");
        }
        // Reached when the iterator is exhausted, failed, or computeNext produced no value; it
        // logs through ErrorLog and returns null.
        ErrorLog.logError();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
