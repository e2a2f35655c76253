/*
 * Declares a single no-argument callback that callers invoke to run some effect.
 */
package unnamed;

public interface Action {
    void perform();
}
