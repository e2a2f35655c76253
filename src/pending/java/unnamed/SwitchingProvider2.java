/*
 * Works as one provider class for several object graphs, chosen by the byte id set in each
 * constructor. get builds an ad view presenter for id 0, a JavaScript engine init task for 1, an
 * event aggregator for 2, an ad loader task for 3, a component factory for 4, and a ComposedTask
 * for any other id. Ten slots, provider0 to provider9, hold the dependencies, but what a slot
 * holds depends on the id, so each build casts slots to the types that its id's constructor
 * stored. Every call to get constructs a new object.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class SwitchingProvider2 implements ExtendedMarker {

    /**
     * ProviderBase slots; each build casts them to the concrete binding or module its id's
     * constructor stored.
     */
    public final ProviderBase provider3;
    public final ProviderBase provider4;
    public final ProviderBase provider5;
    public final ProviderBase provider6;
    public final ProviderBase provider7;
    /**
     * ProviderSource slots, mostly read through get at build time.
     */
    public final ProviderSource provider0;
    public final ProviderSource provider1;
    public final ProviderBase provider8;
    public final ProviderSource provider2;
    public final ProviderBase provider9;

    /**
     * Slots for id 0: queue factory in 3, context in 0, four component bindings in 4 to 7, layout
     * in 8, click handler in 1, lazy provider in 9 and executor in 2, matching the reads in
     * createViewPresenter.
     */
    public SwitchingProvider2 (
            AdRequestQueueFactory queueFactory,
            ProviderSource contextProvider,
            ComponentBinding configurationBinding,
            ComponentBinding viewBinding,
            ComponentBinding actionContextBinding,
            ComponentBinding viewStateBinding,
            LayoutBinding layoutBinding,
            ProviderSource clickHandlerProvider,
            DelegatingProvider lazyProvider,
            ProviderSource executorProvider) {
        this.id = 0;
        this.provider3 = queueFactory;
        this.provider0 = contextProvider;
        this.provider4 = configurationBinding;
        this.provider5 = viewBinding;
        this.provider6 = actionContextBinding;
        this.provider7 = viewStateBinding;
        this.provider8 = layoutBinding;
        this.provider1 = clickHandlerProvider;
        this.provider9 = lazyProvider;
        this.provider2 = executorProvider;
    }

    /**
     * Slots for id 1: modules in 3 and 4, executor in 0, service in 1, task queue in 2, and
     * loader, preloader, cache, storage and feature flags in 5 to 9.
     */
    public SwitchingProvider2 (
            ContextModule contextModule,
            ProviderSource executorProvider,
            ProviderSource serviceProvider,
            ContextModule versionInfoModule,
            FrameBinding frameBinding,
            ProviderSource taskQueueProvider,
            ProviderSource contentLoaderProvider,
            ProviderSource preloaderProvider,
            ProviderSource cacheProvider,
            ProviderSource storageProvider,
            ProviderBase featureFlagsProvider) {
        this.id = 1;
        this.provider3 = contextModule;
        this.provider0 = executorProvider;
        this.provider1 = serviceProvider;
        this.provider4 = versionInfoModule;
        this.provider2 = taskQueueProvider;
        this.provider5 = contentLoaderProvider;
        this.provider6 = preloaderProvider;
        this.provider7 = cacheProvider;
        this.provider8 = storageProvider;
        this.provider9 = featureFlagsProvider;
    }

    /**
     * Reads slots in the id 0 layout; configuration, view and layout listener pass through
     * checkProvided before the presenter is built.
     */
    public final AdViewPresenter createViewPresenter(){
        AdRequestQueue queue = ((AdRequestQueueFactory) this.provider3).create();
        Context context = (Context) this.provider0.get();
        AdConfiguration configuration = (AdConfiguration) ((ComponentBinding) this.provider4).component.configuration;
        ProvisionChecks.checkProvided(configuration);
        View view = (View) ((ComponentBinding) this.provider5).component.view;
        ProvisionChecks.checkProvided(view);
        ActionContext actionContext = (ActionContext) ((ComponentBinding) this.provider6).component.actionContext;
        ViewStateTracker viewState = (ViewStateTracker) ((ComponentBinding) this.provider7).component.viewState;
        LayoutListener layoutListener = (LayoutListener) ((LayoutBinding) this.provider8).formatHolder.layoutListener;
        ProvisionChecks.checkProvided(layoutListener);
        ClickHandler clickHandler = (ClickHandler) this.provider1.get();
        LazyValue lazyValue = ProviderSource.lazy((DelegatingProvider) this.provider9);
        Executor executor = (Executor) this.provider2.get();
        return new AdViewPresenter(
                queue,
                context,
                configuration,
                view,
                actionContext,
                viewState,
                layoutListener,
                clickHandler,
                lazyValue,
                executor);
    }

    public final AdLoaderTask createLoaderTask(){
        // Reads slots in the id 3 layout; the time source is always TimeSources.DEFAULT rather
        // than a slot, and a new TaskDispatcher2 is made on each call.
        SessionModule session = (SessionModule) ((InstanceProvider) this.provider3).instance;
        Context context = ((ContextModule) this.provider4).context();
        VersionInfoParcel versionInfo = ((ContextModule) this.provider5).versionInfo();
        AdRenderer renderer = ((RendererModule) this.provider6).createRenderer();
        TimeSource timeSource = TimeSources.DEFAULT;
        ProvisionChecks.checkProvided(timeSource);
        String label = (String) this.provider7.get();
        AdObserver observer = (AdObserver) this.provider0.get();
        RequestListener2 listener = (RequestListener2) this.provider1.get();
        TaskDispatcher2 dispatcher = new TaskDispatcher2((byte) 3);
        ScheduledExecutorService executorService = (ScheduledExecutorService) this.provider2.get();
        ContentLoader contentLoader = (ContentLoader) ((ProviderSource) this.provider8).get();
        // The signal set is read from the binding's own source on each call and wrapped in a new
        // ExtraSignals.
        Set signals = ((SignalSetBinding) this.provider9).signals.get();
        ExtraSignals extraSignals = new ExtraSignals(signals);
        return new AdLoaderTask(
                session,
                context,
                versionInfo,
                renderer,
                timeSource,
                label,
                observer,
                listener,
                dispatcher,
                executorService,
                contentLoader,
                extraSignals);
    }

    /**
     * Set once per instance and read only by get to choose the build.
     */
    public final byte id;

    /**
     * The only constructor that can give id 2 or reach the ComposedTask branch; the caller
     * supplies id, and value3 to value5 are cast to ProviderBase here, so a wrong type fails at
     * construction.
     */
    public SwitchingProvider2 (
            ProviderSource source0,
            ProviderSource source1,
            ProviderSource source2,
            Object value3,
            Object value4,
            Object value5,
            ProviderBase value6,
            ProviderBase value7,
            ProviderBase value8,
            ProviderSource source9,
            byte id) {
        this.id = id;
        this.provider0 = source0;
        this.provider1 = source1;
        this.provider2 = source2;
        this.provider3 = (ProviderBase) value3;
        this.provider4 = (ProviderBase) value4;
        this.provider5 = (ProviderBase) value5;
        this.provider6 = value6;
        this.provider7 = value7;
        this.provider8 = value8;
        this.provider9 = source9;
    }




    /**
     * Slots for id 3: session in 3, modules in 4 to 6, label in 7, observer in 0, listener in 1,
     * executor service in 2, content loader in 8 and signal binding in 9.
     */
    public SwitchingProvider2(
            InstanceProvider sessionProvider,
            ContextModule contextModule,
            ContextModule versionInfoModule,
            RendererModule rendererModule,
            ProviderBase labelProvider,
            ProviderSource observerProvider,
            ProviderSource listenerProvider,
            ProviderSource executorServiceProvider,
            ProviderSource contentLoaderProvider,
            SignalSetBinding signalSetBinding) {
        this.id = 3;
        this.provider3 = sessionProvider;
        this.provider4 = contextModule;
        this.provider5 = versionInfoModule;
        this.provider6 = rendererModule;
        this.provider7 = labelProvider;
        this.provider0 = observerProvider;
        this.provider1 = listenerProvider;
        this.provider2 = executorServiceProvider;
        this.provider8 = contentLoaderProvider;
        this.provider9 = signalSetBinding;
    }

    /**
     * Slots for id 4: session in 3, renderer in 4, bindings in 5 to 9, and event, state and
     * analytics sources in 0 to 2.
     */
    public SwitchingProvider2(
            InstanceProvider sessionProvider,
            RendererModule rendererModule,
            TypedHolderBinding typedHolderBinding,
            ViewModuleBinding viewModuleBinding,
            LayoutBinding layoutBinding,
            ConfigBinding configBinding,
            FrameBinding frameBinding,
            ProviderSource eventModuleProvider,
            ProviderSource stateModuleProvider,
            ProviderSource analyticsModuleProvider) {
        this.id = 4;
        this.provider3 = sessionProvider;
        this.provider4 = rendererModule;
        this.provider5 = typedHolderBinding;
        this.provider6 = viewModuleBinding;
        this.provider7 = layoutBinding;
        this.provider8 = configBinding;
        this.provider9 = frameBinding;
        this.provider0 = eventModuleProvider;
        this.provider1 = stateModuleProvider;
        this.provider2 = analyticsModuleProvider;
    }

    /**
     * Reads slots in the id 4 layout; the frame is reached through two casts, so a frameSource
     * that is not a UriWithFlagAction throws ClassCastException here.
     */
    public final ActivityComponentFactory createComponentFactory(){

            SessionModule session = (SessionModule) ((InstanceProvider) this.provider3).instance;
            TargetFragment target = ((RendererModule) this.provider4).host.createTarget();
            TypedHolder typedHolder = ((TypedHolderBinding) this.provider5).typedHolder;
            ViewModule viewModule = ((ViewModuleBinding) this.provider6).viewModule;
            FormatHolder formatHolder = ((LayoutBinding) this.provider7).formatHolder;
            ConfigModule config = ((ConfigModule) ((ConfigBinding) this.provider8).holder.config);
            FrameLayout frame = ((FrameLayout) ((UriWithFlagAction) ((FrameBinding) this.provider9).frameSource).container);
            EventModule eventModule = (EventModule) this.provider0.get();
            StateModule stateModule = (StateModule) this.provider1.get();
            AnalyticsModule analyticsModule = (
                    AnalyticsModule) this.provider2.get();
            return new ActivityComponentFactory(
                    session,
                    target,
                    typedHolder,
                    viewModule,
                    formatHolder,
                    config,
                    frame,
                    eventModule,
                    stateModule,
                    analyticsModule);
    }


    @Override
    public final Object get() {

        // An instance whose slots were filled for a different id fails with ClassCastException at
        // the casts below.
        switch (this.id) {
            case 0:
                return createViewPresenter();
            case 1:
                // Builds the init task inline from the id 1 layout, with a new monitor from
                // FrameBinding.createMonitor on each call.
                return new JavascriptEngineInitTask(
                            ((ContextModule) this.provider3).context() ,
                            (Executor) this.provider0.get() ,
                            (ServiceProvider)  this.provider1.get() ,
                            ((ContextModule) this.provider4) .versionInfo() ,
                            FrameBinding.createMonitor() ,
                            (AdTaskQueue) this.provider2.get() ,
                            (ContentLoader) ((ProviderSource) this.provider5) .get() ,
                            (AdPreloader) ((ProviderSource) this.provider6 ) .get() ,
                            (AdCache) ((ProviderSource) this.provider7) .get() ,
                            (AdStorage) ((ProviderSource) this.provider8) .get() ,
                            (AdFeatureFlags) this.provider9.get() );
            case 2:
                // Reads all ten slots with get, so every slot must hold a ProviderSource; slots 3
                // to 9 are cast to it explicitly.
                return new AdEventAggregator(
                        (GestureSignal) this.provider0.get() ,
                        (WindowSignal) this.provider1.get() ,
                        (ChannelSignal) this.provider2.get() ,
                        (InteractionSignal) ((ProviderSource) this.provider3) .get() ,
                        (ContentSignal) ((ProviderSource) this.provider4) .get() ,
                        (AudioSignal) ((ProviderSource) this.provider5) .get() ,
                        (AdPreloader) ((ProviderSource) this.provider6) .get() ,
                        (ContentLoader) ((ProviderSource) this.provider7) .get() ,
                        (AdTaskQueue) ((ProviderSource) this.provider8) .get() ,
                        (BatterySignal) ((ProviderSource) this.provider9) .get() );
            case 3:
                return createLoaderTask();
            case 4:
                return createComponentFactory();
            default:
                // Reached by any id outside 0 to 4; slots 3 to 5 are read as InstanceProvider
                // values without calling get, and slots 6 to 8 are passed on as handles.
                return new ComposedTask(
                        (TimeSource) this.provider0.get() ,
                        (UpdateDispatcher) this.provider1.get(),
                        (CacheEvictor) this.provider2.get() ,
                        (GlobalConfig) ((InstanceProvider) this.provider3) .instance ,
                        (String) ((InstanceProvider) this.provider4).instance ,
                        (ProfileSettingsWrapper)((InstanceProvider) this.provider5).instance ,
                        (ProviderHandle)this.provider6,
                        (ProviderHandle) this.provider7,
                        (ProviderHandle) this.provider8,
                        (CacheStore) ((ProviderSource) this.provider9) .get() );
        }

    }
}
