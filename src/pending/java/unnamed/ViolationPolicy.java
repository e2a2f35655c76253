/*
 * Three policy levels, each with a lowercase label string; isWarn returns true only for WARN.
 */
package unnamed;

public enum ViolationPolicy {
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict");

    public final String label;

    ViolationPolicy(String str) {
        this.label = str;
    }

    public final boolean isWarn() {
        return this == WARN;
    }
}
