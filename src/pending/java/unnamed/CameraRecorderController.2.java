// The rest of CameraRecorderController: library internals merged into it (CameraX provider / camera
// selection, Crashlytics settings controller, Coil image loader builder, WorkManager, Material calendar
// styles, Google ads web view / UMP consent, dagger composite provider); not built.
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.WorkDatabase;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Every field is an untyped slot whose role depends on the constructor that filled it. Each method
 * casts the slots to the types it expects, so a method only works on an instance built by the
 * matching constructor, and a mismatch fails with ClassCastException.
 */
public class CameraRecorderController implements FloatSupplier, Progressive, CameraStreamListener, ValueProvider, ActionHandler, InstanceProvider, MainExecutorProvider {
    public final Object context;
    public Object settings;
    public Object vendorSettings;
    public Object dependency;
    public Object registry;
    public Object callback;
    public Object state;
    public Object recorder;

    @Override
    public final Executor getMainExecutor() {
        Handler handler;
        // In this role the vendorSettings slot holds the Handler whose thread runs the returned
        // executor.
        handler = ((Handler) this.vendorSettings);
        return new HandlerExecutor(handler, (byte) 3);
    }

    public CameraRecorderController(CoordinatorLayout layout, LinearLayout layout2, Button button, TextView textView, LinearLayout layout3, ImageView layout4, TextView textView2, TextView progressBarContainer) {
        super();
        context = layout;
        settings = layout2;
        dependency = button;
        registry = textView;
        vendorSettings = layout3;
        recorder = layout4;
        callback = textView2;
        state = progressBarContainer;
    }

    /**
     * state holds an AtomicReference to the current CrashSettings, seeded with defaults from the
     * time provider before the constructor returns. getSettingsReference never sees null right
     * after construction.
     */
    public CameraRecorderController(Context context, SettingsRequestData cearSettings, TimeProvider currentTimeProvider, SettingsParser settingsJsonTransform, CachedSettingsStore cachedSettingsIo, SettingsFetcher threadManager, CollectionPolicy dataCollectionArbiter){
        AtomicReference reference = new AtomicReference<>();
        this.state = reference;
        this.recorder = new AtomicReference<>(new TaskSource());
        this.context = context;
        this.settings = cearSettings;
        this.vendorSettings = settingsJsonTransform;
        this.dependency = cachedSettingsIo;
        this.registry = threadManager;
        this.callback = dataCollectionArbiter;
        reference.set(SettingsDefaults.create(currentTimeProvider));
    }

    /**
     * Fields are filled in parameter order regardless of the parameter names: the first argument
     * goes to context, the second to settings, and so on.
     */
    public CameraRecorderController(Object state, Object windowBounds, Object context, Object settings, Object vendorSettings, Object dependency, Object registry, Object callback){
        this.context = state;
        this.settings = windowBounds;
        this.vendorSettings = context;
        this.dependency = settings;
        this.registry = vendorSettings;
        this.callback = dependency;
        this.state = registry;
        this.recorder = callback;
    }

    /**
     * context is a bare lock object guarding the state map (cached camera infos). recorder
     * collects the owner/camera keys that have use cases bound, which unbindAll later releases.
     */
    public CameraRecorderController(){
        this.context = new Object();
        this.state = new HashMap();
        this.recorder = new HashSet();
        this.vendorSettings = InitState.IDLE;
    }

    public CameraRecorderController(LoaderOptions options){
        this.context = options.context;
        RequestDefaults defaults = options.defaults;
        this.settings = defaults;
        this.vendorSettings = options.memoryCacheLazy;
        this.dependency = options.diskCacheLazy;
        this.registry = options.fetcherLazy;
        this.callback = options.listenerFactory;
        this.state = options.extras;
        // The builder starts from the default components so more can be added before
        // createSettingsComponent merges them back.
        this.recorder = new ComponentsBuilder(defaults.components);
    }

