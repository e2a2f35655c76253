/*
 * Resolves a chosen set of dependency keys and then runs a final payload task. The constructor
 * picks one of three dependency sets by resolution mode. resolveAll checks the load state and then
 * the flag state, and either returns a failed future, submits a payload task to the resolver, or
 * resolves every key through the resolver and hands the combined results to a final payload task
 * run on MainDispatcher.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class ComposedTask
{
    public final DelegatingScheduledExecutor resolver;
    public final LoadState stateSource;
    public final String tag;
    public final FlagState flagSource;
    public final ProfileSettingsWrapper fetcher;
    public final CacheStore dispatcher;
    public final Set dependencies;

    @SuppressWarnings("EnumOrdinal")
	public ComposedTask(DelegatingScheduledExecutor resolver, LoadState stateSource, FlagState flagSource, ResolutionMode type, String tag, ProfileSettingsWrapper fetcher, DependencySupplier stateDependencies, DependencySupplier flagDependencies, DependencySupplier valueDependencies, CacheStore dispatcher)
    {
        this.resolver = resolver;
        this.stateSource = stateSource;
        this.tag = tag;
        this.flagSource = flagSource;
        this.fetcher = fetcher;
        this.dispatcher = dispatcher;
		// Ordinals 0, 1 and 2 select the state, flag and value suppliers; any other ordinal goes
		// to CrashTransportHelper.failIllegalState, and the throw keeps the final field definitely
		// assigned.
		switch(type.ordinal())
		{
			case 0:
                dependencies = stateDependencies.get();
				break;
			case 1:
                dependencies = flagDependencies.get();
				break;
			case 2:
                dependencies = valueDependencies.get();
				break;
			default:
				CrashTransportHelper.failIllegalState();
				throw null;
		}
    }

    public final ListenableFuture resolveAll()
    {
		LoadState state;
		// Each flag is read in a block synchronized on its holder; the two reads are separate, so
		// the states may change between them.
		boolean loaded; synchronized(state=this.stateSource) {loaded = state.loaded;}

        if(!loaded)
        {
            return ArgChecks.failedFuture("7");
        }

		FlagState flags;
		boolean resolved; synchronized(flags=this.flagSource) {resolved = flags.resolved;}
        if(!resolved)
        {
            return ArgChecks.submit(new EncodedPayloadTask(this, (byte) 1), this.resolver);
        }

        Set dependencies = this.dependencies;
        ArrayList dependencysFutures = new ArrayList(dependencies.size());
        for(DependencyKey key : (Set<DependencyKey>) dependencies)
        {
			dependencysFutures.add(this.resolver.resolve(key));
        }

        ImmutableList dependencysFutureList = ImmutableList.copyOf(dependencysFutures);
        EncodedPayloadTask callable = new EncodedPayloadTask(this, (byte) 0);
        MainDispatcher executor = MainDispatcher.INSTANCE;
        CombinedFuture future = new CombinedFuture(dependencysFutureList, false, false);
        // The listener is assigned before start so it is already set when the combined future
        // begins tracking its inputs.
        future.listener = new CallableTask(future, callable, executor);
        future.start();
        return future;
    }
}
