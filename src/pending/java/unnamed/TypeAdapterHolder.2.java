// The rest of TypeAdapterHolder: library internals merged into it (AndroidX WebKit message listener, Play services
// connection/breadcrumb callbacks, CameraX feature groups and quirks, WorkManager constraint tracking, RecyclerView item
// animations, Rx-like observers, XML parsers and the like): no app code builds a TypeAdapterHolder for these kinds. Not built.
package unnamed;

// ---- TypeAdapterHolder.java, lines 5-18 ----
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.recyclerview.widget.RecyclerView;
// ---- TypeAdapterHolder.java, lines 22-23 ----
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zai;
// ---- TypeAdapterHolder.java, lines 28-29 ----
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
// ---- TypeAdapterHolder.java, lines 32-38 ----
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
// ---- TypeAdapterHolder.java, lines 40-57 ----
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
// ---- TypeAdapterHolder.java, lines 63-64 ----
public final class TypeAdapterHolder implements WebMessageListenerBoundaryInterface, FailureCallback, ConnectionReportCallback, VersionInfo, BreadcrumbRegistry, LevelListener, IAudioDecoder, ComponentFactory, ResultObserver, EventReceiver, StreamParser, MenuBuilderCallback, NavigationHandler, PeerProvider, ValueFormatter {
    public static final KeyDispatcher SENTINEL = new KeyDispatcher((byte) 20);
// ---- TypeAdapterHolder.java, lines 68-334 ----
    /**
     * Returns null when the bound use cases satisfy what the feature's kind needs. Otherwise
     * returns an UnsupportedCombination naming the missing use cases. With an empty list every
     * flag stays false, so any kind with a requirement yields a conflict.
     */
    public static UnsupportedCombination checkSupportedCombination(AbstractHandler feature, List list) {
        boolean hasImageCapture = false;
        boolean hasPreviewOrVideo = false;
        boolean hasPreviewVideoOrAnalysis = false;
        boolean hasVideo = false;
        String conflict;
        if (list == null || !list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if ((BoundUseCase) iterator.next() instanceof ImageCaptureUseCase) {
                    hasImageCapture = true;
                    break;
                }
            }
        }
        if (list == null || !list.isEmpty()) {
            for (BoundUseCase useCase : (List<BoundUseCase>) list) {
                if (useCase instanceof PreviewUseCase || CoroutineUtilsKt.isVideoCapture(useCase)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        if (list == null || !list.isEmpty()) {
            for (BoundUseCase useCase : (List<BoundUseCase>) list) {
                if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase || CoroutineUtilsKt.isVideoCapture(useCase)) {
                    hasPreviewVideoOrAnalysis = true;
                    break;
                }
            }
        }
        if (list == null || !list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (CoroutineUtilsKt.isVideoCapture((BoundUseCase) iterator.next())) {
                    hasVideo = true;
                    break;
                }
            }
        }
        // The branches depend on the declaration order of the kind returned by createState.
        // Ordinal 0 needs preview or video, 1 and mode 3 need preview, video or analysis, 3 needs
        // image capture, and 4 and mode 2 need video.
        int ordinal = feature.createState().ordinal();
        UseCaseKind preview = UseCaseKind.PREVIEW;
        UseCaseKind videoCapture = UseCaseKind.VIDEO_CAPTURE;
        if (ordinal == 0) {
            conflict = preview + " or " + videoCapture;
            if (hasPreviewOrVideo) {
                conflict = null;
            }
        } else if (ordinal != 1) {
            if (ordinal == 2) {
                // Features of ordinal 2 are assumed to be ModeFeature. Modes other than 2 and 3
                // impose no requirement.
                int modeOrdinal = ((ModeFeature) feature).mode.ordinal();
                if (modeOrdinal == 2) {
                    conflict = videoCapture.toString();
                    if (hasVideo) {
                        conflict = null;
                    }
                } else if (modeOrdinal != 3) {
                    conflict = null;
                } else {
                    conflict = preview + " or " + videoCapture + " or " + UseCaseKind.IMAGE_ANALYSIS;
                    if (hasPreviewVideoOrAnalysis) {
                        conflict = null;
                    }
                }
            } else if (ordinal == 3) {
                conflict = UseCaseKind.IMAGE_CAPTURE.toString();
                if (hasImageCapture) {
                    conflict = null;
                }
            } else {
                // Ordinals past 4 are reported and produce no result, not a conflict.
                if (ordinal != 4) {
                    ErrorReporter.reportUnexpected();
                    return null;
                }
                conflict = videoCapture.toString();
                if (hasVideo) {
                    conflict = null;
                }
            }
        } else {
            conflict = preview + " or " + videoCapture + " or " + UseCaseKind.IMAGE_ANALYSIS;
            if (hasPreviewVideoOrAnalysis) {
                conflict = null;
            }
        }
        if (conflict != null) {
            return new UnsupportedCombination(conflict, feature);
        }
        return null;
    }

