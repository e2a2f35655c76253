/*
 * Produces a value on demand for a property owner, chosen by the kind byte. Kind 0 returns the
 * holder's existing getter descriptor. If none exists, it builds one with the default job and
 * copies the holder's type onto it as the return type. Any other kind returns a property accessor
 * from CoreUtils, built with the flag set to true.
 */
package unnamed;

public final class LazyValueSupplier implements Supplier2 {
    public final byte kind;
    public final PropertyOwnerImpl owner;

    public LazyValueSupplier(PropertyOwnerImpl propertyOwnerImpl, byte b) {
        this.kind = b;
        this.owner = propertyOwnerImpl;
    }

    @Override
    public final Object invoke() {
        Job job;
        byte b = this.kind;
        PropertyOwner propertyOwner = this.owner;
        switch (b) {
            case (byte) 0:
                PropertyGetterDescriptor getter = propertyOwner.getContainer().getPropertyHolder().getGetter();
                if (getter == null) {
                    job = Job.DEFAULT;
                    getter = SpsParser.createGetter(propertyOwner.getContainer().getPropertyHolder(), job);
                    getter.setReturnType(propertyOwner.getContainer().getPropertyHolder().getType());
                }
                return getter;
            default:
                return CoreUtils.createPropertyAccessor(propertyOwner, true);
        }
    }
}
