/*
 * Two-value marker for whether something is stable or unstable.
 */
package unnamed;

public enum Stability {
    STABLE,
    UNSTABLE;

    Stability() {
    }
}
