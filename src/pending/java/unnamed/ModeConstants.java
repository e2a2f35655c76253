/*
 * Two shared ModeType instances; with no equals override, they differ only by identity.
 */
package unnamed;

public final class ModeConstants implements ModeType {
    public static final ModeConstants FIRST = new ModeConstants();
    public static final ModeConstants SECOND = new ModeConstants();
}
