/*
 * Ordering that reverses Orderings.NATURAL by swapping the arguments, so compare(1, 2) returns
 * whatever NATURAL gives for (2, 1).
 */
package unnamed;

import java.io.Serializable;

public final class ReverseNaturalComparator extends TaggedOrdering implements Serializable {
    public ReverseNaturalComparator() {
        super(0);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return Orderings.NATURAL.compare(obj2, obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReverseNaturalComparator) {
            return Orderings.NATURAL.equals(Orderings.NATURAL);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Negating NATURAL's hash ties this value to NATURAL while keeping it apart from NATURAL's
        // own hash.
        return -Orderings.NATURAL.hashCode();
    }

    @Override
    public final String toString() {
        // Appends ".reverse()" to NATURAL's text.
        return Orderings.NATURAL.toString().concat(".reverse()");
    }
}
