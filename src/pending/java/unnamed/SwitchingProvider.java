/*
 * Builds a new object on every get call, choosing what to build from the kind fixed at
 * construction. It reads the three providers in first, second, third order. The providers return
 * untyped values that each branch casts to what its object needs, so the providers must match the
 * kind. Kinds 0 and 2 are built by helper methods. Kinds 6 to 8 all build a file-backed data store
 * and differ only in the initial value holder and a mode byte.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class SwitchingProvider implements ExtendedMarker {
    public final byte kind;
    public final ProviderSource firstProvider;
    public final ProviderSource secondProvider;
    public final ProviderSource thirdProvider;

    public SwitchingProvider(ProviderSource firstProvider, ProviderSource secondProvider, ProviderSource thirdProvider, byte kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public final ConfigModule createSchedulerPool() {
        // Each call queries the providers again and builds a fresh ConfigModule from their current
        // values.
        ScheduledExecutorService schedulerPool = (ScheduledExecutorService) this.firstProvider.get();
        Clock2 provideClock = (Clock2) this.secondProvider.get();
        EventReporter provideLogger = (EventReporter) this.thirdProvider.get();
        return new ConfigModule(schedulerPool, provideClock, provideLogger);
    }

    public final AdLoader createAdLoader() {
        // The shared executor is checked before any provider is queried.
        DelegatingScheduledExecutor provideExecutor = Schedulers.EXECUTOR;
        CheckUtils.checkNotNull(provideExecutor);
        AdStore repo = (AdStore) this.firstProvider.get();
        AdEngine clock = (AdEngine) this.secondProvider.get();
        StateHolder stateHolder = (StateHolder) this.thirdProvider.get();
        return new AdLoader(provideExecutor, repo, clock, stateHolder, (byte) 1);
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        ProviderSource third = this.thirdProvider;
        ProviderSource second = this.secondProvider;
        ProviderSource first = this.firstProvider;

        switch (b) {
            case 0:
                return this.createSchedulerPool();
            case 1:
                // Kind 1 passes mode 27 to MultiRoleHelper along with the three provider values.
                return new MultiRoleHelper((SettingsStore) first.get(), (MetadataStore) second.get(), (EventReporter) third.get(), (byte) 27);
            case 2:
                return this.createAdLoader();
            case 3: {
                DelegatingScheduledExecutor provideExecutor = Schedulers.EXECUTOR;
                CheckUtils.checkNotNull(provideExecutor);
                // The scheduled source over the shared executor is built before the providers are
                // read, and is used only when targets lacks "24".
                ScheduledSource scheduledExecutor = new ScheduledSource(provideExecutor, (byte) 2);
                ExpiringSupplier expirySupplier = (ExpiringSupplier) first.get();
                List targets = (List) second.get();
                ScheduledExecutorService executor = (ScheduledExecutorService) third.get();
                // The timeout is read from the experiment flags as an Integer on every call and
                // widened to long.
                long burstTimeMillis = ((Integer) AdSettings.instance.flags.get(ExperimentFlags.CACHING_LOADER_TIMEOUT)).intValue();
                // When the target list contains the string "24", the loader is built on the first
                // provider's expiring supplier; otherwise it is built on the scheduled source
                // above. Both use the same timeout and executor.
                return targets.contains("24") ? (CachingLoader) (new CachingLoader(expirySupplier, burstTimeMillis, executor)) : (CachingLoader) (new CachingLoader(scheduledExecutor, burstTimeMillis, executor));
            }
            case 4: {
                ReaderSource readerSource = (ReaderSource) first.get();
                WriterSource writerSource = (WriterSource) second.get();
                KeyValuePair bindingWrapper = (KeyValuePair) third.get();
                return new KeyValueStore(readerSource, writerSource, bindingWrapper);
            }
            case 5: {
                File file = (File) first.get();
                CacheConfig cacheConfig = (CacheConfig) second.get();
                CacheStore cacheStore = (CacheStore) third.get();
                return new FileBundle(file, cacheConfig, cacheStore);
            }
            case 6: {
                File file = (File) first.get();
                ExecutorConfig executorConfig = (ExecutorConfig) second.get();
                CacheStore cacheStore = (CacheStore) third.get();
                // Kind 6 seeds the store with TopicData's default instance and stats mode 2. Kinds
                // 7 and 8 seed it with an empty byte array and use modes 0 and 1.
                TopicData topicData = TopicData.getDefaultInstance();
                StatsHolder statsHolder = new StatsHolder(cacheStore, (byte) 2);
                DefaultValueHolder valueHolder = new DefaultValueHolder(topicData, (byte) 14);
                // The store runs on the executor held in the second provider's config.
                ExecutorService executor = executorConfig.executor;
                return new FileDataStore(file, executor, valueHolder, statsHolder);
            }
            case 7: {
                File file = (File) first.get();
                ExecutorConfig executorConfig = (ExecutorConfig) second.get();
                CacheStore cacheStore = (CacheStore) third.get();
                byte[] emptyBytes = new byte[0];
                StatsHolder statsHolder = new StatsHolder(cacheStore, (byte) 0);
                BytesHolder bytesHolder = new BytesHolder(emptyBytes, (byte) 8);
                ExecutorService executor = executorConfig.executor;
                return new FileDataStore(file, executor, bytesHolder, statsHolder);
            }
            case 8: {
                File file = (File) first.get();
                ExecutorConfig executorConfig = (ExecutorConfig) second.get();
                CacheStore cacheStore = (CacheStore) third.get();
                byte[] emptyBytes = new byte[0];
                StatsHolder statsHolder = new StatsHolder(cacheStore, (byte) 1);
                BytesHolder bytesHolder = new BytesHolder(emptyBytes, (byte) 8);
                ExecutorService executor = executorConfig.executor;
                return new FileDataStore(file, executor, bytesHolder, statsHolder);
            }
            default: {
                // Every kind value not matched above lands here. The casts throw
                // ClassCastException if the providers hold other types.
                RequestListener2 resourceMgr = (RequestListener2) first.get();
                ResponseCache httpClient = (ResponseCache) second.get();
                String userId = (String) third.get();
                return new TimedCacheCallback(resourceMgr, httpClient, userId);
            }
        }
    }
}
