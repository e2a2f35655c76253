/*
 * Implements a read-only collection that rejects every mutator with UnsupportedOperationException
 * and leaves storage to subclasses. The variant byte, fixed at construction, picks one of three
 * parallel paths for toArray: variant 0 uses the primary accessors, 1 the secondary ones, and any
 * other value the tertiary ones. Each path either copies a range straight from a backing array the
 * subclass exposes, or has the subclass fill a caller-supplied or freshly sized array.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * Read-only collection; the variant selects which array accessors toArray uses.
 */
public abstract class ImmutableObjectList extends AbstractCollection implements Serializable {
    /**
     * Zero-length templates that toArray() passes in to ask for a plain Object[] result, one per
     * variant.
     */
    public static final Object[] EMPTY_ARRAY_0 = new Object[0];
    public static final Object[] EMPTY_ARRAY_1 = new Object[0];
    public static final Object[] EMPTY_ARRAY_2 = new Object[0];
    /**
     * Chooses the accessor set: 0 primary, 1 secondary, anything else tertiary.
     */
    public final byte variant;

    @Override
    public final Object[] toArray() {
        // A zero-length template forces the growing path for any non-empty collection, so the
        // result is a new Object[]; for an empty collection the shared empty array itself is
        // returned.
        switch (variant) {
            case 0:
                Object[] objArr = EMPTY_ARRAY_0;
                return toArray(objArr);
            case 1:
                Object[] objArr2 = EMPTY_ARRAY_1;
                return toArray(objArr2);
            default:
                Object[] objArr3 = EMPTY_ARRAY_2;
                return toArray(objArr3);
        }
    }

    public ImmutableObjectList(byte b) {
        super();
        this.variant = b;
    }

    @Override
    public final boolean add(Object obj) {
        // Every mutator throws no matter the variant; the branches are identical.
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Writes the elements into the given array from index 0; toArray ignores the int it returns
     * and relies on the array being at least size() long.
     */
    public abstract int fillPrimary(Object[] array);

    @Override
    public final void clear() {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Backing array for variant 0, or null when there is none; when non-null, toArray copies from
     * primaryStart() up to primaryEnd() instead of calling fillPrimary.
     */
    public abstract Object[] primaryArray();

    /**
     * With these defaults of 0, a copy from the primary array is empty, so a subclass that returns
     * a primary array supplies its own range.
     */
    public int primaryEnd() {
        return 0;
    }

    public int primaryStart() {
        return 0;
    }

    /**
     * Null by default, which sends variant 1 to fillSecondary.
     */
    public Object[] secondaryArray() {
        return null;
    }

    /**
     * Read only when secondaryArray() is non-null, so these throwing defaults matter only to
     * subclasses that expose that array.
     */
    public int secondaryStart() {
        throw new UnsupportedOperationException();
    }

    public int secondaryEnd() {
        throw new UnsupportedOperationException();
    }

    public abstract int fillSecondary(Object[] array);

    public abstract int fillTertiary(Object[] array);

    @Override
    public final boolean remove(Object obj) {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Like the secondary bounds, the tertiary bounds throw unless overridden and are read only
     * when tertiaryArray() is non-null.
     */
    public int tertiaryEnd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator spliterator() {
        // Every variant builds the same spliterator over this collection's iterator with the same
        // fixed characteristics; the library also reports the size from size().
        switch (variant) {
            case 0:
                return Spliterators.spliterator(this, 1296);
            case 1:
                return Spliterators.spliterator(this, 1296);
            default:
                return Spliterators.spliterator(this, 1296);
        }
    }

    public int tertiaryStart() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray(Object[] array) {
        switch (variant) {
            case 0:
                int size = size();
                // For a too-short array, a backing array is copied straight into a new array of
                // the caller's runtime type, skipping fillPrimary; otherwise a new array of that
                // type, exactly size() long, is made.
                if (array.length < size) {
                    Object[] primaryArray = primaryArray();
                    if (primaryArray != null) {
                        return Arrays.copyOfRange(primaryArray, primaryStart(), primaryEnd(), array.getClass());
                    }
                    // Shrinking to 0 and then growing to size keeps the runtime component type
                    // without carrying over the caller's elements; a length-0 array skips the
                    // first copy.
                    if (array.length != 0) {
                        array = Arrays.copyOf(array, 0);
                    }
                    array = Arrays.copyOf(array, size);
                } else if (array.length > size) {
                    array[size] = null;
                }
                fillPrimary(array);
                return array;
            case 1:
                int size2 = size();
                // Same steps as variant 0, using the secondary accessors.
                int length = array.length;
                if (length < size2) {
                    Object[] secondaryArray = secondaryArray();
                    if (secondaryArray != null) {
                        return Arrays.copyOfRange(secondaryArray, secondaryStart(), secondaryEnd(), array.getClass());
                    }
                    if (length != 0) {
                        array = Arrays.copyOf(array, 0);
                    }
                    array = Arrays.copyOf(array, size2);
                } else if (length > size2) {
                    array[size2] = null;
                }
                fillSecondary(array);
                return array;
            default:
                int size3 = size();
                // Same steps again with the tertiary accessors, for every variant other than 0 and
                // 1.
                int length2 = array.length;
                if (length2 < size3) {
                    Object[] tertiaryArray = tertiaryArray();
                    if (tertiaryArray != null) {
                        return Arrays.copyOfRange(tertiaryArray, tertiaryStart(), tertiaryEnd(), array.getClass());
                    }
                    if (length2 != 0) {
                        array = Arrays.copyOf(array, 0);
                    }
                    array = Arrays.copyOf(array, size3);
                } else if (length2 > size3) {
                    array[size3] = null;
                }
                fillTertiary(array);
                return array;
        }
    }

    /**
     * Null by default, which sends the tertiary path to fillTertiary.
     */
    public Object[] tertiaryArray() {
        return null;
    }
}
