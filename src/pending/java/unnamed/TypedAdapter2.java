/*
 * Package descriptor that stores a kind byte; its type is reported as DescriptorSourceTypes.NONE
 * whatever kind holds.
 */
package unnamed;

public final class TypedAdapter2 extends PackageDescriptorImpl {
    public final byte kind;

    public TypedAdapter2(PackageProvider parent, PackageOwner fqName, byte kind) {
        super(parent, fqName);
        this.kind = kind;
    }

    @Override
    public final DescriptorSourceType getType() {
        byte b = this.kind;
        return DescriptorSourceTypes.NONE;
    }
}
