/*
 * A random-access list backed by an array, in which data holds the elements in slots 0 to size-1
 * and data.length is the capacity. Every mutator first calls ensureMutable and then increments
 * modCount. A full array is replaced by a larger one whose length comes from
 * ProtocolUtils.scaledMax applied to the current length.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList<E> extends AbstractMutableList<E> implements RandomAccess {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * A shared instance created with the mutable flag set to false, so every mutation attempt on
     * it goes through ensureMutable.
     */
    public static final ObjectArrayList EMPTY_LIST = new ObjectArrayList(EMPTY_ARRAY, 0, false);
    public Object[] data;
    public int size;

    @Override
    public final boolean add(E element) {
        ensureMutable();
        Object[] currentData = this.data;
        int currentSize = this.size;
        // When the array is full, the elements are first copied into the larger array and the new
        // element is then stored at the old size.
        if (currentSize == currentData.length) {
            int newLength = ProtocolUtils.scaledMax(currentData.length, 3, 2, 1, 10);
            Object[] newData = Arrays.copyOf(this.data, newLength);
            this.data = newData;
            currentData = newData;
            int newSize = this.size;
            this.size = newSize + 1;
            currentData[newSize] = element;
        } else {
            this.size = currentSize + 1;
            currentData[currentSize] = element;
        }
        this.modCount++;
        return true;
    }

    public ObjectArrayList(Object[] data, int size, boolean mutable) {
        super(mutable);
        this.data = data;
        this.size = size;
    }

    @Override
    public final RandomAccessList mutableCopyWithCapacity(int capacity) {
        // A capacity smaller than size would drop elements, so it is rejected. The null is
        // returned only if failIllegalArgument returns.
        if (capacity < this.size) {
            CrashTransportHelper.failIllegalArgument();
            return null;
        }
        // A capacity of 0 is possible only when size is 0, and then the copy shares EMPTY_ARRAY.
        // Any other capacity gives a copy padded with nulls up to that length.
        Object[] copy = capacity == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.data, capacity);
        return new ObjectArrayList(copy, this.size, true);
    }

    @Override
    public final void add(int index, E element) {
        ensureMutable();
        // An index equal to size is allowed here and appends the element.
        if (index < 0 || index > this.size) {
            Preconditions.failIndex(MessageTypes.formatIndexSize("Index:", index, this.size, ", Size:"));
            return;
        }
        Object[] currentData = this.data;
        if (this.size < currentData.length) {
            // Shifts the slots from index to size-1 one place to the right. For example, size 3
            // with index 1 moves two elements.
            System.arraycopy(currentData, index, currentData, index + 1, this.size - index);
        } else {
            // Growth copies the prefix and the suffix into the new array, leaving a gap at index
            // for the new element.
            Object[] newData = new Object[ProtocolUtils.scaledMax(currentData.length, 3, 2, 1, 10)];
            System.arraycopy(this.data, 0, newData, 0, index);
            System.arraycopy(this.data, index, newData, index + 1, this.size - index);
            this.data = newData;
        }
        this.data[index] = element;
        this.size++;
        this.modCount++;
    }

    public final void checkIndex(int index) {
        // Unlike add, an index equal to size is rejected here.
        if (index < 0 || index >= this.size) {
            Preconditions.failIndex(MessageTypes.formatIndexSize("Index:", index, this.size, ", Size:"));
        }
    }

    @Override
    public final E get(int index) {
        checkIndex(index);
        return (E)this.data[index];
    }

    @Override
    public final E remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object removed = this.data[index];
        // Shifts the tail one place to the left. Removing the last element needs no copy.
        if (index < this.size - 1) {
            System.arraycopy(this.data, index + 1, this.data, index, this.size - index - 1);
        }
        this.size--;
        this.modCount++;
        return (E)removed;
    }

    @Override
    public final E set(int index, E element) {
        ensureMutable();
        checkIndex(index);
        Object result = this.data[index];
        this.data[index] = element;
        // Replacing an element still counts as a modification here.
        this.modCount++;
        return (E)result;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