    /**
     * Builds {"name": name, "parameters": {...}} from the bundle's entries. A null value removes
     * its key from the JSON object, so such entries are left out.
     */
    public static String toJsonEvent(String name, Bundle bundle) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    @Override
    public final String getVersion() {
        return "1";
    }

    @Override
    public final void onConnectionResult(ConnectionResult result) {
        boolean success = result.o();
        ServiceClient client = (ServiceClient) this.target;
        // On success the remote service is requested with the client's scopes. On failure the
        // handler is optional, and without one the failure is dropped.
        if (success) {
            client.requestRemoteService(null, client.getScopes());
            return;
        }
        ConnectionFailureHandler failureHandler = client.failureHandler;
        if (failureHandler != null) {
            failureHandler.onConnectionFailed(result);
        }
    }

    @Override
    public final void accept(Object client, Object completionObject) {
        TaskCompletion completion = (TaskCompletion) completionObject;
        // The parcel is sent one-way, so there is no reply to wait for, and the completion is set
        // at once with null.
        BinderClient service = (TelemetryServiceStub) ((ThrottlingTelemetryClient) client).getService();
        zai telemetryData = (zai) this.target;
        Parcel parcel = service.obtainParcel();
        ParcelUtils.writeParcelable(parcel, telemetryData);
        service.transactOneway(parcel);
        completion.setResult(null);
    }

    @Override
    public final void setLevel(int level) {
        ImageProcessor imageProcessor = (ImageProcessor) this.target;
        LevelListener listener = imageProcessor.alarmOutput;
        if (listener != null) {
            listener.setLevel(level);
        }
        imageProcessor.frameCounter = level;
    }

