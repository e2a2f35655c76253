/*
 * Holds two shared default constants, assigned once during static class initialisation.
 */
package unnamed;

public abstract class Defaults2 {
    public static final PrimaryDefault defaultValueA;
    public static final SecondaryDefault defaultValueB;

    static {
        defaultValueA = PrimaryDefault.DEFAULT;
        defaultValueB = SecondaryDefault.DEFAULT;
    }
}
