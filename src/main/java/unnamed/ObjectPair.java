/*
 * An immutable, serializable pair of two nullable values that are compared by value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public final class ObjectPair implements Serializable {

    public final Object first;
    public final Object second;

    public ObjectPair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObjectPair)) {
            return false;
        }
        ObjectPair objectPair = (ObjectPair) obj;
        // Intrinsics.areEqual is null-safe, so two null members count as equal.
        if (!Intrinsics.areEqual(this.first, objectPair.first)) {
            return false;
        }
        return Intrinsics.areEqual(this.second, objectPair.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // The hash is 31 times the first member's hash plus the second's, with null counted as 0;
        // a pair of two nulls hashes to 0.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The pair prints as "(first, second)".
        return "(" + this.first + ", " + this.second + ')';
    }
}
