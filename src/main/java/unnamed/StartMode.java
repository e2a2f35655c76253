/*
 * Names four start modes, DEFAULT, LAZY, ATOMIC and UNDISPATCHED, with no attached behavior.
 */
package unnamed;

public enum StartMode {
    DEFAULT, LAZY, ATOMIC, UNDISPATCHED;
}
