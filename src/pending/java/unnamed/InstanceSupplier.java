/*
 * Wraps one InstanceValue and returns that same object from every getValue call. Equality and
 * hashing follow the held value, and the class is Serializable.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Serializable, ValueProvider2 {
    public final InstanceValue instance;

    public InstanceSupplier(InstanceValue instance) {
        this.instance = instance;
    }

    @Override
    public final Object getValue() {
        return this.instance;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality compares the held instances by identity or with their equals method.
        if(other instanceof InstanceSupplier) {
            InstanceValue otherInstance = ((InstanceSupplier)other).instance;
            InstanceValue current = this.instance;
            return current == otherInstance || (current != null && current.equals(otherInstance));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over one element yields 31 plus the value's hash, or exactly 31 for a
        // null value, which matches equals treating two nulls as equal.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public final String toString() {
        return StringConcat.concat("Suppliers.ofInstance(", this.instance.toString(), ")");
    }
}
