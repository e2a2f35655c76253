/*
 * Holds one Singletons instance and one shared Helper.
 */
package unnamed;

public final class Singletons {
    public static final Singletons instance = new Singletons();
    public static final Helper helper = new Helper();
}
