/*
 * Read-only list backed by an array and a length, where only the first length slots count as
 * elements; EMPTY uses a zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArrayList extends hq3 {
    public static final ImmutableObjectArrayList EMPTY = new ImmutableObjectArrayList(0, new Object[0]);
    public final transient Object[] elements;
    /**
     * Number of elements that count; get and size use this rather than the array's length.
     */
    public final transient int length;

    public ImmutableObjectArrayList(int i, Object[] objArr) {
        this.elements = objArr;
        this.length = i;
    }

    @Override
    public final int f(int i, Object[] objArr) {
        Object[] objArr2 = this.elements;
        int i2 = this.length;
        // Copies the elements into objArr starting at offset i and returns the index just past
        // them; for example, i = 2 and length 3 fill slots 2 to 4 and return 5.
        System.arraycopy(objArr2, 0, objArr, i, i2);
        return i + i2;
    }

    @Override
    public final Object get(int i) {
        Assertions.checkIndex(i, this.length);
        Object obj = this.elements[i];
        // A null slot is rejected when read instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final Object[] i() {
        // Returns the backing array itself, not a copy.
        return this.elements;
    }

    @Override
    public final int j() {
        return this.length;
    }

    @Override
    public final int l() {
        return 0;
    }

    @Override
    public final boolean o() {
        return false;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