    @Override
    public final void registerEventReceiver(ConfigHolder configHolder) {
        this.target = configHolder;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public final Object create(DependencyContainer container) {
        return ((FactoryFunction) this.target).apply(container);
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        return false;
    }

    /**
     * Keys by the first timestamp. Indexes with no timestamps are ignored. A later index with the
     * same first timestamp never replaces the earlier one.
     */
    public final void putByFirstTimestamp(SegmentIndex segmentIndex) {
        Map map = (LinkedHashMap) this.target;
        long[] timestamps = segmentIndex.timestamps;
        if (timestamps.length > 0 && !map.containsKey(timestamps[0])) {
            map.put(segmentIndex.timestamps[0], segmentIndex);
        }
    }

    @Override
    public final Object toPeer() {
        Object source = ((SourceProvider) this.target).provide();
        return new PeerWrapper((PeerSource) source);
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Array buffers are declared as supported, so onPostMessage can receive binary payloads.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Include/exclude search over candidates from index onward. Including a candidate is tried
     * first, so earlier candidates win, and the first supported set is returned. For candidates
     * [A, B] the order tried is {A,B}, {A}, {B}, {}. That is up to 2^n leaf checks.
     */
    public final FeatureResolution resolveFeatureGroup(FeatureQuery query, ArrayList candidates, int index, List selected) {
        if (index < candidates.size()) {
            int nextIndex = index + 1;
            FeatureResolution resolution = resolveFeatureGroup(query, candidates, nextIndex, CollectionUtils.appended(selected, candidates.get(index)));
            return resolution instanceof SupportedFeature ? resolution : resolveFeatureGroup(query, candidates, nextIndex, selected);
        }
        // At a leaf the chosen candidates are joined with the query's tertiary set. A feature
        // already there is not added twice.
        LinkedHashSet features = SetOperations.plus((Set) query.tertiary, selected);
        List useCases = (List) query.items;
        CameraLog.info("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + useCases);
        ArrayList kinds = new ArrayList<>(CollectionSize.sizeOrDefault(features, 10));
        Iterator iterator = features.iterator();
        while (iterator.hasNext()) {
            kinds.add(((AbstractHandler) iterator.next()).createState());
        }
        // Each distinct kind is checked once. Two selected features of the same kind make the
        // whole set unsupported.
        Iterator kindIterator = CollectionUtils.asList(CollectionUtils.asSet(kinds)).iterator();
        while (kindIterator.hasNext()) {
            FeatureKind featureKind = (FeatureKind) kindIterator.next();
            ArrayList sameKind = new ArrayList<>();
            Iterator featureIterator = features.iterator();
            while (featureIterator.hasNext()) {
                Object next = featureIterator.next();
                if (((AbstractHandler) next).createState() == featureKind) {
                    sameKind.add(next);
                }
            }
            // At most one feature of each kind may be selected.
            if (sameKind.size() > 1) {
                return UnsupportedResult.INSTANCE;
            }
        }
        CameraDescriptor camera = (CameraDescriptor) this.target;
        QueryRequest request = new QueryRequest(features, (byte) 1);
        Iterator featureIterator = features.iterator();
        while (featureIterator.hasNext()) {
            AbstractHandler feature = (AbstractHandler) featureIterator.next();
            // Every feature must accept the camera and query before use cases are simulated. The
            // first refusal ends the check.
            if (!feature.isAllowed(camera, query)) {
                CameraLog.info("CameraInfoInternal", feature + " is not supported.");
                return UnsupportedResult.INSTANCE;
            }
        }
        // Only IllegalArgumentException and ConfigurationException mean "unsupported". Any other
        // exception propagates to the caller.
        try {
            CameraSupport.simulateAddUseCases(camera, query, request);
        } catch (IllegalArgumentException | ConfigurationException e) {
            if (CameraLog.isLoggable(3, "CameraInfoInternal")) {
                Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
            }
            return UnsupportedResult.INSTANCE;
        }
        return new SupportedFeature(new QueryRequest(features, (byte) 1));
    }

// ---- TypeAdapterHolder.java, lines 481-823 ----

    /**
     * Concatenates every stored index in map insertion order, so the result follows the order of
     * putByFirstTimestamp calls.
     */
    public final SegmentIndex toMergedArrays() {
        ArrayList sizesList = new ArrayList<>();
        ArrayList offsetsList = new ArrayList<>();
        ArrayList durationsList = new ArrayList<>();
        ArrayList timestampsList = new ArrayList<>();
        for (SegmentIndex segmentIndex : (Collection<SegmentIndex>) ((LinkedHashMap) this.target).values()) {
            sizesList.add(segmentIndex.sizes);
            offsetsList.add(segmentIndex.offsets);
            durationsList.add(segmentIndex.durations);
            timestampsList.add(segmentIndex.timestamps);
        }
        int[][] sizeArrays = (int[][]) sizesList.toArray(new int[sizesList.size()][]);
        // The total is summed as a long before narrowing, so an int overflow is caught by the
        // check rather than allocating a wrong-sized array. For example, segments of 2, 3 and 4
        // entries give 9.
        long length = 0L;
        for (int[] sizes : sizeArrays) {
            length += (long) sizes.length;
        }
        int total = (int) length;
        Checks.checkArgument(length, "the total number of elements (%s) in the arrays must fit in an int", length == total);
        int[] mergedSizes = new int[total];
        int position = 0;
        for (int[] sizes : sizeArrays) {
            System.arraycopy(sizes, 0, mergedSizes, position, sizes.length);
            position += sizes.length;
        }
        long[] mergedOffsets = ByteIo.concat((long[][]) offsetsList.toArray(new long[offsetsList.size()][]));
        long[] mergedDurations = ByteIo.concat((long[][]) durationsList.toArray(new long[durationsList.size()][]));
        long[] mergedTimestamps = ByteIo.concat((long[][]) timestampsList.toArray(new long[timestampsList.size()][]));
        return new SegmentIndex(mergedSizes, mergedOffsets, mergedDurations, mergedTimestamps);
    }

    /**
     * I/O failures that the parser wraps in XmlPullParserException are unwrapped and rethrown as
     * IOException. Only real parse errors become malformed-input failures. The outer catch
     * rethrows everything unchanged, including the undeclared IOException.
     */
    @Override
    public final Object parse(Uri uri, SourceInputStream stream) throws ParseFailureException {
        try {
            try {
                XmlPullParser parser = ((XmlPullParserFactory) this.target).newPullParser();
                // A null encoding lets the parser detect the encoding from the document itself.
                parser.setInput(stream, null);
                return (ParsedManifest) new XmlManifestParser(uri.toString()).parseDocument(parser);
            } catch (XmlPullParserException e) {
                if (e.getDetail() instanceof IOException) {
                    throw ((IOException) e.getDetail());
                }
                throw ParseFailureException.ofMalformed(null, e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Pinned entries are never removed. Removal holds the list's lock so it cannot race other
     * users of the list.
     */
    public final void removeListener(ListenerEntry entry) {
        if (!entry.pinned) {
            OperatorWithScheduler operatorWithScheduler = (OperatorWithScheduler) this.target;
            synchronized ((ArrayList) operatorWithScheduler.listeners) {
                ((ArrayList) operatorWithScheduler.listeners).remove(entry);
            }
            return;
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = (Toolbar) this.target;
        ActionItemMenu actionItemMenu = toolbar.F0.Y0;
        // While the overflow menu is showing, menu providers are not asked to prepare. The
        // optional holder is still opened.
        if (actionItemMenu == null || !actionItemMenu.isOverflowShowing()) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) toolbar.l1.b) {
                ((MenuProviderAdapter) entry).provider.prepareMenu(menu);
            }
        }
        PolymorphicHolder polymorphicHolder = toolbar.t1;
        if (polymorphicHolder != null) {
            polymorphicHolder.openMenu(menu);
        }
    }

    @Override
    public final String getCode() {
        return "60";
    }

    @Override
    public final void onError(Throwable th) {
        try {
            throw null;
        } catch (Throwable th2) {
            AppHelpers.rethrowIfFatal(th2);
            CompositeError error = new CompositeError(th, th2);
            ((ResultObserver) this.target).onError(error);
            return;
        }
    }

    /**
     * A message is expected as JSON shaped like {"method": "...", "data": {...}}. Bad JSON or a
     * missing key is logged and the message dropped.
     */
    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) Channel.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        PortHolder[] portHolders = new PortHolder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            Object shared = PortHolder.DEFAULT;
            InvocationHandler portHandler = ports[i];
            PortHolder portHolder = new PortHolder((byte) 28);
            portHolder.port = (WebMessagePortBoundaryInterface) Channel.castTo(WebMessagePortBoundaryInterface.class, portHandler);
            portHolders[i] = portHolder;
        }
        MessagePayload payload;
        // With payload support, type 0 is text and type 1 is binary. Any other type leaves payload
        // null and the message is ignored. Without support the data is always read as a string.
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) Channel.castTo(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type == 0) {
                String asString = webMessagePayloadBoundaryInterface.getAsString();
                payload = new MessagePayload(asString);
            } else if (type == 1) {
                byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                payload = new MessagePayload(asArrayBuffer);
            } else {
                payload = null;
            }
        } else {
            String data = webMessageBoundaryInterface.getData();
            payload = new MessagePayload(data);
        }
        if (payload != null) {
            IsomorphicObjectBoundaryInterface replyProxyBoundary = (JsReplyProxyBoundaryInterface) Channel.castTo(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            ReplyProxy replyProxy = (ReplyProxy) replyProxyBoundary.getOrCreatePeer(new PeerFactory(replyProxyBoundary, (byte) 2));
            JsBridge bridge = (JsBridge) ((BridgeHolder) this.target).bridge;
            boolean binary = payload.binary;
            // Only text payloads are accepted here. A binary payload raises IllegalStateException.
            if (binary) {
                String message = Strings.append(new StringBuilder("Wrong data accessor type detected. "),
                        binary ? !binary ? "Unknown" : "ArrayBuffer" : "String", " expected, but got String");
                throw new IllegalStateException(message);
            }
            String text = payload.text;
            try {
                JSONObject jsonMessage = new JSONObject(text);
                String method = jsonMessage.getString("method");
                JSONObject data = jsonMessage.getJSONObject("data");
                ((JsMessageHandler) bridge.handler).handleMessage(method, data);
                return;
            } catch (JSONException e) {
                ActivityHelper.logError("Error parsing JS message", e);
                return;
            }
        }
    }

    @Override
    public final void onSubscribe(SubscriptionHandle subscription) {
        ((ResultObserver) this.target).onSubscribe(subscription);
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 22:
                try {
                    throw null;
                } catch (Throwable th) {
                    AppHelpers.rethrowIfFatal(th);
                    ((ResultObserver) this.target).onError(th);
                    return;
                }
            default:
                {
                    Void result = (Void) obj;
                    ((RunnableAction) this.target).run();
                    return;
                }
        }
    }

