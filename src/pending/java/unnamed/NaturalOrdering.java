/*
 * Comparator over Comparable values in two fixed forms: kind 0 is ascending natural order and kind
 * 1 is its reverse. NATURAL and REVERSED are the shared instances that reverse2 swaps between.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class NaturalOrdering
        extends OrderingBase implements Serializable {
    public static final NaturalOrdering NATURAL = new NaturalOrdering((byte)0);
    public static final NaturalOrdering REVERSED = new NaturalOrdering((byte)1);
    public final byte kind;

    public NaturalOrdering(byte b) {
        super(0);
        this.kind = b;
    }

    @Override
    public final OrderingBase reverse2() {
        switch (this.kind) {
            case 0: {
                return REVERSED;
            }
        }
        return NATURAL;
    }

    @Override
    public final int compare(Object object, Object object2) {
        byte b = this.kind;
        Comparable comparable = (Comparable)object;
        Comparable comparable2 = (Comparable)object2;
        switch (b) {
            case 0: {
                Objects.requireNonNull(comparable);
                Objects.requireNonNull(comparable2);
                return comparable.compareTo(comparable2);
            }
        }
        // The reversed form checks only the first argument for null and returns 0 for the same
        // object. It then compares the second to the first, so compare(1, 2) is positive here and
        // negative in NATURAL.
        Objects.requireNonNull(comparable);
        if (comparable == comparable2) {
            return 0;
        }
        return comparable2.compareTo(comparable);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0: {
                return "Ordering.natural()";
            }
        }
        return "Ordering.natural().reverse()";
    }
}
