/*
 * CacheControl subclass passing its int and two flags unchanged to the parent.
 */
package unnamed;

public final class FlaggedIntConfig extends CacheControl {
    public FlaggedIntConfig(int i, boolean z, boolean z2) {
        super(i, z, z2);
    }
}
