/*
 * Four focus commands: far, near, automatic and stop.
 */
package unnamed;

public enum FocusMode {
    FOCUS_FAR,
    FOCUS_NEAR,
    FOCUS_AUTO,
    FOCUS_STOP
}
