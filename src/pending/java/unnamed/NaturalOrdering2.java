/*
 * Orders Cue objects by their position field, using that field's natural Comparable order.
 * Arguments that are not Cues throw ClassCastException, and a null left position throws
 * NullPointerException. Every instance equals every other, and hashCode and toString describe
 * natural ordering applied to CueFunctions.POSITION.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class NaturalOrdering2 extends OrderingBase implements Serializable {
    public NaturalOrdering2() {
        super(0);
    }

    @Override
    public final int compare(Object left, Object right) {
        Cue leftCue = (Cue) left;
        NaturalOrdering2 ordering = Orderings.NATURAL;
        Comparable leftPosition = leftCue.position;
        Cue rightCue = (Cue) right;
        NaturalOrdering2 ordering2 = Orderings.NATURAL;
        return leftPosition.compareTo(rightCue.position);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof NaturalOrdering2);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(CueFunctions.POSITION, NaturalComparator.INSTANCE);
    }

    @Override
    public final String toString() {
        String retrievalFunctionStr = CueFunctions.POSITION.toString();
        // The extra 31 is the length of the two literals: 30 for the opening text plus 1 for ")".
        StringBuilder stringBuilder = new StringBuilder(retrievalFunctionStr.length() + 31);
        return MessageTypes.concat("Ordering.natural().onResultOf(", retrievalFunctionStr, ")", stringBuilder);
    }
}