    public CameraRecorderController(Context context, WorkConfig configuration, WorkTaskExecutor taskExecutor, TrackerFactory workManagerThreadVendor, WorkDatabase workDatabase, WorkProcessor processor, ArrayList schedulers){
        // The context slot receives the work configuration here. The application context goes to
        // state instead.
        this.context = configuration;
        this.settings = taskExecutor;
        this.vendorSettings = workManagerThreadVendor;
        this.dependency = workDatabase;
        this.registry = processor;
        this.callback = schedulers;
        Context applicationContext = context.getApplicationContext();
        this.state = applicationContext;
        this.recorder = new StateHolder((byte) 19);
    }

    public CameraRecorderController(Context context, byte b){
        if(b==3){
            this.context = context.getApplicationContext();
            this.settings = RequestDefaults.DEFAULT;
            this.recorder = new ComponentsBuilder();
        }else{
            // Reads the calendar style's attributes. Index 7 is read as a color list and the
            // others as style resource ids, with 0 when absent.
            TypedArray a = context.obtainStyledAttributes(ThemeAttrs.resolveOrThrow(R.attr.materialCalendarStyle, context, MaterialCalendar.class.getCanonicalName()).data, StyleableArrays.MATERIAL_CALENDAR);
            this.context = DayStyle.create(context, a.getResourceId(4, 0));
            this.state = DayStyle.create(context, a.getResourceId(2, 0));
            this.settings = DayStyle.create(context, a.getResourceId(3, 0));
            this.vendorSettings = DayStyle.create(context, a.getResourceId(5, 0));
            ColorStateList c = ThemeColors.getStateList(context, a, 7);
            this.dependency = DayStyle.create(context, a.getResourceId(9, 0));
            this.registry = DayStyle.create(context, a.getResourceId(8, 0));
            this.callback = DayStyle.create(context, a.getResourceId(10, 0));
            Paint paint = new Paint();
            this.recorder = paint;
            // The color is read before recycle() because the TypedArray cannot be used afterwards.
            paint.setColor(c.getDefaultColor());
            a.recycle();
        }
    }

