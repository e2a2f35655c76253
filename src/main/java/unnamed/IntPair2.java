/*
 * Immutable pair of ints with value equality and a "first(second)" string form, so 3 and 7 print
 * as "3(7)".
 */
package unnamed;

public class IntPair2 {
    public final int first;
    public final int second;

    public IntPair2(final int first, final int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(final Object other) {
        if (!(other instanceof IntPair2)) {
            return false;
        } else {
            return first == ((IntPair2) other).first && second == ((IntPair2) other).second;
        }
    }

    @Override
    public final int hashCode() {
        // XOR hashing gives swapped pairs such as (3,7) and (7,3) the same hash, and any (n,n)
        // hashes to 0; equals still tells them apart.
        return first ^ second;
    }

    @Override
    public final String toString() {
        return first + "(" + second + ')';
    }
}
