/*
 * Implements LazyProvider by forwarding resolve and invoke to whatever delegate() returns, cast to
 * LazyProvider on each call.
 */
package unnamed;

public final class ResolverDelegate extends LazyDelegatingProxy implements LazyProvider {
    @Override
    public final CombinedListener resolve() {
        return ((LazyProvider) delegate()).resolve();
    }

    @Override
    public final Object invoke() {
        return ((LazyProvider) delegate()).invoke();
    }

    public ResolverDelegate(Supplier2 supplier2) {
        super(supplier2);
    }
}
