/*
 * Builds a key set on invoke by adding a scope's extra names to the keys of one of two member
 * maps, chosen by the mode byte.
 */
package unnamed;

public final class KeySetSupplier implements Supplier2
{
    public final byte mode;
    public final MemberMaps maps;
    public final NameScope scope;
    
    public KeySetSupplier(final MemberMaps maps, final NameScope scope, final byte mode) {
        this.mode = mode;
        this.maps = maps;
        this.scope = scope;
    }
    
    @Override
    public final Object invoke() {
        // Mode 0 uses the primary map with the primary extras, and any other mode value falls
        // through to the secondary pair.
        switch (mode) {
            case 0: {
                return SetOperations.plusAll(maps.primary.keySet(), scope.primaryExtras());
            }
            default:
                return SetOperations.plusAll(maps.secondary.keySet(), scope.secondaryExtras());
        }
    }
}
