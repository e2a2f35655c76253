/*
 * Holds a module descriptor and a converter, and builds its member scope lazily through
 * LazyMemberScope from a ScopeFactory bound to this holder.
 */
package unnamed;

public final class ScopeHolder2 {
    public static final Source[] PROPERTIES;
    public static final CameraNetworkUtils DEFAULT_CACHE;
    public final TypeProjection ownerModule;
    public final Converter moduleStorage;
    public final LazyMemberScope scopeMembers;

    public ScopeHolder2(TypeProjection moduleDescriptor, ScopeStorage storageManager, Converter moduleStorage) {
        this.ownerModule = moduleDescriptor;
        this.moduleStorage = moduleStorage;
        // ownerModule and moduleStorage are assigned before this holder is handed to the factory.
        ScopeFactory supplier = new ScopeFactory(this, (byte) 8);
        this.scopeMembers = new LazyMemberScope(storageManager, supplier);
    }

    static {
        // One property reference, whose string gives the JVM signature of its getter.
        PROPERTIES = new Source[]{new DelegatedPropertyRef(ScopeHolder2.class, "scopeForOwnerModule", "getScopeForOwnerModule()Lorg/jetbrains/kotlin/resolve/scopes/MemberScope;", 0)};
        DEFAULT_CACHE = new CameraNetworkUtils((byte) 15);
    }
}
