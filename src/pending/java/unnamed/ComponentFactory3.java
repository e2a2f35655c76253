/*
 * Builds one object per call to create(), with the recipe chosen by the kind byte fixed at
 * construction. Most recipes call create() on firstProvider and then on secondProvider, cast the
 * results to the types that recipe expects, and wrap them in a new object. Some recipes also read
 * values from AdSettings.INSTANCE.flags or DurationFlags, or use the shared Schedulers executors,
 * so two calls with the same kind can build different results. If a kind is paired with the wrong
 * providers, the error shows up only as a ClassCastException inside create(). Kind 22 delegates to
 * createBundle, and any kind not listed, including negative bytes, falls to the default pipeline
 * recipe.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ComponentFactory3 implements ExtendedMarker {

    /**
     * Selects the branch in create(); it never changes after construction.
     */
    public final byte kind;
    public final ProviderSource firstProvider;
    public final ProviderSource secondProvider;

    public ComponentFactory3(final ProviderSource first, final ProviderSource second, final byte kind) {
        this.kind = kind;
        this.firstProvider = first;
        this.secondProvider = second;
    }

    /**
     * Public so it can be called directly; kind 22 reaches it through create(), and it calls the
     * first provider before the second.
     */
    public final BundleHolder createBundle() {
        final ConfigValue configValue = (ConfigValue) firstProvider.create();
        final StateValue stateValue = (StateValue) secondProvider.create();
        return new BundleHolder(configValue, stateValue);
    }

    @Override
    public final Object create() {
        switch (kind) {
            
            case 0:
                final ProviderSource pa1 = firstProvider;
                final ProviderSource pb0 = secondProvider;
                // Both results are cast first, so a mismatched provider fails here before
                // ReportingSession is constructed.
                final ServiceConfig serviceConfig3 = (ServiceConfig) pa1.create();
                final EventReporter eventReporter = (EventReporter) pb0.create();
                return new ReportingSession(serviceConfig3, eventReporter);

            
            case 1:
                final ProviderSource pa6 = firstProvider;
                final ProviderSource pb5 = secondProvider;
                // firstProvider.create() still runs, and its cast is still checked, before the
                // second provider's; ExecutorBinder receives only the executor.
                final ServiceConfig scheduledExecutorServiceConfig = (ServiceConfig) pa6.create();
                final ScheduledExecutorService scheduledExecutorService2 = (ScheduledExecutorService) pb5.create();
                return new ExecutorBinder(scheduledExecutorService2);

            
            case 2:
                // When the flag is on, the factory comes from the second provider
                final BoolFlag factoryFlag = ExperimentFlags.SECOND_FACTORY_ENABLED;
                // Only the chosen provider's create() is called. Unboxing the flag value throws
                // NullPointerException if the lookup returns null.
                return ((Boolean) AdSettings.INSTANCE.flags.get(factoryFlag)).booleanValue()
                    ? new ServiceProvider((ServiceFactory) secondProvider.create())
                    : new ServiceProvider((ServiceFactory) firstProvider.create());

            
            case 3:
                final ProviderSource pa3 = firstProvider;
                final ProviderSource pb1 = secondProvider;
                final ConfigSource configSource = (ConfigSource) pa3.create();
                final LazyChannelHolder lazyChannelHolder = (LazyChannelHolder) pb1.create();
                
                final BoolFlag flag = ExperimentFlags.PRIMARY_SCHEDULER_ENABLED;
                final DelegatingScheduledExecutor selectedScheduler;

                // The scheduler is chosen by priority. For example, with the primary flag true the
                // result is PRIMARY whatever the secondary flag says; with primary false and
                // secondary true it is SECONDARY; with both false it is TERTIARY.
                if ((Boolean) AdSettings.INSTANCE.flags.get(flag)) {
                    selectedScheduler = Schedulers.PRIMARY;
                } else {
                    final BoolFlag flag2 = ExperimentFlags.SECONDARY_SCHEDULER_ENABLED;
                    if ((Boolean) AdSettings.INSTANCE.flags.get(flag2)) {
                        selectedScheduler = Schedulers.SECONDARY;
                    } else {
                        selectedScheduler = Schedulers.TERTIARY;
                    }
                }
                CheckUtils.checkNotNull(selectedScheduler);
                // Only the name field of the ConfigSource is passed on, together with the channel
                // holder and the chosen scheduler.
                return new ConfigurableService(configSource.name, lazyChannelHolder, selectedScheduler);

            
            case 4:
                final ProviderSource pa7 = firstProvider;
                final ProviderSource pb6 = secondProvider;
                final ConfigLoader configLoader2 = (ConfigLoader) pa7.create();
                final DelegatingScheduledExecutor executor6 = Schedulers.SECONDARY;
                CheckUtils.checkNotNull(executor6);

                // The second provider's result is only tested for null. A non-null JSONObject
                // gives a one-element set pairing the loader with SECONDARY, and null gives an
                // empty set. The loader is created either way, because its create() call has
                // already run.
                final Set set6 = (JSONObject) pb6.create() == null
                    ? Collections.emptySet()
                    : Collections.singleton(new ExecutorPair(configLoader2, executor6));

                CheckUtils.checkNotNull(set6);
                return set6;

            
            case 5:
                final ProviderSource pa12 = firstProvider;
                final ProviderSource pb7 = secondProvider;
                final ConfigLoader configLoader5 = (ConfigLoader) pa12.create();
                final DelegatingScheduledExecutor executor7 = Schedulers.SECONDARY;
                CheckUtils.checkNotNull(executor7);

                // Same recipe as kind 4.
                final Set set7 = (JSONObject) pb7.create() == null
                    ? Collections.emptySet()
                    : Collections.singleton(new ExecutorPair(configLoader5, executor7));

                CheckUtils.checkNotNull(set7);
                return set7;

            
            case 6:
                final ProviderSource pa13 = firstProvider;
                final ProviderSource pb8 = secondProvider;
                final ConfigLoader configLoader6 = (ConfigLoader) pa13.create();
                final DelegatingScheduledExecutor executor8 = Schedulers.SECONDARY;
                CheckUtils.checkNotNull(executor8);

                // Same recipe as kind 4.
                final Set set8 = (JSONObject) pb8.create() == null
                    ? Collections.emptySet()
                    : Collections.singleton(new ExecutorPair(configLoader6, executor8));

                CheckUtils.checkNotNull(set8);
                return set8;

            
            case 7:
                final ProviderSource pa2 = firstProvider;
                final ProviderSource pb9 = secondProvider;
                final ConfigLoader configLoader7 = (ConfigLoader) pa2.create();
                final DelegatingScheduledExecutor executor9 = Schedulers.SECONDARY;
                CheckUtils.checkNotNull(executor9);

                // Same recipe as kind 4.
                final Set set9 = (JSONObject) pb9.create() == null
                    ? Collections.emptySet()
                    : Collections.singleton(new ExecutorPair(configLoader7, executor9));

                CheckUtils.checkNotNull(set9);
                return set9;

            
            case 8:
                // The clock comes from the first provider and the tracker from the second, in that
                // order.
                return new PlaybackTimingListener((Clock2) firstProvider.create(), (AdRequestTracker) secondProvider.create());

            
            case 9:
                final Context context7 = (Context) ((ProviderSource) firstProvider).create();
                final SafeBrowsingManager safeBrowsingManager2 = (SafeBrowsingManager) ((ProviderSource) secondProvider).create();
                // Both providers are cast to ProviderSource again before create(); the result
                // pairs the Context with the browsing manager.
                return new ResourceLoader(context7, safeBrowsingManager2);

            
            case 10:
                final ProviderSource pa10 = firstProvider;
                final ProviderSource pb11 = secondProvider;
                final TaskSource taskSource4 = (TaskSource) pa10.create();
                final Executor executor2 = (Executor) pb11.create();
                // Kinds 10 through 17 share this recipe: a TaskSource from the first provider
                // paired with an Executor from the second.
                return new ExecutorPair(taskSource4, executor2);

            
            case 11:
                final ProviderSource pa9 = firstProvider;
                final ProviderSource pb12 = secondProvider;
                final TaskSource taskSource5 = (TaskSource) pa9.create();
                final Executor executor3 = (Executor) pb12.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource5, executor3);

            
            case 12:
                final ProviderSource pa4 = firstProvider;
                final ProviderSource pb3 = secondProvider;
                final TaskSource taskSource6 = (TaskSource) pa4.create();
                final Executor executor4 = (Executor) pb3.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource6, executor4);

            
            case 13:
                final ProviderSource pa8 = firstProvider;
                final ProviderSource pb13 = secondProvider;
                final TaskSource taskSource = (TaskSource) pa8.create();
                final Executor executor5 = (Executor) pb13.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource, executor5);

            
            case 14:
                final ProviderSource pa5 = firstProvider;
                final ProviderSource pb2 = secondProvider;
                final TaskSource taskSource7 = (TaskSource) pa5.create();
                final Executor executor10 = (Executor) pb2.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource7, executor10);

            
            case 15:
                final ProviderSource pa11 = firstProvider;
                final ProviderSource pb4 = secondProvider;
                final TaskSource taskSource3 = (TaskSource) pa11.create();
                final Executor executor11 = (Executor) pb4.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource3, executor11);

            
            case 16:
                final ProviderSource pa0 = firstProvider;
                final ProviderSource pb10 = secondProvider;
                final TaskSource taskSource2 = (TaskSource) pa0.create();
                final Executor executor12 = (Executor) pb10.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource2, executor12);

            
            case 17:
                final ProviderSource pa14 = firstProvider;
                final ProviderSource pb14 = secondProvider;
                final TaskSource taskSource8 = (TaskSource) pa14.create();
                final Executor executor13 = (Executor) pb14.create();
                // Same recipe as kind 10.
                return new ExecutorPair(taskSource8, executor13);

            
            case 18:
                final ProviderSource pa17 = firstProvider;
                final ProviderSource pb15 = secondProvider;
                // The listener source comes from the first provider and the set wrapper from the
                // second.
                return new DelegatingListener((ListenerSource) pa17.create(), (SetWrapper) pb15.create());

            
            case 19:
                final ProviderSource pa18 = firstProvider;
                final ProviderSource pb16 = secondProvider;
                final String string1 = (String) pa18.create();
                // The first provider must return a String, which becomes the reader's first
                // argument.
                return new ResourceReader(string1, (ResourceKeys) pb16.create());

            
            case 20:
                final ProviderSource pa19 = firstProvider;
                final ProviderSource pb17 = secondProvider;
                // The engine comes from the first provider and the metadata store from the second.
                return new AdCacheSnapshot((AdEngine) pa19.create(), (MetadataStore) pb17.create());

            
            case 21:
                final ProviderSource pa20 = firstProvider;
                final ProviderSource pb18 = secondProvider;
                final CookieSource cookieController5 = (CookieSource) pa20.create();
                final Context context8 = (Context) pb18.create();
                final RuntimeComponent runtimeComponent = ServiceConstants.CONFIG.value;
                final CookieManager cookieManager3 = ByteIo.getInstance();
                // Throws at once if the first provider returned null, before the source's
                // scheduler or timeout executor is read.
                Objects.requireNonNull(cookieController5);
                final CookieHandler loadCookieTask = new CookieHandler(cookieManager3, (byte) 8);
                final DelegatingScheduledExecutor cookieScheduler = cookieController5.scheduler;
                final CipherKeys keys = CookieSource.KEYS;
                final List list2 = Collections.EMPTY_LIST;

                // The cookie task is submitted to the source's own scheduler, and the resulting
                // future is passed with a one-second bound to ArgChecks.withTimeout, using the
                // source's timeoutExecutor.
                final ListenableFuture submit = cookieScheduler.submit(loadCookieTask);
                final ScheduledExecutorService timeoutExecutor = cookieController5.timeoutExecutor;
                final ListenableFuture withTimeout = ArgChecks.withTimeout(submit, 1L, TimeUnit.SECONDS, timeoutExecutor);
                final RendererType retrievalController2 = RendererType.WEBVIEW_COOKIE;

                // This first session carries the bounded future, the WEBVIEW_COOKIE type, the
                // source's KEYS and an empty list; it is used only as the origin of the fields
                // read next.
                final AdLoaderSession retrieval7 = new AdLoaderSession(cookieController5, retrievalController2, null, keys, list2, withTimeout);
                final ExceptionMapper exceptionMapper = new ExceptionMapper((byte) 15);
                
                final Object obj5 = retrieval7.loaderState;
                final CookieSource cookieController4 = (CookieSource) obj5;
                final DelegatingScheduledExecutor fallbackScheduler = cookieController4.scheduler;
                final ListenableFuture adConfig = (ListenableFuture) retrieval7.adConfig;
                final Object context6 = retrieval7.context;
                final String adUnitId = (String) retrieval7.adUnitId;
                final ListenableFuture pendingCallback = (ListenableFuture) retrieval7.pendingCallback;
                final List requestParams = (List) retrieval7.requestParams;

                // Only the future is swapped. adConfig goes through ArgChecks.withFallback with
                // Exception.class, the mapper and the source's scheduler, and the other fields are
                // copied into a new session.
                final FallbackFuture withFallback = ArgChecks.withFallback(adConfig, Exception.class, exceptionMapper, fallbackScheduler);
                final AdLoaderSession retrieval6 = new AdLoaderSession(cookieController4, context6, adUnitId, pendingCallback, requestParams, withFallback);

                // The kind-21 result is whatever startFetch returns on the rebuilt session, not
                // the session itself.
                return retrieval6.startFetch();

            
            case 22:
                return createBundle();

            
            case 23:
                final ProviderSource pa21 = firstProvider;
                final ProviderSource pb19 = secondProvider;
                final ListenableFuture origFuture = (ListenableFuture) pa21.create();
                final DelegatingScheduledExecutor futureExecutor = Schedulers.SECONDARY;
                CheckUtils.checkNotNull(futureExecutor);
                final ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) pb19.create();
                // The original future is wrapped together with SECONDARY, the scheduled executor
                // from the second provider, and variant byte 0.
                final RetryingFuture facaded1Future = new RetryingFuture(origFuture, futureExecutor, scheduledExecutorService, (byte) 0);
                
                return facaded1Future;

            
            case 24:
                final DelegatingScheduledExecutor executor14Retry = Schedulers.SECONDARY;
                CheckUtils.checkNotNull(executor14Retry);
                // The retry policy uses SECONDARY with variant byte 2 and is built before either
                // provider is called.
                final RetryPolicy policy2 = new RetryPolicy(executor14Retry, (byte) 2);

                final Clock2 adClock = (Clock2) firstProvider.create();

                CheckUtils.checkNotNull(executor14Retry);

                final EventReporter eventReporter2 = (EventReporter) secondProvider.create();

                // The lifetime comes from DurationFlags.FLAG; unboxing throws NullPointerException
                // if that value is null.
                final Long duration = (Long) DurationFlags.FLAG.get();
                final long millis = duration.longValue();

                final ExpiringSupplier expiringSupplier1 = new ExpiringSupplier(policy2, millis, adClock, executor14Retry, eventReporter2);

                return expiringSupplier1;

            case 25:
                final Clock2 expClock = (Clock2) firstProvider.create();
                final EventReporter stateTracker2 = (EventReporter) secondProvider.create();
                // The clock from the first provider and the reporter from the second are passed
                // straight to StateTracker.
                final StateTracker stateTracker = new StateTracker(expClock, stateTracker2);

                return stateTracker;

            case 26:
                final ExpiringSupplier arrayMap2 = (ExpiringSupplier) firstProvider.create();
                final ScheduledExecutorService executor15 = (ScheduledExecutorService) secondProvider.create();

                final BoolFlag refreshFlag = ExperimentFlags.REFRESH_INTERVAL;
                final Object obj2 = AdSettings.INSTANCE.flags.get(refreshFlag);
                // The flag value must be an Integer. It is widened to long for the interval; for
                // example, 30 becomes 30L.
                final int intValue4 = ((Integer) obj2).intValue();

                final long longValue6 = (long) intValue4;
                RefreshingSupplier refreshingSupplier = new RefreshingSupplier(arrayMap2, longValue6, executor15);

                return refreshingSupplier;

            case 27:
                final ExpiringSupplier arrayMap3 = (ExpiringSupplier) firstProvider.create();
                final ScheduledExecutorService executor16 = (ScheduledExecutorService) secondProvider.create();

                final BoolFlag alternateRefreshFlag = ExperimentFlags.ALTERNATE_REFRESH_INTERVAL;
                final Object obj3 = AdSettings.INSTANCE.flags.get(alternateRefreshFlag);
                // Same as kind 26, except the interval comes from the alternate flag.
                final int intValue5 = ((Integer) obj3).intValue();

                final long longValue7 = (long) intValue5;
                RefreshingSupplier refreshingSupplier2 = new RefreshingSupplier(arrayMap3, longValue7, executor16);

                return refreshingSupplier2;

            case 28:
                final ProviderSource element72 = firstProvider;
                final ProviderSource element52 = secondProvider;

                final ChannelSource channelSource1 = (ChannelSource) element72.create();
                final ChannelSink channelSink = (ChannelSink) element52.create();
                // The source from the first provider and the sink from the second form the pair.
                final ChannelPair channelPair = new ChannelPair(channelSource1, channelSink);

                return channelPair;

            default:
                final ProviderSource el7 = firstProvider;
                final ProviderSource el5 = secondProvider;
                // The data source is created before the IO executor is checked, and the second
                // provider is called only after the worker has been built.
                final DataSource2 dataSource1 = (DataSource2) el7.create();

                final ExecutorService executorService2 = Schedulers.IO;
                CheckUtils.checkNotNull(executorService2);

                final UriActionAlt worker2 = new UriActionAlt(executorService2, (byte) 20);
                final ResultSource resultSource2 = (ResultSource) el5.create();
                final Marker marker1 = new Marker((byte) 27);

                // The pipeline combines the data source, a worker on Schedulers.IO with variant
                // byte 20, the result source, and a marker with byte 27.
                final Pipeline pipeline = new Pipeline(dataSource1, worker2, resultSource2, marker1);
                return pipeline;
        }
    }
}
