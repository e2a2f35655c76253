/*
 * Presents the first length slots of a backing array as an immutable list and hands out that same
 * array rather than a copy.
 */
package unnamed;

import java.util.Objects;

public final class ArrayImmutableList extends ImmutableCollectionBase {

    public static final ArrayImmutableList EMPTY;

    static {
        EMPTY = new ArrayImmutableList(0, new Object[0]);
    }

    /**
     * Only indexes below length are read, and the array may be longer than length.
     */
    public final transient Object[] elements;

    public final transient int length;

    public ArrayImmutableList(final int length, final Object[] array) {
        super((byte) 2);
        this.elements = array;
        this.length = length;
    }

    @Override
    public final Object get(final int n) {
        CameraUtils.checkElementIndex(n, this.length);
        // Indexes outside 0 to length-1 are rejected first, and a null slot throws rather than
        // being returned.
        return Objects.requireNonNull(this.elements[n]);
    }

    @Override
    public final int copyInto(final Object[] array) {
        final int poll = this.length;
        // The target array must hold at least length elements starting at 0.
        System.arraycopy(this.elements, 0, array, 0, poll);
        return this.length;
    }

    @Override
    public final int offset() {
        return this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int arrayOffset() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }
}
