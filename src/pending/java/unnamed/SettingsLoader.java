/*
 * Lazily loads a settings snapshot from a SettingsSource and keeps it in a volatile field, using
 * double-checked locking so only one thread loads at a time. After a load it queues LoaderTask
 * work on the config executor and may register the loaded entry. refreshSettings separately
 * fetches settings through the API client and hands the parsed result to a SettingsUpdateTask,
 * without writing the cached field itself.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

public final class SettingsLoader {
    public static final UriWithFlagAction DEFAULT_SETTINGS;
    public static final LoaderOptions DEFAULT_OPTIONS;
    public final ClientConfig config;
    public final boolean cacheEnabled;
    public final String cacheKey;
    public final SyncToken lock;
    public final ExecutorPolicy executor;
    public volatile SettingsSnapshot settings;
    public final SettingsSource settingsHolder;

    static {
        DEFAULT_SETTINGS = new UriWithFlagAction((byte) 27);
        ExecutionMode mode = ExecutionMode.BACKGROUND;
        int flags = OptionDefaults.FLAGS;
        ExecutorPolicy policy = ExecutorPolicy.DEFAULT;
        DEFAULT_OPTIONS = new LoaderOptions(mode, false, policy);
    }

    public SettingsLoader(ClientConfig config, LoaderOptions options) {
        this.config = config;
        Context context = config.context;
        String key = options.cacheKey;
        if (key == null) {
            // With no cache key in options, keyFactory derives one from the context and it is
            // written back into options, so later loaders built from the same options reuse it.
            key = (String) options.keyFactory.apply(context);
            options.cacheKey = key;
        }

        this.cacheKey = key;
        this.cacheEnabled = options.cacheEnabled;
        this.executor = options.executorPolicy;
        this.settings = null;
        this.lock = new SyncToken((byte) 25);
        SettingsSource source = new SettingsSource(0);
        source.config = config;
        source.key = this.cacheKey;
        source.supplier = MiscHelpers.asSerializableWrapper(new SettingsFetcher(config, this.cacheKey, (byte) 2));
        this.settingsHolder = source;
    }

    public final SettingsSnapshot getSettings() {
        // The fast path reads the volatile field once without locking. The re-read inside
        // synchronized stops two threads from both loading.
        SettingsSnapshot current = this.settings;
        if (current == null) {
            SettingsSnapshot loaded;
            synchronized(this) {
                loaded = this.settings;
                if (loaded == null) {
                    // Disk writes are allowed only for the load. finally restores the previous
                    // policy even when load throws.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
                    try {
                        loaded = this.settingsHolder.load();
                    }
                    finally {
                        StrictMode.setThreadPolicy(policy);
                    }

                    // A minorVersion of 17 or 18 gives state 15 or 16 and skips all the follow-up
                    // work below.
                    int state = ((ProtocolVersion) loaded.status).minorVersion - 2;
                    if (state != 15 && state != 16) {
                        ClientConfig config = this.config;
                        config.storage.ensureInitialized();
                        // An enabled status with an empty token queues LoaderTask 0. It then
                        // returns default empty settings carrying the same status instead of the
                        // loaded values.
                        if (((ProtocolVersion) loaded.status).isEnabled && ((String) loaded.token).isEmpty()) {
                            config.executor().execute(new LoaderTask(this, (byte) 0));
                            EmptySettings defaults = EmptySettings.defaultInstance();
                            ProtocolVersion version = (ProtocolVersion) loaded.status;
                            loaded = new SettingsSnapshot(defaults, version);
                        }
                        else {
                            // Otherwise the loaded entry is registered under this key and executor
                            // policy. LoaderTask 1 is queued only when storage reports a value,
                            // has FILE enabled and is not yet migrated.
                            config.executor().execute(new LoaderTask(this, (byte) 2));
                            config.registry.register((CachedEntry) loaded.entry, this.executor, this.cacheKey);
                            StorageManager storage = ((ClientConfig) this.settingsHolder.config).storage;
                            StorageType type = StorageType.FILE;
                            StorageState storageState = storage.currentState();
                            if (storageState.hasValue() && storageState.enabledTypes().contains(type) && !storageState.isMigrated()) {
                                config.executor().execute(new LoaderTask(this, (byte) 1));
                            }
                        }
                    }

                    // When caching is enabled, a snapshot whose minorVersion is 17 is returned but
                    // not stored, so the next call loads again. Every other result is stored, and
                    // later calls skip the lock.
                    if (!this.cacheEnabled || ((ProtocolVersion) loaded.status).minorVersion != 17) {
                        this.settings = loaded;
                    }
                }
            }
            return loaded;
        }

        return current;
    }

    public final void refreshSettings() {
        // Builds a FetchCall for the source key, runs it through the API client and maps the
        // result through DirectExecutor.
        SettingsSource holder = this.settingsHolder;
        ClientConfig config = (ClientConfig) holder.config;
        SettingsApi api = (SettingsApi) config.apiProvider.get();
        String key = (String) holder.key;
        ApiClient client = api.client;
        RequestBuilder request = RequestBuilders.newBuilder();
        request.call = new FetchCall(key, (byte) 4);
        PendingTask task = client.execute(0, request.build());
        ResultMapper mapper = new ResultMapper((byte) 16);
        FutureResult future = SettingsApi.wrap(task.continueWith(DirectExecutor.INSTANCE, mapper));
        ExecutionMode mode = ExecutionMode.IMMEDIATE;
        TaskExecutor taskExecutor = config.executor();
        int transformMode = TransformSupport.MODE;
        TransformFuture transform = new TransformFuture(future, mode);
        // The transform is attached as a listener of the fetch future, run on the config executor
        // through FutureExecutors.rejectionPropagating.
        future.addListener(transform, FutureExecutors.rejectionPropagating(taskExecutor, transform));
        SettingsParser parser = new SettingsParser(holder, (byte) 0);
        ClientConfig base = this.config;
        // SettingsParser runs on the config executor, and SettingsUpdateTask runs on the same
        // executor once that transform completes.
        TransformSupport.transform(transform, parser, base.executor()).addListener(new SettingsUpdateTask(this, transform, (byte) 21), base.executor());
    }
}
