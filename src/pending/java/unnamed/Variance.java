/*
 * Three variance kinds, each with a label that toString returns and a flag that is false only for
 * IN_VARIANCE.
 */
package unnamed;

public enum Variance {
    INVARIANT("", true),
    IN_VARIANCE("", false),
    OUT_VARIANCE("out", true);
    
    public final String label;
    public final boolean isStable;

    Variance(String label, boolean isStable) {
        this.label = label;
        this.isStable = isStable;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
