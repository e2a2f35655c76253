/*
 * Exposes OwnerDefaults.DEFAULT as a static default PackageOwner, assigned at class
 * initialization.
 */
package unnamed;

public abstract class SharedConstants
{
    public static final PackageOwner defaultType;
    
    static {
        defaultType = OwnerDefaults.DEFAULT;
    }
}