    /**
     * Must run on the main thread. The trace section is ended in finally even when binding throws.
     */
    public static LifecycleCamera bindToLifecycle(CameraRecorderController provider, OwnerHandle owner, CameraSelection selector, UseCaseGroup useCases) {
        ConfigDefaults emptyDefaults = ConfigDefaults.EMPTY;
        Trace.beginSection("CX:bindToLifecycle-internal");
        LifecycleCamera camera;
        try {
            Threads.checkMainThread();
            CameraSelection resolved = provider.filterCameraSelector(selector);
            String logTag = resolved.physicalCameraId;
            // When the resolved selector names a physical camera, use cases without their own
            // physical id adopt it. Use cases that already have one keep it.
            if (logTag != null) {
                ArrayList unassigned = new ArrayList<>();
                for (Object o : (List) useCases.useCases) {
                    if (((UseCase) o).physicalCameraId == null) {
                        unassigned.add(o);
                    }
                }
                Iterator iterator = unassigned.iterator();
                while (iterator.hasNext()) {
                    ((UseCase) iterator.next()).physicalCameraId = logTag;
                }
            }
            CameraXInstance e3 = (CameraXInstance) provider.dependency;
            CameraInternal logicalCamera = resolved.select(e3.cameraRepository.getCameras());
            logicalCamera.setPrimary(true);
            AdapterCameraInfo cameraInfoInternal = provider.getCameraInfo(resolved);
            CameraKey cameraKey = CameraKeys.create(cameraInfoInternal, null);
            CameraRegistry lifecycleCameraRepository = (CameraRegistry) provider.registry;
            synchronized (lifecycleCameraRepository.lock) {
                // The owner is keyed by identity hash, so two owners that are equal() but distinct
                // objects get separate entries.
                OwnerCameraKey ownerKey = new OwnerCameraKey(System.identityHashCode(owner), cameraKey);
                camera = (LifecycleCamera) lifecycleCameraRepository.cameras.get(ownerKey);
                if (camera != null) {
                    CameraUseCaseAdapter adapter = camera.useCaseAdapter;
                    boolean closed;
                    // A cached camera is reused only while its primary and any secondary camera
                    // are open. Otherwise it is removed and a fresh one is created below.
                    if (!adapter.primary.camera.isClosed()) {
                        SecondaryCamera secondary = adapter.secondary;
                        closed = secondary != null && secondary.camera.isClosed();
                    } else {
                        closed = true;
                    }
                    if (closed) {
                        lifecycleCameraRepository.remove(camera);
                        camera = null;
                    }
                }
            }
            CameraRegistry lifecycleCameraRepository2 = (CameraRegistry) provider.registry;
            Collection viewPorts;
            synchronized (lifecycleCameraRepository2.lock) {
                viewPorts = Collections.unmodifiableCollection(lifecycleCameraRepository2.cameras.values());
            }
            for (UseCase useCase : (List<UseCase>) useCases.useCases) {
                for (Object next : viewPorts) {
                    LifecycleCamera bound = (LifecycleCamera) next;
                    boolean zContains;
                    synchronized (bound.lock) {
                        zContains = ((ArrayList) bound.useCaseAdapter.getUseCases()).contains(useCase);
                    }
                    // A use case may belong to only one owner. Rebinding it to the same owner is
                    // allowed.
                    if (zContains && !bound.getOwner().equals(owner)) {
                        throw new IllegalStateException(String.format("Use case %s already bound to a different lifecycle.",
                                Arrays.copyOf(new Object[]{useCase}, 1)));
                    }
                }
            }
            if (camera == null) {
                CameraRegistry lifecycleCameraRepository3 = (CameraRegistry) provider.registry;
                CameraXInstance cameraX2 = (CameraXInstance) provider.dependency;
                CameraComponents components = cameraX2.components;
                if (components == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                CameraUseCaseAdapter adapter = new CameraUseCaseAdapter(logicalCamera, null, cameraInfoInternal, null, emptyDefaults, emptyDefaults, (ConcurrentCameraState) components.cameraState, (ManagedResource) components.surfaceManager, (ConfigFactory) components.configFactory);
                CameraXInstance cameraX3 = (CameraXInstance) provider.dependency;
                camera = lifecycleCameraRepository3.create(owner, adapter, (LifecycleCoordinator) cameraX3.coordinatorLazy.getValue());
            }
            // With an empty use case list the camera is still created or returned, but nothing is
            // bound and the key is not recorded for unbindAll.
            if (!((List) useCases.useCases).isEmpty()) {
                CameraRegistry lifecycleCameraRepository4 = (CameraRegistry) provider.registry;
                CameraXInstance cameraX4 = (CameraXInstance) provider.dependency;
                CameraControls controls = cameraX4.controls;
                if (controls == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                lifecycleCameraRepository4.bindUseCases(camera, useCases, (ConcurrentCameraState) controls.cameraState);
                ((HashSet) provider.recorder).add(new OwnerCameraKey(System.identityHashCode(owner), cameraKey));
            }
        } finally {
            Trace.endSection();
        }
        return camera;
    }

    /**
     * Writes only at debug level under the FirebaseCrashlytics tag.
     */
    public static void logWithObject(String message, JSONObject obj) {
        String string;
        string = message.concat(obj.toString());
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", string, null);
        }
    }

    @Override
    public final ListenableResult createWebView() {
        WebViewFactory factory = AdServices.INSTANCE.webViewFactory;
        final Context appContext = (Context)this.context;
        WebViewSize size = new WebViewSize(0, 0, 0);
        ManagedResource resource = (ManagedResource) this.dependency;
        WebViewOptions options = new WebViewOptions();
        AdTracker tracker = (AdTracker) this.registry;
        AdEventSink eventSink = (AdEventSink) this.callback;
        AdConfig adConfig = (AdConfig) this.state;
        AdWebView webView = WebViewFactory.create(resource,
            appContext,
            (VersionInfoParcel)this.vendorSettings,
            "",
            null,
            (AdContext)this.settings,
            options,
            null,
            size,
            adConfig,
            tracker,
            null,
            null,
            eventSink,
            false,
            false
        );
        WebViewFuture future = new WebViewFuture(webView);
        // The listener is attached before loadUrl so the load result cannot arrive before anyone
        // waits for it. In this role recorder holds the URL string.
        webView.getClient().loadListener = new WebViewLoadListener(future, (byte) 0);
        webView.loadUrl((String)recorder);
        return future;
    }

    @Override
    public final boolean handleAction(String action, JSONObject params) {
        ConsentFormController form = (ConsentFormController) this.state;

        switch(action) {
            case "load_complete": {
                // getAndSet(null) lets only the first load_complete reach the listener. Later ones
                // do nothing.
                FormLoadListener listener = (FormLoadListener) form.loadListenerRef.getAndSet(null);
                if (listener == null) {
                    break;
                }
                // The event is reported only for a form that was neither presented nor cancelled.
                if (!form.presented && !form.cancelled) {
                    EventReporter reporter = form.eventReporter;
                    reporter.report((Queue) reporter.pendingEvents.get(), 4, 5, null);
                }
                listener.onLoaded(form);
                return true;
            }
            case "configure_app_assets": {
                ConsentTask runnable1 = new ConsentTask(this, (byte) 1);
                ((SerialExecutor) this.dependency).execute(runnable1);
                return true;
            }
            case "browser": {
                String urlString;

                // Estrarre l'url da params
                urlString = params.optString("url");

                if (TextUtils.isEmpty(urlString)) {
                    Log.d("UserMessagingPlatform", "Action[browser]: empty url.");
                }

                // An empty URL or a missing scheme is only logged, and opening is still attempted.
                // A missing handler activity is logged and swallowed.
                Uri uri = Uri.parse(urlString);

                if (uri.getScheme() == null) {
                    Log.d("UserMessagingPlatform", "Action[browser]: empty scheme: ".concat(urlString));
                }

                try {
                    ((ConsentActivity) this.settings).startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (ActivityNotFoundException var3) {
                    Log.d("UserMessagingPlatform", "Action[browser]: can not open url: ".concat(urlString), var3);
                }

                return true;
            }
            case "dismiss": {
                // Estrarre lo status da params
                String statusStr = params.optString("status");
                // The five personalized, non-personalized and sufficient signals store status 3,
                // NOT_REQUIRED stores 1. Any other value, including the empty string optString
                // gives for a missing "status", takes the error path below.
                knownStatus: {
                    int status;
                    switch (statusStr) {
                        case "CONSENT_SIGNAL_NON_PERSONALIZED_ADS":
                        case "personalized":
                        case "CONSENT_SIGNAL_SUFFICIENT":
                        case "CONSENT_SIGNAL_PERSONALIZED_ADS":
                        case "non_personalized":
                            status = 3;
                            break;
                        case "CONSENT_SIGNAL_NOT_REQUIRED":
                            status = 1;
                            break;
                        default:
                            break knownStatus;
                    }
                    Dialog dialog = form.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        form.dialog = null;
                    }
                    form.host.activity = null;
                    ActivityTracker tracker = (ActivityTracker) form.lifecycleCallbacksRef.getAndSet(null);
                    if (tracker != null) {
                        tracker.owner.application.unregisterActivityLifecycleCallbacks(tracker);
                    }
                    ConsentListener consentListener = (ConsentListener) form.consentListenerRef.getAndSet(null);
                    if (consentListener != null) {
                        // commit() writes synchronously, so the listener already sees the stored
                        // status.
                        form.store.preferences.edit().putInt("consent_status", status).commit();
                        consentListener.onComplete(null);
                        return true;
                    }
                    break;
                }
                // Both paths dismiss the dialog, drop the activity and unregister the lifecycle
                // callbacks. The listener is taken once, so a second dismiss only cleans up.
                FormError error = new FormError(1, "We are getting something wrong with the webview.");
                Dialog dialog = form.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    form.dialog = null;
                }
                form.host.activity = null;
                ActivityTracker tracker = (ActivityTracker) form.lifecycleCallbacksRef.getAndSet(null);
                if (tracker != null) {
                    tracker.owner.application.unregisterActivityLifecycleCallbacks(tracker);
                }
                ConsentListener consentListener = (ConsentListener) form.consentListenerRef.getAndSet(null);
                if (consentListener != null) {
                    form.reportError(error);
                    consentListener.onComplete(error.toError());
                    return true;
                }
                break;
            }
            default:
                return false;
        }

        return true;
    }

