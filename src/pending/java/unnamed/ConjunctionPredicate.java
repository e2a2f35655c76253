/*
 * Combines a list of Predicate2 instances into one that holds only when every member holds. The
 * members are checked in list order, stopping at the first false, and an empty list accepts
 * everything. Equality and hash code follow the list, and toString prints the members
 * comma-separated inside Predicates.and(...).
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class ConjunctionPredicate implements Predicate2, Serializable {
    public final List predicates;

    public ConjunctionPredicate(List list) {
        // Keeps a reference to the given list rather than a copy, so later changes to that list
        // change this predicate.
        this.predicates = list;
    }

    @Override // unnamed.Predicate2
    public final boolean apply(Object t) {
        for (int i = 0; i < this.predicates.size(); i++) {
            if (!((Predicate2) this.predicates.get(i)).apply(t)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof ConjunctionPredicate) {
            return this.predicates.equals(((ConjunctionPredicate) obj).predicates);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The constant offset makes this hash differ from that of the bare list.
        return this.predicates.hashCode() + 306654252;
    }

    @Override // java.lang.Object
    public final String toString() {
        String sb;
        StringBuilder sb2 = new StringBuilder("Predicates.and(");
        boolean first = true;
        for (Object obj : this.predicates) {
            if (!first) {
                sb2.append(',');
            }
            sb2.append(obj);
            first = false;
        }
        sb2.append(')');
        sb = sb2.toString();
        return sb;
    }
}
