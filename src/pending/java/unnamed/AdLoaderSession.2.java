// The rest of AdLoaderSession: library internals merged into it (kotlin-reflect's binary annotation and constant loader over kotlin metadata; Google Mobile Ads loader pipeline, Dropbox SDK request call, a coroutine channel drain); not built.
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the six fields is an untyped slot whose meaning depends on which constructor built the
 * instance. Every method casts the slots to the types its own constructor stored, so calling a
 * method on an instance built by another constructor fails with a ClassCastException or
 * NullPointerException.
 */
public final class AdLoaderSession implements AnnotationLoader, ConstantLoader, ApiCall, InstanceSource {
    public static List resolveWithDefaults(AdLoaderSession session, ProtoContainer container, MemberSignature signature, Boolean bl, boolean bl2, int n) {
        // The bits of n pick defaults. If 0x4 is clear, the third argument is true. If 0x10 is
        // set, the Boolean becomes null. If 0x20 is set, the last flag becomes false. For example,
        // n = 60 (0x3C) gives findAnnotations(container, signature, false, false, null, false),
        // while n = 8 passes bl and bl2 through with the third argument true.
        return session.findAnnotations(container, signature, (n & 4) == 0, false, (n & 0x10) != 0 ? null : bl, (n & 0x20) != 0 ? false : bl2);
    }
    public static MemberSignature resolveName(MessageLite value, NameResolver nameResolver, ContextHolder2 contextHolder, int i, boolean bl) {
        // A zero kind is rejected; throw null raises a NullPointerException.
        if (i == 0) {
            throw null;
        }
        if (value instanceof DeviceListMessage) {
            ExtensionRegistry registry = StringUtils2.extensionRegistry;
            JvmMethodSignature methodSignature = StringUtils2.constructorSignature((DeviceListMessage) value, nameResolver, contextHolder);
            if (methodSignature != null) {
                return Channel.fromMethod(methodSignature);
            }
        } else if (value instanceof ProtoFunctionProto) {
            ExtensionRegistry registry = StringUtils2.extensionRegistry;
            JvmMethodSignature methodSignature = StringUtils2.methodSignature((ProtoFunctionProto) value, nameResolver, contextHolder);
            if (methodSignature != null) {
                return Channel.fromMethod(methodSignature);
            }
        } else if (value instanceof PropertyProto) {
            ExtendableMessage proto = (ExtendableMessage) value;
            Extension extension = JvmProtoExtensions.propertySignature;
            PropertySignature signature = (PropertySignature) AppUtils.getExtension(proto, extension);
            if (signature != null) {
                // For a property, kind 1 resolves the property signature, kind 2 the getter and
                // kind 3 the setter. Kind 3 requires bit 8 in the signature's bitField. Any other
                // kind, or a missing accessor, yields null.
                int kind = StringFormatter.kindIndex(i);
                if (kind == 1) {
                    return ByteUtils2.getPropertySignature((PropertyProto) value, nameResolver, contextHolder, true, true, bl);
                }
                if (kind != 2) {
                    if (kind == 3) {
                        if ((signature.bitField & 8) == 8) {
                            MethodSignatureProto setter = signature.setter;
                            String name = nameResolver.getString(setter.nameIndex);
                            String desc = nameResolver.getString(setter.descIndex);
                            // The member signature is the name directly followed by the
                            // descriptor, for example "setX" and "(I)V" give "setX(I)V".
                            return new MemberSignature(name.concat(desc));
                        }
                        return null;
                    }
                } else if (signature.hasGetter()) {
                    MethodSignatureProto getter = signature.getter;
                    String name = nameResolver.getString(getter.nameIndex);
                    String desc = nameResolver.getString(getter.descIndex);
                    return new MemberSignature(name.concat(desc));
                }
            }
        }
        return null;
    }
    @Override
    public final Object loadDefaultValue(ProtoContainer container, PropertyProto property, KotlinType o) {
        // Kind 2 selects the default-value lookup; loadConstant uses kind 2 as well.
        return this.resolveValue(container, property, 2, o, ConstantGetters.defaultValue);
    }
    @Override
    public final List loadCallableAnnotations(ProtoContainer context, MessageLite message, int n) {
        if (n == 0) {
            throw null;
        }
        int n2;
        if (message instanceof DeviceListMessage) {
            n2 = ((DeviceListMessage) message).flags;
        }
        else if (message instanceof ProtoFunctionProto) {
            n2 = ((ProtoFunctionProto) message).flags;
        }
        else if (message instanceof PropertyProto) {
            // Setter and getter kinds use their own flags only when bit 0x200 or 0x100 says they
            // are present, and fall back to the property flags otherwise. Other message types
            // count as having no annotations.
            switch (StringFormatter.kindIndex(n)) {
                case 3: {
                    n2 = (((PropertyProto) message).bitField & 0x200) == 0x200 ? ((PropertyProto) message).setterFlags : ((PropertyProto) message).flags;
                    break;
                }
                case 2: {
                    n2 = (((PropertyProto) message).bitField & 0x100) == 0x100 ? ((PropertyProto) message).getterFlags : ((PropertyProto) message).flags;
                    break;
                }
                default: {
                    n2 = ((PropertyProto) message).flags;
                    break;
                }
            }
        }
        else {
            n2 = 0;
        }
        if (!ProtoFlags.hasAnnotations.get(n2)) {
            return EmptyList.INSTANCE;
        }
        // Kind 2 reads property annotations through the field signature; every other kind goes
        // through the member signature.
        if (n != 2) {
            final MemberSignature name = resolveName(message, (NameResolver) context.nameResolver, (ContextHolder2) context.typeTable, n, false);
            return (List) ((name != null) ? resolveWithDefaults(this, context, name, null, false, 60) : EmptyList.INSTANCE);
        }
        return this.resolveByKind(context, (PropertyProto) message, PropertyElement.PROPERTY);
    }
    @Override
    public final List loadBackingFieldAnnotations(ProtoContainer container, PropertyProto property) {
        if (!ProtoFlags.hasAnnotations.get(property.flags)) {
            return EmptyList.INSTANCE;
        }
        return this.resolveByKind(container, property, PropertyElement.BACKING_FIELD);
    }
    public final List findAnnotations(final ProtoContainer container, final MemberSignature memberSignature, final boolean b, final boolean b2, final Boolean b3, final boolean b4) {
        ClassResource certificate = MemberClassLookup.find(container, b, b2, b3, b4, (KotlinClassFinder) this.context, (JvmMetadataVersion) this.loaderState);
        if (certificate == null) {
            // If the lookup finds nothing, a class container falls back to the class behind its
            // descriptor.
            if (container instanceof ClassContainer) {
                final SourceElement source = (SourceElement) ((ClassContainer) container).source;
                final ClassDescriptor descriptor = source instanceof ClassDescriptor ? (ClassDescriptor) source : null;
                certificate = descriptor != null ? descriptor.kotlinClass : null;
            }
            else {
                certificate = null;
            }
        }
        if (certificate != null) {
            final List list = (List) ((AnnotationStorage) ((MemoizedFunction) this.adUnitId).invoke(certificate)).memberAnnotations.get(memberSignature);
            if (list != null) {
                return list;
            }
        }
        // A missing class or signature yields an empty list, never null.
        return EmptyList.INSTANCE;
    }
    @Override
    public final ArrayList mapTypes(TypeProto type, NameResolver nameResolver) {
        final Iterable iterable = type.annotations;
        // Presized to the number of annotations when known, otherwise to 10.
        final ArrayList destination = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        for (OptionList opt : (Iterable<OptionList>) iterable) {
            destination.add(((AnnotationDeserializer) this.adConfig).deserialize(opt, nameResolver));
        }
        return destination;
    }
    @Override
    public final ArrayList mapPackages(TypeParameterProto parameter, NameResolver nameResolver) {
        final Iterable iterable = parameter.annotations;
        final ArrayList destination = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        for (OptionList lv : (Iterable<OptionList>) iterable) {
            destination.add(((AnnotationDeserializer) this.adConfig).deserialize(lv, nameResolver));
        }
        return destination;
    }
    public final boolean isContainerAnnotated(ClassRef classRef) {
        // Only nested classes named Container qualify. They qualify when one of their declared
        // annotations has the container class id.
        if (classRef.outerClassRef() == null) {
            return false;
        }
        if (!ObjectUtils.areEqual(classRef.shortName().asString(), "Container")) {
            return false;
        }
        final ClassResource r = ByteUtils2.findKotlinClass((KotlinClassFinder) this.context, classRef, (JvmMetadataVersion) this.loaderState);
        if (r != null) {
            final LinkedHashSet set = SpecialAnnotations.classRefs;
            final Annotation[] array = r.klass.getDeclaredAnnotations();
            final int length = array.length;
            for (int n = 0; n < length; ++n) {
                Annotation element = array[n];
                if (ReflectClassIds.of(ProtocolHelpers.toJavaClass(ProtocolHelpers.annotationType(element))).equals(RepeatableNames.containerId)) {
                    return true;
                }
            }
        }
        return false;
    }
    public final AnnotationArgumentVisitor createProxy(final ClassRef classRef, final SourceElement source, final List list) {
        final ResolvedClass v = DescriptorLookup.findClass((ModuleScope) this.pendingCallback, classRef, (MissingClasses) this.requestParams);
        return new AnnotationArgumentVisitor(this, v, classRef, list, source);
    }
    public final AnnotationArgumentVisitor createProxyIfAllowed(final ClassRef t, final ReflectAnnotationSource source, final List list) {
        // Annotations in the special set get no visitor, and their arguments are not read.
        if (SpecialAnnotations.classRefs.contains(t)) {
            return null;
        }
        return this.createProxy(t, source, list);
    }
    @Override
    public final List resolveNamed(ProtoContainer container, EnumEntryProto entry) {
        final NameResolver nameResolver = (NameResolver) container.nameResolver;
        final String string = nameResolver.getString(entry.nameIndex);
        final String className = ClassNames.internalName(((ClassContainer) container).classId.asString());
        return resolveWithDefaults(this, container, new MemberSignature(StringFormatter.join('#', string, className)), null, false, 60);
    }
    @Override
    public final List resolveIndexed(final ProtoContainer container, final MessageLite value, final int i) {
        if (i == 0) {
            throw null;
        }
        int size = 0;
        if (value instanceof ProtoFunctionProto) {
            // The count is the number of value parameters. It is 0 for message types other than
            // functions and properties.
            size = ((ProtoFunctionProto) value).valueParameters.size();
        }
        else if (value instanceof PropertyProto) {
            size = ((PropertyProto) value).valueParameters.size();
        }
        return this.resolveIndexedCount(container, value, i, size);
    }
    @Override
    public final List loadAnnotations(ClassContainer container) {
        final int flags = container.classProto.flags;
        if (!ProtoFlags.hasAnnotations.get(flags)) {
            return EmptyList.INSTANCE;
        }
        final SourceElement source = (SourceElement) container.source;
        final ClassDescriptor descriptor = source instanceof ClassDescriptor ? (ClassDescriptor) source : null;
        final ClassResource certificate = descriptor != null ? descriptor.kotlinClass : null;
        // Without a class, a missing-class diagnostic is reported and null is returned instead of
        // a list.
        if (certificate != null) {
            ArrayList list = new ArrayList<>(1);
            Annotation[] array = certificate.klass.getDeclaredAnnotations();
            for (Annotation annotation : array) {
                final Class annotationClass = ProtocolHelpers.toJavaClass(ProtocolHelpers.annotationType(annotation));
                final AnnotationArgumentVisitor visitor = this.createProxyIfAllowed(ReflectClassIds.of(annotationClass), new ReflectAnnotationSource(annotation), list);
                if (visitor != null) {
                    ReflectAnnotations.process(visitor, annotation, annotationClass);
                }
            }
            return list;
        }
        Diagnostics.missingClass(container.classId.toFqName(), "Class for loading annotations is not found: ");
        return null;
    }
    @Override
    public final List resolveTypeParams(final ProtoContainer container, final MessageLite messageLite, final int n, final int n2, final ItemMessage type) {
        if (n == 0) {
            throw null;
        }
        final int flags = type.flags;
        // The loader is built each time but invoked only when the flags show annotations.
        final Thunk loader = new DeferredAnnotationLoader(this, container, messageLite, n, n2);
        return !ProtoFlags.hasAnnotations.get(flags).booleanValue() ? EmptyList.INSTANCE : (List) loader.invoke();
    }
    @Override
    public final List resolveTypeAnnotations(final ProtoContainer container, final MessageLite messageLite, final int n, final int n2, final ItemMessage type) {
        if (n == 0) {
            throw null;
        }
        // A null type counts as flags 0, which means no annotations.
        final int flags = type != null ? type.flags : 0;
        return !ProtoFlags.hasAnnotations.get(flags).booleanValue() ? EmptyList.INSTANCE : this.resolveIndexedCount(container, messageLite, n, n2);
    }
    @Override
    public final Object loadConstant(ProtoContainer container, PropertyProto property, KotlinType o) {
        return this.resolveValue(container, property, 2, o, ConstantGetters.constant);
    }
    @Override
    public final List loadDelegateFieldAnnotations(ProtoContainer container, PropertyProto property) {
        if (!ProtoFlags.hasAnnotations.get(property.flags)) {
            return EmptyList.INSTANCE;
        }
        return this.resolveByKind(container, property, PropertyElement.DELEGATE_FIELD);
    }
    public final Object resolveValue(ProtoContainer context, PropertyProto message, int kindOrdinal, KotlinType expectedType, SuspendFunction2 loader) {
        ClassResource certificate = MemberClassLookup.find(context, true, true, ProtoFlags.isConst.get(message.flags), StringUtils2.isMovedProperty(message), (KotlinClassFinder) this.context, (JvmMetadataVersion) this.loaderState);
        if (certificate == null) {
            if (context instanceof ClassContainer) {
                final SourceElement source = (SourceElement) ((ClassContainer) context).source;
                final ClassDescriptor descriptor = source instanceof ClassDescriptor ? (ClassDescriptor) source : null;
                certificate = descriptor != null ? descriptor.kotlinClass : null;
            }
            else {
                certificate = null;
            }
        }
        // The metadata version decides whether the signature is resolved with unsigned support.
        if (certificate != null) {
            final BinaryVersion version = (JvmMetadataVersion) certificate.header.metadataVersion;
            final BinaryVersion required = MetadataVersions.unsignedSupport;
            final boolean supportsUnsigned = version.isAtLeast(required.major, required.minor, required.patch);
            final MemberSignature name = resolveName(message, (NameResolver) context.nameResolver, (ContextHolder2) context.typeTable, kindOrdinal, supportsUnsigned);
            if (name != null) {
                Object value = loader.invoke(((MemoizedFunction) this.adUnitId).invoke(certificate), name);
                if (value != null) {
                    // integer constants of unsigned types are wrapped into unsigned values
                    if (UnsignedTypes.isUnsignedType(expectedType)) {
                        value = (ConstantValue) value;
                        if (value instanceof ByteValue) {
                            return new UnsignedConstant(((Number) ((ByteValue) value).value).byteValue());
                        }
                        if (value instanceof ShortValue) {
                            return new UnsignedConstant(((Number) ((ShortValue) value).value).shortValue());
                        }
                        if (value instanceof IntValue) {
                            return new UnsignedConstant(((Number) ((IntValue) value).value).intValue());
                        }
                        if (value instanceof LongValue) {
                            return new UnsignedConstant(((Number) ((LongValue) value).value).longValue());
                        }
                    }
                    return value;
                }
            }
        }
        return null;
    }
    public final List resolveIndexedCount(final ProtoContainer context, final MessageLite message, final int kindOrdinal, final int i) {
        MemberSignature name;
        if ((name = resolveName(message, (NameResolver) context.nameResolver, (ContextHolder2) context.typeTable, kindOrdinal, false)) == null) {
            return EmptyList.INSTANCE;
        }
        // The index is appended after an at sign. For example, "f(I)V" with index 1 becomes
        // "f(I)V@1".
        name = new MemberSignature(new StringBuilder(name.signature).append('@').append(i).toString());
        return resolveWithDefaults(this, context, name, null, false, 60);
    }
    public final List resolveByKind(final ProtoContainer context, final PropertyProto property, final PropertyElement kind) {
        final ContextHolder2 contextHolder2 = (ContextHolder2) context.typeTable;
        final Boolean b = ProtoFlags.isConst.get(property.flags);
        final boolean d = StringUtils2.isMovedProperty(property);
        final NameResolver nameResolver = (NameResolver) context.nameResolver;
        if (kind == PropertyElement.PROPERTY) {
            final MemberSignature jvmPropertySignature = ByteUtils2.getFieldSignature(property, nameResolver, contextHolder2, 40);
            if (jvmPropertySignature != null) {
                return resolveWithDefaults(this, context, jvmPropertySignature, b, d, 8);
            }
        }
        else {
            final MemberSignature jvmPropertySignature2 = ByteUtils2.getFieldSignature(property, nameResolver, contextHolder2, 48);
            // A signature containing $delegate is a delegate field. It must match the requested
            // kind, so a backing-field request ignores delegate signatures and a delegate request
            // ignores plain ones.
            if (jvmPropertySignature2 != null && jvmPropertySignature2.signature.contains("$delegate") == (kind == PropertyElement.DELEGATE_FIELD)) {
                return this.findAnnotations(context, jvmPropertySignature2, true, true, b, d);
            }
        }
        return EmptyList.INSTANCE;
    }
}
// ---- AdLoaderSession.java, lines 256-287 ----
    public final void readCacheFile() throws IOException {
        try {
            try {
                InputStreamSource source = openAssetStream();
                SourceBuffer buffer = new SourceBuffer(source);
                ByteBlock first;
                ByteBlock second;
                try {
                    // The file holds two blocks, each preceded by its length as an int, read in
                    // this order.
                    first = buffer.readBytes(buffer.readInt());
                    second = buffer.readBytes(buffer.readInt());
                } catch (Throwable t) {
                    // On failure the buffer is closed with the original throwable passed along,
                    // then that throwable is rethrown.
                    Closeables.closeFinally(buffer, t);
                    throw t;
                }
                buffer.close();
                // Both blocks are published together under the instance lock, so a reader holding
                // the lock sees both or neither.
                synchronized (this) {
                    this.pendingCallback = first;
                    this.requestParams = second;
                }
            } finally {
                ((CountDownLatch) this.adUnitId).countDown();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
// ---- AdLoaderSession.java, lines 289-302 ----
    @Override
    public final AdServices get() {
        Application application = (Application) ((Holder) this.context).value;
        AdCache create = (AdCache) ((LazyInstance) this.adUnitId).get();
        Handler handler = MainThread.handler;
        NullChecks.require(handler);
        HandlerExecutor executor = MainThread.executor;
        NullChecks.require(executor);
        AdEventListener listener = (AdEventListener) ((LazyInstance) this.pendingCallback).get();
        AdSession session = ((SessionSource) this.requestParams).get();
        AdViewHolder view = (AdViewHolder) ((ViewSource) this.adConfig).get();
        StartupMetricsReporter aptStartupMetricsReporter = (StartupMetricsReporter) ((LazyInstance) this.loaderState).get();
        return new AdServices(application, create, handler, executor, listener, session, view, aptStartupMetricsReporter);
    }
// ---- AdLoaderSession.java, lines 304-332 ----
    public final String buildEventScript() {
        String adConfig;
        FlagKey scriptFlag = AdTrackingScript.h5EventFunction;
        AdSettings settings = AdSettings.instance;
        String methodName = (String) settings.store.get(scriptFlag);
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so absent fields are left out of the JSON. eventCategory
            // uses put and is always included.
            jsonObject.putOpt("objectId", (Long) this.context);
            jsonObject.put("eventCategory", (String) this.adUnitId);
            jsonObject.putOpt("event", (String) this.pendingCallback);
            jsonObject.putOpt("errorCode", (Integer) this.requestParams);
            jsonObject.putOpt("rewardType", (String) this.adConfig);
            jsonObject.putOpt("rewardAmount", (Integer) this.loaderState);
        } catch (JSONException jSONException) {
            // If a conversion fails, only a warning is logged and the fields added so far are
            // still sent.
            int level = AdLog.logLevel;
            AdLog.warning("Could not convert parameters to JSON.");
        }
        adConfig = jsonObject.toString();
        int length = String.valueOf(methodName).length();
        // The 14 covers the characters ("h5adsEvent", and the 2 covers ");". For example, method
        // "f" with JSON {} gives f("h5adsEvent",{}); which is 19 characters. A null method name is
        // counted as the 4 characters of "null".
        int capacity = String.valueOf(adConfig).length() + (length + 14);
        return TextUtil.join(new StringBuilder(capacity + 2), methodName, "(\"h5adsEvent\",", adConfig, ");");
    }
// ---- AdLoaderSession.java, lines 582-612 ----
    public final InputStreamSource openAssetStream() throws IOException {
        Context context;
        ContextProvider usp;
        PlatformHolder current = PlatformHolder.instance;
        // With no platform context there are no assets, and null is returned after logging. The
        // message depends on whether Build.FINGERPRINT is null.
        if ((usp = (ContextProvider) PlatformHolder.instance) == null) {
            context = null;
        } else {
            context = usp.getContext();
        }
        AssetManager assets;
        if (context == null) {
            assets = null;
        } else {
            assets = context.getAssets();
        }
        if (assets == null) {
            if (Build.FINGERPRINT == null) {
                ErrorLog.log("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test");
                return null;
            }
            ErrorLog.log("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.");
            return null;
        }
        else {
            // The asset name is taken from loaderState.
            InputStream is = assets.open((String) this.loaderState);
            return Adapters.sourceOf(is);
        }
    }
    public AdLoaderSession(AdParams params) {
        this.context = params.context;
        this.adUnitId = params.configuration;
        this.pendingCallback = params.extras;
        this.requestParams = params.response;
        this.adConfig = params.dependencies;
        this.loaderState = params.signals;
    }
    public AdLoaderSession(Context context, String name, AdRequestOptions options, LoadCallback producer) {
        // initAdLoader reads this factory back from loaderState.
        this.loaderState = new AdapterFactory();
        this.context = context;
        this.pendingCallback = name;
        this.requestParams = options;
        this.adConfig = producer;
    }
    public AdLoaderSession(TaskPipeline adapter, Object targetFetchData, String page, PendingResult fetchResult, List dispatcher, PendingResult newLastResult) {
        // The pipeline must not be null; the other arguments may be.
        Objects.requireNonNull(adapter);
        this.loaderState = adapter;
        this.context = targetFetchData;
        this.adUnitId = page;
        this.pendingCallback = fetchResult;
        this.requestParams = dispatcher;
        this.adConfig = newLastResult;
    }
    /**
     * Null connections or requests count as empty. A null connection pool falls back to
     * ScopeOptions.DEFAULT.
     */
    public AdLoaderSession(Set connections, CompactMap pendingRequests, String hostHeader, String clientVersion, ScopeOptions connectionPool) {
        Map map = pendingRequests;
        Set unmodifiable = connections == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(connections);
        this.context = unmodifiable;
        Map requests = pendingRequests == null ? Collections.EMPTY_MAP : map;
        this.pendingCallback = hostHeader;
        this.requestParams = clientVersion;
        this.adConfig = connectionPool == null ? ScopeOptions.DEFAULT : connectionPool;
        // context keeps a read-only view of the caller's set, which reflects later changes.
        // adUnitId gets an independent copy.
        HashSet capacity = new HashSet<>(unmodifiable);
        Iterator iterator = requests.values().iterator();
        // any entry in the request map is rejected
        if (iterator.hasNext()) {
            throw Failures.unexpected(iterator);
        }
        this.adUnitId = Collections.unmodifiableSet(capacity);
    }
    /**
     * requestParams is not copied; only the other five slots go into the new params.
     */
    public final AdParams copyParams() {
        AdParams params = new AdParams();
        params.context = (Context) this.context;
        params.configuration = (RequestConfiguration) this.adUnitId;
        params.extras = (Bundle) this.pendingCallback;
        params.dependencies = (LoaderDependencies) this.adConfig;
        params.signals = (SignalStore) this.loaderState;
        return params;
    }
    public final void initAdLoader() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // The start time is taken before the loader is created, so the recorded start includes
            // creation time.
            final long currentTimeMillis = System.currentTimeMillis();
            final zzr adSize = zzr.l();
            final AdParams api = AdClient.instance.api;
            final Context context = (Context) this.context;
            final String s = (String) this.pendingCallback;
            final AdapterFactory factory = (AdapterFactory) this.loaderState;
            final AdLoaderBinder binder = (AdLoaderBinder) new LoaderCreationTask(api, context, adSize, s, factory).run(context, false);
            this.adUnitId = binder;
            if (binder != null) {
                final AdRequestOptions options = (AdRequestOptions) this.requestParams;
                options.startTime = currentTimeMillis;
                // The callback is attached before loadAd so that no result can arrive without a
                // listener. If creation yields null, nothing is loaded and no callback is invoked.
                binder.setLoadCallback(new LoadCallbackAdapter((LoadCallback) this.adConfig, s));
                ((AdLoaderBinder) this.adUnitId).loadAd(RequestConverter.convert(context, options));
            }
        }
        catch (RemoteException thrown) {
            AdLog.logException("#007 Could not call remote method.", thrown);
        }
    }
    public final boolean loadNativeAd(zzm adRequest, String adUnit, CoreUtils coreUtils, AdLoadListener listener) {
        final LoaderDependencies dependencies = (LoaderDependencies) this.requestParams;
        final AdapterRegistry registry = (AdapterRegistry) dependencies.registry;
        final AdComponentGraph graph = (AdComponentGraph) this.pendingCallback;
        final FlagKey initFlag = AdTrackingScript.clientInitFlag;
        final AdSettings settings = AdSettings.instance;
        if ((Boolean) settings.store.get(initFlag)) {
            AdClient.ensureInitialized();
        }
        final DeviceInfo deviceInfo = AdRuntime.instance.deviceInfo;
        final Context context = (Context) this.context;
        // Both validation failures are reported asynchronously on the graph's executor and return
        // false. The app ID check runs before the ad unit check.
        if (DeviceInfo.isAppIdRequired(context) && adRequest.U0 == null) {
            int level = AdLog.logLevel;
            AdLog.error("Failed to load the ad because app ID is missing.");
            graph.executor().execute(new FailureRunnable(this, (byte) 1));
            return false;
        }
        if (adUnit == null) {
            int level = AdLog.logLevel;
            AdLog.error("Ad unit ID should not be null for NativeAdLoader.");
            graph.executor().execute(new FailureRunnable(this, (byte) 0));
            return false;
        }
        final boolean testRequest = adRequest.H0;
        AdpcmDecoder.applyTestMode(context, testRequest);
        final FlagKey testFlag = AdTrackingScript.testRequestFlag;
        if ((Boolean) settings.store.get(testFlag) && testRequest) {
            ((MetricsSwitch) graph.settingsProvider.get()).setEnabled(true);
        }
        // coreUtils must be a NativeAdRequestOptions and listener a NativeAdCallback; any other
        // type throws a ClassCastException.
        final int formatCode = ((NativeAdRequestOptions) coreUtils).formatCode;
        final Pair[] pairs = new Pair[2];
        // Both timing entries share one timestamp.
        final Long now = System.currentTimeMillis();
        pairs[0] = new Pair<>("api-call", now);
        pairs[1] = new Pair<>("dynamite-enter", now);
        final Bundle timings = BundleUtil.fromPairs(pairs);
        final RequestBuilder builder = (RequestBuilder) this.adUnitId;
        builder.request = adRequest;
        builder.extras = timings;
        builder.formatCode = formatCode;
        final RequestConfiguration configuration = builder.build();
        final RequestTrace trace = RequestTrace.start(context, CameraUtils2.requestKind(configuration), 8, adRequest);
        final AdapterConfig adapterConfig = configuration.adapterConfig;
        if (adapterConfig != null) {
            registry.register(adapterConfig);
        }
        final AdComponentGraph parent = graph.parent;
        final AdParams params = new AdParams();
        params.context = context;
        params.configuration = configuration;
        final AdLoaderSession session = new AdLoaderSession(params);
        final ListenerSet listeners = new ListenerSet();
        listeners.add(registry, graph.executor());
        final ListenerModule listenerModule = new ListenerModule(listeners);
        final AdapterModule adapterModule = new AdapterModule((ConfigStore) dependencies.configStore, registry.snapshot(), (byte) 0);
        final OptionalModule optionalModule = new OptionalModule(null, (byte) 12);
        final EmptyModule emptyModule = new EmptyModule((byte) 18);
        final DefaultModule defaultModule = new DefaultModule((byte) 5);
        final NativeAdComponent component = new NativeAdComponent(parent, optionalModule, adapterModule, emptyModule, listenerModule, session, defaultModule, null, null);
        RequestTracer tracer;
        // A tracer exists only when the tracing flag is on. Otherwise null is passed to the result
        // handler.
        if ((Boolean) FeatureFlags.tracingEnabled.get()) {
            tracer = (RequestTracer) component.tracerProvider.get();
            tracer.setAdFormat(8);
            tracer.setTraceId(adRequest.R0);
            tracer.setTraceLabel(adRequest.O0);
        } else {
            tracer = null;
        }
        ((LoadCounter) graph.metricsProvider.get()).record(1);
        final SerialExecutor executor = AdExecutors.defaultExecutor;
        Guards.checkNotNull(executor);
        final ScheduledExecutorService scheduler = (ScheduledExecutorService) graph.schedulerProvider.get();
        final SignalSource signals = (SignalSource) component.signalProvider.get();
        final PipelineTask task = signals.wrap(signals.collect());
        // The new load operation replaces loaderState, so any earlier operation stored there is no
        // longer referenced.
        final LoadOperation loaderState = (LoadOperation) (this.loaderState = new LoadOperation(executor, scheduler, task));
        final NativeAdCallback callback = (NativeAdCallback) listener;
        final LoadResultHandler handler = new LoadResultHandler(this, callback, tracer, trace, component, (byte) 5, false);
        final CallbackRunnable runnable = new CallbackRunnable((byte) 28, loaderState, handler, false);
        task.addListener(new ListenerRunnable(task, runnable, (byte) 0), executor);
        // true means only that the load was scheduled. The outcome arrives through the listener on
        // the default executor.
        return true;
    }
    /**
     * Returns a new session with a transformed result; this session is left unchanged.
     */
    public final AdLoaderSession withCallback(FutureTransform transform) {
        final TaskPipeline pipeline = (TaskPipeline) this.loaderState;
        final SerialExecutor executor = pipeline.executor;
        final PendingResult result = (PendingResult) this.adConfig;
        return new AdLoaderSession(pipeline, this.context, (String) this.adUnitId, (PendingResult) this.pendingCallback, (List) this.requestParams, Adapters.transform(result, transform, executor));
    }
    public final AdLoaderSession withListener(Transformer transformer) {
        return this.withCallback(new TransformAdapter(transformer, (byte) 13));
    }
    public final AdLoaderSession withTimeout(long time) {
        final TaskPipeline pipeline = (TaskPipeline) this.loaderState;
        final ScheduledExecutorService scheduler = pipeline.scheduler;
        final PendingResult result = (PendingResult) this.adConfig;
        // The timeout is in seconds and is scheduled on the pipeline's scheduler.
        return new AdLoaderSession(pipeline, this.context, (String) this.adUnitId, (PendingResult) this.pendingCallback, (List) this.requestParams, Adapters.withTimeout(result, time, TimeUnit.SECONDS, scheduler));
    }
    public final PipelineTask startFetch() {
        final TaskPipeline pipeline = (TaskPipeline) this.loaderState;
        final Object context = this.context;
        String page = (String) this.adUnitId;
        // Without an explicit page, the task's key name is used.
        if (page == null) {
            page = ((TaskKey) context).name;
        }
        final PendingResult result = (PendingResult) this.adConfig;
        final PipelineTask task = new PipelineTask(result, context, page);
        // The task is posted to the dispatcher before listeners are attached to the pending result
        // and to the task.
        pipeline.dispatcher.post(new Holder(task, (byte) 13));
        final PendingResult pending = (PendingResult) this.pendingCallback;
        final TaskCallback callback = new TaskCallback(this, task, (byte) 26);
        final SerialExecutor executor = AdExecutors.directExecutor;
        pending.addListener(callback, executor);
        final TaskCompletion completion = new TaskCompletion(this, task, false);
        task.addListener(new ListenerRunnable(task, completion, (byte) 0), executor);
        return task;
    }
    @Override
    public final Object call() {
        try {
            DropboxRequestor requestor = (DropboxRequestor) this.loaderState;
            ArrayList headers = (ArrayList) this.context;
            // The auth headers are appended to the same list that is sent with the request.
            requestor.addAuthHeaders(headers);
            Response response = HttpUtil.post(requestor.config, "api.dropboxapi.com", (String) this.adUnitId, (byte[]) this.pendingCallback, headers);
            try {
                int status = response.statusCode;
                // 200 deserializes the body with requestParams. 409 is turned into an API error by
                // the adConfig serializer. Any other status is an unexpected response.
                if (status != 200) {
                    if (status != 409) {
                        throw HttpUtil.unexpectedResponse(response);
                    }
                    throw ApiErrors.fromResponse((JsonSerializer) this.adConfig, response);
                }
                return ((JsonSerializer) this.requestParams).deserialize((InputStream) response.body());
            } catch (JsonFormatException e) {
                HttpUtil.requestId(response, "X-Dropbox-Request-Id");
                throw new BadResponseException("Bad JSON: ".concat(e.getMessage()), e);
            } catch (IOException e) {
                throw new NetworkIOException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    public final void flushErrors(Throwable t) {
        final BufferDeque buffer = (BufferDeque) this.loaderState;
        final EventChannel channel = (EventChannel) this.adConfig;
        // Draining happens only when this call is the one that closed the channel. Each element is
        // checked before it is buffered.
        if (channel.close(t, false)) {
            Object k = channel.poll();
            while (!(k instanceof ClosedMarker)) {
                ChannelResults.check(k);
                buffer.addLast(k);
                k = channel.poll();
            }
            if (!buffer.isEmpty()) {
                ((Converter) this.adUnitId).accept(new ArrayList<>(buffer));
                buffer.clear();
            }
        }
    }
}
