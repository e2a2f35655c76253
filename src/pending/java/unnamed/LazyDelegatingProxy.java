/*
 * Implements Source by forwarding every call, including equals, hashCode and toString, to a Source
 * that a supplier builds on first use.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class LazyDelegatingProxy implements Source {
    public final LazyGraphConfigBundle lazyValue;

    public LazyDelegatingProxy(Supplier2 supplier) {
        // The supplier is not run here; Observables.lazy wraps it with the PUBLICATION strategy.
        lazyValue = Observables.lazy(Strategy.PUBLICATION, supplier);
    }

    @Override
    public final Object evaluate(Map map) {
        return delegate().evaluate(map);
    }

    @Override
    public final boolean isResolved() {
        return delegate().isResolved();
    }

    @Override
    public final List getItems() {
        return delegate().getItems();
    }

    @Override
    public final boolean equals(Object obj) {
        return Objects.equals(delegate(), obj);
    }

    @Override
    public final boolean isValid() {
        return delegate().isValid();
    }

    @Override
    public final String getName() {
        return delegate().getName();
    }

    @Override
    public final int hashCode() {
        return delegate().hashCode();
    }

    @Override
    public final MediaCollection getCollection() {
        return delegate().getCollection();
    }

    /**
     * Every forwarding method goes through here, so the first call to any of them runs the
     * supplier. The cast throws ClassCastException if the supplier returns something other than a
     * Source.
     */
    public final Source delegate() {
        return (Source) lazyValue.getValue();
    }

    @Override
    public final String toString() {
        return delegate().toString();
    }
}
