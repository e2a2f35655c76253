/*
 * An immutable set holding exactly one fixed settings action string. Size, contains, iteration,
 * copying into an array and hashing all reflect that single element.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class SingletonStringSet extends ImmutableObjectList implements Set {
    public final transient String
            value = "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";

    public SingletonStringSet() {
        super((byte) 1);
    }

    @Override
    public final boolean contains(Object target) {
        return this.value.equals(target);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == this) {
            return true;
        }
        // Equal to any Set of size 1 whose element equals the stored string.
        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                if (size() == set.size()) {
                    if (containsAll(set)) {
                        return true;
                    }
                    return false;
                }
                return false;
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals the element's hash, which is the sum of element hashes that the Set contract
        // requires.
        return this.value.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(this.value);
    }

    @Override
    public final int fillSecondary(Object[] objArr) {
        // Writes the single element at index 0 and returns the count written; the array needs room
        // for at least one element.
        objArr[0] = this.value;
        return 1;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String obj = this.value.toString();
        // Capacity covers the string plus the two brackets.
        StringBuilder sb = new StringBuilder(String.valueOf(obj).length() + 2);
        sb.append("[");
        sb.append(obj);
        sb.append("]");
        return sb.toString();
    }
}
