/*
 * Read-only Collection over a long array whose elements are c58 objects, matched against storage
 * through their X field. All six mutating methods throw UnsupportedOperationException, and size,
 * isEmpty and hashCode read storage directly.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class ULongArray implements Collection, q54 {
    public final long[] storage;

    public final Object[] toArray() {
        return nu3.g0(this);
    }

    public ULongArray(long[] storage) {
        this.storage = storage;
    }

    public final boolean add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean contains(Object obj) {
        // Anything other than a c58, including null, is reported as absent before storage is
        // searched.
        if (!(obj instanceof c58)) {
            return false;
        }
        return um.Y(this.storage, ((c58) obj).X);
    }

    public final boolean containsAll(Collection collection) {
        // Calling getClass() rejects a null argument with NullPointerException before any other
        // check.
        collection.getClass();
        // An empty argument is contained trivially; otherwise the scan stops at the first element
        // that is not a c58 or that um.Y does not find.
        if (collection.isEmpty()) {
            return true;
        }
        for (Object next : collection) {
            if (!(next instanceof c58) || !um.Y(this.storage, ((c58) next).X)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof ULongArray) && this.storage.equals(((ULongArray) obj).storage)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Content-based: two distinct arrays holding the same values give the same hash.
        return Arrays.hashCode(this.storage);
    }

    public final boolean isEmpty() {
        return this.storage.length == 0;
    }

    public final Iterator iterator() {
        return new x1(this.storage, (byte) 5);
    }

    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final int size() {
        return this.storage.length;
    }

    public final Object[] toArray(Object[] array) {
        // Same null check, on the target array, before nu3.h0 runs.
        array.getClass();
        return nu3.h0(this, array);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ULongArray(storage=");
        // Example: storage {1, 2} gives "ULongArray(storage=[1, 2])".
        sb.append(Arrays.toString(this.storage));
        sb.append(")");
        return sb.toString();
    }
}
