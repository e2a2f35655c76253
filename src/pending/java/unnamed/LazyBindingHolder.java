package unnamed;

/**
 * Provides a binding that is computed lazily on first request.
 */
public final class LazyBindingHolder extends PublicationPage implements BindingSource {
    public final LazyGraphConfigBundle bindingLazy;

    public LazyBindingHolder(ParentNode parentNode, String versionName, FlagsHolder flagsHolder) {
        super(parentNode, versionName, flagsHolder);
        // The lazy value is produced by a TypeAccessor bound to this page, under the PUBLICATION
        // strategy.
        this.bindingLazy = Observables.lazy(Strategy.PUBLICATION, new TypeAccessor(this, (byte) 29));
    }

    @Override
    public final Binding resolveBinding() {
        // The stored value is cast to ResolvedBinding on every call.
        return (ResolvedBinding) this.bindingLazy.getValue();
    }
}
