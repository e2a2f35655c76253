/*
 * Provider that builds a new config service on each get, chosen by the mode byte. Mode 0 wraps all
 * three providers with toLazy and adds session timeout, retry policy, executor and logger taken
 * from the holder's AppComponent. Every other mode wraps only the first provider with toLazy,
 * calls get on the other two at once and adds the cache policy.
 */
package unnamed;

public final class ConfigSupplier implements ExtendedMarker {
	public final ProviderSource firstProvider;
	public final ProviderSource secondProvider;
	public final ProviderSource thirdProvider;
	public final ComponentHolder holder;
	public final byte mode;

	public ConfigSupplier(ProviderSource p1, ProviderSource p2, ProviderSource p3, ComponentHolder holder, byte b) {
		mode = b;
		firstProvider = p1;
		secondProvider = p2;
		thirdProvider = p3;
		this.holder = holder;
	}

	@Override
	public final Object get() {
		switch (mode) {
			case 0:
				final Session2 session2 = ProviderSource.toLazy(firstProvider);
				Session2 session3 = ProviderSource.toLazy(secondProvider);
				Session2 session4 = ProviderSource.toLazy(thirdProvider);
				// holder.component must be an AppComponent, or the casts throw ClassCastException;
				// nothing built here is cached between calls.
				return new ConfigService(
								session2,
								session3,
								session4,
								((AppComponent) holder.component).settings().sessionTimeout(),
								((AppComponent) holder.component).settings().retryPolicy(),
								((AppComponent) holder.component).executor(),
								((AppComponent) holder.component).logger()
				);
			default:
				Session2 session = ProviderSource.toLazy(firstProvider);
				// Unlike the toLazy wrappers, these providers are resolved immediately, each time
				// get runs.
				CacheStore cacheStore = (CacheStore) secondProvider.get();
				ConfigStore configStore = (ConfigStore) thirdProvider.get();
				return new CachedConfigService(
								session,
								cacheStore,
								((AppComponent) holder.component).settings().cachePolicy()
				);
		}
	}
}
