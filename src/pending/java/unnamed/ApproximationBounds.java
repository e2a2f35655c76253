/*
 * Immutable pair of a lower and an upper bound, with value equality and hashing over both; either
 * bound may be null.
 */
package unnamed;

public final class ApproximationBounds {
    public final Object lower;
    public final Object upper;

    public ApproximationBounds(Object obj, Object obj2) {
        this.lower = obj;
        this.upper = obj2;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ApproximationBounds)) {
                return false;
            }
            ApproximationBounds approximationBounds = (ApproximationBounds) obj;
            if (!ou3.b(this.lower, approximationBounds.lower)) {
                return false;
            }
            return ou3.b(this.upper, approximationBounds.upper);
        }
        return true;
    }

    public final int hashCode() {
        Object obj = this.lower;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.upper;
        // Combines the two hashes with the multiplier 31, with null counting as 0; for example,
        // hashes 3 and 5 give 3 * 31 + 5 = 98.
        return (hashCode * 31) + (obj2 != null ? obj2.hashCode() : 0);
    }

    public final String toString() {
        return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ")";
    }
}
