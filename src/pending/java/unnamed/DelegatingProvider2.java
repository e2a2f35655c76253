/*
 * A provider whose mode picks what get builds. Mode 0 asks source for the Set keyed by the
 * ComponentKey that factory supplies, and requires that set to be non-null. Any other mode wraps
 * source's value in a ChannelFactory and pairs it with the Executor from factory. factory is
 * queried again on each get call.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.Executor;

public final class DelegatingProvider2 implements ExtendedMarker {
    public final TaggedHolder3 source;
    public final ProviderSource factory;
    public final byte mode;

    public DelegatingProvider2(TaggedHolder3 injector, ProviderSource keyProvider, byte b) {
        this.mode = b;
        this.source = injector;
        this.factory = keyProvider;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                TaggedHolder3 holder = this.source;
                Set set = holder.setFor((ComponentKey) this.factory.get());
                CheckUtils.requireNonNull(set);
                return set;
            default:
                TaggedHolder3 holder2 = this.source;
                ProviderSource provider = this.factory;
                return new ExecutorPair(new ChannelFactory((ChannelConfig) holder2.value, (byte) 1), (Executor) provider.get());
        }
    }
}
