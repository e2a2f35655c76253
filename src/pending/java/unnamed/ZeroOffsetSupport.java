/*
 * Abstract BaseSupport subtype implementing RemoteFlags that defines NO_OFFSET as zero.
 */
package unnamed;

public abstract class ZeroOffsetSupport extends BaseSupport implements RemoteFlags {
    public static final int NO_OFFSET = 0;
}
