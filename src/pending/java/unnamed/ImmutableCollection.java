/*
 * Base for read-only collections: add, addAll, clear, remove, removeAll and retainAll all throw
 * UnsupportedOperationException, and subclasses supply iteration, membership and size. toArray
 * sizes or allocates the target and fills it through copyInto. It copies straight from a backing
 * array range when a subclass exposes one through internalArray, offset and limit. asImmutableList
 * snapshots the contents into a list and returns a shared empty list when there is nothing to
 * copy.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

abstract class ReadOnlyCollection extends AbstractCollection<Object> implements Serializable {
    /**
     * A zero-length prototype makes toArray allocate an Object[] of exactly the right size.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException();
    }

    public abstract ReadOnlyIterator createIterator();

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(Object obj);

    /**
     * null means no backing array; a subclass that returns one must also override offset and
     * limit, which otherwise throw.
     */
    public Object[] internalArray() {
        return null;
    }

    public int offset() {
        throw new UnsupportedOperationException();
    }

    public int limit() {
        throw new UnsupportedOperationException();
    }

    public ReadOnlyList asImmutableList() {
        if (isEmpty()) {
            ListSupport support = ReadOnlyList.SUPPORT;
            // Empty collections share one empty list instead of allocating.
            return RegularReadOnlyList.EMPTY;
        }
        Object[] array = toArray(EMPTY_ARRAY);
        ListSupport support = ReadOnlyList.SUPPORT;
        return ReadOnlyList.fromArray(array.length, array);
    }

    public abstract boolean isPartial();

    /**
     * Writes elements starting at index i and returns the next free index; the caller must leave
     * enough room.
     */
    public int copyInto(Object[] objArr, int i) {
        Iterator it = createIterator();
        while (it.hasNext()) {
            objArr[i] = it.next();
            i++;
        }
        return i;
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator<Object> spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override
    public final <T> T[] toArray(T[] tArr) {
        tArr.getClass();
        int size = size();
        int length = tArr.length;
        // The target is too small, so a copy of the backing range typed like the argument is
        // returned directly when one exists.
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return (T[]) Arrays.copyOfRange(internalArray, offset(), limit(), tArr.getClass());
            }
            // Shrinking to length 0 first keeps old contents out of the new array: a String[2]
            // argument for 5 elements becomes an empty String[5].
            if (length != 0) {
                tArr = (T[]) Arrays.copyOf(tArr, 0);
            }
            tArr = (T[]) Arrays.copyOf(tArr, size);
        } else if (length > size) {
            // A larger array gets null just after the last element, as the Collection.toArray
            // contract requires.
            tArr[size] = null;
        }
        copyInto(tArr, 0);
        return tArr;
    }
}
