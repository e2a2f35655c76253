// The rest of MultiRoleHelper: library internals merged into it (media3 loader/caption readers, OkHttp exchange streams, kotlin-reflect Java type transformer, gms ads request performer, Firebase analytics/crashlytics logger, datatransport request builder, mediarouter descriptor builder, gms appset prefs, Bundle value recorder, Guava toStringHelper, DI factories); not built.
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.internal.ads.zzbyu;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One class serving many unrelated roles, chosen by kind. primary, secondary and tertiary hold
 * different types per role, and each method casts them. Calling a method that belongs to another
 * kind fails with ClassCastException.
 */
public final class MultiRoleHelper implements EventLogger, LoadErrorThrower, AudioStreamListener, MediaStreamListener, BodyPair, FutureResolver, AudioInput, WebRtcStreamListener, EmptyMarker, ObjectFactory, InstanceSource, TaskStarter, Transformer {
    public static final TypedTimestamp PRIORITY_NORMAL;
    public static final TypedTimestamp PRIORITY_HIGH;
    public static final TypedTimestamp PRIORITY_URGENT;
    public static MultiRoleHelper instance;
    static {
        // All three share the timestamp Long.MIN_VALUE + 1 and differ only in the first value: 0,
        // 2 or 3.
        PRIORITY_NORMAL = new TypedTimestamp(0, -9223372036854775807L);
        PRIORITY_HIGH = new TypedTimestamp(2, -9223372036854775807L);
        PRIORITY_URGENT = new TypedTimestamp(3, -9223372036854775807L);
    }
    public MultiRoleHelper(Context context) {
        this.kind = (byte) 0;
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        this.secondary = scheduler;
        this.tertiary = Executors.newSingleThreadExecutor();
        this.primary = context;
        // Runs at once, then every 86400 s, which is 24 hours. Both executors are single-threaded,
        // so their tasks never overlap.
        scheduler.scheduleAtFixedRate(new ScheduledTask(this, (byte) 25), 0L, 86400L, TimeUnit.SECONDS);
    }
    public MultiRoleHelper(StreamExchange exchange) {
        this.kind = (byte) 7;
        this.tertiary = exchange;
        ExchangeCodec codec;
        // codec is assigned inside this expression and read again on the next line, so these two
        // lines must stay in order.
        this.primary = new ExchangeSink(exchange, (codec = (ExchangeCodec) exchange.codec).connection().sink(), -1L, true);
        this.secondary = new ExchangeSource(exchange, codec.connection().source(), -1L, true);
    }
    public MultiRoleHelper(ScheduledHandlerFuture future, Handler handler, Callable callable) {
        this.kind = (byte) 8;
        this.tertiary = future;
        this.primary = handler;
        this.secondary = callable;
    }
    public MultiRoleHelper(StateOwner owner) {
        this.kind = (byte) 16;
        this.primary = owner;
        this.secondary = Flows.sharedFlow(1);
        this.tertiary = Flows.stateFlow(IdleState.INSTANCE);
    }
    public MultiRoleHelper(String str, String str2) {
        this.kind = (byte) 10;
        Bundle bundle = new Bundle();
        this.primary = bundle;
        bundle.putString("id", str);
        bundle.putString("name", str2);
    }
    public MultiRoleHelper(ResolverContext resolverContext, TypeParameterResolver typeParameterResolver) {
        this.kind = (byte) 9;
        this.primary = resolverContext;
        this.secondary = typeParameterResolver;
        SharedFactory factory = new SharedFactory((byte) 13);
        this.tertiary = new BoundEraser(factory);
    }
    /**
     * Kind 11 prepares a multipart builder and kind 29 a toString helper. Every other value builds
     * a loader and overrides kind to 1.
     */
    public MultiRoleHelper(String str, byte b) {
        this.kind = b;
        switch (b) {
            case 11: {
                ByteStrings defaults = ByteStrings.DEFAULT;
                this.primary = TextEncoding.encodeUtf8(str);
                this.secondary = ContentTypes.MIXED;
                this.tertiary = new ArrayList<>();
                return;
            }
            case 29:
                // secondary and tertiary start on the same empty head node. toString begins at the
                // node after secondary, so the head's value is never printed.
                this.tertiary = this.secondary = new ValueHolder();
                this.primary = str;
                return;
            default: {
                String threadName = "ExoPlayer:Loader:".concat(str);
                String deviceName = PlatformInfo.DEVICE_NAME;
                ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory(threadName, (byte) 1));
                CoreHelper releaseAction = new CoreHelper((byte) 14);
                // Same state as the executor-backed constructor.
                this.kind = (byte) 1;
                this.primary = new LoaderExecutor(executorService, releaseAction, (byte) 0);
                return;
            }
        }
    }
    /**
     * The output arrays are sized to the format list, so the caption-track methods fill exactly
     * one slot per format. The queue is limited to 3 entries.
     */
    public MultiRoleHelper(List list, byte b) {
        this.kind = b;
        switch (b) {
            case 22: {
                this.primary = list;
                this.secondary = new CaptionSampleOutput[list.size()];
                UserDataQueue queue = new UserDataQueue(new ParserCallback(this, (byte) 2));
                this.tertiary = queue;
                queue.setMaxSize(3);
                return;
            }
            default: {
                this.primary = list;
                this.secondary = new SampleOutput[list.size()];
                UserDataQueue queue = new UserDataQueue(new ReaderCallback(this, (byte) 28));
                this.tertiary = queue;
                queue.setCapacity(3);
                return;
            }
        }
    }
    public MultiRoleHelper(RequestStore store, RequestMapper mapper) {
        this.kind = (byte) 12;
        this.primary = store;
        this.secondary = mapper;
        this.tertiary = new ConcurrentHashMap<>();
    }
    public MultiRoleHelper(String str, ConfigSource configSource) {
        this.kind = (byte) 5;
        this.primary = str;
        this.secondary = null;
        this.tertiary = configSource;
    }
    /**
     * The fresh object in secondary serves only as the lock that logEvent synchronizes on.
     */
    public MultiRoleHelper(AnalyticsConnector connector) {
        this.kind = (byte) 3;
        this.secondary = new Object();
        this.primary = connector;
    }
    public MultiRoleHelper(LoaderExecutor loaderExecutor) {
        this.kind = (byte) 1;
        this.primary = loaderExecutor;
    }
    public MultiRoleHelper(ValueSource source, ValueSource source2) {
        this.kind = (byte) 23;
        this.primary = source;
        this.secondary = source2;
    }
    /**
     * Leaves every slot null; setters such as setBackendName fill them before buildOptions runs.
     */
    public MultiRoleHelper(byte b) {
        this.kind = b;
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public static final SharedPreferences getAppSetIdPrefs(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }
    /**
     * commit writes synchronously. A false result logs an error and throws PersistenceException,
     * which escapes unchecked.
     */
    public static final void storeAppSetIdLastUsed(Context context) {
        try {
            SharedPreferences appSetIdPrefs = getAppSetIdPrefs(context);
            long currentTimeMillis = System.currentTimeMillis();
            if (appSetIdPrefs.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit()) {
                return;
            }
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID last used time for App ".concat(packageName) : new String("Failed to store app set ID last used time for App "));
            throw new PersistenceException("Failed to store the app set ID last used time.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Needs at least 9 bytes: two 4-byte ints and one unsigned byte. The header is consumed
     * whether it matches or not. Only a matching payload is queued, starting after those 9 bytes.
     */
    public final void consume(long timeUs, ParsableBuffer buffer) {
        if (buffer.bytesLeft() >= 9) {
            int countryCode = buffer.readInt();
            int userIdentifier = buffer.readInt();
            int userDataType = buffer.readUnsignedByte();
            if (countryCode == 434 && userIdentifier == 1195456820 && userDataType == 3) {
                ((UserDataQueue) this.tertiary).add(timeUs, buffer);
            }
        }
    }
    /**
     * Same 9-byte header check as consume. A matching payload is appended to the queue, and a
     * non-matching one is dropped after its header is read.
     */
    public final void consumePayload(long timeUs, ParsableData data) {
        if (data.bytesLeft() >= 9) {
            int countryCode = data.readInt();
            int userIdentifier = data.readInt();
            int userDataType = data.readUnsignedByte();
            if (countryCode == 434 && userIdentifier == 1195456820 && userDataType == 3) {
                ((UserDataQueue) this.tertiary).append(timeUs, data);
            }
        }
    }
    public final boolean hasIoError() {
        return (IOException) this.tertiary != null;
    }
    public final boolean hasPendingTask() {
        return (LoadTask) this.secondary != null;
    }
    /**
     * The lock on secondary lets only one event wait at a time. The latch must exist before
     * logEvent is called so that a callback arriving during that call is counted. The wait is
     * capped at 500 ms. A timeout or interrupt is logged, and the latch is cleared either way.
     */
    @Override
    public final void logEvent(Bundle bundle) {
        synchronized (this.secondary) {
            CrashLog log = CrashLog.INSTANCE;
            log.debug("Logging event _ae to Firebase Analytics with params " + bundle);
            this.tertiary = new CountDownLatch(1);
            ((AnalyticsConnector) this.primary).logEvent(bundle);
            log.debug("Awaiting app exception callback from Analytics...");
            try {
                if (((CountDownLatch) this.tertiary).await(500L, TimeUnit.MILLISECONDS)) {
                    log.debug("App exception callback received from Analytics listener.");
                } else {
                    log.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null);
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics",
                        "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            this.tertiary = null;
        }
    }
    @Override
    public final void readLongOrZero(String str) {
        readLong(0L, str);
    }
    /**
     * Adds one track, of type 3, per format, in list order, and stores it at the same index in
     * outputs. Every format must be CEA-608 or CEA-708, or checkArgument fails partway, leaving
     * earlier tracks added. An id is generated before the initialization check.
     */
    public final void addCaptionTracks(ExtractorOutputSink output, TrackIdGenerator idGenerator) {
        int i = 0;
        while (true) {
            SampleOutput[] outputs = (SampleOutput[]) this.secondary;
            if (i < outputs.length) {
                idGenerator.generateNewId();
                idGenerator.checkInitialized();
                SampleOutput trackOutput = output.track(idGenerator.trackId, 3);
                androidx.media3.common.b channelFormat = (androidx.media3.common.b) ((List) this.primary).get(i);
                String str = channelFormat.p;
                Assertions.checkArgument("application/cea-608".equals(str) || "application/cea-708".equals(str), "Invalid closed caption MIME type provided: %s", str);
                MediaFormatBuilder builder = new MediaFormatBuilder();
                idGenerator.checkInitialized();
                builder.id = idGenerator.formatId;
                builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
                builder.sampleMimeType = MimeTypeUtil.normalize(str);
                builder.selectionFlags = channelFormat.e;
                builder.language = channelFormat.d;
                builder.accessibilityChannel = channelFormat.P;
                builder.initializationData = channelFormat.s;
                FormatOutputs.applyFormat(builder, trackOutput);
                outputs[i] = trackOutput;
                i++;
            } else {
                return;
            }
        }
    }
    /**
     * Same as addCaptionTracks, for the other output and format types. A format with any other
     * MIME type fails the argument check.
     */
    public final void addClosedCaptionTracks(OutputFactory outputFactory, TrackIdGenerator idGenerator) {
        int i = 0;
        while (true) {
            CaptionSampleOutput[] outputs = (CaptionSampleOutput[]) this.secondary;
            if (i < outputs.length) {
                idGenerator.nextId();
                idGenerator.ensureInitialized();
                CaptionSampleOutput trackOutput = outputFactory.track(idGenerator.trackId, 3);
                TrackFormat channelFormat = (TrackFormat) ((List) this.primary).get(i);
                String str = channelFormat.sampleMimeType;
                boolean z = "application/cea-608".equals(str) || "application/cea-708".equals(str);
                ArgChecks.checkArgument(z, "Invalid closed caption MIME type provided: %s", str);
                TrackFormatBuilder builder = new TrackFormatBuilder();
                idGenerator.ensureInitialized();
                builder.id = idGenerator.formatId;
                builder.setContainerMimeType("video/mp2t");
                builder.setSampleMimeType(str);
                builder.selectionFlags = channelFormat.selectionFlags;
                builder.language = channelFormat.language;
                builder.accessibilityChannel = channelFormat.accessibilityChannel;
                builder.initializationData = channelFormat.initializationData;
                trackOutput.format(new TrackFormat(builder));
                outputs[i] = trackOutput;
                i++;
            } else {
                return;
            }
        }
    }
    /**
     * A null list fails, and so does a null element. Filters added before a null element stay.
     * Filters equal to one already held are skipped. An empty list leaves tertiary unset, so
     * buildBundle writes no controlFilters.
     */
    public final void addIntentFilters(List list) {
        if (list == null) {
            Checks.illegalArgument("filters must not be null");
            return;
        }
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                IntentFilter intentFilter = (IntentFilter) it.next();
                if (intentFilter == null) {
                    Checks.illegalArgument("filter must not be null");
                    return;
                }
                ArrayList arrayList = (ArrayList) this.tertiary;
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    this.tertiary = arrayList;
                }
                if (!arrayList.contains(intentFilter)) {
                    ((ArrayList) this.tertiary).add(intentFilter);
                }
            }
        }
    }
    /**
     * The value must be non-null; getClass throws otherwise. Parts are kept in call order.
     */
    public final void addTagEntry(String str, String str2) {
        str2.getClass();
        MultipartPartFactory partFactory = MultipartPart.COMPANION;
        PartEntry part = MultipartParts.create(str, null, SharedFactory.createTextBody(str2, null));
        ((ArrayList) this.tertiary).add(part);
    }
    /**
     * backendName and priority are required, and the byte payload may be null. With both missing,
     * the failure message is "Missing required properties: backendName priority".
     */
    public final BackendRequest buildOptions() {
        String string = "";
        if (((String) this.primary) == null) {
            string = " backendName";
        }
        if (((EventPriority) this.tertiary) == null) {
            string = string.concat(" priority");
        }
        if (string.isEmpty()) {
            return new BackendRequest((String) this.primary, (byte[]) this.secondary, (EventPriority) this.tertiary);
        }
        Checks.illegalState("Missing required properties:".concat(string));
        return null;
    }
    /**
     * Writes into the bundle held in primary and returns a descriptor over it. Each list key is
     * written only when that list is set.
     */
    public final RouteDescriptor buildBundle() {
        Bundle bundle = (Bundle) this.primary;
        ArrayList arrayList = (ArrayList) this.tertiary;
        if (arrayList != null) {
            bundle.putParcelableArrayList("controlFilters", arrayList);
        }
        ArrayList arrayList2 = (ArrayList) this.secondary;
        if (arrayList2 != null) {
            bundle.putStringArrayList("groupMemberIds", arrayList2);
        }
        return new RouteDescriptor(bundle);
    }
    @Override
    public final void cancel() {
        ((ExchangeCodec) ((StreamExchange) this.tertiary).codec).cancel();
    }
    /**
     * The running task is cancelled with an interrupt. The callback is queued before shutdown, so
     * it still runs after already-queued work. Shutdown accepts no new tasks but lets queued ones
     * finish.
     */
    public final void cancelRequest(ReleaseCallback callback) {
        LoaderExecutor loaderExecutor = (LoaderExecutor) this.primary;
        LoadTask task = (LoadTask) this.secondary;
        if (task != null) {
            task.cancel(true);
        }
        if (callback != null) {
            loaderExecutor.execute(new TaskRunnable(callback, (byte) 23));
        }
        Object releaseAction = loaderExecutor.onRelease;
        ((ExecutorService) loaderExecutor.executor).shutdown();
    }
    public final void setBackendName(String str) {
        if (str != null) {
            this.primary = str;
            return;
        }
        NullChecks.fail("Null backendName");
    }
    /**
     * Must run on a thread with a Looper; getClass throws when there is none. It clears the stored
     * fatal error. The previous task must already be cleared from secondary, or checkState fails.
     */
    public final void startLoading(Loadable loadable, LoadCallback callback, int retryCount) {
        Looper looper = Looper.myLooper();
        looper.getClass();
        this.tertiary = null;
        long startTimeMs = SystemClock.elapsedRealtime();
        LoadTask task = new LoadTask(this, looper, loadable, callback, retryCount, startTimeMs);
        Assertions.checkState((LoadTask) this.secondary == null);
        this.secondary = task;
        task.start();
    }
    /**
     * A task must be running, and it is cancelled without interrupting it.
     */
    public final void cancelLoading() {
        LoadTask task = (LoadTask) this.secondary;
        task.getClass();
        task.cancel(false);
    }
    /**
     * A primitive non-void component gives a primitive array type. That type is a flexible T..T?
     * unless it is used in an annotation parameter. Other components give Array types. In
     * annotations a vararg array is out-projected and any other array is invariant. Elsewhere the
     * type is flexible, from an invariant array to a nullable out-projected array.
     */
    public final UnwrappedTypeNode transformArrayType(JavaArrayTypeNode arrayType, TypeAttr attr, boolean isVararg) {
        ResolverContext context = (ResolverContext) this.primary;
        JavaComponents components = (JavaComponents) context.components;
        boolean forAnnotation = attr.isForAnnotationParameter;
        JavaTypeNode componentType = arrayType.componentType;
        PrimitiveJavaTypeNode primitive;
        if (componentType instanceof PrimitiveJavaTypeNode) {
            primitive = (PrimitiveJavaTypeNode) componentType;
        } else {
            primitive = null;
        }
        Class type;
        PrimitiveTypeKind primitiveKind;
        if (primitive != null && !(type = primitive.type).equals(void.class)) {
            primitiveKind = JvmPrimitiveTypes.byName(type.getName()).getPrimitiveType();
        } else {
            primitiveKind = null;
        }
        LazyAnnotationSet annotations = new LazyAnnotationSet(context, arrayType, true);
        if (primitiveKind != null) {
            TypeNode primitiveArray = ((ModuleNode) components.module).builtIns.getPrimitiveArrayType(primitiveKind);
            AnnotationSource[] sources = {primitiveArray.getAnnotations(), annotations};
            TypeNode annotated = SharedUtils.withAnnotations(primitiveArray, new CompositeAnnotationSet(sources));
            annotated.getClass();
            SimpleTypeNode simpleType = (SimpleTypeNode) annotated;
            if (forAnnotation) {
                return simpleType;
            }
            return TypeFactory.flexibleType(simpleType, simpleType.makeNullable(true));
        }
        TypeNode component = transformJavaType(componentType, TypeAttrFactory.create(TypeUsage.COMMON, forAnnotation, null, 6));
        Variance invariant = Variance.INVARIANT;
        Variance outVariance = Variance.OUT_VARIANCE;
        if (forAnnotation) {
            Variance projection = isVararg ? outVariance : invariant;
            return ((ModuleNode) components.module).builtIns.getArrayType(projection, component, annotations);
        }
        return TypeFactory.flexibleType(((ModuleNode) components.module).builtIns.getArrayType(invariant, component, annotations), ((ModuleNode) components.module).builtIns.getArrayType(outVariance, component, annotations).makeNullable(true));
    }
    /**
     * Primitive types map to built-in primitives, and void maps to the unit type. Classifier types
     * are flexible unless they are used in an annotation parameter or as a supertype. A wildcard
     * maps to its bound. An unbounded wildcard or a null type maps to the default bound type. Any
     * other node kind is unsupported.
     */
    public final TypeNode transformJavaType(JavaTypeNode javaType, TypeAttr attr) {
        JavaComponents components = (JavaComponents) ((ResolverContext) this.primary).components;
        boolean isPrimitive = javaType instanceof PrimitiveJavaTypeNode;
        PrimitiveTypeKind primitiveKind = null;
        if (isPrimitive) {
            Class type = ((PrimitiveJavaTypeNode) javaType).type;
            if (!type.equals(void.class)) {
                primitiveKind = JvmPrimitiveTypes.byName(type.getName()).getPrimitiveType();
            }
            if (primitiveKind != null) {
                return ((ModuleNode) components.module).builtIns.getPrimitiveType(primitiveKind);
            }
            return ((ModuleNode) components.module).builtIns.getUnitType();
        }
        boolean isClassifier = javaType instanceof JavaClassifierTypeNode;
        int notFlexible = 0;
        if (isClassifier) {
            JavaClassifierTypeNode classifierType = (JavaClassifierTypeNode) javaType;
            Type reflectType = classifierType.reflectType;
            int flexible = !attr.isForAnnotationParameter && attr.usage != TypeUsage.SUPERTYPE ? 1 : notFlexible;
            boolean isRaw = classifierType.isRaw();
            ErrorKind errorKind = ErrorKind.UNRESOLVED_JAVA_CLASS;
            if (!isRaw && flexible == 0) {
                SimpleTypeNode type = transformClassType(classifierType, attr, null);
                if (type != null) {
                    return type;
                }
                return ErrorTypes.create(errorKind, reflectType.toString());
            }
            // The lower bound is built first, because the upper bound takes it as input to share
            // attributes and possibly reuse it. Either bound failing yields an unresolved-class
            // error type.
            SimpleTypeNode lower = transformClassType(classifierType, TypeAttr.copy(attr, Flexibility.FLEXIBLE_LOWER_BOUND, false, null, null, 61), null);
            if (lower == null) {
                return ErrorTypes.create(errorKind, reflectType.toString());
            }
            SimpleTypeNode upper = transformClassType(classifierType, TypeAttr.copy(attr, Flexibility.FLEXIBLE_UPPER_BOUND, false, null, null, 61), lower);
            if (upper == null) {
                return ErrorTypes.create(errorKind, reflectType.toString());
            }
            if (isRaw) {
                RawTypeNode rawType = new RawTypeNode(lower, upper, 0);
                TypeChecking.DEFAULT.check(lower, upper);
                return rawType;
            }
            return TypeFactory.flexibleType(lower, upper);
        }
        if (javaType instanceof JavaArrayTypeNode) {
            return transformArrayType((JavaArrayTypeNode) javaType, attr, false);
        }
        if (javaType instanceof WildcardJavaTypeNode) {
            JavaTypeNode bound = ((WildcardJavaTypeNode) javaType).getBound();
            if (bound != null) {
                return transformJavaType(bound, attr);
            }
            return ((ModuleNode) components.module).builtIns.getDefaultBoundType();
        }
        if (javaType == null) {
            return ((ModuleNode) components.module).builtIns.getDefaultBoundType();
        }
        Failures.unsupported(javaType, "Unsupported type: ");
        return null;
    }
    /**
     * Builds one bound of a Java classifier type. lowerType is non-null only when the upper bound
     * is being built, and its attributes are reused so both bounds carry the same annotations.
     * Returns null when a type parameter cannot be resolved.
     */
    public final SimpleTypeNode transformClassType(JavaClassifierTypeNode javaType, TypeAttr attr, SimpleTypeNode lowerType) {
        TypeUsage usage = attr.usage;
        Flexibility flexibility = attr.flexibility;
        boolean forAnnotation = attr.isForAnnotationParameter;
        ResolverContext context = (ResolverContext) this.primary;
        JavaComponents components = (JavaComponents) context.components;
        TypeAttributes attributes;
        if (lowerType == null || (attributes = lowerType.getAttributes()) == null) {
            attributes = TypeAttributeFactory.attributesOf(new LazyAnnotationSet(context, javaType, false));
        }
        JavaClassifierNode classifier = javaType.classifier;
        boolean isClass = classifier instanceof JavaClassNode;
        Variance outVariance = Variance.OUT_VARIANCE;
        TypeUsage supertype = TypeUsage.SUPERTYPE;
        Flexibility lowerBound = Flexibility.FLEXIBLE_LOWER_BOUND;
        TypeConstructorNode constructor;
        if (isClass) {
            JavaClassNode javaClass = (JavaClassNode) classifier;
            QualifiedName fqName = javaClass.getFqName();
            if (fqName == null) {
                String message = "Class type should have a FQ name: " + classifier;
                throw new AssertionError(message);
            }
            ClassDescriptorNode descriptor;
            // A java.lang.Class inside an annotation parameter maps to a reflection class. That
            // class is looked up by the capitalized name of the first reflection property. If it
            // is absent, a not-found class with one type parameter is used.
            if (forAnnotation && fqName.equals(JavaNames.CLASS_NAME)) {
                ReflectionTypes reflectionTypes = (ReflectionTypes) components.reflectionTypes;
                PropertyRef property = ReflectionTypes.PROPERTIES[0];
                property.getClass();
                Identifier name = Identifier.identifier(TextCase.capitalize(property.getName()));
                ClassifierNode found = ((MemberScopeNode) reflectionTypes.scope.getValue()).getContributedClassifier(name, LookupLocation.FROM_REFLECTION);
                if (found instanceof ClassDescriptorNode) {
                    descriptor = (ClassDescriptorNode) found;
                } else {
                    descriptor = null;
                }
                if (descriptor == null) {
                    NotFoundClasses notFoundClasses = reflectionTypes.notFoundClasses;
                    QualifiedName reflectPackage = PackageNames.REFLECT;
                    descriptor = notFoundClasses.findClass(new ClassIdentifier(reflectPackage, name), SingletonLists.of(1));
                }
            } else {
                BuiltInsNode builtIns = ((ModuleNode) components.module).builtIns;
                builtIns.getClass();
                ClassIdentifier classId = JavaToKotlinMap.mapJavaToKotlin(fqName);
                if (classId != null) {
                    descriptor = builtIns.getClassByName(classId.asQualifiedName());
                } else {
                    descriptor = null;
                }
                if (descriptor == null) {
                    descriptor = null;
                } else {
                    // A mutable collection type becomes read-only for a lower bound or a supertype
                    // use. Otherwise it becomes read-only only when its last type argument is a
                    // bounded wildcard whose single upper bound is Object, and the read-only
                    // class's last parameter is not out-variant.
                    UnsafeQualifiedName unsafeName = Descriptors.qualifiedNameOf(descriptor);
                    if (JavaToKotlinMap.mutableToReadOnly.containsKey(unsafeName)) {
                        if (flexibility != lowerBound && usage != supertype) {
                            JavaTypeNode lastArgument = (JavaTypeNode) ListExt.lastOrNull(javaType.getTypeArguments());
                            WildcardJavaTypeNode wildcard;
                            if (lastArgument instanceof WildcardJavaTypeNode) {
                                wildcard = (WildcardJavaTypeNode) lastArgument;
                            } else {
                                wildcard = null;
                            }
                            if (wildcard != null && wildcard.getBound() != null) {
                                Type[] upperBounds = wildcard.reflectType.getUpperBounds();
                                upperBounds.getClass();
                                if (Intrinsic.areEqual(ArrayExt.singleOrNull(upperBounds), Object.class)) {
                                    UnsafeQualifiedName mutableName = Descriptors.qualifiedNameOf(descriptor);
                                    String prefix = JavaToKotlinMap.PREFIX;
                                    QualifiedName readOnlyName = JavaToKotlinMap.readOnlyNameOf(mutableName);
                                    if (readOnlyName == null) {
                                        Checks.illegalArgumentOf("Given class ", descriptor, " is not a read-only collection");
                                        return null;
                                    }
                                    List parameters = DescriptorTypes.builtInsOf(descriptor).getClassByName(readOnlyName).getTypeConstructor().getParameters();
                                    parameters.getClass();
                                    TypeParameterNode lastParameter = (TypeParameterNode) ListExt.lastOrNull(parameters);
                                    if (lastParameter != null) {
                                        Variance variance = lastParameter.getVariance();
                                        if (variance != null && variance != outVariance) {
                                            descriptor = CollectionMapping.convertToReadOnly(descriptor);
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = CollectionMapping.convertToReadOnly(descriptor);
                        }
                    }
                }
            }
            // A class that neither the reflection lookup nor the built-in mapping supplies is
            // resolved through the resolver. The resolver must be set by then, or the lateinit
            // check fails.
            if (descriptor == null) {
                ClassResolver resolver = (ClassResolver) ((ResolverHolder) components.resolverHolder).resolver;
                if (resolver == null) {
                    Intrinsic.throwLateinit("resolver");
                    throw null;
                }
                descriptor = resolver.resolveClass(javaClass);
            }
            if (descriptor == null || (constructor = descriptor.getTypeConstructor()) == null) {
                Object root = QualifiedName.ROOT;
                String message = "Type not found: " + javaType.reflectType;
                throw new UnsupportedOperationException(message);
            }
        } else {
            if (!(classifier instanceof JavaTypeParameterNode)) {
                CoreHelper.failUnexpected(classifier, "Unknown classifier kind: ");
                return null;
            }
            TypeParameterNode parameter = ((TypeParameterResolver) this.secondary).resolve((JavaTypeParameterNode) classifier);
            if (parameter != null) {
                constructor = parameter.getTypeConstructor();
            } else {
                constructor = null;
            }
        }
        if (constructor == null) {
            return null;
        }
        boolean makeNullable;
        // A bound is nullable only when it is not the lower bound, not in an annotation parameter,
        // and not a supertype.
        if (flexibility != lowerBound && !forAnnotation && usage != supertype) {
            makeNullable = true;
        } else {
            makeNullable = false;
        }
        // When the upper bound has the same constructor as the lower bound and the type is not
        // raw, the lower bound is reused made nullable instead of rebuilt.
        if (Intrinsic.areEqual(lowerType != null ? lowerType.getConstructor() : null, constructor) && !javaType.isRaw() && makeNullable) {
            return lowerType.makeNullable(true);
        }
        // Arguments are erased for a raw type, or when no arguments are written but the
        // constructor declares parameters. Written arguments, or a constructor without parameters,
        // keep the listed arguments.
        int eraseArguments = 1;
        if (!javaType.isRaw()) {
            if (javaType.getTypeArguments().isEmpty()) {
                Collection constructorParameters = constructor.getParameters();
                constructorParameters.getClass();
                if (constructorParameters.isEmpty()) {
                    eraseArguments = 0;
                }
            } else {
                eraseArguments = 0;
            }
        }
        List parameters = constructor.getParameters();
        parameters.getClass();
        List arguments;
        if (eraseArguments != 0) {
            int capacity = Sizes.sizeOrDefault(parameters, 10);
            ArrayList projections = new ArrayList<>(capacity);
            arguments = projections;
            for (TypeParameterNode parameter : (List<TypeParameterNode>) parameters) {
                TypeArgumentNode argument;
                // A parameter whose bound refers back to itself gets a star projection; evaluating
                // its bound would recurse. Other parameters get an erased upper bound, computed
                // lazily through storage.
                if (SharedUtils.hasRecursion(parameter, null, attr.visitedParameters)) {
                    argument = ProjectionFactory.starProjection(parameter, attr);
                } else {
                    StorageNode storage = (StorageNode) components.storage;
                    UpperBoundComputation computation = new UpperBoundComputation(this, parameter, attr, constructor, javaType);
                    LazyTypeNode lazyType = new LazyTypeNode(storage, computation);
                    argument = SharedFactory.computeProjection(parameter, TypeAttr.copy(attr, null, javaType.isRaw(), null, null, 59), (BoundEraser) this.tertiary, lazyType);
                }
                projections.add(argument);
            }
        } else if (parameters.size() == javaType.getTypeArguments().size()) {
            IndexedIterable indexedArguments = ListExt.withIndex(javaType.getTypeArguments());
            int capacity = Sizes.sizeOrDefault(indexedArguments, 10);
            ArrayList projections = new ArrayList<>(capacity);
            Iterator iterator = indexedArguments.iterator();
            while (true) {
                IndexingIterator indexing = (IndexingIterator) iterator;
                if (!indexing.inner.hasNext()) {
                    break;
                }
                IndexedEntry entry = (IndexedEntry) indexing.next();
                int index = entry.index;
                JavaTypeNode argumentType = (JavaTypeNode) entry.value;
                parameters.size();
                TypeParameterNode parameter = (TypeParameterNode) parameters.get(index);
                TypeUsage common = TypeUsage.COMMON;
                TypeAttr argumentAttr = TypeAttrFactory.create(common, false, null, 7);
                parameter.getClass();
                boolean isWildcard = argumentType instanceof WildcardJavaTypeNode;
                Variance invariant = Variance.INVARIANT;
                TypeArgumentNode argument;
                if (isWildcard) {
                    WildcardJavaTypeNode wildcard = (WildcardJavaTypeNode) argumentType;
                    JavaTypeNode bound = wildcard.getBound();
                    Type[] upperBounds = wildcard.reflectType.getUpperBounds();
                    upperBounds.getClass();
                    Variance projectionKind;
                    // A wildcard whose only upper bound is Object is treated as in-projected,
                    // which covers super-bounded wildcards. Every other wildcard is out-projected.
                    if (!Intrinsic.areEqual(ArrayExt.singleOrNull(upperBounds), Object.class)) {
                        projectionKind = outVariance;
                    } else {
                        projectionKind = Variance.IN_VARIANCE;
                    }
                    // The wildcard's bound is kept only when the parameter is invariant or already
                    // has the same variance. Otherwise the argument becomes a star projection.
                    if (bound != null && (parameter.getVariance() == invariant || projectionKind == parameter.getVariance())) {
                        if (wildcard.getBound() == null) {
                            Checks.illegalArgument("Nullability annotations on unbounded wildcards aren't supported");
                            return null;
                        }
                        Iterator annotationIterator = new LazyAnnotationSet(context, wildcard, false).iterator();
                        Object nullability;
                        search: while (true) {
                            AnnotationIterator annotations = (AnnotationIterator) annotationIterator;
                            if (!annotations.hasNext()) {
                                nullability = null;
                                break;
                            }
                            nullability = annotations.next();
                            AnnotationNode annotation = (AnnotationNode) nullability;
                            for (QualifiedName annotationName : NullabilityNames.NOT_NULL) {
                                if (Intrinsic.areEqual(annotation.getFqName(), annotationName)) {
                                    break search;
                                }
                            }
                        }
                        AnnotationNode nullabilityAnnotation = (AnnotationNode) nullability;
                        TypeNode boundType = transformJavaType(bound, TypeAttrFactory.create(common, false, null, 7));
                        // A not-null annotation found on the wildcard is moved onto the bound
                        // type, so the nullability of the bound follows the wildcard.
                        if (nullabilityAnnotation != null) {
                            ArrayList combined = ListExt.plus(boundType.getAnnotations(), nullabilityAnnotation);
                            boundType = SharedUtils.withAnnotations(boundType, combined.isEmpty() ? EmptyAnnotations.EMPTY : new CompositeAnnotationSet(combined, (byte) 0));
                        }
                        argument = SharedUtils.makeProjection(boundType, projectionKind, parameter);
                    } else {
                        argument = ProjectionFactory.starProjection(parameter, argumentAttr);
                    }
                } else {
                    TypeNode type = transformJavaType(argumentType, argumentAttr);
                    argument = new TypeProjectionNode(type, invariant);
                }
                projections.add(argument);
            }
            arguments = ListExt.toList(projections);
        } else {
            int capacity = Sizes.sizeOrDefault(parameters, 10);
            ArrayList projections = new ArrayList<>(capacity);
            Iterator iterator = parameters.iterator();
            while (iterator.hasNext()) {
                NamedNode parameter = (TypeParameterNode) iterator.next();
                String[] names = new String[1];
                (names[0] = parameter.getName().asString()).getClass();
                ErrorTypeNode errorType = ErrorTypes.create(ErrorKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER, names);
                projections.add(new TypeProjectionNode(errorType));
            }
            arguments = ListExt.toList(projections);
        }
        return TypeFactory.simpleType(attributes, constructor, arguments, makeNullable);
    }
    /**
     * The error code is the first match of the configured pattern in the failure message, and is
     * added only when there is one. The adapter reported is the first class name in response order
     * that is registered. Versions are added only when known.
     */
    public final void reportAdapterStatus(QueryInfo queryInfo, AdapterResponse response, int statusCode, AdapterFailure failure, long latencyMs) {
        EventBuilder event = ((EventReporter) this.tertiary).newEvent();
        event.put("gqi", queryInfo.queryId);
        event.withResponse(response);
        event.put("action", "adapter_status");
        event.put("adapter_l", String.valueOf(latencyMs));
        event.put("sc", Integer.toString(statusCode));
        AdapterInfo adapterInfo = null;
        if (failure != null) {
            event.put("arec", Integer.toString(failure.status.code));
            ErrorPatterns patterns = (ErrorPatterns) this.primary;
            String message = failure.getMessage();
            Pattern pattern = patterns.pattern;
            Matcher matcher;
            String errorCode;
            if (pattern != null && message != null && (matcher = pattern.matcher(message)).find()) {
                errorCode = matcher.group();
            } else {
                errorCode = null;
            }
            if (errorCode != null) {
                event.put("areec", errorCode);
            }
        }
        AdapterRegistry registry = (AdapterRegistry) this.secondary;
        for (String className : (List<String>) response.adapterClassNames) {
            AdapterInfo found = registry.find(className);
            if (found != null) {
                adapterInfo = found;
                break;
            }
        }
        if (adapterInfo != null) {
            event.put("ancn", adapterInfo.name);
            zzbyu version = adapterInfo.version;
            if (version != null) {
                event.put("adapter_v", version.toString());
            }
            zzbyu sdkVersion = adapterInfo.sdkVersion;
            if (sdkVersion != null) {
                event.put("adapter_sv", sdkVersion.toString());
            }
        }
        event.submit();
    }
    /**
     * The response starts with status 0, an empty body and latency -1. Those values survive into
     * any early return. When the GONE_WHEN_DISABLED flag is on and the network is disabled, status
     * 410 is returned without connecting.
     */
    public final HttpResponseData performRequest(HttpRequestSpec request) throws AdRequestException {
        try {
            String urlString = request.url;
            int timeout = request.timeout;
            HashMap headers = request.headers;
            byte[] body = request.body;
            String contentType = request.contentType;
            AdServices.INSTANCE.getClass();
            long startTime = SystemClock.elapsedRealtime();
            try {
                HttpResponseData response = new HttpResponseData();
                response.status = 0;
                response.headers = new HashMap<>();
                response.body = "";
                response.latencyMs = -1L;
                Flag goneFlag = AdFlags.GONE_WHEN_DISABLED;
                if ((Boolean) FlagStore.INSTANCE.values.get(goneFlag) && NetworkState.INSTANCE.disabled) {
                    response.status = 410;
                    return response;
                }
                String sdkVersion = (String) this.secondary;
                // String.valueOf gives "null" for a missing version, so the length call cannot
                // throw. The 13 is the length of "SDK version: "; the capacity is only a size
                // hint.
                int capacity = String.valueOf(sdkVersion).length() + 13;
                String versionLine = new StringBuilder(capacity).append("SDK version: ").append(sdkVersion).toString();
                int logLevel = AdLog.level;
                AdLog.info(versionLine);
                int requestCapacity = String.valueOf(urlString).length() + 39;
                AdLog.debug(new StringBuilder(requestCapacity).append("AdRequestServiceImpl: Sending request: ").append(urlString).toString());
                URL url = new URL(urlString);
                HashMap responseHeaders = new HashMap<>();
                int redirects = 0;
                // Each pass is one hop. Method, headers, content type and body are reapplied on
                // every redirect, and the connection is disconnected in the finally block.
                while (true) {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    String method = (String) this.tertiary;
                    if (method != null) {
                        connection.setRequestMethod(method);
                    }
                    try {
                        AdServices.INSTANCE.util.setupConnection((Context) this.primary, sdkVersion, connection, timeout);
                        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                            connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                        }
                        if (!TextUtils.isEmpty(contentType)) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }
                        RequestLogger requestLogger = new RequestLogger();
                        try {
                            requestLogger.logRequest(connection, body);
                        } catch (Throwable e) {
                            AdLog.warn("Network request logging failed.", e);
                            ErrorReporter reporter = AdServices.INSTANCE.errorReporter;
                            reporter.report("HttpRequestFunction.logAdRequest", e);
                        }
                        // A non-empty body is sent in fixed-length streaming mode. The body must
                        // be non-null, and an empty body sends nothing.
                        int length = body.length;
                        if (length > 0) {
                            connection.setDoOutput(true);
                            connection.setFixedLengthStreamingMode(length);
                            OutputStream stream = null;
                            try {
                                OutputStream outputStream = connection.getOutputStream();
                                stream = new BufferedOutputStream(outputStream);
                                stream.write(body);
                            } finally {
                                IoUtils.closeQuietly(stream);
                            }
                        }
                        int responseCode = connection.getResponseCode();
                        // Response headers accumulate across redirects. Values for a key seen on
                        // an earlier hop are appended to that key's list rather than replacing it.
                        for (Iterator iterator = connection.getHeaderFields().entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            String key = (String) entry.getKey();
                            List values = (List) entry.getValue();
                            if (responseHeaders.containsKey(key)) {
                                ((List) responseHeaders.get(key)).addAll(values);
                            } else {
                                responseHeaders.put(key, new ArrayList<>(values));
                            }
                        }
                        requestLogger.logResponse(connection, responseCode);
                        response.status = responseCode;
                        response.headers = responseHeaders;
                        response.body = "";
                        if (responseCode >= 200 && responseCode < 300) {
                            Reader reader = null;
                            String text;
                            try {
                                InputStream inputStream = connection.getInputStream();
                                reader = new InputStreamReader(inputStream);
                                AdUtil util = AdServices.INSTANCE.util;
                                StringBuilder builder = new StringBuilder(8192);
                                char[] buffer = new char[2048];
                                while (true) {
                                    int read = reader.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    builder.append(buffer, 0, read);
                                }
                                text = builder.toString();
                            } finally {
                                IoUtils.closeQuietly(reader);
                            }
                            if (RequestLogger.isEnabled()) {
                                byte[] bytes = text.getBytes();
                                requestLogger.log("onNetworkResponseBody", new BodyBytes(bytes));
                            }
                            response.body = text;
                            // An empty 2xx body fails with code 3 unless the ALLOW_EMPTY_RESPONSE
                            // flag is set.
                            if (TextUtils.isEmpty(text)) {
                                Flag emptyFlag = AdFlags.ALLOW_EMPTY_RESPONSE;
                                if (!(Boolean) FlagStore.INSTANCE.values.get(emptyFlag)) {
                                    throw new AdRequestException(3);
                                }
                            }
                            AdServices.INSTANCE.getClass();
                            response.latencyMs = SystemClock.elapsedRealtime() - startTime;
                            return response;
                        }
                        // Any non-2xx code outside 300 to 399 fails, including 1xx. Only 3xx codes
                        // reach the redirect handling below.
                        if (responseCode < 300 || responseCode >= 400) {
                            int errorCapacity = String.valueOf(responseCode).length() + 35;
                            AdLog.error(new StringBuilder(errorCapacity).append("Received error HTTP response code: ")
                                    .append(responseCode).toString());
                            int messageCapacity = String.valueOf(responseCode).length() + 35;
                            String message = new StringBuilder(messageCapacity).append("Received error HTTP response code: ")
                                    .append(responseCode).toString();
                            throw new AdRequestException(1, message);
                        }
                        String location = connection.getHeaderField("Location");
                        if (TextUtils.isEmpty(location)) {
                            AdLog.error("No location header to follow redirect.");
                            throw new AdRequestException(1, "No location header to follow redirect");
                        }
                        Flag uriFlag = AdFlags.USE_URI_FOR_REDIRECT;
                        FlagStore flagStore = FlagStore.INSTANCE;
                        if ((Boolean) flagStore.values.get(uriFlag)) {
                            try {
                                url = new URI(location).toURL();
                            } catch (URISyntaxException e) {
                                String message = e.getMessage();
                                throw new AdRequestException(message, e);
                            }
                        } else {
                            url = new URL(location);
                        }
                        redirects++;
                        Flag maxRedirects = AdFlags.MAX_REDIRECTS;
                        // The count is checked after the new URL is parsed. With a limit of 2, the
                        // third redirect fails before it is requested.
                        if (redirects > ((Integer) flagStore.values.get(maxRedirects)).intValue()) {
                            AdLog.error("Too many redirects.");
                            throw new AdRequestException(1, "Too many redirects");
                        }
                    } catch (AdRequestException e) {
                        // With the RETURN_ON_ERROR flag on, errors return the response built so
                        // far, with the last status code and its latency, instead of throwing.
                        Flag errorFlag = AdFlags.RETURN_ON_ERROR;
                        if (!(Boolean) FlagStore.INSTANCE.values.get(errorFlag)) {
                            throw e;
                        }
                        AdServices.INSTANCE.getClass();
                        response.latencyMs = SystemClock.elapsedRealtime() - startTime;
                        return response;
                    } finally {
                        connection.disconnect();
                    }
                }
            } catch (IOException e) {
                String message = String.valueOf(e.getMessage());
                int logLevel = AdLog.level;
                String text = "Error while connecting to ad server: ".concat(message);
                AdLog.error(text);
                throw new AdRequestException(text, e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * A fatal error stored in tertiary takes priority. A task error is thrown only after
     * errorCount exceeds minRetryCount. With a minimum of 3, errors one to three are held back and
     * the fourth is thrown.
     */
    @Override
    public final void maybeThrowError() {
        try {
            IOException fatalError = (IOException) this.tertiary;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadTask task = (LoadTask) this.secondary;
            if (task != null) {
                int minRetryCount = task.minRetryCount;
                IOException error = task.currentError;
                if (error != null && task.errorCount > minRetryCount) {
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public final DataSource getSource() {
        return (ExchangeSource) this.secondary;
    }
    @Override
    public final Object obtain() {
        SessionConfig config = (SessionConfig) ((LazyProvider) this.primary).obtain();
        Application application = (Application) ((AppHolder) this.secondary).application;
        BackgroundExecutor executor = BackgroundExecutors.DEFAULT;
        NullGuards.checkNotNull(executor);
        TimeSource timeSource = (TimeSource) ((LazyProvider) this.tertiary).obtain();
        return new AdSessionFactory(application, executor, timeSource, false);
    }
    /**
     * An absent list records nothing. Null intents, and intents without data, are recorded as "".
     * The key is primary + str + ":intent_data".
     */
    @Override
    public final void readIntentData(String str) {
        ArrayList parcelableArrayList = ((Bundle) this.secondary).getParcelableArrayList(str);
        if (parcelableArrayList == null) {
            return;
        }
        String[] strArr = new String[parcelableArrayList.size()];
        for (int i = 0; i < parcelableArrayList.size(); i++) {
            Intent intent = (Intent) parcelableArrayList.get(i);
            String string = "";
            if (intent != null && intent.getData() != null) {
                string = intent.getData().toString();
            }
            strArr[i] = string;
        }
        ValueRecorder recorder = (ValueRecorder) this.tertiary;
        String key = StringJoin.join3((String) this.primary, str, ":intent_data");
        recorder.values.put(key, strArr);
    }
    @Override
    public final Task start() {
        TaskSource taskSource = new TaskSource();
        ((ExecutorService) this.tertiary).execute(new BackgroundRunnable(this, taskSource, (byte) 4));
        return taskSource.task;
    }
    /**
     * The three holders are created in the order primary, secondary, tertiary.
     */
    @Override
    public final Object create() {
        InstanceHolder third = (InstanceHolder) this.tertiary;
        InstanceHolder second = (InstanceHolder) this.secondary;
        Object first = ((InstanceHolder) this.primary).create();
        Object secondValue = second.create();
        Object thirdValue = third.create();
        return new ServiceBundle((ConfigService) first, (LogService) secondValue, (TimeService) thirdValue);
    }
    @Override
    public final Object get() {
        Context context = (Context) ((ContextProvider) this.primary).context;
        ConfigStore configStore = (ConfigStore) ((EmptyMarker) this.secondary).get();
        EventSink eventSink = (EventSink) ((SinkProvider) this.tertiary).get();
        return new MultiComponent(context, configStore, eventSink, (byte) 10);
    }
    /**
     * The bundle is read under the fixed key without the primary prefix. The key is recorded with
     * the prefix. A missing value reads as false.
     */
    @Override
    public final void readReconstructFlag() {
        BaseBundle bundle = (Bundle) this.secondary;
        String key = ((String) this.primary).concat("notification_intent_reconstruct_from_data");
        Boolean value = bundle.getBoolean("notification_intent_reconstruct_from_data");
        ValueRecorder recorder = (ValueRecorder) this.tertiary;
        recorder.values.put(key, value);
    }
    /**
     * A missing key records 0.
     */
    @Override
    public final void readInt(String str) {
        BaseBundle bundle = (Bundle) this.secondary;
        String key = ((String) this.primary).concat(str);
        Integer value = Integer.valueOf(bundle.getInt(str));
        ValueRecorder recorder = (ValueRecorder) this.tertiary;
        recorder.values.put(key, value);
    }
    @Override
    public final Object apply(Object obj) throws AdRequestException {
        return performRequest((HttpRequestSpec) obj);
    }
    /**
     * A missing list records nothing and returns a new empty list. Null entries are recorded as
     * "", but the list returned still holds the nulls.
     */
    @Override
    public final ArrayList readStringList(String str) {
        ArrayList<String> stringArrayList = ((Bundle) this.secondary).getStringArrayList(str);
        if (stringArrayList == null) {
            return new ArrayList<>();
        }
        String[] strArr = new String[stringArrayList.size()];
        for (int i = 0; i < stringArrayList.size(); i++) {
            String str2 = stringArrayList.get(i);
            if (str2 == null) {
                str2 = "";
            }
            strArr[i] = str2;
        }
        ValueRecorder recorder = (ValueRecorder) this.tertiary;
        String key = ((String) this.primary).concat(str);
        recorder.values.put(key, strArr);
        return stringArrayList;
    }
    /**
     * A missing key records defaultValue. The recorded key is primary followed by str.
     */
    @Override
    public final void readLong(long defaultValue, String str) {
        BaseBundle bundle = (Bundle) this.secondary;
        String key = ((String) this.primary).concat(str);
        Long value = Long.valueOf(bundle.getLong(str, defaultValue));
        ValueRecorder recorder = (ValueRecorder) this.tertiary;
        recorder.values.put(key, value);
    }
    /**
     * The cancellation listener is registered before the completer is stored. The returned string
     * only describes the future.
     */
    @Override
    public final Object attachCompleter(Completer completer) {
        completer.addCancellationListener(new TaskRunnable(this, (byte) 18), ExecutorHelper.directExecutor());
        ((ScheduledHandlerFuture) this.tertiary).completerRef.set(completer);
        return "HandlerScheduledFuture-" + ((Callable) this.secondary).toString();
    }
    /**
     * A missing or null string records nothing.
     */
    @Override
    public final void readString(String str) {
        String string = ((Bundle) this.secondary).getString(str);
        if (string == null) {
            return;
        }
        ValueRecorder recorder = (ValueRecorder) this.tertiary;
        String key = ((String) this.primary).concat(str);
        recorder.values.put(key, string);
    }
    @Override
    public final DataSink getSink() {
        return (ExchangeSink) this.primary;
    }
    /**
     * Runs without the lock. It counts down only while a logEvent call holds a latch, and only for
     * "_ae" events.
     */
    @Override
    public final void onEvent(String str, Bundle bundle) {
        CountDownLatch countDownLatch = (CountDownLatch) this.tertiary;
        if (countDownLatch != null && "_ae".equals(str)) {
            countDownLatch.countDown();
        }
    }
    /**
     * For kind 29, prints the name followed by each value after the head node, e.g. "name{1, x,
     * [1, 2]}". An array is wrapped so deepToString yields "[[1, 2]]", then the outer brackets are
     * cut off.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 29:
                StringBuilder builder = new StringBuilder(32);
                builder.append((String) this.primary);
                builder.append('{');
                ValueHolder holder = (ValueHolder) this.secondary;
                String separator = "";
                while (true) {
                    holder = (ValueHolder) holder.next;
                    if (holder != null) {
                        Object obj = holder.value;
                        builder.append(separator);
                        separator = ", ";
                        if (obj != null && obj.getClass().isArray()) {
                            String deepString = Arrays.deepToString(new Object[]{obj});
                            builder.append((CharSequence) deepString, 1, deepString.length() - 1);
                        } else {
                            builder.append(obj);
                        }
                    } else {
                        builder.append('}');
                        return builder.toString();
                    }
                }
            default:
                return super.toString();
        }
    }
    /**
     * Clears and stops the decoder only if this session is still the active one, so a stop from an
     * older session cannot end a newer stream. The listener is notified in every case, outside the
     * lock.
     */
    @Override
    public final void onRecordingStopped() {
        AudioPipeline pipeline = (AudioPipeline) this.primary;
        AudioSession session = (AudioSession) this.tertiary;
        synchronized (pipeline) {
            if (pipeline.activeSession == session) {
                pipeline.activeSession = null;
                AudioDecoder decoder = pipeline.decoder;
                pipeline.decoder = null;
                if (decoder != null) {
                    decoder.stop();
                }
            }
        }
        AudioStatusListener listener = ((AudioPipeline) this.primary).statusListener;
        if (listener != null) {
            listener.onStop();
        }
    }
    @Override
    public final void onStart() {
        AudioStatusListener listener = ((AudioPipeline) this.primary).statusListener;
        if (listener != null) {
            listener.onStart();
        }
    }
    @Override
    public final void onAudioSamples(short[] samples, int count) {
        ((AudioDecoder) this.secondary).write(samples, count, System.currentTimeMillis(), true);
        AudioStatusListener listener = ((AudioPipeline) this.primary).statusListener;
        if (listener != null) {
            listener.onLevelChanged(((AudioDecoder) this.secondary).level);
        }
    }
}
// ---- MultiRoleHelper.java, onRotate (was before onFrame): nothing calls it, and ScryptedWebRtcStream has no decoder
// with a rotation (videoDecoder / VideoDecoder.setRotation) anywhere in the code; kept here, not built ----
    public final void onRotate() {
        VideoDecoder decoder = ((ScryptedWebRtcStream) this.primary).videoDecoder;
        if (decoder != null) {
            decoder.setRotation(90);
        }
    }
