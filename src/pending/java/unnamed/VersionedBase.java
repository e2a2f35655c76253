/*
 * Abstract BaseHolder that also implements Marker; it passes null to the superclass constructor,
 * and DEFAULT_FLAGS is zero.
 */
package unnamed;

public abstract class VersionedBase extends BaseHolder implements Marker {
    public static final int DEFAULT_FLAGS = 0;

    protected VersionedBase() {
        super(null);
    }
}