    /**
     * Builds an image loader. Components gathered in the builder replace those in the defaults,
     * and every unset slot gets its default lazy factory or an empty entry.
     */
    public final ImageLoaderImpl createSettingsComponent() {
        Context context = (Context) this.context;
        RequestDefaults defaults = (RequestDefaults) this.settings;
        ComponentsBuilder builder = (ComponentsBuilder) this.recorder;
        Components components = new Components(CollectionUtils.toImmutable(builder.items));
        RequestDefaults mergedDefaults = new RequestDefaults(defaults.fileSource, defaults.memoryPolicy, defaults.diskPolicy, defaults.precision, components);
        LazyValue memoryCacheLazy = (LazyValue) this.vendorSettings;
        if (memoryCacheLazy == null) {
            memoryCacheLazy = new LazyValue(new DefaultFactories((byte) 24));
        }
        LazyValue diskCacheLazy = (LazyValue) this.dependency;
        if (diskCacheLazy == null) {
            diskCacheLazy = new LazyValue(new BoundFactories(this, (byte) 29));
        }
        LazyValue fetcherLazy = (LazyValue) this.registry;
        if (fetcherLazy == null) {
            fetcherLazy = new LazyValue(new DefaultFactories((byte) 25));
        }
        ListenerFactory listenerFactory = (ListenerFactory) this.callback;
        if (listenerFactory == null) {
            listenerFactory = ListenerFactory.NONE;
        }
        LoaderExtras extras = (LoaderExtras) this.state;
        if (extras == null) {
            EmptyEntry entry = EmptyEntry.INSTANCE;
            extras = new LoaderExtras(entry, entry, entry, entry, entry);
        }
        LoaderOptions component = new LoaderOptions(context, mergedDefaults, memoryCacheLazy, diskCacheLazy, fetcherLazy, listenerFactory, extras);
        return new ImageLoaderImpl(component);
    }

