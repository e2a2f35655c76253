/*
 * Exposes one constant, DEFAULT, bound to the ConstantsHolder3Companion.INSTANCE singleton.
 */
package unnamed;

public interface ConstantsHolder3 {
    public static final ConstantsHolder3Companion DEFAULT = ConstantsHolder3Companion.INSTANCE;
}
