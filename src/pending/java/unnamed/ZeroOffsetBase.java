/*
 * Abstract BaseOffset subtype that defines a NO_OFFSET constant of zero.
 */
package unnamed;

public abstract class ZeroOffsetBase extends BaseOffset {
    public static final int NO_OFFSET = 0;
}
