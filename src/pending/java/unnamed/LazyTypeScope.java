/*
 * Type scope whose member scope is built lazily on the first getScope call, through
 * Observables.lazy in PUBLICATION mode with an accessor tagged 12. substitute and copy both build
 * a fresh instance with the same module context and parameter list but a new key, so each instance
 * computes its own scope.
 */
package unnamed;

public final class LazyTypeScope extends BaseTypeScope implements ScopeProvider {
    public final LazyGraphConfigBundle lazyScope;

    public LazyTypeScope(ModuleContext context, ReadableTrackSet typeParameterList, TypeKey key) {
        super(context, typeParameterList, key);
        TypeAccessor accessor = new TypeAccessor(this, (byte) 12);
        this.lazyScope = Observables.lazy(LazyMode.PUBLICATION, accessor);
    }

    @Override
    public final ScopeType getScope() {
        return (LazyMemberScope) this.lazyScope.getValue();
    }

    @Override
    public final TypeSubstitution substitute(TypeKey key) {
        return new LazyTypeScope(this.moduleContext, this.getParameterList(), key);
    }

    @Override
    public final BaseTypeScope copy(TypeKey key) {
        return new LazyTypeScope(this.moduleContext, this.getParameterList(), key);
    }

}
