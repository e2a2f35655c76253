/*
 * Exposes one LazyValue through both the lazy and source views, returning the same object from
 * each, while invoke delegates to its get.
 */
package unnamed;

public final class LazySupplierAdapter extends AbstractLazy implements CombinedListener {
    public final LazyValue provider;

    public LazySupplierAdapter(LazyValue provider) {
        this.provider = provider;
    }

    @Override
    public final Source toLazy() {
        return this.provider;
    }

    @Override
    public final KCallableBase toSource() {
        return this.provider;
    }

    @Override
    public final Object invoke() {
        return this.provider.get();
    }
}
