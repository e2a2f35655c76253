// The rest of CoreUtils: library internals merged into it (GMS Phenotype features and UI-mode detection, okio/Ktor buffer masking and HTTP body reading, Tink parameters, kotlin-reflect callers/type scopes, Room change count, coroutine result unwrapping); not built.
// ---- header ----
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.common.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class CoreUtils implements CoreContract {
// ---- CoreUtils.java, lines 30-30 ----
    public static final int NO_FLAGS;
// ---- CoreUtils.java, lines 31-31 ----
    public static Context appContext;
// ---- CoreUtils.java, lines 32-32 ----
    public static final int[] supportedVersionCodes;
// ---- CoreUtils.java, lines 33-37 ----
    /**
     * Written under the CoreUtils lock in detectUiModeType. It is volatile so the unlocked read
     * there sees a published value.
     */
    public static volatile int uiModeType;
// ---- CoreUtils.java, lines 38-38 ----
    public static final ByteHolder emptyTag;
// ---- CoreUtils.java, lines 39-39 ----
    public static final Feature[] allFeatures;
// ---- CoreUtils.java, lines 40-40 ----
    public static final Feature storageInfoFeature;
// ---- CoreUtils.java, lines 41-41 ----
    public static final Feature flagListenerFeature;
// ---- CoreUtils.java, lines 42-42 ----
    public static final Feature commitConfigV2Feature;
// ---- CoreUtils.java, lines 62-97 ----
    public static void xorIntoBuffer(BufferCursor cursor, byte[] key) {
        cursor.getClass();
        key.getClass();
        int length = key.length;
        int keyIndex = 0;
        long j2;
        do {
            byte[] data = cursor.data;
            if (data != null) {
                int i = cursor.start;
                int i2 = cursor.end;
                while (i < i2) {
                    // keyIndex carries over between segments, so the key stream continues across
                    // segment boundaries. With a 3-byte key and a 5-byte first segment, the bytes
                    // use key[0], 1, 2, 0, 1 and the next segment starts at key[2]. An empty key
                    // makes this modulo throw ArithmeticException as soon as a segment holds a
                    // byte.
                    int k = keyIndex % length;
                    data[i] = (byte) (data[i] ^ key[k]);
                    // Storing k + 1 rather than incrementing keyIndex keeps it at most length, so
                    // it cannot overflow on long inputs.
                    keyIndex = k + 1;
                    i++;
                }
            }
            j2 = cursor.offset;
            Buffer2 buffer2 = cursor.buffer;
            buffer2.getClass();
            // Reaching the buffer's size at the current offset ends with an IllegalStateException
            // instead of another seek.
            if (j2 == buffer2.size) {
                Preconditions.throwIllegalState("no more bytes");
                return;
            }
        } while (cursor.seek(cursor.offset == -1 ? 0L : j2 + (cursor.end - cursor.start)) != -1);
    }
// ---- CoreUtils.java, lines 99-134 ----
    public static int detectUiModeType() {
        // uiModeType 0 means not yet detected. The value is checked again under the lock, so only
        // one thread computes it.
        if (uiModeType == 0 && appContext != null) {
            synchronized (CoreUtils.class) {
                if (appContext != null && uiModeType == 0) {
                    try {
                        int type;
                        // 1 = television, 2 = normal, 3 = any other UI mode
                        switch (appContext.getResources().getConfiguration().uiMode & 15) {
                            case 1: {
                                type = 2;
                                break;
                            }
                            case 4: {
                                type = 1;
                                break;
                            }
                            default: {
                                type = 3;
                                break;
                            }
                        }
                        // If reading the configuration throws, uiModeType stays 0 and a later call
                        // tries again.
                        uiModeType = type;
                    }
                    catch (RuntimeException e) {
                        // ignore
                    }
                }
            }
        }
        // Until detection succeeds, including while appContext is null, callers get 3.
        return uiModeType != 0 ? uiModeType : 3;
    }
// ---- CoreUtils.java, lines 136-157 ----
    public static Parameters2 parseProtoParameters(byte[] serialized) throws GeneralSecurityException {
        PrimitiveWrapper primitiveWrapper = (PrimitiveWrapper) (PrimitiveWrapper.class.equals(PrimitiveWrapper.class)
                ? PrimitiveWrapper.class.cast(DefaultPrimitiveWrapper.INSTANCE)
                : PrimitiveWrapper.class.equals(FallbackPrimitiveWrapper.class) && !RestrictionState.INSTANCE.restricted.get()
                ? PrimitiveWrapper.class.cast(new FallbackPrimitiveWrapper()) : null);
        if (primitiveWrapper != null) {
            KeyTemplateProto proto;
            try {
                LazySingleton singleton = LazySingleton.INSTANCE;
                int marker = ProtoSupport.MARKER;
                // A malformed proto surfaces as GeneralSecurityException, the only checked type
                // this method declares.
                proto = KeyTemplateProto.parseFrom(serialized, LazySingleton.registry);
            } catch (IOException e) {
                throw new GeneralSecurityException("Failed to parse proto", e);
            }
            return primitiveWrapper.parseParameters(BiometricPromptInfoBuilder.createSerialization(proto.getTypeUrl(),
                    ByteUtils2.convert(proto.getOutputPrefix()), proto.getValue()));
        }
        CrashTransportHelper.failGeneralSecurity("Provided configuration cannot be used to parse ProtoParametersFormat.");
        return null;
    }
// ---- CoreUtils.java, lines 197-356 ----
    public static final MemberCaller createAccessorCaller(PropertyAccessor accessor, boolean isGetter) {
        // Properties whose signature matches LOCAL_PROPERTY_SIGNATURE get ThrowingCaller.INSTANCE
        // with no lookup.
        if (DeclarationContainer.LOCAL_PROPERTY_SIGNATURE.matches(accessor.getProperty().signature)) {
            return ThrowingCaller.INSTANCE;
        }
        TypeMapperBase mapper = SignatureMapper.INSTANCE;
        PropertySignature signature = SignatureMapper.mapProperty(accessor.getProperty().getDescriptor());
        boolean isKotlinSignature = signature instanceof KotlinPropertySignature;
        Class c = null;
        MemberCaller caller;
        if (isKotlinSignature) {
            KotlinPropertySignature kotlinSignature = (KotlinPropertySignature) signature;
            StringTable strings = kotlinSignature.nameResolver;
            JvmPropertyProto proto = kotlinSignature.proto;
            JvmMethodProto methodProto;
            if (isGetter) {
                if (proto.hasGetter()) {
                    methodProto = proto.getter;
                } else {
                    methodProto = null;
                }
            } else if ((proto.bitField & 8) == 8) {
                methodProto = proto.setter;
            } else {
                methodProto = null;
            }
            Method method;
            if (methodProto != null) {
                method = accessor.getProperty().container.findMethodBySignature(strings.getString(methodProto.name),
                        strings.getString(methodProto.desc));
            } else {
                method = null;
            }
            // With no accessor method, an internal underlying property of an inline class is read
            // through its unbox method. Every other property falls back to its Java field, and
            // having neither throws.
            if (method == null) {
                PropertyDescriptorInfo descriptor = accessor.getProperty().getDescriptor();
                int inlineMarker = InlineClassUtils.MARKER;
                if (descriptor.getContextReceivers().isEmpty()) {
                    DeclarationNode container = descriptor.getContainingDeclaration();
                    ClassNode classNode;
                    if (container instanceof ClassNode) {
                        classNode = (ClassNode) container;
                    } else {
                        classNode = null;
                    }
                    DeclarationName underlyingName;
                    if (classNode != null) {
                        int classIdMarker = ClassIds.MARKER;
                        ValueClassForm form = classNode.getValueClassRepresentation();
                        InlineClassForm inlineForm;
                        if (form instanceof InlineClassForm) {
                            inlineForm = (InlineClassForm) form;
                        } else {
                            inlineForm = null;
                        }
                        if (inlineForm != null) {
                            underlyingName = inlineForm.underlyingPropertyName;
                        } else {
                            underlyingName = null;
                        }
                    } else {
                        underlyingName = null;
                    }
                    if (Intrinsics.areEqual(underlyingName, descriptor.getName())
                            && Intrinsics.areEqual(accessor.getProperty().getDescriptor().getVisibility(), VisibilityValues.INTERNAL)) {
                        DeclarationNode owner = accessor.getProperty().getDescriptor().getContainingDeclaration();
                        if (owner instanceof ClassNode && InlineClassUtils.isInlineClass(owner)) {
                            ClassNode ownerClass = (ClassNode) owner;
                            c = JvmReflection.toJavaClass(ownerClass);
                            if (c == null) {
                                throw new ReflectionError("Class object for the class " + ownerClass.getName()
                                        + " cannot be found (classId=" + ClassIds.classIdOf((ClassifierNode) owner) + ")");
                            }
                        }
                        if (c == null) {
                            throw new ReflectionError("Underlying property of inline class " + accessor.getProperty() + " should have a field");
                        }
                        Method unboxMethod = CallerFactory.findUnboxMethod(c, accessor.getProperty());
                        caller = BoundReceiver.isBound(accessor)
                                ? new BoundUnboxCaller(unboxMethod, BoundReceiver.receiverOf(accessor.getProperty()))
                                : new UnboxCaller(unboxMethod);
                        return CallerFactory.wrapCaller(caller, accessor, CallerKind.DEFAULT, false);
                    }
                }
                Field field = accessor.getProperty().getJavaField();
                if (field == null) {
                    ErrorLog.throwForDeclaration(accessor.getProperty(), "No accessors or field is found for property ");
                    return null;
                }
                caller = createFieldCaller(accessor, isGetter, field);
            } else {
                // The caller depends on whether the method is static, whether the property carries
                // @JvmStatic, and whether the accessor is bound to a receiver.
                caller = !Modifier.isStatic(method.getModifiers())
                        ? BoundReceiver.isBound(accessor)
                        ? new BoundInstanceMethodCaller(method, BoundReceiver.receiverOf(accessor.getProperty()))
                        : new MethodCaller(method, false, 6, (byte) 0)
                        : accessor.getProperty().getDescriptor().getAnnotations().hasAnnotation(JvmReflection.JVM_STATIC)
                        ? BoundReceiver.isBound(accessor)
                        ? new BoundJvmStaticMethodCaller(method, false, 4)
                        : new MethodCaller(method, true, 4, (byte) 1)
                        : BoundReceiver.isBound(accessor)
                        ? new BoundStaticMethodCaller(method, false, BoundReceiver.receiverOf(accessor.getProperty()))
                        : new MethodCaller(method, false, 6, (byte) 2);
            }
        } else if (signature instanceof JavaFieldSignature) {
            caller = createFieldCaller(accessor, isGetter, ((JavaFieldSignature) signature).field);
        } else {
            if (!(signature instanceof JavaMethodSignature)) {
                if (signature instanceof MappedSignature) {
                    MappedMethod mapped;
                    if (isGetter) {
                        mapped = ((MappedSignature) signature).getter;
                    } else {
                        mapped = ((MappedSignature) signature).setter;
                        if (mapped == null) {
                            ErrorLog.throwForDeclaration(accessor.getProperty(), "No setter found for property ");
                            return null;
                        }
                    }
                    DeclarationContainer container = accessor.getProperty().container;
                    MethodSignatureRef ref = mapped.signature;
                    Method method = container.findMethodBySignature(ref.name, ref.descriptor);
                    if (method != null) {
                        Modifier.isStatic(method.getModifiers());
                        if (BoundReceiver.isBound(accessor)) {
                            return new BoundInstanceMethodCaller(method, BoundReceiver.receiverOf(accessor.getProperty()));
                        }
                        return new MethodCaller(method, false, 6, (byte) 0);
                    }
                    ErrorLog.throwForDeclaration(accessor.getProperty(), "No accessor found for property ");
                    return null;
                }
                WhenBranches.noMatch();
                return null;
            }
            Method javaMethod;
            if (isGetter) {
                javaMethod = ((JavaMethodSignature) signature).getter;
            } else {
                JavaMethodSignature javaSignature = (JavaMethodSignature) signature;
                javaMethod = javaSignature.setter;
                if (javaMethod == null) {
                    // The error names the getter, since a setter-less Java method property has no
                    // setter to name.
                    ErrorLog.throwForDeclaration(javaSignature.getter, "No source found for setter of Java method property: ");
                    return null;
                }
            }
            caller = BoundReceiver.isBound(accessor)
                    ? new BoundInstanceMethodCaller(javaMethod, BoundReceiver.receiverOf(accessor.getProperty()))
                    : new MethodCaller(javaMethod, false, 6, (byte) 0);
        }
        // Callers from the mapped-signature branch and ThrowingCaller return unwrapped. All others
        // pass through wrapCaller here.
        return CallerFactory.wrapCaller(caller, accessor, CallerKind.DEFAULT, false);
    }
// ---- CoreUtils.java, lines 358-406 ----
    public static final FieldCaller createFieldCaller(PropertyAccessor accessor, boolean isGetter, Field field) {
        DeclarationNode descriptor = accessor.getProperty().getDescriptor();
        DeclarationNode container = descriptor.getContainingDeclaration();
        container.getClass();
        staticCheck: {
            // For a companion-object property whose outer declaration is neither an interface nor
            // an annotation class, or whose proto marks it moved from an interface companion, the
            // static branch is skipped. Receiver-based callers below are then used even for a
            // static field.
            if (DescriptorChecks.isCompanionObject(container)) {
                DeclarationNode outer = container.getContainingDeclaration();
                if (!DescriptorChecks.isKind(outer, ClassKindValue.INTERFACE) && !DescriptorChecks.isKind(outer, ClassKindValue.ANNOTATION_CLASS)
                        || descriptor instanceof DeserializedPropertyNode
                        && JvmFlags.isMovedFromInterfaceCompanion(((DeserializedPropertyNode) descriptor).proto)) {
                    break staticCheck;
                }
            }
            if (Modifier.isStatic(field.getModifiers())) {
                // Static fields with @JvmStatic get callers that honour a bound receiver. Those
                // without it get callers with no receiver at all.
                if (accessor.getProperty().getDescriptor().getAnnotations().hasAnnotation(JvmReflection.JVM_STATIC)) {
                    if (isGetter) {
                        if (BoundReceiver.isBound(accessor)) {
                            return new BoundJvmStaticFieldGetter(field, false);
                        }
                        return new FieldGetter(field, true, (byte) 1);
                    }
                    if (BoundReceiver.isBound(accessor)) {
                        return new BoundJvmStaticFieldSetter(field, isNonNullProperty(accessor), false);
                    }
                    return new FieldSetter(field, isNonNullProperty(accessor), true, (byte) 1);
                }
                if (isGetter) {
                    return new FieldGetter(field, false, (byte) 2);
                }
                return new FieldSetter(field, isNonNullProperty(accessor), false, (byte) 2);
            }
        }
        if (isGetter) {
            if (BoundReceiver.isBound(accessor)) {
                return new BoundFieldGetter(field, BoundReceiver.receiverOf(accessor.getProperty()));
            }
            return new FieldGetter(field, true, (byte) 0);
        }
        if (BoundReceiver.isBound(accessor)) {
            return new BoundFieldSetter(field, isNonNullProperty(accessor), BoundReceiver.receiverOf(accessor.getProperty()));
        }
        return new FieldSetter(field, isNonNullProperty(accessor), true, (byte) 0);
    }
// ---- CoreUtils.java, lines 408-410 ----
    public static final boolean isNonNullProperty(PropertyAccessor accessor) {
        return !TypeChecks.isNullable(accessor.getProperty().getDescriptor().getType());
    }
// ---- CoreUtils.java, lines 412-468 ----
    public static TypeParameterScope buildTypeParameterScope(ArrayList list, TypeParameterScope parent,
            TypeParameterOwner owner, ClassLoader loader) {
        list.getClass();
        int capacity = CollectionUtils.sizeOrDefault(list, 10);
        ArrayList parameters = new ArrayList<>(capacity);
        // This first pass only creates descriptors. Bounds are filled in below, once every
        // parameter can be looked up by id.
        for (TypeParameterProto proto : (ArrayList<TypeParameterProto>) list) {
            String name = proto.name;
            TypeVariance variance = ReflectTypes.toVariance(proto.variance);
            MetadataProperties.reifiedDelegate.getValue(MetadataProperties.properties[52], proto);
            name.getClass();
            parameters.add(new TypeParameterDescriptor(null, owner, name, variance));
        }
        IndexedIterable indexed = IterableUtils.withIndex(list);
        int size = MapUtils.capacity(CollectionUtils.sizeOrDefault(indexed, 10));
        // The id map never starts with a capacity below 16.
        int mapCapacity = size < 16 ? 16 : size;
        Map map = new LinkedHashMap<>(mapCapacity);
        Iterator iterator = indexed.iterator();
        while (true) {
            IndexingIterator indexingIterator = (IndexingIterator) iterator;
            if (!indexingIterator.source.hasNext()) {
                break;
            }
            IndexedEntry entry = (IndexedEntry) indexingIterator.next();
            int position = entry.index;
            map.put(((TypeParameterProto) entry.value).id, parameters.get(position));
        }
        // The scope exists before any bound is resolved, so a bound may refer to any parameter of
        // the same list, including later ones, as in <T : Comparable<U>, U>.
        TypeParameterScope scope = new TypeParameterScope(parameters, map, parent);
        Iterator parameterIterator = parameters.iterator();
        int index = 0;
        while (parameterIterator.hasNext()) {
            int next = index + 1;
            TypeParameterDescriptor parameter = (TypeParameterDescriptor) parameterIterator.next();
            // Descriptors and protos are paired by position, so parameters must stay in the same
            // order as list.
            ArrayList bounds = ((TypeParameterProto) list.get(index)).upperBounds;
            int boundsCapacity = CollectionUtils.sizeOrDefault(bounds, 10);
            ArrayList resolved = new ArrayList<>(boundsCapacity);
            List upperBounds = resolved;
            for (TypeProto bound : (ArrayList<TypeProto>) bounds) {
                resolved.add(ReflectTypes.resolveType(bound, loader, scope, null));
            }
            // A parameter with no declared bound gets DefaultTypes.UPPER_BOUND as its single upper
            // bound.
            if (resolved.isEmpty()) {
                upperBounds = ListUtils.listOf(DefaultTypes.UPPER_BOUND);
            }
            parameter.getClass();
            parameter.upperBounds = upperBounds;
            index = next;
        }
        return scope;
    }
// ---- CoreUtils.java, lines 470-503 ----
    /**
     * Requires a public no-argument constructor. A missing or non-public one is reported as
     * "Cannot create an instance of".
     */
    public static ReflectiveComponent createInstance(Class c) {
        try {
            Constructor declaredConstructor;
            try {
                declaredConstructor = c.getDeclaredConstructor((Class[]) null);
            } catch (NoSuchMethodException e) {
                ReflectionErrors.throwCreationFailed("Cannot create an instance of ", c, e);
                return null;
            }
            if (Modifier.isPublic(declaredConstructor.getModifiers())) {
                try {
                    Object instance = declaredConstructor.newInstance((Object[]) null);
                    instance.getClass();
                    return (ReflectiveComponent) instance;
                } catch (InstantiationException e) {
                    ReflectionErrors.throwCreationFailed("Cannot create an instance of ", c, e);
                    return null;
                } catch (IllegalAccessException e) {
                    ReflectionErrors.throwCreationFailed("Cannot create an instance of ", c, e);
                    return null;
                }
            }
            CrashTransportHelper.failForClass(c, "Cannot create an instance of ");
            return null;
        } catch (Throwable thrown) {
            // Every throwable, checked ones such as InvocationTargetException included, is
            // rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }
// ---- CoreUtils.java, lines 590-610 ----
    public final static int getChangesCount(SqlConnection db) {
        db.getClass();
        // changes() reports the rows modified by the most recent INSERT, UPDATE or DELETE on this
        // connection.
        SqlStatement cursor = db.prepare("SELECT changes()");
        long changes;
        try {
            cursor.step();
            changes = cursor.getLong(0);
        } catch (Throwable e) {
            // The statement is closed on both the success and failure paths, and the original
            // throwable is rethrown.
            try {
                throw e;
            } finally {
                ActivityHelper.closeFinally(cursor, e);
            }
        }
        ActivityHelper.closeFinally(cursor, null);
        return (int) changes;
    }
// ---- CoreUtils.java, lines 641-693 ----
    public static final boolean hasChunkedOrBoundedBody(RequestMethod version,
            long contentLength,
            HeaderChars transferEncoding,
            ConnectionOptions optionsRequest) {
        version.getClass();
        if (transferEncoding != null) {
            // trim spaces and tabs on both ends
            int end = transferEncoding.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                char ch = transferEncoding.charAt(!startFound ? start : end);
                boolean isBlank = ch == ' ' || ch == '\t';
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isBlank) {
                    break;
                }
                end--;
            }
            // end + 1 because end indexes the last kept character. An all-blank value yields an
            // empty sequence.
            CharSequence subSeq = transferEncoding.subSequence(start, end + 1);
            PolymorphicHolder holder = TokenMatcher.INSTANCE;

            String chunked = "chunked";
            // The trimmed value must match "chunked" over its whole length. Every other
            // Transfer-Encoding value throws instead of returning false.
            boolean search = TokenMatcher.matches(subSeq, chunked, 0, subSeq.length());

            if (search)
                return true;

            throw new ConcurrentAttemptException("Unsupported Transfer-Encoding: '" + transferEncoding + "'. Only 'chunked' is supported", 0);
        } else if (contentLength != -1L) {
            return contentLength > 0L;
        } else {
            // Without a length, GET, HEAD and OPTIONS never have a body. Other methods have one
            // only when the connection options say close, so the body runs to the end of the
            // connection.
            if (version.equals(RequestMethod.GET) || version.equals(RequestMethod.HEAD) || version.equals(RequestMethod.OPTIONS)
                    || optionsRequest == null || !optionsRequest.close) {
                return false;
            }
            return true;
        }
    }
// ---- CoreUtils.java, lines 695-787 ----
    public static final Object readRequestBody(Protocol protocol,
            long contentLength,
            HeaderChars contentLength2,
            ConnectionOptions transferEncoding,
            ByteInput input,
            Channel4 channel,
            ContinuationRef continuation) {
        boolean chunked;
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;

        Object finalRes;

        // contentLength2 carries the transfer-coding list. An exact "chunked" or "identity" skips
        // the token-by-token parse.
        if (contentLength2 != null) {
            PolymorphicHolder holder = TokenMatcher.INSTANCE;
            if (TokenMatcher.matches(contentLength2, "chunked", 0, contentLength2.length())) {
                chunked = true;
            } else if (TokenMatcher.matches(contentLength2, "identity", 0, contentLength2.length())) {
                chunked = false;
            }
            else {

                chunked = false;
                // Each comma-separated token is trimmed and lowercased. "identity" tokens are
                // ignored, while a second "chunked" or any other token ends with an exception, so
                // "identity, chunked" decodes as chunked.
                Iterator iterator = StringUtils.split(contentLength2, new String[]{","}, 6).iterator();

                while (iterator.hasNext()) {
                    String flag = (String) iterator.next();
                    String trimmed = StringUtils.trim(flag).toString();
                    String str = trimmed.toLowerCase(Locale.ROOT);
                    str.getClass();
                    if (str.equals("chunked")) {
                        if (chunked) {
                            ErrorLog.throwWithValue(contentLength2, "Double-chunked TE is not supported: ");
                            return null;
                        }

                        chunked = true;
                    } else if (!str.equals("identity")) {
                        Preconditions.throwIllegalArgument("Unsupported transfer encoding " + str);
                        return null;
                    }
                }
            }

            if (chunked) {
                finalRes = CoroutineSingletons3.decodeChunked(input, channel, continuation);
                // The suspension marker is handed straight back so the caller suspends. Any other
                // result becomes Unit.
                if (finalRes == coroutineSingletons2) {
                    return finalRes;
                }

                return unit;
            }
        }

        // Non-chunked bodies, "identity" included, are copied up to contentLength bytes when a
        // length is known.
        if (contentLength != -1L) {
            finalRes = LogUtil.copyLimited(input, channel, contentLength, continuation);
            if (finalRes == coroutineSingletons2) {
                return finalRes;
            }
        } else {
            boolean missingLength;
            if (transferEncoding != null) {
                // With neither length nor chunking, the body can only be read until the connection
                // closes. That is allowed only when the options say close or, without options, for
                // HTTP/1.0. Otherwise the channel is closed with an error and Unit is returned.
                missingLength = !transferEncoding.close;
            } else {
                missingLength = !Intrinsics.areEqual(protocol, Protocol.HTTP_1_0);
            }

            if (missingLength) {
                Observables.closeWithError(channel, new IllegalStateException("Failed to parse request body: request body length should be specified,\nchunked transfer encoding should be used or\nkeep-alive should be disabled (connection: close)"));
                return unit;
            }

            // Long.MAX_VALUE as the limit means copy until the input ends.
            finalRes = LogUtil.copyLimited(input, channel, 9223372036854775807L, continuation);
            if (finalRes == coroutineSingletons2) {
                return finalRes;
            }
        }

        return unit;
    }
// ---- CoreUtils.java, lines 810-814 ----
    public static final Object unwrapResult(Object state) {
        // CompletedExceptionally becomes a failure result carrying its cause. Every other state is
        // returned as is.
        return state instanceof CompletedExceptionally ? ResultUtils.createFailure(((CompletedExceptionally) state).cause) : state;
    }
// ---- CoreUtils.java, lines 832-858 ----
    static {
        NO_FLAGS = 0;
        supportedVersionCodes = new int[]{13, 15, 14};
        emptyTag = new ByteHolder((byte) 18);
        commitConfigV2Feature = new Feature(1L, -1, "commit_to_configuration_v2_api", true);
        Feature[] features = new Feature[10];
        Feature servingVersionFeature = new Feature(1L, -1, "get_serving_version_api", true);
        Feature experimentTokensFeature = new Feature(1L, -1, "get_experiment_tokens_api", true);
        flagListenerFeature = new Feature(2L, -1, "register_flag_update_listener_api", true);
        Feature syncAfterFeature = new Feature(1L, -1, "sync_after_api", true);
        Feature syncAfterForAppFeature = new Feature(1L, -1, "sync_after_for_application_api", true);
        Feature appWidePropertiesFeature = new Feature(1L, -1, "set_app_wide_properties_api", true);
        Feature runtimePropertiesFeature = new Feature(1L, -1, "set_runtime_properties_api", true);
        storageInfoFeature = new Feature(1L, -1, "get_storage_info_api", true);
        Feature registeredPackagesFeature = new Feature(1L, -1, "get_registered_packages_api", true);
        features[0] = commitConfigV2Feature;
        features[1] = servingVersionFeature;
        features[2] = experimentTokensFeature;
        features[3] = flagListenerFeature;
        features[4] = syncAfterFeature;
        features[5] = syncAfterForAppFeature;
        features[6] = appWidePropertiesFeature;
        features[7] = runtimePropertiesFeature;
        features[8] = storageInfoFeature;
        features[9] = registeredPackagesFeature;
        allFeatures = features;
    }
// ---- CoreUtils.java, lines 860-866 ----
    /**
     * The unchecked cast to an erased T lets any Throwable, checked or not, leave as is. The
     * return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
// ---- CoreUtils.java, lines 49-52 (newEmptyInstance: kotlin-reflect ValueHolder copy; only .2 library code calls it) ----
    public static ValueHolder newEmptyInstance() {
        return new ValueHolder(null);
    }