    @Override
    public final Object getValue() {
        Object requestModule = ((MemoizedProvider) this.context).getValue();
        Object configModule = ((MemoizedProvider) this.settings).getValue();
        Object signalModule = ((MemoizedProvider) this.vendorSettings).getValue();
        Object renderModule = ((MemoizedProvider) this.dependency).getValue();
        MemoizedProvider registryProvider = (MemoizedProvider) this.registry;
        ProviderAdapter registryAdapter = new ProviderAdapter(registryProvider, (byte) 24);
        MemoizedProvider intrinsicArrayList = new MemoizedProvider(registryAdapter);

        ComponentProvider callbackProvider = (ComponentProvider) this.callback;
        ProviderAdapter callbackAdapter = new ProviderAdapter(callbackProvider, (byte) 24);
        MemoizedProvider intrinsicArrayList2 = new MemoizedProvider(callbackAdapter);

        Object eventModule = ((MemoizedProvider) this.state).getValue();

        MemoizedProvider recorderProvider = (MemoizedProvider) this.recorder;
        ProviderAdapter recorderAdapter = new ProviderAdapter(recorderProvider, (byte) 24);
        MemoizedProvider intrinsicArrayList3 = new MemoizedProvider(recorderAdapter);

        return (new CompositeModule((RequestModule) requestModule, (ConfigModule) configModule, (SignalModule) signalModule, (RenderModule) renderModule, intrinsicArrayList, intrinsicArrayList2, (EventModule) eventModule, intrinsicArrayList3));
    }

