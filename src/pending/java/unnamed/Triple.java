/*
 * An immutable, serializable holder of three objects, any of which may be null, compared and
 * hashed by value.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Triple implements Serializable {

    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object obj, Object obj1, Object obj2) {
        first = obj;
        second = obj1;
        third = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Triple)) {
            return false;
        }
        Triple triple = (Triple) obj;
        // Intrinsics.areEqual is null-safe, so two null components count as equal.
        if (!Intrinsics.areEqual(first, triple.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(second, triple.second)) {
            return false;
        }
        return Intrinsics.areEqual(third, triple.third);
    }

    @Override
    public final int hashCode() {
        Object obj = first;
        // Computes ((h1 * 31) + h2) * 31 + h3, with null counting as 0. Example: component hashes
        // 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = second;
        int hashCode2 = (hashCode + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Object obj3 = third;
        return hashCode2 + (obj3 != null ? obj3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces "(a, b, c)", with null components printed as "null".
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
