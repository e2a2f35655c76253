// The rest of SwitchingProvider3: library internals merged into it (a Dagger SwitchingProvider of CameraX camera-pipe's graph, GMS ads phenotype flags, GMS LifecycleCallback holder, media3 listener forwarding); not built.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serves several roles, chosen by kind. Kind 4 reads a typed preference. Kind 5 holds
 * lifecycle callbacks keyed by tag. Kind 7 forwards two slots to a listener. get builds graph
 * objects for kind 1, for kind 2 and for every other kind. phase selects the branch within a role.
 * store and payload are untyped, and each role casts them to its own types, so a kind paired with
 * the wrong payload fails with ClassCastException.
 */
public final class SwitchingProvider3 implements Provider, KeyTypeRegistry {
    /**
     * phase is narrowed to a byte, so only values from -128 to 127 keep their meaning. Every phase
     * handled by get lies between 0 and 34.
     */
    public SwitchingProvider3(byte kind, int phase, Object store, Object payload) {
        this.kind = kind;
        this.store = store;
        this.payload = payload;
        this.phase = (byte) phase;
    }
    /**
     * This is the kind 7 form used by invoke. The two slots and phase are passed to the listener
     * exactly as given here.
     */
    public SwitchingProvider3(int phase, Slot first, Slot second) {
        this.kind = 7;
        this.phase = (byte) phase;
        this.store = first;
        this.payload = second;
    }
    /**
     * This is the kind 5 form. store is a synchronized map from tag to TargetFragment. phase
     * records whether dispatchCreate has run: 0 before, 1 after.
     */
    public SwitchingProvider3() {
        this.kind = 5;
        this.store = Collections.synchronizedMap(new ObjectMap(0));
        this.phase = 0;
    }
    /**
     * Phase 1 selects the boolean branch of readPreference, so the default is boxed as a Boolean.
     * The key goes into store.
     */
    public static SwitchingProvider3 ofBoolean(String key, boolean defaultValue) {
        return new SwitchingProvider3((byte) 4, 1, key, defaultValue);
    }
    /**
     * Phase 2 selects the long branch, so the default is boxed as a Long. The default comes first
     * in the argument list and the key second, the reverse of ofBoolean.
     */
    public static SwitchingProvider3 ofLong(long defaultValue, String key) {
        return new SwitchingProvider3((byte) 4, 2, key, defaultValue);
    }
    /**
     * Tags must be unique in the map. A duplicate is reported and the existing entry is left in
     * place.
     */
    public final void addCallback(String tag, final TargetFragment fragment) {
        Map map = (Map) this.store;
        if (map.containsKey(tag)) {
            int length = tag.length();
            // The capacity is the tag length plus 59, the length of the two fixed pieces of text
            // (27 + 32 characters). If fail returns instead of throwing, the early return keeps
            // the first callback registered under the tag.
            Preconditions.fail(StringUtils.concat("LifecycleCallback with tag ", tag, " already added to this fragment.", new StringBuilder(length + 59)));
            return;
        }
        map.put(tag, fragment);
        // phase stays 0 until dispatchCreate sets it to 1. A callback added before then gets
        // onCreate from dispatchCreate's loop. A callback added after has missed that loop, so it
        // is handed to a TaskRunner posted to the main looper instead of being run on the caller's
        // thread.
        if (this.phase > 0) {
            new HandlerWrapper(Looper.getMainLooper(), (byte) 5).post(new TaskRunner(this, fragment, tag, (byte) 9));
        }
    }
    /**
     * Reads the preference named by store, using payload as the default and phase as the value
     * type, from the SharedPreferences of the current session.
     */
    public final Object readPreference() {
        String key = (String) this.store;
        Object defaultValue = this.payload;
        Object obj = SharedReferences.sessionRef.get();
        // With no session, defaultValue is returned only while controllerRef is also empty. When
        // controllerRef is set, TalkNotifier.throwClassCast is called, and null comes back if that
        // call returns.
        if (obj == null) {
            if (SharedReferences.controllerRef.get() == null) {
                return defaultValue;
            }
            TalkNotifier.throwClassCast();
            return null;
        }
        Object obj1;
        SessionRef sessionRef = (SessionRef) obj;
        SharedPreferences prefs = sessionRef.prefs;
        // phase - 1 maps phase 1 to boolean, 2 to long and 3 to double. Phase 0 and every other
        // value read a String, and defaultValue must then be a String or the cast throws.
        switch (this.phase - 1) {
            case 0:
                try {
                    obj1 = Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
                } catch (ClassCastException e) {
                    obj1 = Boolean.valueOf(prefs.getString(key, String.valueOf(((Boolean) defaultValue).booleanValue())));
                }
                break;
            case 1:
                try {
                    obj1 = Long.valueOf(prefs.getLong(key, ((Long) defaultValue).longValue()));
                } catch (ClassCastException e2) {
                    obj1 = Long.valueOf((long) prefs.getInt(key, ((Long) defaultValue).intValue()));
                }
                break;
            case 2:
                // The default passes through float precision when the key is missing. For example,
                // a default of 0.1 comes back as 0.10000000149011612.
                try {
                    obj1 = Double.valueOf((double) prefs.getFloat(key, (float) ((Double) defaultValue).doubleValue()));
                } catch (ClassCastException e3) {
                    // This runs only when the key exists with a non-float type. A stored String is
                    // parsed by Double.valueOf, which throws NumberFormatException on text that is
                    // not a number.
                    obj1 = Double.valueOf(prefs.getString(key, String.valueOf(((Double) defaultValue).doubleValue())));
                }
                break;
            default:
                // A non-string value under the key makes getString throw ClassCastException.
                // Nothing catches it here.
                obj1 = prefs.getString(key, (String) defaultValue);
                break;
        }
        return obj1;
    }
    /**
     * phase is set before the loop runs, so an addCallback made from inside an onCreate takes the
     * posted path. Each callback gets the sub-bundle that saveCallbackStates stored under its own
     * tag. It gets null when there is no saved state or no entry for that tag.
     */
    public final void dispatchCreate(Bundle savedInstanceState) {
        this.phase = 1;
        // payload holds the saved state after this call.
        this.payload = savedInstanceState;
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.store).entrySet()) {
            TargetFragment fragment = (TargetFragment) entry.getValue();
            Bundle bundle = savedInstanceState;
            fragment.onCreate(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (TargetFragment callbacks : (Collection<TargetFragment>) ((Map) this.store).values()) {
            AtomicReference pendingResultRef = callbacks.pendingResult;
            ConnectionError connectionError = (ConnectionError) pendingResultRef.get();
            // Request code 1 carries the result of a resolution activity, and request code 2
            // carries an availability re-check. Any other request code skips both branches and
            // reports the pending error, if one exists, at the bottom of the loop.
            if (requestCode != 1) {
                if (requestCode == 2) {
                    int availability = AvailabilityChecker.instance.checkAvailability(callbacks.getClientKey(), ApiKey.DEFAULT_KEY);
                    // 0 is ConnectionResult.SUCCESS. The pending error is dropped and the callback
                    // retries instead of hearing about the failure.
                    if (availability == 0) {
                        pendingResultRef.set(null);
                        callbacks.onRetry();
                        continue;
                    }
                    // && binds tighter than ||. The callback is skipped when nothing is pending,
                    // or when both the pending status and the fresh availability are 18
                    // (SERVICE_UPDATING). Any other pending error falls through and is reported
                    // unchanged at the bottom of the loop.
                    if (connectionError == null || connectionError.connectionResult.Y == 18 && availability == 18) {
                        continue;
                    }
                }
            } else {
                // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Any other result code falls
                // through and reports the stored error as it is.
                if (resultCode == -1) {
                    pendingResultRef.set(null);
                    callbacks.onRetry();
                    continue;
                }
                if (resultCode == 0) {
                    if (connectionError != null) {
                        // 13 is ConnectionResult.CANCELED. It is used when data is null or lacks
                        // the extra. The new result has no resolution and keeps the original
                        // result's text as its message.
                        int errorDetail = 13;
                        if (data != null) {
                            errorDetail = data.getIntExtra("<<ResolutionFailureErrorDetail>>", 13);
                        }
                        ConnectionResult connectionResult2 = new ConnectionResult(errorDetail, null, connectionError.connectionResult.toString());
                        int clientId2 = connectionError.errorCode;
                        // The pending error is cleared before each callback runs, so a callback
                        // that dispatches again does not see the same error a second time.
                        pendingResultRef.set(null);
                        callbacks.onError(connectionResult2, clientId2);
                    }
                    continue;
                }
            }
            // Reached for unhandled request or result codes, and for a failed re-check that was
            // not skipped above. With nothing pending, nothing is reported.
            if (connectionError != null) {
                ConnectionResult connectionResult3 = connectionError.connectionResult;
                int clientId3 = connectionError.errorCode;
                pendingResultRef.set(null);
                callbacks.onError(connectionResult3, clientId3);
            }
        }
    }
    /**
     * A null bundle is ignored. Every tag gets a sub-bundle, and the sub-bundle is empty when
     * nothing is pending. On restore, getBundle therefore finds a non-null entry for each tag that
     * was registered at save time.
     */
    public final void saveCallbackStates(Bundle bundle) {
        if (bundle != null) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.store).entrySet()) {
                Bundle bundle2 = new Bundle();
                ConnectionError error = (ConnectionError) ((TargetFragment) entry.getValue()).pendingResult.get();
                if (error != null) {
                    ConnectionResult connectionResult = error.connectionResult;
                    // These four keys are written only when an error is pending, so an absent
                    // "resolving_error" means nothing was pending.
                    bundle2.putBoolean("resolving_error", true);
                    bundle2.putInt("failed_client_id", error.errorCode);
                    bundle2.putInt("failed_status", connectionResult.Y);
                    bundle2.putParcelable("failed_resolution", connectionResult.f());
                }
                bundle.putBundle((String) entry.getKey(), bundle2);
            }
        }
    }
    /**
     * An unknown phase in any kind throws AssertionError carrying that phase. None of the cases
     * keeps what it builds, so reuse is left to wrappers such as ScopedSingletonProvider. In kind
     * 1, phases 5 and 10 can return null.
     */
    @Override
    public final Object get() {
        byte switch_id = this.kind;
        Object obj = null;
        int i = 0;
        switch (switch_id) {
            case 1: {
                LazyBundleHolder lazyBundleHolder = (LazyBundleHolder) this.store;
                ComponentBundle componentBundle = (ComponentBundle) this.payload;
                switch (this.phase) {
                    case 0: {
                        AesGcmSivVariant aesGcmSivVariant = componentBundle.config;
                        // getClass() serves only as a null check. It throws NullPointerException
                        // before anything is built.
                        aesGcmSivVariant.getClass();
                        UseCaseCoordinator coordinator = (UseCaseCoordinator) componentBundle.coordinatorProvider.get();
                        Node2 node2 = (Node2) componentBundle.node2Provider.get();
                        SessionCallbacks sessionCallbacks = (SessionCallbacks) componentBundle.sessionCallbacksProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        RequestProcessor requestProcessor = (RequestProcessor) componentBundle.requestProcessorProvider.get();
                        obj = new CameraControlAdapter(aesGcmSivVariant, coordinator,
                                node2, sessionCallbacks,
                                telephonyListener, requestProcessor);
                        break;
                    }
                    case 1: {
                        AdLoaderSession adLoaderSession = lazyBundleHolder.session;
                        CameraSource cameraFactory = (CameraSource) adLoaderSession.pendingCallback;
                        Preconditions2.checkNotNull(cameraFactory);
                        CameraOptions cameraOptions = (CameraOptions) adLoaderSession.adConfig;
                        Preconditions2.checkNotNull(cameraOptions);
                        SwitchingProvider3 switchingProvider = componentBundle.switchingProvider;
                        StateTracker stateTracker = (StateTracker) componentBundle.stateTrackerProvider.get();
                        CaptureCoordinator captureCoordinator = (CaptureCoordinator) componentBundle.captureCoordinatorProvider.get();
                        SetBuilder setBuilder = new SetBuilder((byte) 23);
                        setBuilder.add(componentBundle.zoomControlProvider.get());
                        setBuilder.add(componentBundle.autoControlProvider.get());
                        setBuilder.add(componentBundle.regionControlProvider.get());
                        setBuilder.add(componentBundle.flashControlProvider.get());
                        setBuilder.add(componentBundle.flashStateControlProvider.get());
                        setBuilder.add(componentBundle.meteringControlProvider.get());
                        setBuilder.add(componentBundle.captureCoordinatorProvider.get());
                        setBuilder.add(componentBundle.offsetControlProvider.get());
                        setBuilder.add(componentBundle.eventBufferProvider.get());
                        setBuilder.add(componentBundle.captureControlProvider.get());
                        // All three branches give an unmodifiable set. With two or more items, the
                        // HashSet copy drops duplicates, so controls that compare equal are passed
                        // only once.
                        ArrayList arrayList = (ArrayList) setBuilder.items;
                        Set set;
                        int size = arrayList.size();
                        if (size == 0) {
                            set = Collections.EMPTY_SET;
                        } else if (size != 1) {
                            HashSet hashSet = new HashSet(arrayList);
                            set = Collections.unmodifiableSet(hashSet);
                        } else {
                            set = Collections.singleton(arrayList.get(0));
                        }
                        ControlLoop controlLoop = (ControlLoop) componentBundle.controlLoopProvider.get();
                        RequestProcessor requestProcessor = (RequestProcessor) componentBundle.requestProcessorProvider.get();
                        Registry registry = componentBundle.registry;
                        Provider telephonyListenerProvider = componentBundle.telephonyListenerProvider;
                        Provider node2Provider = componentBundle.node2Provider;
                        CameraDescriptor descriptor = (CameraDescriptor) componentBundle.descriptorProvider.get();
                        CameraProperties cameraImpl = (CameraProperties) componentBundle.propertiesProvider.get();
                        CameraExecutorConfig executorConfig = (CameraExecutorConfig) adLoaderSession.loaderState;
                        Preconditions2.checkNotNull(executorConfig);
                        SessionConfigurator configurator = (SessionConfigurator) componentBundle.configuratorProvider.get();
                        DisplayAdapter displayAdapter = (DisplayAdapter) componentBundle.displayAdapterProvider.get();
                        Context contextA = (Context) adLoaderSession.context;
                        Preconditions2.checkNotNull(contextA);
                        Context contextA2 = (Context) adLoaderSession.context;
                        Preconditions2.checkNotNull(contextA2);
                        DisplayInfoRegistry displayInfo = DisplayInfoRegistry.holder.forContext(contextA2);
                        obj = new UseCaseCoordinator(cameraFactory,
                                cameraOptions, switchingProvider,
                                stateTracker, captureCoordinator,
                                set, controlLoop, requestProcessor,
                                registry, telephonyListenerProvider, node2Provider,
                                descriptor, cameraImpl, executorConfig,
                                configurator, displayAdapter, contextA,
                                displayInfo);
                        break;
                    }
                    case 2:
                        obj = new CameraSubcomponentFactory(lazyBundleHolder, componentBundle);
                        break;
                    case 3: {
                        CameraProperties cameraImpl2 = (CameraProperties) componentBundle.propertiesProvider.get();
                        cameraImpl2.getClass();
                        obj = new CameraStateAdapter(cameraImpl2);
                        break;
                    }
                    case 4: {
                        AesGcmSivVariant aesGcmSivVariant2 = componentBundle.config;
                        aesGcmSivVariant2.getClass();
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        obj = new CameraProperties(aesGcmSivVariant2, metadata);
                        break;
                    }
                    case 5: {
                        CameraSource adFactory = (CameraSource) lazyBundleHolder.session.pendingCallback;
                        Preconditions2.checkNotNull(adFactory);
                        AesGcmSivVariant aesGcmSivVariant3 = componentBundle.config;
                        aesGcmSivVariant3.getClass();
                        // If the metadata lookup throws DoNotDisturbException, the error is logged
                        // and get returns null. Phase 10 accepts a null metadata and then also
                        // returns null.
                        try {
                            obj = adFactory.devices().metadataFor(aesGcmSivVariant3.id);
                        } catch (DoNotDisturbException unused) {
                            // 6 is Log.ERROR, so the message is logged only when error logging is
                            // enabled for the "CXCP" tag.
                            if (CameraLog.isLoggable(6, "CXCP")) {
                                Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.");
                            }
                        }
                        break;
                    }
                    case 6: {
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        FlashControl flashControl = (FlashControl) componentBundle.flashControlProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        ControlState controlState = (ControlState) componentBundle.controlStateProvider.get();
                        obj = new CaptureCoordinator(metadata,
                                flashControl, telephonyListener,
                                controlState);
                        break;
                    }
                    case 7: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        QuirkRegistry quirkRegistry2 = (QuirkRegistry) componentBundle.quirkRegistryProvider.get();
                        quirkRegistry2.getClass();
                        boolean zContains = quirkRegistry2.getQuirks().contains(ImageCaptureFailWithAutoFlashQuirk.class);
                        // The fallback policy is used when either the device-wide crash quirk or
                        // the per-camera capture-failure quirk is present. The default policy
                        // applies only when both are absent.
                        FlashModePolicy flashPolicy = DeviceQuirks.getInstance().find(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) == null && !zContains
                                ? FlashPolicies.DEFAULT_POLICY : SessionDefaults.FALLBACK_POLICY;
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        obj = new FlashControl(properties, flashPolicy, telephonyListener);
                        break;
                    }
                    case 8: {
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        StreamSizeSelector sizeSelector = (StreamSizeSelector) componentBundle.sizeSelectorProvider.get();
                        obj = new QuirkRegistry(metadata,
                                sizeSelector);
                        break;
                    }
                    case 9: {
                        StreamConfigurationMap streamMap = (StreamConfigurationMap) componentBundle.streamMapProvider.get();
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        obj = new StreamSizeSelector(streamMap, metadata);
                        break;
                    }
                    case 10: {
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        if (metadata != null) {
                            CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                            key.getClass();
                            obj = (StreamConfigurationMap) ((CameraCharacteristicsWrapper) metadata).get(key);
                        }
                        break;
                    }
                    case 11: {
                        AesGcmSivVariant aesGcmSivVariant4 = componentBundle.config;
                        aesGcmSivVariant4.getClass();
                        AudioCodecContext mb = (AudioCodecContext) lazyBundleHolder.session.secondary;
                        Preconditions2.checkNotNull(mb);
                        Executor sidecar = mb.executor;
                        sidecar.getClass();
                        AbstractDispatcher dispatcher = CameraUtils.getDispatcherFor(sidecar);
                        ScopeContext scopeContext = ContextUtils.merge(CoreUtils.newEmptyInstance(), dispatcher);
                        // The scope name joins the "CXCP-UseCase-" prefix with the config id, so
                        // each camera's scope carries its own name.
                        String string = Strings.format("CXCP-UseCase-", aesGcmSivVariant4.id);
                        ScopeHandle scopeHandle = ByteEnumBase.wrap(scopeContext.plus(new NamedTag(string)));
                        obj = new TelephonyListener(scopeHandle,
                                sidecar, dispatcher);
                        break;
                    }
                    case 12:
                        obj = new ControlState();
                        break;
                    case 13: {
                        ZoomCompat zoomCompat = (ZoomCompat) componentBundle.zoomCompatProvider.get();
                        obj = new ZoomControl(zoomCompat);
                        break;
                    }
                    case 14: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        ControlState controlState = (ControlState) componentBundle.controlStateProvider.get();
                        obj = new ZoomCompat(properties, telephonyListener, controlState);
                        break;
                    }
                    case 15: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        FlashControl flashControl = (FlashControl) componentBundle.flashControlProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        MeteringControl meteringControl = (MeteringControl) componentBundle.meteringControlProvider.get();
                        QuirkRegistry quirkRegistry = (QuirkRegistry) componentBundle.quirkRegistryProvider.get();
                        quirkRegistry.getClass();
                        // The torch-required policy is used only when this camera's quirk set
                        // holds TorchFlashRequiredFor3aUpdateQuirk.
                        TorchPolicy torchPolicy = quirkRegistry.getQuirks().contains(TorchFlashRequiredFor3aUpdateQuirk.class)
                                ? AppHelper.TORCH_REQUIRED : SessionDefaults.TORCH_DEFAULT;
                        obj = new AutoControl(properties, flashControl,
                                telephonyListener, meteringControl, torchPolicy);
                        break;
                    }
                    case 16: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        FlashControl flashControl = (FlashControl) componentBundle.flashControlProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        obj = new MeteringControl(properties, flashControl, telephonyListener);
                        break;
                    }
                    case 17: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        QuirkRegistry quirkRegistry = (QuirkRegistry) componentBundle.quirkRegistryProvider.get();
                        quirkRegistry.getClass();
                        // AF regions are flipped only when this camera's quirk set holds
                        // AfRegionFlipHorizontallyQuirk.
                        AppHelper regionMode = quirkRegistry.getQuirks().contains(AfRegionFlipHorizontallyQuirk.class)
                                ? AppHelper.FLIPPED : AppHelper.NOT_FLIPPED;
                        FlashControl flashControl = (FlashControl) componentBundle.flashControlProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        SurfaceCoordinator surfaceCoordinator = componentBundle.createSurfaceCoordinator();
                        obj = new RegionControl(properties, regionMode, flashControl, telephonyListener,
                                surfaceCoordinator);
                        break;
                    }
                    case 18: {
                        AutoControl autoControl = (AutoControl) componentBundle.autoControlProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        obj = new FlashStateControl(autoControl, telephonyListener);
                        break;
                    }
                    case 19: {
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        ControlState controlState = (ControlState) componentBundle.controlStateProvider.get();
                        obj = new OffsetControl(metadata,
                                controlState);
                        break;
                    }
                    case 20:
                        obj = new EventBuffer();
                        break;
                    case 21: {
                        SurfaceCoordinator surfaceCoordinator = componentBundle.createSurfaceCoordinator();
                        ExposureCompat exposureCompat = lazyBundleHolder.createExposureCompat();
                        HandlerProvider handlerProvider = (HandlerProvider) componentBundle.handlerSourceProvider.get();
                        RectProvider rectProvider = (RectProvider) componentBundle.rectSourceProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        obj = new CaptureControl(surfaceCoordinator, exposureCompat, handlerProvider, rectProvider, telephonyListener);
                        break;
                    }
                    case 22: {
                        ExposureCompat exposureCompat = lazyBundleHolder.createExposureCompat();
                        obj = new HandlerProvider(exposureCompat);
                        break;
                    }
                    case 23:
                        obj = new RectProvider();
                        break;
                    case 24: {
                        LoopScheduler loopScheduler = (LoopScheduler) componentBundle.loopSchedulerProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        ControlState controlState = (ControlState) componentBundle.controlStateProvider.get();
                        loopScheduler.getClass();
                        telephonyListener.getClass();
                        controlState.getClass();
                        obj = new ControlLoop(loopScheduler, telephonyListener,
                                controlState);
                        break;
                    }
                    case 25:
                        obj = new LoopScheduler();
                        break;
                    case 26: {
                        CameraMetrics cameraMetrics = (CameraMetrics) componentBundle.metricsProvider.get();
                        obj = new RequestProcessor(cameraMetrics);
                        break;
                    }
                    case 27:
                        obj = new CameraMetrics();
                        break;
                    case 28: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        AesGcmSivVariant aesGcmSivVariant5 = componentBundle.config;
                        aesGcmSivVariant5.getClass();
                        RequestProcessor requestProcessor2 = (RequestProcessor) componentBundle.requestProcessorProvider.get();
                        GraphFactory graphFactory = (GraphFactory) componentBundle.graphFactoryProvider.get();
                        OffsetControl offsetter = (OffsetControl) componentBundle.offsetControlProvider.get();
                        RectProvider rectProvider = (RectProvider) componentBundle.rectSourceProvider.get();
                        RegionControl regionControl = (RegionControl) componentBundle.regionControlProvider.get();
                        QuirkRegistry quirkRegistry = (QuirkRegistry) componentBundle.quirkRegistryProvider.get();
                        CameraDescriptor descriptor = (CameraDescriptor) componentBundle.descriptorProvider.get();
                        StreamSizeSelector sizeSelector = (StreamSizeSelector) componentBundle.sizeSelectorProvider.get();
                        HandlerProvider handlerProvider = (HandlerProvider) componentBundle.handlerSourceProvider.get();
                        TaggedHolder2 b2 = componentBundle.taggedHolder;
                        CameraMetrics cameraMetrics = (CameraMetrics) componentBundle.metricsProvider.get();
                        obj = new CameraInfoAdapter(properties, aesGcmSivVariant5, requestProcessor2,
                                graphFactory, offsetter, rectProvider, regionControl,
                                quirkRegistry, descriptor,
                                sizeSelector,
                                handlerProvider, b2, cameraMetrics);
                        break;
                    }
                    case 29: {
                        // The four controls are fetched and null-checked before GraphFactory is
                        // built, so their providers build them first. None of them is passed to
                        // GraphFactory.
                        CaptureControl captureControl = (CaptureControl) componentBundle.captureControlProvider.get();
                        ZoomControl zoomControl = (ZoomControl) componentBundle.zoomControlProvider.get();
                        MeteringControl meteringControl = (MeteringControl) componentBundle.meteringControlProvider.get();
                        CaptureCoordinator captureCoordinator = (CaptureCoordinator) componentBundle.captureCoordinatorProvider.get();
                        captureControl.getClass();
                        zoomControl.getClass();
                        meteringControl.getClass();
                        captureCoordinator.getClass();
                        obj = new GraphFactory();
                        break;
                    }
                    case 30: {
                        String str = (String) componentBundle.cameraIdProvider.get();
                        QuirkRegistry quirkRegistry = (QuirkRegistry) componentBundle.quirkRegistryProvider.get();
                        str.getClass();
                        quirkRegistry.getClass();
                        QuirkSet quirks = quirkRegistry.getQuirks();
                        obj = new QuirkAwareDescriptor(str, quirks);
                        break;
                    }
                    case 31: {
                        AesGcmSivVariant aesGcmSivVariant6 = componentBundle.config;
                        aesGcmSivVariant6.getClass();
                        // Returns the config's own id rather than a new object. A null id fails
                        // the check below.
                        obj = aesGcmSivVariant6.id;
                        Preconditions2.checkNotNull(obj);
                        break;
                    }
                    case 32: {
                        RectProvider rectProvider = (RectProvider) componentBundle.rectSourceProvider.get();
                        ControlState controlState = (ControlState) componentBundle.controlStateProvider.get();
                        AesGcmSivVariant aesGcmSivVariant7 = componentBundle.config;
                        aesGcmSivVariant7.getClass();
                        QuirkRegistry quirkRegistry = (QuirkRegistry) componentBundle.quirkRegistryProvider.get();
                        StateTracker stateTracker = (StateTracker) componentBundle.stateTrackerProvider.get();
                        LensState lensState = componentBundle.createLensState();
                        CameraMetadataSource metadata = (CameraMetadataSource) componentBundle.metadataProvider.get();
                        CameraExecutorConfig executorConfig = (CameraExecutorConfig) lazyBundleHolder.session.loaderState;
                        Preconditions2.checkNotNull(executorConfig);
                        ParamsHolder paramsHolder = (ParamsHolder) lazyBundleHolder.session.requestParams;
                        obj = new SessionConfigurator(rectProvider, controlState, aesGcmSivVariant7,
                                quirkRegistry,
                                stateTracker, lensState,
                                metadata, executorConfig,
                                paramsHolder);
                        break;
                    }
                    case 33: {
                        Context contextA3 = (Context) lazyBundleHolder.session.context;
                        Preconditions2.checkNotNull(contextA3);
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        CameraDescriptor descriptor = (CameraDescriptor) componentBundle.descriptorProvider.get();
                        SegmentStrategy segmentStrategy = (SegmentStrategy) lazyBundleHolder.segmentStrategyProvider.get();
                        properties.getClass();
                        descriptor.getClass();
                        segmentStrategy.getClass();
                        CameraMetadataSource metadata = properties.metadata;
                        // The effect filter is always DEFAULT_FILTER here. It does not depend on
                        // the camera.
                        Int2 effects = EffectFilters.DEFAULT_FILTER;
                        obj = new DisplayAdapter(contextA3, metadata, descriptor, effects, segmentStrategy);
                        break;
                    }
                    case 34: {
                        CameraProperties properties = (CameraProperties) componentBundle.propertiesProvider.get();
                        ZoomControl zoomControl = (ZoomControl) componentBundle.zoomControlProvider.get();
                        AutoControl autoControl = (AutoControl) componentBundle.autoControlProvider.get();
                        RegionControl regionControl = (RegionControl) componentBundle.regionControlProvider.get();
                        FlashStateControl flashStateControl = (FlashStateControl) componentBundle.flashStateControlProvider.get();
                        MeteringControl meteringControl = (MeteringControl) componentBundle.meteringControlProvider.get();
                        CaptureCoordinator captureCoordinator = (CaptureCoordinator) componentBundle.captureCoordinatorProvider.get();
                        CaptureControl captureControl = (CaptureControl) componentBundle.captureControlProvider.get();
                        StateTracker stateTracker = (StateTracker) componentBundle.stateTrackerProvider.get();
                        ControlLoop controlLoop = (ControlLoop) componentBundle.controlLoopProvider.get();
                        UseCaseCoordinator coordinator = (UseCaseCoordinator) componentBundle.coordinatorProvider.get();
                        TelephonyListener telephonyListener = (TelephonyListener) componentBundle.telephonyListenerProvider.get();
                        EventBuffer eventBuffer = (EventBuffer) componentBundle.eventBufferProvider.get();
                        obj = new CameraControlSet(properties, zoomControl,
                                autoControl, regionControl, flashStateControl,
                                meteringControl, captureCoordinator, captureControl,
                                stateTracker, controlLoop, coordinator,
                                telephonyListener, eventBuffer);
                        break;
                    }
                    default:
                        throw new AssertionError(this.phase);
                }
                return obj;
            }
            case 2: {
                ComponentHolder componentHolder = (ComponentHolder) this.store;
                WorkSource workSource = (WorkSource) this.payload;
                GraphSessionModule sessionModule = (GraphSessionModule) workSource.module;
                switch (this.phase) {
                    case 0: {
                        GraphRoot rootRef = (GraphRoot) sessionModule.root;
                        SessionConfig jsonBuilder = (SessionConfig) sessionModule.sessionConfig;
                        ConfigProvider handlerProvider = (ConfigProvider) ((Provider) workSource.configProvider).get();
                        CameraHost networkClient = (CameraHost) componentHolder.cameraHostProvider.get();
                        Dispatcher settings = (Dispatcher) componentHolder.dispatcherProvider.get();
                        Recorder remoteConfig = (Recorder) componentHolder.recorderProvider.get();
                        ResultHolder screenMetrics = (ResultHolder) componentHolder.resultHolderProvider.get();
                        Gate deviceInfo = (Gate) componentHolder.gateProvider.get();
                        CameraSystem backoffHandler = (CameraSystem) componentHolder.cameraSystemProvider.get();
                        SessionController sessionController = (SessionController) ((Provider) workSource.sessionControllerProvider).get();
                        LockHolder secureStorage = (LockHolder) componentHolder.lockHolderProvider.get();
                        FrameProcessor frameContainerView = (FrameProcessor) sessionModule.frameProcessor;
                        ResourcePool parser = (ResourcePool) componentHolder.resourcePoolProvider.get();
                        OutputPool analyticsEventBuilder = (OutputPool) sessionModule.outputPool;
                        RequestFactory2 authControllerProvider = (RequestFactory2) ((Provider) workSource.requestFactoryProvider).get();
                        ComponentHolder sessionHolder = (ComponentHolder) workSource.component;
                        CameraHost networkClient2 = (CameraHost) sessionHolder.cameraHostProvider.get();
                        SessionConfig console = (SessionConfig) sessionModule.sessionConfig;
                        FrameProcessor frameContainerView2 = (FrameProcessor) sessionModule.frameProcessor;
                        ResultHolder screenMetrics2 = (ResultHolder) sessionHolder.resultHolderProvider.get();
                        Dispatcher settings2 = (Dispatcher) sessionHolder.dispatcherProvider.get();
                        // MultiRoleHolder takes its host, result holder and dispatcher from
                        // workSource.component. Phase 9 of the default kind sets that field to the
                        // same holder it passes as this provider's store, so both sources agree.
                        MultiRoleHolder multiRoleHolder = new MultiRoleHolder(networkClient2, console, frameContainerView2, screenMetrics2, settings2);
                        GraphListeners sb = (GraphListeners) sessionModule.listeners;
                        GraphOwner graphOwner = (GraphOwner) sessionModule.graphOwner;
                        obj = new GraphRunner(rootRef, jsonBuilder, handlerProvider, networkClient,
                                settings, remoteConfig, screenMetrics, deviceInfo,
                                backoffHandler, sessionController, secureStorage, frameContainerView,
                                parser, analyticsEventBuilder, authControllerProvider, multiRoleHolder,
                                sb, graphOwner);
                        break;
                    }
                    case 1: {
                        CameraHost networkClient3 = (CameraHost) componentHolder.cameraHostProvider.get();
                        Child child = (Child) componentHolder.childProvider.get();
                        networkClient3.getClass();
                        child.getClass();
                        NonFatalErrorSubscriber subscriber = new NonFatalErrorSubscriber(child);
                        // The scope combines the camera host's scheduler, a name tag and a
                        // NonFatalErrorSubscriber over child. Phase 16 of the default kind builds
                        // the same shape under the name "CXCP-Graph".
                        ScopeContext coroutineScope = ContextUtils.merge(networkClient3.scheduler, new NamedTag("CXCP-Camera2Controller"));
                        obj = ByteEnumBase.wrap(CoreUtils2.combineWith(subscriber, coroutineScope));
                        break;
                    }
                    case 2: {
                        Provider singleThreadExecutor = componentHolder.executorProvider;
                        CameraHost networkClient = (CameraHost) componentHolder.cameraHostProvider.get();
                        SessionConfig sessionConfig = (SessionConfig) sessionModule.sessionConfig;
                        Child child = (Child) componentHolder.childProvider.get();
                        singleThreadExecutor.getClass();
                        networkClient.getClass();
                        child.getClass();
                        String cameraId = sessionConfig.cameraId;
                        obj = new SessionController(singleThreadExecutor, networkClient, cameraId, child);
                        break;
                    }
                    case 3: {
                        SwitchingProvider3 simpleFactory = (SwitchingProvider3) workSource.simpleFactory;
                        SwitchingProvider3 configuredFactory = (SwitchingProvider3) workSource.configuredFactory;
                        SwitchingProvider3 defaultFactory = (SwitchingProvider3) workSource.defaultFactory;
                        SwitchingProvider3 extensionFactory = (SwitchingProvider3) workSource.extensionFactory;
                        SessionConfig jsonBuilder2 = (SessionConfig) sessionModule.sessionConfig;
                        simpleFactory.getClass();
                        configuredFactory.getClass();
                        defaultFactory.getClass();
                        extensionFactory.getClass();
                        // sessionMode 2 selects the extension factory, which needs API 31 (Android
                        // S). Below that level failUnsupported is called, and obj stays null if
                        // that call returns. Every other mode uses the default factory.
                        if (jsonBuilder2.sessionMode == 2) {
                            if (Build.VERSION.SDK_INT >= 31) {
                                obj = (RequestFactory2) extensionFactory.get();
                            } else {
                                Preconditions.failUnsupported("Cannot use Extension sessions below Android S");
                            }
                        } else {
                            obj = (RequestFactory2) defaultFactory.get();
                        }
                        break;
                    }
                    case 4: {
                        FrameProcessor frameContainerView3 = (FrameProcessor) sessionModule.frameProcessor;
                        CameraHost networkClient4 = (CameraHost) componentHolder.cameraHostProvider.get();
                        obj = new SimpleRequestFactory(frameContainerView3, networkClient4);
                        break;
                    }
                    case 5: {
                        CameraHost networkClient5 = (CameraHost) componentHolder.cameraHostProvider.get();
                        FrameProcessor frameContainerView4 = (FrameProcessor) sessionModule.frameProcessor;
                        SessionConfig jsonBuilder4 = (SessionConfig) sessionModule.sessionConfig;
                        obj = new ConfiguredRequestFactory(jsonBuilder4, frameContainerView4, networkClient5);
                        break;
                    }
                    case 6: {
                        CameraHost networkClient6 = (CameraHost) componentHolder.cameraHostProvider.get();
                        SessionConfig jsonBuilder6 = (SessionConfig) sessionModule.sessionConfig;
                        FrameProcessor frameContainerView6 = (FrameProcessor) sessionModule.frameProcessor;
                        obj = new DefaultRequestFactory(jsonBuilder6, frameContainerView6, networkClient6);
                        break;
                    }
                    case 7: {
                        CameraHost networkClient7 = (CameraHost) componentHolder.cameraHostProvider.get();
                        SessionConfig jsonBuilder7 = (SessionConfig) sessionModule.sessionConfig;
                        FrameProcessor frameContainerView7 = (FrameProcessor) sessionModule.frameProcessor;
                        ThreadFactory2 options = (ThreadFactory2) componentHolder.threadFactoryProvider.get();
                        Dispatcher settings4 = (Dispatcher) componentHolder.dispatcherProvider.get();
                        obj = new ExtensionRequestFactory(networkClient7, jsonBuilder7,
                                frameContainerView7,
                                options, settings4);
                        break;
                    }
                    default:
                        throw new AssertionError(this.phase);
                }
                return obj;
            }
            default: {
                ComponentHolder componentHolder = (ComponentHolder) this.store;
                GraphComponent graphComponent = (GraphComponent) this.payload;
                switch (this.phase) {
                    case 0: {
                        SessionConfig sessionConfig = (SessionConfig) graphComponent.scope.sessionConfig;
                        CameraMetadataSource metadata = (CameraMetadataSource) graphComponent.metadataProvider.get();
                        GraphListeners sb2 = (GraphListeners) graphComponent.listenersProvider.get();
                        GraphListeners sb3 = (GraphListeners) graphComponent.listenersProvider.get();
                        FrameProcessor frameProcessor2 = (FrameProcessor) graphComponent.frameProcessorProvider.get();
                        OutputPool outputPool = (OutputPool) graphComponent.outputPoolProvider.get();
                        GraphRunner graphRunner = (GraphRunner) graphComponent.registry.get();
                        CameraImageReader responseProcessor = (CameraImageReader) graphComponent.imageReaderProvider.get();
                        CameraIdMapper camera2MetadataCache = (CameraIdMapper) graphComponent.idMapperProvider.get();
                        CameraDeviceManager cameraDeviceManagerFactory = (CameraDeviceManager) componentHolder.deviceManagerProvider.get();
                        GraphRoot renderer = (GraphRoot) graphComponent.scope.root;
                        BundleMap cameraClosePolicy = (BundleMap) graphComponent.bundleMapProvider.get();
                        ConfigHolder state = (ConfigHolder) graphComponent.configHolderProvider.get();
                        PayloadHolder appBackgrounder = (PayloadHolder) graphComponent.payloadHolderProvider.get();
                        ConfigProvider networkMonitor = (ConfigProvider) graphComponent.configSourceProvider.get();
                        ValueHolder integrityVerifier = (ValueHolder) graphComponent.valueHolderProvider.get();
                        return new CameraSystemGraph(sessionConfig, metadata,
                                sb2, sb3,
                                frameProcessor2, outputPool,
                                graphRunner, responseProcessor,
                                camera2MetadataCache, cameraDeviceManagerFactory,
                                renderer, cameraClosePolicy, state, appBackgrounder,
                                networkMonitor, integrityVerifier);
                    }
                    case 1: {
                        SessionConfig jsonBuilder3 = (SessionConfig) graphComponent.scope.sessionConfig;
                        GraphOwner graphOwner1 = (GraphOwner) graphComponent.graphOwnerProvider.get();
                        graphOwner1.getClass();
                        String cameraId = jsonBuilder3.cameraId;
                        cameraId.getClass();
                        return graphOwner1.configFactory.create(cameraId);
                    }
                    case 2: {
                        ControllerConfig controllerConfig = (ControllerConfig) componentHolder.controllerConfigProvider.get();
                        GraphScope scope = graphComponent.scope;
                        Session session = (Session) componentHolder.sessionProvider.get();
                        controllerConfig.getClass();
                        session.getClass();
                        Object controller = controllerConfig.deviceController;
                        Preconditions2.checkNotNull(controller);
                        return controller;
                    }
                    case 3: {
                        CameraHost networkClient11 = (CameraHost) componentHolder.cameraHostProvider.get();
                        GraphScope scope = graphComponent.scope;
                        GraphRoot renderer11 = (GraphRoot) scope.root;
                        SessionConfig jsonBuilder11 = (SessionConfig) scope.sessionConfig;
                        ConfigStore nh11 = (ConfigStore) graphComponent.configStoreProvider.get();
                        List dial = (List) graphComponent.streamObserversProvider.get();
                        ResultHolder screenMetrics1 = (ResultHolder) componentHolder.resultHolderProvider.get();
                        return new GraphListeners(networkClient11, renderer11, jsonBuilder11, nh11,
                                dial, screenMetrics1);
                    }
                    case 4:
                        return new ConfigStore();
                    case 5: {
                        SessionConfig jsonBuilder5 = (SessionConfig) graphComponent.scope.sessionConfig;
                        ConfigStore nh5 = (ConfigStore) graphComponent.configStoreProvider.get();
                        CameraImageReader responseProcessor5 = (CameraImageReader) graphComponent.imageReaderProvider.get();
                        ImageReaderHolder imageAnalysisSurface = (ImageReaderHolder) graphComponent.readerHolderProvider.get();
                        nh5.getClass();
                        responseProcessor5.getClass();
                        imageAnalysisSurface.getClass();
                        ArrayList list1 = ArrayUtils.newArrayList(new StreamObserver[]{nh5});
                        list1.add(responseProcessor5);
                        list1.add(imageAnalysisSurface);
                        // Observers from the session config's extraListeners come after the
                        // built-in ones in the list.
                        list1.addAll(jsonBuilder5.extraListeners);
                        return list1;
                    }
                    case 6: {
                        FrameProcessor frameContainerView6 = (FrameProcessor) graphComponent.frameProcessorProvider.get();
                        CameraIdMapper camera2MetadataCache6 = (CameraIdMapper) graphComponent.idMapperProvider.get();
                        CameraMetadataSource metadata6 = (CameraMetadataSource) graphComponent.metadataProvider.get();
                        FrameClock frameClock6 = (FrameClock) graphComponent.frameClockProvider.get();
                        frameContainerView6.getClass();
                        camera2MetadataCache6.getClass();
                        metadata6.getClass();
                        frameClock6.getClass();
                        CameraCharacteristics.Key<Integer> key = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE;
                        key.getClass();
                        Integer timestampSource = (Integer) ((CameraCharacteristicsWrapper) metadata6).get(key);
                        return new CameraImageReader(frameContainerView6, camera2MetadataCache6);
                    }
                    case 7: {
                        Object sharedState = FrameProcessor.sharedState;
                        CameraMetadataSource metadata7 = (CameraMetadataSource) graphComponent.metadataProvider.get();
                        SessionConfig jsonBuilder7 = (SessionConfig) graphComponent.scope.sessionConfig;
                        SurfaceManager surfaceManager = (SurfaceManager) graphComponent.surfaceManagerProvider.get();
                        Registry registry7 = graphComponent.registry;
                        TimestampHolder integrityLogger = (TimestampHolder) componentHolder.timestampHolderProvider.get();
                        return new FrameProcessor(metadata7,
                                jsonBuilder7, surfaceManager, registry7,
                                integrityLogger);
                    }
                    case 8: {
                        ComponentHolder componentHolder8 = graphComponent.parent;
                        CameraHost networkClient8 = (CameraHost) componentHolder8.cameraHostProvider.get();
                        Object a8 = componentHolder8.editListener.value;
                        CameraMetadataSource metadata8 = (CameraMetadataSource) graphComponent.metadataProvider.get();
                        TimestampHolder integrityLogger8 = (TimestampHolder) componentHolder8.timestampHolderProvider.get();
                        networkClient8.getClass();
                        metadata8.getClass();
                        integrityLogger8.getClass();
                        SurfaceManager stm8ret = new SurfaceManager();
                        SourceWrapper sourceWrapper = new SourceWrapper(metadata8);
                        new ConfigSupplier(sourceWrapper);
                        OnEditResultListener editListener = componentHolder.editListener;
                        return stm8ret;
                    }
                    case 9: {
                        GraphScope scope = graphComponent.scope;
                        GraphRoot renderer9 = (GraphRoot) scope.root;
                        SessionConfig jsonBuilder9 = (SessionConfig) scope.sessionConfig;
                        GraphOwner graphOwner9 = (GraphOwner) graphComponent.graphOwnerProvider.get();
                        Session session9 = (Session) componentHolder.sessionProvider.get();
                        GraphListeners sb9 = (GraphListeners) graphComponent.listenersProvider.get();
                        FrameProcessor frameProcessor9 = (FrameProcessor) graphComponent.frameProcessorProvider.get();
                        OutputPool outputPool9 = (OutputPool) graphComponent.outputPoolProvider.get();
                        graphOwner9.getClass();
                        session9.getClass();
                        sb9.getClass();
                        frameProcessor9.getClass();
                        outputPool9.getClass();
                        Registry ownerRegistry = graphOwner9.registry;
                        // The module is filled with plain field writes. The session providers
                        // built below read it through sessionParts.module only when their get
                        // runs.
                        GraphSessionModule module = new GraphSessionModule();
                        module.root = renderer9;
                        module.sessionConfig = jsonBuilder9;
                        module.listeners = sb9;
                        module.frameProcessor = frameProcessor9;
                        module.outputPool = outputPool9;
                        module.graphOwner = graphOwner9;
                        ComponentHolder sessionHolder = (ComponentHolder) ownerRegistry.instance;
                        WorkSource sessionParts = new WorkSource();
                        sessionParts.component = sessionHolder;
                        sessionParts.module = module;
                        // Every kind 2 provider gets the same sessionHolder as its store that is
                        // put in sessionParts.component, so in phase 0 the holder read through
                        // componentHolder and the one read through workSource.component are the
                        // same. Phases 0 to 3 are wrapped in ScopedSingletonProvider. The four
                        // factories at phases 4 to 7 are plain providers, and each of those builds
                        // a new object on every get.
                        sessionParts.configProvider = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 2, 1, sessionHolder, sessionParts));
                        sessionParts.sessionControllerProvider = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 2, 2, sessionHolder, sessionParts));
                        sessionParts.simpleFactory = new SwitchingProvider3((byte) 2, 4, sessionHolder, sessionParts);
                        sessionParts.configuredFactory = new SwitchingProvider3((byte) 2, 5, sessionHolder, sessionParts);
                        sessionParts.defaultFactory = new SwitchingProvider3((byte) 2, 6, sessionHolder, sessionParts);
                        sessionParts.extensionFactory = new SwitchingProvider3((byte) 2, 7, sessionHolder, sessionParts);
                        sessionParts.requestFactoryProvider = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 2, 3, sessionHolder, sessionParts));
                        sessionParts.graphRunnerProvider = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 2, 0, sessionHolder, sessionParts));
                        // The session graph runner is requested only after every field of
                        // sessionParts is set. Phase 0 of kind 2 reads configProvider,
                        // sessionControllerProvider and requestFactoryProvider from the work
                        // source, and phase 3 reads the four factory fields. Moving this get above
                        // any of those assignments would hand those cases a null.
                        obj = (GraphRunner) ((Provider) sessionParts.graphRunnerProvider).get();
                        // Keep the add inside graphOwner9.lock. runners is reached through the
                        // shared graphOwner9, and this method changes it only while holding that
                        // lock.
                        synchronized (graphOwner9.lock) {
                            graphOwner9.runners.add(obj);
                        }
                        Preconditions2.checkNotNull(obj);
                        return obj;
                    }
                    case 10: {
                        FrameProcessor frameContainer = (FrameProcessor) graphComponent.frameProcessorProvider.get();
                        Registry imageAnalysisUseCaseProvider = graphComponent.registry;
                        ResourcePool cameraControllerFactory = (ResourcePool) componentHolder.resourcePoolProvider.get();
                        frameContainer.getClass();
                        imageAnalysisUseCaseProvider.getClass();
                        cameraControllerFactory.getClass();
                        TimestampSource ps = frameContainer.timestampBase;
                        return new OutputPool(frameContainer,
                                imageAnalysisUseCaseProvider, cameraControllerFactory, ps);
                    }
                    case 11:
                        return new CameraIdMapper();
                    case 12: {
                        // Samples clock read latency; the measurements are not used.
                        long j = Long.MAX_VALUE;
                        long j2 = Long.MAX_VALUE;
                        for (int i3 = 0; i3 < 3; i3++) {
                            long start = SystemClock.elapsedRealtimeNanos();
                            System.currentTimeMillis();
                            j2 = Math.min(j2, SystemClock.elapsedRealtimeNanos() - start);
                        }
                        for (; i < 3; i++) {
                            long start = System.nanoTime();
                            SystemClock.elapsedRealtimeNanos();
                            j = Math.min(j, System.nanoTime() - start);
                        }
                        FrameClock clock = new FrameClock();
                        return clock;
                    }
                    case 13: {
                        FrameProcessor frameContainer2 = (FrameProcessor) graphComponent.frameProcessorProvider.get();
                        CameraIdMapper camera2MetadataCache2 = (CameraIdMapper) graphComponent.idMapperProvider.get();
                        TimestampHolder integrityLogger2 = (TimestampHolder) componentHolder.timestampHolderProvider.get();
                        QuirkHolder surfaceProcessorFactory2 = (QuirkHolder) componentHolder.quirkHolderProvider.get();
                        CameraMetadataSource metadata2 = (CameraMetadataSource) graphComponent.metadataProvider.get();
                        return new ImageReaderHolder(frameContainer2,
                                camera2MetadataCache2, integrityLogger2,
                                surfaceProcessorFactory2, metadata2);
                    }
                    case 14: {
                        PayloadHolder appBackgrounder14 = (PayloadHolder) graphComponent.payloadHolderProvider.get();
                        GraphListeners sessionRepositoryFactory14 = (GraphListeners) graphComponent.listenersProvider.get();
                        ConfigProvider timeoutPreferences14 = (ConfigProvider) graphComponent.configSourceProvider.get();
                        return new BundleMap(appBackgrounder14,
                                sessionRepositoryFactory14,
                                timeoutPreferences14);
                    }
                    case 15:
                        return new PayloadHolder();
                    case 16: {
                        CameraHost networkClient16 = (CameraHost) componentHolder.cameraHostProvider.get();
                        Child child16 = (Child) componentHolder.childProvider.get();
                        networkClient16.getClass();
                        child16.getClass();
                        NonFatalErrorSubscriber subscriber = new NonFatalErrorSubscriber(child16);
                        ScopeContext coroutineScope = ContextUtils.merge(networkClient16.scheduler, new NamedTag("CXCP-Graph"));
                        return ByteEnumBase.wrap(CoreUtils2.combineWith(subscriber, coroutineScope));
                    }
                    case 17: {
                        PayloadHolder appBackgrounder17 = (PayloadHolder) graphComponent.payloadHolderProvider.get();
                        GraphListeners sessionRepositoryFactory17 = (GraphListeners) graphComponent.listenersProvider.get();
                        ConfigProvider timeoutPreferences17 = (ConfigProvider) graphComponent.configSourceProvider.get();
                        return new ConfigHolder(appBackgrounder17,
                                sessionRepositoryFactory17,
                                timeoutPreferences17);
                    }
                    case 18: {
                        Object sharedState = ValueHolder.sharedState;
                        GraphListeners sessionRepositoryFactory18 = (GraphListeners) graphComponent.listenersProvider.get();
                        CameraMetadataSource metadata18 = (CameraMetadataSource) graphComponent.metadataProvider.get();
                        SessionLink sessionTagGenerator18 = (SessionLink) graphComponent.sessionLinkProvider.get();
                        ConfigStore freezeManagerFactory18 = (ConfigStore) graphComponent.configStoreProvider.get();
                        return new ValueHolder(sessionRepositoryFactory18,
                                metadata18,
                                sessionTagGenerator18, freezeManagerFactory18);
                    }
                    case 19:
                        return new SessionLink();
                    default:
                        throw new AssertionError(this.phase);
                }
            }
        }
    }
    /**
     * This is the kind 7 form. It forwards phase and both slots to the listener unchanged.
     */
    @Override
    public final void invoke(Object obj) {
        PlayerEventListener listener = (PlayerEventListener) obj;
        int eventIndex = PlayerState.EVENT_INDEX;
        Slot firstSlot = (Slot) this.store;
        Slot secondSlot = (Slot) this.payload;
        listener.onSlotChanged(this.phase, firstSlot, secondSlot);
    }
}