    /**
     * Returns null when behavior flag 2 skips the cache, when nothing is cached, when settings
     * expired without flag 3, or when reading or parsing throws.
     */
    public final CrashSettings loadCachedSettings(int behavior) {
        CrashSettings result = null;
        try {
            if (CacheBehavior.matches(2, behavior)) {
                return null;
            }
            JSONObject settings = ((CachedSettingsStore)this.dependency).read();
            if(settings == null) {
                if(Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null);
                }
                return null;
            }
            CrashSettings parsed = ((SettingsParser)this.vendorSettings).parse(settings);
            logWithObject("Loaded cached settings: ", settings);
            long sysTimeMillis = System.currentTimeMillis();
            // Flag 3 accepts expired settings. Without it, an expiry strictly before now rejects
            // them.
            if (!CacheBehavior.matches(3, behavior) && parsed.expiresAtMillis < sysTimeMillis) {
                if(Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null);
                }
                return null;
            }
            result = parsed;
            if(Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null);
            }
            return parsed;
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e);
            return result;
        }
    }

    /**
     * Whatever the filters, the result is always CameraConfigs.DEFAULT.
     */
    public final CameraConfig resolveAttributes(CameraSelection selector) {
        Iterator iterator = selector.filters.iterator();
        while (iterator.hasNext()) {
            CameraFilter filter = (CameraFilter) iterator.next();
            ConfigId configId = CameraFilter.DEFAULT_ID;
            if (!ObjectUtils.areEqual(configId, configId)) {
                synchronized (ConfigProviders.LOCK) {
                    ConfigProvider configProvider = (ConfigProvider) ConfigProviders.PROVIDERS.get(configId);
                }
                ((Context) this.callback).getClass();
            }
        }
        return CameraConfigs.DEFAULT;
    }

    /**
     * Infos are cached per camera id, physical id and config id, under the same lock as the map,
     * so the same selector yields the same instance. A null camera id throws NullPointerException.
     */
    public final AdapterCameraInfo getCameraInfo(CameraSelection selector) {
        Trace.beginSection("CX:getCameraInfo");
        try{
            CameraSelection resolved = filterCameraSelector(selector);
            CameraXInstance cameraX = (CameraXInstance) dependency;
            InternalCameraInfo cameraInfo = resolved.select(cameraX.cameraRepository.getCameras()).getInternalInfo();
            CameraConfig config = resolveAttributes(resolved);
            String deviceId = resolved.physicalCameraId;
            List identifiers = Lists.of(new CameraIdentifier(Objects.requireNonNull(cameraInfo.getCameraId()), deviceId));
            ConfigId configId = config.identifier;
            CameraKey obj = new CameraKey(identifiers, configId);
            Object container;
            synchronized (context) {
                container = ((HashMap)state).get(obj);
                if (container == null) {
                    container = new AdapterCameraInfo(cameraInfo, deviceId, config);
                    ((HashMap)state).put(obj, container);
                }
            }
            return (AdapterCameraInfo)container;
        }finally{
            Trace.endSection();
        }
    }

    public final CrashSettings getSettingsReference() {
        return (CrashSettings) ((AtomicReference) this.state).get();
    }

    public final void attachCameraX(CameraXInstance cameraX, Context context) {
        // Holds the same lock as the camera info cache. When initialization is tracked, a listener
        // is registered and a check is posted to the main thread.
        synchronized (this.context) {
            this.dependency = cameraX;
            this.callback = context;
            if(cameraX!=null){
                InitTracker tracker = cameraX.initTracker;
                if(tracker!=null){
                    ScheduledExecutorService scheduledExService = CameraExecutors.mainThreadExecutor();
                    InitListener listener = new InitListener(this, scheduledExService);
                    tracker.listeners.add(listener);
                    InitCheckTask repeatConfigRunnable = new InitCheckTask(tracker, this);
                    ((HandlerScheduledExecutor)scheduledExService).execute(repeatConfigRunnable);
                }
            }
        }
    }

    /**
     * A selector without a lens category is returned unchanged. Otherwise it is replaced by one
     * pinned to the chosen camera, or an IllegalArgumentException is thrown when none fits.
     */
    public final CameraSelection filterCameraSelector(CameraSelection selector) {
        Integer lensCategory = selector.lensCategory;
        if (lensCategory != null) {
            int category = lensCategory;
            Trace.beginSection("CX:getAvailableCameraInfos");
            ArrayList available;
            try {
                available = new ArrayList<>();
                CameraXInstance cameraX = (CameraXInstance) this.dependency;
                Iterator iterator = cameraX.cameraRepository.getCameras().iterator();
                while (iterator.hasNext()) {
                    CameraDescriptor info = ((CameraInternal) iterator.next()).getInfo();
                    available.add(info);
                }
            } finally {
                Trace.endSection();
            }
            List filtered = selector.filter(available);
            // Candidates are each filtered logical camera plus each of its physical cameras. A
            // physical one keeps its parent and an id taken from its selector or its internal
            // info.
            ArrayList candidates = new ArrayList<>();
            for (CameraDescriptor info : (List<CameraDescriptor>) filtered) {
                candidates.add(new CameraCandidate(Objects.requireNonNull(info), false, null, null));
            }
            for (CameraDescriptor info : (List<CameraDescriptor>) filtered) {
                for (CameraDescriptor physical : (Set<CameraDescriptor>) info.getPhysicalCameras()) {
                    String physicalId = physical.getSelector().physicalCameraId;
                    if (physicalId == null) {
                        InternalCameraInfo internal;
                        if (physical instanceof InternalCameraInfo) {
                            internal = (InternalCameraInfo) physical;
                        } else {
                            internal = null;
                        }
                        if (internal != null) {
                            physicalId = internal.getCameraId();
                        } else {
                            physicalId = null;
                        }
                    }
                    candidates.add(new CameraCandidate(physical, true, info, physicalId));
                }
            }
            List sorted = ListExtensions.sortedWith(candidates, new CandidateComparator((byte) 1));
            CameraCandidate chosen;
            // 0 takes the first ratio below 1.0, 1 exactly 1.0, 2 above 1.0, 3 the first in sort
            // order and 4 the largest. Other values find nothing.
            if (category == 0) {
                chosen = null;
                for (Object o : sorted) {
                    if (((CameraCandidate) o).info.getZoomRatio() < 1.0F) {
                        chosen = (CameraCandidate) o;
                        break;
                    }
                }
            } else if (category == 1) {
                chosen = null;
                for (Object o : sorted) {
                    if (((CameraCandidate) o).info.getZoomRatio() == 1.0F) {
                        chosen = (CameraCandidate) o;
                        break;
                    }
                }
            } else if (category == 2) {
                chosen = null;
                for (Object o : sorted) {
                    if (((CameraCandidate) o).info.getZoomRatio() > 1.0F) {
                        chosen = (CameraCandidate) o;
                        break;
                    }
                }
            } else if (category == 3) {
                chosen = (CameraCandidate) ListExtensions.firstOrNull(sorted);
            } else if (category == 4) {
                // Candidate with the largest zoom ratio; the first one wins on ties
                Iterator iterator = sorted.iterator();
                Object best;
                if (!iterator.hasNext()) {
                    best = null;
                } else {
                    best = iterator.next();
                    if (iterator.hasNext()) {
                        float bestRatio = ((CameraCandidate) best).info.getZoomRatio();
                        do {
                            Object next = iterator.next();
                            float ratio = ((CameraCandidate) next).info.getZoomRatio();
                            if (Float.compare(bestRatio, ratio) < 0) {
                                best = next;
                                bestRatio = ratio;
                            }
                        } while (iterator.hasNext());
                    }
                }
                chosen = (CameraCandidate) best;
            } else {
                chosen = null;
            }
            if (chosen == null) {
                throw new IllegalArgumentException("No available camera found for requested LensCategory " + category
                        + " with selector " + selector);
            }
            CameraDescriptor parent = chosen.parent;
            CameraSelection base;
            // A physical candidate takes its base filters from its parent, so the physical id is
            // applied on top of the logical camera.
            if (parent == null || (base = parent.getSelector()) == null) {
                base = chosen.info.getSelector();
            }
            // The caller's filters come first, then the base ones. LinkedHashSet drops duplicates
            // and keeps that order.
            LinkedHashSet filters = new LinkedHashSet<>();
            Iterator iterator = selector.filters.iterator();
            while (iterator.hasNext()) {
                filters.add((CameraFilter) iterator.next());
            }
            Iterator iterator1 = base.filters.iterator();
            while (iterator1.hasNext()) {
                filters.add((CameraFilter) iterator1.next());
            }
            String physicalId;
            if (chosen.physical) {
                physicalId = chosen.physicalId;
                if (physicalId == null) {
                    // A physical candidate must yield an id. The null return is reached only if
                    // failArgument returns.
                    Checks.failArgument("Physical camera ID cannot be determined");
                    return null;
                }
            } else {
                physicalId = null;
            }
            return new CameraSelection(filters, physicalId, null);
        }
        return selector;
    }

    /**
     * Mode 0 turns concurrent mode off and any other value turns it on. Only 2 sets dualMode. Per
     * camera, 1 activates concurrent capture, 2 deactivates it and 0 leaves it untouched.
     */
    public final void setFlashMode(int mode) {
        CameraXInstance cameraX = (CameraXInstance)this.dependency;
        // Nothing happens without a CameraX instance. One without controls fails the check.
        if (cameraX != null) {
            CameraControls controls = cameraX.controls;
            if (controls != null) {
                ConcurrentCameraState cameraState = (ConcurrentCameraState) controls.cameraState;
                CameraSet cameraSet;
                synchronized (cameraState.lock) {
                    cameraState.concurrentEnabled = mode != 0;
                    cameraSet = cameraState.cameraSet;
                }
                // The camera set is read under the lock but applied outside it.
                if (cameraSet != null) {
                    cameraState.dualMode = mode == 2;
                    Iterator iterator = cameraSet.getCameras().iterator();
                    while (iterator.hasNext()) {
                        CameraInternal camera = (CameraInternal) iterator.next();
                        CameraImpl cameraImpl;
                        if (camera instanceof CameraImpl) {
                            cameraImpl = (CameraImpl) camera;
                        } else {
                            cameraImpl = null;
                        }
                        if (cameraImpl != null) {
                            if (mode != 1) {
                                if (mode == 2) {
                                    CaptureConfigState configState = cameraImpl.configState;
                                    synchronized (configState.lock) {
                                        configState.concurrentActive = false;
                                    }
                                }
                                continue;
                            }
                            CaptureConfigState configState = cameraImpl.configState;
                            synchronized (configState.lock) {
                                configState.concurrentActive = true;
                            }
                        }
                    }
                }
                return;
            }
            Checks.fail("CameraX not initialized yet.");
        }
    }

    public final void unbindAll() {
        Trace.beginSection("CX:unbindAll");
        try{
            Threads.checkMainThread();
            // Mode 0 is reset before the recorded owner/camera keys are unbound.
            this.setFlashMode(0);
            CameraRegistry lifeCycle = (CameraRegistry)(this.registry);
            lifeCycle.unbindAll((HashSet)this.recorder);
        }finally{
            Trace.endSection();
        }
    }

    @Override
    public final ConsentFormFactory createComponent() {
        Application application = (Application) ((ApplicationModule) this.context).application;
        ConsentDispatchers dispatchers = (ConsentDispatchers) ((ModuleProvider) this.settings).createComponent();
        Handler handler = ConsentThreads.MAIN_HANDLER;
        Guard.checkNotNull(handler);
        SerialExecutor executorWrapper = ConsentThreads.BACKGROUND_EXECUTOR;
        Guard.checkNotNull(executorWrapper);
        // Each module provider is asked for a new component on every call.
        return new ConsentFormFactory(application, handler, executorWrapper, (ConsentStore) ((ModuleProvider) this.vendorSettings).createComponent(), (ConsentLoader) ((ModuleProvider) this.dependency).createComponent(), ((ExecutorModule) this.registry).getMainExecutor(), ((ConsentActionHandler) this.callback).getFormConfig(), (TaskRunner) ((ModuleProvider) this.state).createComponent(), (EventReporter) ((ModuleProvider) this.recorder).createComponent(), (byte) 11);
    }

    public final void receiveConsentAction(String url) {
        TaskRunner runner;
        ActionDispatchTask dispatchTask;
        Log.d("UserMessagingPlatform", "Receive consent action: ".concat(String.valueOf(url)));

        Uri uri = Uri.parse(url);
        String queryParameter = uri.getQueryParameter("action");
        String queryParameter2 = uri.getQueryParameter("args");

        // The action is offered to this controller first, then to the handler in callback. Missing
        // "action" or "args" parameters arrive as null.
        ActionHandler[] handlers = new ActionHandler[2];

        handlers[0] = this;
        handlers[1] = (ConsentActionHandler)this.callback;

        runner = (TaskRunner) this.registry;
        dispatchTask = new ActionDispatchTask(queryParameter, queryParameter2, handlers, (byte) 12, false);
        runner.executor.execute(dispatchTask);

    }

}
