/*
 * Accepts NamedItem candidates whose name equals the stored name. All three switch branches run
 * the same comparison, so mode does not change the outcome.
 */
package unnamed;

import java.util.function.Predicate;

public final class StringFieldPredicate implements Predicate {
    public final byte mode;
    public final String name;

    public StringFieldPredicate(String name, byte mode) {
        this.mode = mode;
        this.name = name;
    }

    @Override
    public final boolean test(Object candidateObj) {
        byte mode = this.mode;
        // A candidate of another type throws ClassCastException, and a null name throws
        // NullPointerException.
        NamedItem candidate = (NamedItem)candidateObj;
        switch (mode) {
            case 0:
                return candidate.name.equals(name);
            case 1:
                return candidate.name.equals(name);
            default:
                return candidate.name.equals(name);
        }
    }
}
