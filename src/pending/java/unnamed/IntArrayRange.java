/*
 * Presents the slice array[start, end) of an int array as a List of Integer without copying it, so
 * reads see outside changes and set writes into the array. Every lookup turns a list position into
 * an array index by adding start, and searches scan the slice linearly. subList returns further
 * views over the same array. hashCode follows the general List formula, and equals falls back to
 * AbstractList for lists of other types, so ranges compare with other lists by content.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.Spliterators;

public final class IntArrayRange extends AbstractList implements RandomAccess, Serializable {
    /**
     * The caller's array is kept as given and shared with every view made from it.
     */
    public final int[] array;
    /**
     * Exclusive bound. start is the inclusive first index, so size is end minus start.
     */
    public final int end;
    public final int start;

    public IntArrayRange(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object value) {
        if (value instanceof Integer) {
            int intValue = (Integer) value;
            int index = this.start;
            while (true) {
                if (index >= this.end) {
                    index = -1;
                    break;
                }
                if (this.array[index] == intValue) {
                    break;
                }
                index++;
            }
            return index != -1;
        }
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntArrayRange)) {
            return super.equals(other);
        }
        IntArrayRange range = (IntArrayRange) other;
        int otherEnd = range.end;
        int otherStart = range.start;
        int thisEnd = this.end;
        int thisStart = this.start;
        int length = thisEnd - thisStart;
        if (otherEnd - otherStart == length) {
            for (int i = 0; i < length; i++) {
                if (this.array[thisStart + i] != range.array[otherStart + i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against size, not the array length. So index 0 reads array[start],
        // and positions past end throw even when the array is longer.
        span.checkElementIndex(index, this.end - this.start);
        return this.array[this.start + index];
    }

    @Override
    public final int hashCode() {
        int i = this.start;
        int hash = 1;
        for (; i < this.end; i++) {
            hash = hash * 31 + Integer.hashCode(this.array[i]);
        }
        return hash;
    }

    @Override
    public final int indexOf(Object value) {
        if (value instanceof Integer) {
            int intValue = (Integer) value;
            int index;
            int first = index = this.start;
            while (true) {
                if (index >= this.end) {
                    index = -1;
                    break;
                }
                if (this.array[index] == intValue) {
                    break;
                }
                index++;
            }
            // Converts the array index to a list position: with start 2, a match at array index 4
            // returns 2.
            if (index >= 0) {
                return index - first;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object value) {
        if (value instanceof Integer) {
            int intValue = (Integer) value;
            // Scans backward from the last element, so it finds the final occurrence, returned
            // relative to start as in indexOf.
            int index = this.end - 1;
            int first;
            while (true) {
                first = this.start;
                if (index < first) {
                    index = -1;
                    break;
                }
                if (this.array[index] == intValue) {
                    break;
                }
                index--;
            }
            if (index >= 0) {
                return index - first;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final Object set(int index, Object value) {
        // Unboxing a null value throws NullPointerException. The write goes straight into the
        // shared array, and the old value comes back boxed.
        Integer integer = (Integer) value;
        span.checkElementIndex(index, this.end - this.start);
        int position = this.start + index;
        int previous = this.array[position];
        this.array[position] = integer;
        return previous;
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final Spliterator spliterator() {
        // Covers the same start and end. The trailing 0 adds no characteristics beyond those
        // Spliterators supplies for arrays.
        return Spliterators.spliterator(this.array, this.start, this.end, 0);
    }

    @Override
    public final List subList(int from, int to) {
        span.checkPositionIndexes(from, to, this.end - this.start);
        // Bounds are relative to this view and shifted by start: with start 3, subList(1, 4) is a
        // new range from 4 to 7 over the same array.
        return from == to ? Collections.EMPTY_LIST : new IntArrayRange(from + this.start, this.start + to, this.array);
    }

    @Override
    public final String toString() {
        // Capacity assumes about five characters per element.
        StringBuilder builder = new StringBuilder((this.end - this.start) * 5);
        builder.append('[');
        int[] values = this.array;
        int index = this.start;
        builder.append(values[index]);
        while (++index < this.end) {
            builder.append(", ");
            builder.append(values[index]);
        }
        return builder.append(']').toString();
    }
}