    /**
     * Synchronizing on the controller handles concurrent uncaught exceptions one at a time. The
     * calling thread blocks until the queued task finishes or the wait fails. A failure is only
     * logged.
     */
    public final void handleUncaughtException(CameraRecorderController cameraRecorderController, Thread thread, Throwable th) {
        UncaughtExceptionController controller = (UncaughtExceptionController) this.target;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadChecks.verifyThread();
            // The time is taken before queuing, so it reflects when the exception was handled, not
            // when the task ran.
            long currentTimeMillis = System.currentTimeMillis();
            AsyncResult asyncResult = ((SerialExecutor) controller.workers.common).enqueueCallable(new UncaughtExceptionTask(controller, currentTimeMillis, th, thread, cameraRecorderController));
            try {
                TaskWaiter.awaitResult(asyncResult);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * A holder whose position changed is animated as a move. Otherwise it is queued to appear,
     * starting fully transparent. The follow-up call runs only when something was scheduled.
     */
    public final void animateAppearance(BaseViewHolder baseViewHolder, AdpcmEncoder preInfo, AdpcmEncoder postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        baseViewHolder.setRecyclable(false);
        ViewHolderAnimator animator = (ViewHolderAnimator) recyclerView.r1;
        boolean scheduled;
        moved: {
            if (preInfo != null) {
                animator.getClass();
                int fromLeft = preInfo.left;
                int toLeft = postInfo.left;
                if (fromLeft != toLeft || preInfo.top != postInfo.top) {
                    scheduled = animator.animateMove(baseViewHolder, fromLeft, preInfo.top, toLeft, postInfo.top);
                    break moved;
                }
            }
            animator.endAnimation(baseViewHolder);
            baseViewHolder.itemView.setAlpha(0.0f);
            animator.pendingAppearances.add(baseViewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.Z();
        }
    }

    /**
     * A null postInfo means the view's current position is the destination. Ignored holders never
     * move and are queued to persist instead.
     */
    public final void animateChange(BaseViewHolder baseViewHolder, AdpcmEncoder preInfo, AdpcmEncoder postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.H0.p(baseViewHolder);
        recyclerView.h(baseViewHolder);
        baseViewHolder.setRecyclable(false);
        ViewHolderAnimator animator = (ViewHolderAnimator) recyclerView.r1;
        animator.getClass();
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        View view = baseViewHolder.itemView;
        int left;
        int top;
        if (postInfo == null) {
            left = view.getLeft();
            top = view.getTop();
        } else {
            left = postInfo.left;
            top = postInfo.top;
        }
        boolean scheduled;
        if (!baseViewHolder.isIgnored() && (fromLeft != left || fromTop != top)) {
            // The view is placed at its final bounds, keeping its size, before the move is
            // registered.
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            scheduled = animator.animateMove(baseViewHolder, fromLeft, fromTop, left, top);
        } else {
            animator.endAnimation(baseViewHolder);
            animator.pendingPersistences.add(baseViewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.Z();
        }
    }

    /**
     * Events arriving before registerEventReceiver has stored a holder are dropped.
     */
    @Override
    public final void onEvent(String name, Bundle bundle) {
        ConfigHolder configHolder = (ConfigHolder) this.target;
        if (configHolder != null) {
            try {
                String breadcrumb = "$A$:" + toJsonEvent(name, bundle);
                CrashReporterCore core = configHolder.core;
                core.getClass();
                // Breadcrumb times are relative to the core's start. For example, a start at 1000
                // ms and an event at 4500 ms give 3500.
                long elapsed = System.currentTimeMillis() - core.startTimeMillis;
                ((SerialExecutor) core.workers.common).enqueueCallable(new BreadcrumbWriteTask(core, elapsed, breadcrumb));
                return;
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Throwable th) {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public TypeAdapterHolder(byte b, boolean z) {
        this.kind = b;
    }

    /**
     * Builds the three tracker controllers in fixed order, then a network controller. The owner
     * must be a Context. A missing connectivity service throws NullPointerException at getClass.
     */
    public TypeAdapterHolder(CameraControl cameraControl) {
        this.kind = 27;
        cameraControl.getClass();
        String tag = ConstraintsTracking.TAG;
        List controllers = ArrayUtils.toArrayList(new ConstraintController[]{new TrackerController((ConstraintTracker) cameraControl.settings, (byte) 0), new TrackerController((ConstraintTracker) cameraControl.session, (byte) 1), new TrackerController((ConstraintTracker) cameraControl.pending, (byte) 2)});
        Object systemService = ((Context) cameraControl.owner).getSystemService("connectivity");
        systemService.getClass();
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        controllers.add(new NetworkConstraintController(connectivityManager));
        this.target = controllers;
    }

// ---- TypeAdapterHolder.java, lines 828-889 ----

    public TypeAdapterHolder(ResultSource source, ResultObserver observer) {
        this.kind = 22;
        this.target = observer;
    }

    /**
     * Fails fast on a null client instead of failing later in onConnectionResult.
     */
    public TypeAdapterHolder(ServiceClient client) {
        this.kind = 4;
        Objects.requireNonNull(client);
        this.target = client;
    }

    public TypeAdapterHolder(TextView textView) {
        this.kind = 12;
        this.target = new TextViewWrapper(textView);
    }

    /**
     * Kind 7's LinkedHashMap backs putByFirstTimestamp and toMergedArrays, and kind 23's factory
     * backs parse. Kinds without a case get a composite handler of PRIMARY followed by SENTINEL.
     */
    public TypeAdapterHolder(byte b) {
        this.kind = b;
        switch (b) {
            case 6:
                this.target = new EntryStore();
                return;
            case 7:
                this.target = new LinkedHashMap<>();
                return;
            case 11:
                this.target = new ConcurrentHashMap<>(16);
                return;
            case 17:
                {
                    ExtraCroppingQuirk quirk = (ExtraCroppingQuirk) QuirkRegistry.current().find(ExtraCroppingQuirk.class);
                    this.target = quirk;
                    return;
                }
            case 23:
                try {
                    this.target = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    // Failing to create the factory is fatal to construction.
                    Errors.fail("Couldn't create XmlPullParserFactory instance", e);
                    throw null;
                }
            default:
                {
                    int version = RuntimeInfo.version;
                    KeyHandler[] handlers = {KeyHandlers.PRIMARY, SENTINEL};
                    CompositeKeyHandler handler = new CompositeKeyHandler(handlers, (byte) 14);
                    Charset charset = Charsets.defaultCharset;
                    this.target = handler;
                    return;
                }
        }
    }
// ---- TypeAdapterHolder.java, lines 171-206 ----
    /**
     * Concatenates every stored index in map insertion order, so the result follows the order of
     * putByFirstTimestamp calls.
     */
    public final SegmentIndex toMergedArrays() {
        ArrayList sizesList = new ArrayList<>();
        ArrayList offsetsList = new ArrayList<>();
        ArrayList durationsList = new ArrayList<>();
        ArrayList timestampsList = new ArrayList<>();
        for (SegmentIndex segmentIndex : (Collection<SegmentIndex>) ((LinkedHashMap) this.target).values()) {
            sizesList.add(segmentIndex.sizes);
            offsetsList.add(segmentIndex.offsets);
            durationsList.add(segmentIndex.durations);
            timestampsList.add(segmentIndex.timestamps);
        }
        int[][] sizeArrays = (int[][]) sizesList.toArray(new int[sizesList.size()][]);
        // The total is summed as a long before narrowing, so an int overflow is caught by the
        // check rather than allocating a wrong-sized array. For example, segments of 2, 3 and 4
        // entries give 9.
        long length = 0L;
        for (int[] sizes : sizeArrays) {
            length += (long) sizes.length;
        }
        int total = (int) length;
        Checks.checkArgument(length, "the total number of elements (%s) in the arrays must fit in an int", length == total);
        int[] mergedSizes = new int[total];
        int position = 0;
        for (int[] sizes : sizeArrays) {
            System.arraycopy(sizes, 0, mergedSizes, position, sizes.length);
            position += sizes.length;
        }
        long[] mergedOffsets = ByteIo.concat((long[][]) offsetsList.toArray(new long[offsetsList.size()][]));
        long[] mergedDurations = ByteIo.concat((long[][]) durationsList.toArray(new long[durationsList.size()][]));
        long[] mergedTimestamps = ByteIo.concat((long[][]) timestampsList.toArray(new long[timestampsList.size()][]));
        return new SegmentIndex(mergedSizes, mergedOffsets, mergedDurations, mergedTimestamps);
    }
// ---- TypeAdapterHolder.java, lines 208-230 ----
    /**
     * I/O failures that the parser wraps in XmlPullParserException are unwrapped and rethrown as
     * IOException. Only real parse errors become malformed-input failures. The outer catch
     * rethrows everything unchanged, including the undeclared IOException.
     */
    @Override
    public final Object parse(Uri uri, SourceInputStream stream) throws ParseFailureException {
        try {
            try {
                XmlPullParser parser = ((XmlPullParserFactory) this.target).newPullParser();
                // A null encoding lets the parser detect the encoding from the document itself.
                parser.setInput(stream, null);
                return (ParsedManifest) new XmlManifestParser(uri.toString()).parseDocument(parser);
            } catch (XmlPullParserException e) {
                if (e.getDetail() instanceof IOException) {
                    throw ((IOException) e.getDetail());
                }
                throw ParseFailureException.ofMalformed(null, e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
// ---- TypeAdapterHolder.java, lines 232-244 ----
    /**
     * Pinned entries are never removed. Removal holds the list's lock so it cannot race other
     * users of the list.
     */
    public final void removeListener(ListenerEntry entry) {
        if (!entry.pinned) {
            OperatorWithScheduler operatorWithScheduler = (OperatorWithScheduler) this.target;
            synchronized ((ArrayList) operatorWithScheduler.listeners) {
                ((ArrayList) operatorWithScheduler.listeners).remove(entry);
            }
            return;
        }
    }
// ---- TypeAdapterHolder.java, lines 246-261 ----
    @Override
    public final void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = (Toolbar) this.target;
        ActionItemMenu actionItemMenu = toolbar.F0.Y0;
        // While the overflow menu is showing, menu providers are not asked to prepare. The
        // optional holder is still opened.
        if (actionItemMenu == null || !actionItemMenu.isOverflowShowing()) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) toolbar.l1.b) {
                ((MenuProviderAdapter) entry).provider.prepareMenu(menu);
            }
        }
        PolymorphicHolder polymorphicHolder = toolbar.t1;
        if (polymorphicHolder != null) {
            polymorphicHolder.openMenu(menu);
        }
    }
// ---- TypeAdapterHolder.java, lines 263-266 ----
    @Override
    public final String getCode() {
        return "60";
    }
// ---- TypeAdapterHolder.java, lines 268-278 ----
    @Override
    public final void onError(Throwable th) {
        try {
            throw null;
        } catch (Throwable th2) {
            AppHelpers.rethrowIfFatal(th2);
            CompositeError error = new CompositeError(th, th2);
            ((ResultObserver) this.target).onError(error);
            return;
        }
    }
// ---- TypeAdapterHolder.java, lines 280-338 ----
    /**
     * A message is expected as JSON shaped like {"method": "...", "data": {...}}. Bad JSON or a
     * missing key is logged and the message dropped.
     */
    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) Channel.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        PortHolder[] portHolders = new PortHolder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            Object shared = PortHolder.DEFAULT;
            InvocationHandler portHandler = ports[i];
            PortHolder portHolder = new PortHolder((byte) 28);
            portHolder.port = (WebMessagePortBoundaryInterface) Channel.castTo(WebMessagePortBoundaryInterface.class, portHandler);
            portHolders[i] = portHolder;
        }
        MessagePayload payload;
        // With payload support, type 0 is text and type 1 is binary. Any other type leaves payload
        // null and the message is ignored. Without support the data is always read as a string.
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) Channel.castTo(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type == 0) {
                String asString = webMessagePayloadBoundaryInterface.getAsString();
                payload = new MessagePayload(asString);
            } else if (type == 1) {
                byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                payload = new MessagePayload(asArrayBuffer);
            } else {
                payload = null;
            }
        } else {
            String data = webMessageBoundaryInterface.getData();
            payload = new MessagePayload(data);
        }
        if (payload != null) {
            IsomorphicObjectBoundaryInterface replyProxyBoundary = (JsReplyProxyBoundaryInterface) Channel.castTo(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            ReplyProxy replyProxy = (ReplyProxy) replyProxyBoundary.getOrCreatePeer(new PeerFactory(replyProxyBoundary, (byte) 2));
            JsBridge bridge = (JsBridge) ((BridgeHolder) this.target).bridge;
            boolean binary = payload.binary;
            // Only text payloads are accepted here. A binary payload raises IllegalStateException.
            if (binary) {
                String message = Strings.append(new StringBuilder("Wrong data accessor type detected. "),
                        binary ? !binary ? "Unknown" : "ArrayBuffer" : "String", " expected, but got String");
                throw new IllegalStateException(message);
            }
            String text = payload.text;
            try {
                JSONObject jsonMessage = new JSONObject(text);
                String method = jsonMessage.getString("method");
                JSONObject data = jsonMessage.getJSONObject("data");
                ((JsMessageHandler) bridge.handler).handleMessage(method, data);
                return;
            } catch (JSONException e) {
                ActivityHelper.logError("Error parsing JS message", e);
                return;
            }
        }
    }
// ---- TypeAdapterHolder.java, lines 340-343 ----
    @Override
    public final void onSubscribe(SubscriptionHandle subscription) {
        ((ResultObserver) this.target).onSubscribe(subscription);
    }
// ---- TypeAdapterHolder.java, lines 345-363 ----
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 22:
                try {
                    throw null;
                } catch (Throwable th) {
                    AppHelpers.rethrowIfFatal(th);
                    ((ResultObserver) this.target).onError(th);
                    return;
                }
            default:
                {
                    Void result = (Void) obj;
                    ((RunnableAction) this.target).run();
                    return;
                }
        }
    }
// ---- TypeAdapterHolder.java, lines 365-390 ----
    /**
     * Synchronizing on the controller handles concurrent uncaught exceptions one at a time. The
     * calling thread blocks until the queued task finishes or the wait fails. A failure is only
     * logged.
     */
    public final void handleUncaughtException(CameraRecorderController cameraRecorderController, Thread thread, Throwable th) {
        UncaughtExceptionController controller = (UncaughtExceptionController) this.target;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadChecks.verifyThread();
            // The time is taken before queuing, so it reflects when the exception was handled, not
            // when the task ran.
            long currentTimeMillis = System.currentTimeMillis();
            AsyncResult asyncResult = ((SerialExecutor) controller.workers.common).enqueueCallable(new UncaughtExceptionTask(controller, currentTimeMillis, th, thread, cameraRecorderController));
            try {
                TaskWaiter.awaitResult(asyncResult);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }
// ---- TypeAdapterHolder.java, lines 392-419 ----
    /**
     * A holder whose position changed is animated as a move. Otherwise it is queued to appear,
     * starting fully transparent. The follow-up call runs only when something was scheduled.
     */
    public final void animateAppearance(RecyclerView.ViewHolder baseViewHolder, AdpcmEncoder preInfo, AdpcmEncoder postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        baseViewHolder.setRecyclable(false);
        ViewHolderAnimator animator = (ViewHolderAnimator) recyclerView.r1;
        boolean scheduled;
        moved: {
            if (preInfo != null) {
                animator.getClass();
                int fromLeft = preInfo.left;
                int toLeft = postInfo.left;
                if (fromLeft != toLeft || preInfo.top != postInfo.top) {
                    scheduled = animator.animateMove(baseViewHolder, fromLeft, preInfo.top, toLeft, postInfo.top);
                    break moved;
                }
            }
            animator.endAnimation(baseViewHolder);
            baseViewHolder.itemView.setAlpha(0.0f);
            animator.pendingAppearances.add(baseViewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.Z();
        }
    }
// ---- TypeAdapterHolder.java, lines 421-458 ----
    /**
     * A null postInfo means the view's current position is the destination. Ignored holders never
     * move and are queued to persist instead.
     */
    public final void animateChange(RecyclerView.ViewHolder baseViewHolder, AdpcmEncoder preInfo, AdpcmEncoder postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.H0.p(baseViewHolder);
        recyclerView.h(baseViewHolder);
        baseViewHolder.setRecyclable(false);
        ViewHolderAnimator animator = (ViewHolderAnimator) recyclerView.r1;
        animator.getClass();
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        View view = baseViewHolder.itemView;
        int left;
        int top;
        if (postInfo == null) {
            left = view.getLeft();
            top = view.getTop();
        } else {
            left = postInfo.left;
            top = postInfo.top;
        }
        boolean scheduled;
        if (!baseViewHolder.isIgnored() && (fromLeft != left || fromTop != top)) {
            // The view is placed at its final bounds, keeping its size, before the move is
            // registered.
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            scheduled = animator.animateMove(baseViewHolder, fromLeft, fromTop, left, top);
        } else {
            animator.endAnimation(baseViewHolder);
            animator.pendingPersistences.add(baseViewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.Z();
        }
    }
// ---- TypeAdapterHolder.java, lines 460-481 ----
    /**
     * Events arriving before registerEventReceiver has stored a holder are dropped.
     */
    @Override
    public final void onEvent(String name, Bundle bundle) {
        ConfigHolder configHolder = (ConfigHolder) this.target;
        if (configHolder != null) {
            try {
                String breadcrumb = "$A$:" + toJsonEvent(name, bundle);
                CrashReporterCore core = configHolder.core;
                core.getClass();
                // Breadcrumb times are relative to the core's start. For example, a start at 1000
                // ms and an event at 4500 ms give 3500.
                long elapsed = System.currentTimeMillis() - core.startTimeMillis;
                ((SerialExecutor) core.workers.common).enqueueCallable(new BreadcrumbWriteTask(core, elapsed, breadcrumb));
                return;
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
                return;
            }
        }
    }
// ---- TypeAdapterHolder.java, lines 483-485 ----
    @Override
    public final void onFailure(Throwable th) {
    }
// ---- TypeAdapterHolder.java, lines 487-491 ----
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
// ---- TypeAdapterHolder.java, lines 493-495 ----
    public TypeAdapterHolder(byte b, boolean z) {
        this.kind = b;
    }
// ---- TypeAdapterHolder.java, lines 497-511 ----
    /**
     * Builds the three tracker controllers in fixed order, then a network controller. The owner
     * must be a Context. A missing connectivity service throws NullPointerException at getClass.
     */
    public TypeAdapterHolder(CameraControl cameraControl) {
        this.kind = 27;
        cameraControl.getClass();
        String tag = ConstraintsTracking.TAG;
        List controllers = ArrayUtils.toArrayList(new ConstraintController[]{new TrackerController((ConstraintTracker) cameraControl.settings, (byte) 0), new TrackerController((ConstraintTracker) cameraControl.session, (byte) 1), new TrackerController((ConstraintTracker) cameraControl.pending, (byte) 2)});
        Object systemService = ((Context) cameraControl.owner).getSystemService("connectivity");
        systemService.getClass();
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        controllers.add(new NetworkConstraintController(connectivityManager));
        this.target = controllers;
    }
