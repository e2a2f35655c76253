/*
 * Builds a new client on every provide() call, chosen by type. It makes either a TimedClient from
 * a clock source, a time source and a Long, or a StoreClient from a remote store, a time source
 * and a String.
 */
package unnamed;

public final class PairFactory implements ExtendedMarker {
    public final byte type;
    public final ProviderSource first;
    public final TimeSourceProvider clock;
    public final ProviderSource second;

    public PairFactory(ProviderSource first, TimeSourceProvider clock, ProviderSource second, byte b) {
        this.type = b;
        this.first = first;
        this.clock = clock;
        this.second = second;
    }

    @Override
    public final Object provide() {
        // All three providers are asked again on each call. Their results are cast to the types
        // the chosen client needs, so a mismatch throws ClassCastException.
        if (this.type != 0) {
            return new TimedClient((ClockSource) this.first.provide(), this.clock.provideTimeSource(), (Long) this.second.provide());
        }
        return new StoreClient((RemoteStore) this.first.provide(), this.clock.provideTimeSource(), (String) this.second.provide());
    }
}
