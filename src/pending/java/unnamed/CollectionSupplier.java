/*
 * Supplies a collection on demand from a LazyScope. Kind 0 computes the scope's contents with the
 * ALL kind filter and the ALL_NAMES name filter. Any other kind returns the collection held by the
 * owner descriptor's owner type.
 */
package unnamed;

import java.util.Collection;

public final class CollectionSupplier implements Supplier2 {
    public final byte kind;
    public final LazyScope owner;

    public CollectionSupplier(LazyScope owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        LazyScope owner = this.owner;
        switch (kind) {
            case 0: {
                DescriptorKindFilter filter = DescriptorKindFilter.ALL;
                DescriptorSourceType.COMPANION.getClass();
                return owner.compute(filter, NameFilters.ALL_NAMES);
            }
            default: {
                ValueCaster caster = owner.caster;
                ScopeOwner ownerDescriptor = owner.ownerDescriptor;
                // These getClass calls throw NullPointerException early for a null caster or owner
                // descriptor.
                caster.getClass();
                ownerDescriptor.getClass();
                Collection collection = ((DescriptorOwner) (AbstractOwnerType) ownerDescriptor.getOwnerType()).getCollection();
                collection.getClass();
                return collection;
            }
        }
    }
}
