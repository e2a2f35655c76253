/*
 * Builds a new binding on every get call, and which constructor was used decides how. Passing
 * (source, factory) gives kind 0, which returns a CacheBinding over the source's cache and new
 * params. Passing (factory, source) gives kind 1, which returns a ScheduledBinding on the default
 * scheduler.
 */
package unnamed;

public final class DeferredFactory implements ExtendedMarker {

    public final byte kind;
    public final ProviderSource source;
    public final ParamsFactory factory;

    /**
     * Argument order alone selects kind 0 here versus kind 1 in the other constructor.
     */
    public DeferredFactory(ProviderSource source, ParamsFactory factory) {
        this.kind = 0;
        this.source = source;
        this.factory = factory;
    }

    public DeferredFactory(ParamsFactory factory, ProviderSource source) {
        this.kind = 1;
        this.factory = factory;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each call fetches the source again and creates new params, so separate calls
                // share only what the source itself returns.
                ConcurrentCacheHolder cache = (ConcurrentCacheHolder) source.get();
                ComponentParams params = factory.create();
                return new CacheBinding(cache, params);
            default:
                // Kind 1 ignores the source's value apart from its cast and always uses the
                // registry's default executor.
                DelegatingScheduledExecutor executor = SchedulerRegistry.DEFAULT;
                CheckUtils.checkNotNull(executor);

                ComponentParams scheduledParams = factory.create();

                // the source value is only type-checked here
                BindingSource unusedSource = (BindingSource) source.get();

                return new ScheduledBinding(executor, scheduledParams, (byte) 0);
        }
    }
}
