// The rest of AppUtils: library internals merged into it (kotlin-reflect function types and descriptors, protobuf field access, okio byte search, CameraX request options, GMS client builder, flogger/varint helpers); not built.
// ---- header ----
package unnamed;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AppUtils {
// ---- AppUtils.java, lines 41-41 ----
    public static boolean enabled;
// ---- AppUtils.java, lines 42-42 ----
    public static int counter;
// ---- AppUtils.java, lines 44-44 ----
    public static final Object lock = new Object();
// ---- AppUtils.java, lines 45-45 ----
    public static final Config defaultConfig = new Config((byte) 13);
// ---- AppUtils.java, lines 47-67 ----
    public static final boolean isValueClassType(AnnotationSet ua) {
        ua.getClass();
        ClassifierDescriptor g = ua.getConstructor().getDeclarationDescriptor();
        if (g != null) {
            FunctionKind kind;
            if (g instanceof ClassDescriptor && BuiltinTypes.isBuiltin(g)) {
                int marker = DescriptorNames.initMarker;
                UnsafeName fqName = DescriptorUtils.getFqName(g);
                fqName.getClass();
                kind = findClassMapping(fqName);
            } else {
                kind = null;
            }
            // Both plain and suspend function kinds count here. isInlineLikeType accepts only the
            // suspend kind.
            if (RuntimeChecks.isEqual(kind, PlainFunctionKind.INSTANCE) || RuntimeChecks.isEqual(kind, SuspendFunctionKind.INSTANCE)) {
                return true;
            }
        }
        return false;
    }
// ---- AppUtils.java, lines 69-128 ----
    public static boolean isFunctionOfArity(int arity, Object obj) {
        if (obj instanceof FunctionMarker) {
            int count;
            if (obj instanceof ArityFunction) {
                count = ((ArityFunction) obj).getArity();
            } else if (obj instanceof Supplier2) {
                count = 0;
            } else if (obj instanceof SingleArgFunction) {
                count = 1;
            } else if (obj instanceof SuspendFunction2) {
                count = 2;
            } else if (obj instanceof ThreeArgFunction) {
                count = 3;
            } else if (obj instanceof FourArgFunction) {
                count = 4;
            } else if (obj instanceof FiveArgFunction) {
                count = 5;
            } else if (obj instanceof SixArgFunction) {
                count = 6;
            } else if (obj instanceof FiveArgFunction) {
                count = 7;
            } else if (obj instanceof FiveArgFunction) {
                count = 8;
            } else if (obj instanceof NineArgFunction) {
                count = 9;
            } else if (obj instanceof FiveArgFunction) {
                count = 10;
            } else if (obj instanceof FiveArgFunction) {
                count = 11;
            } else if (obj instanceof FiveArgFunction) {
                count = 12;
            } else if (obj instanceof FiveArgFunction) {
                count = 13;
            } else if (obj instanceof FiveArgFunction) {
                count = 14;
            } else if (obj instanceof FiveArgFunction) {
                count = 15;
            } else if (obj instanceof FiveArgFunction) {
                count = 16;
            } else if (obj instanceof FiveArgFunction) {
                count = 17;
            } else if (obj instanceof FiveArgFunction) {
                count = 18;
            } else if (obj instanceof FiveArgFunction) {
                count = 19;
            } else if (obj instanceof FiveArgFunction) {
                count = 20;
            } else if (obj instanceof FiveArgFunction) {
                count = 21;
            } else if (obj instanceof FiveArgFunction) {
                count = 22;
            } else {
                count = -1;
            }
            if (count == arity) {
                return true;
            }
        }
        return false;
    }
// ---- AppUtils.java, lines 130-133 ----
    public static final boolean hasNoError(Outcome outcome) {
        outcome.getClass();
        return outcome.getError() == null;
    }
// ---- AppUtils.java, lines 135-146 ----
    public static final boolean isInlineLikeType(AnnotationSet ua) {
        FunctionKind privateApi = null;
        ua.getClass();
        ClassifierDescriptor g = ua.getConstructor().getDeclarationDescriptor();
        if (g != null && g instanceof ClassDescriptor && BuiltinTypes.isBuiltin(g)) {
            int marker = DescriptorNames.initMarker;
            UnsafeName fqName = DescriptorUtils.getFqName(g);
            fqName.getClass();
            privateApi = findClassMapping(fqName);
        }
        return RuntimeChecks.isEqual(privateApi, SuspendFunctionKind.INSTANCE);
    }
// ---- AppUtils.java, lines 148-157 ----
    public static final byte[] readByteArray(ByteSource source, int byteCount) {
        long count = (long) byteCount;
        // Negative counts are rejected here, so the read-all mode of readExactBytes (byteCount -1)
        // is only reachable by calling it directly.
        if (count >= 0) {
            return readExactBytes(source, byteCount);
        }
        Failures.illegalArgument(TextFormat.surround(count, "byteCount (", ") < 0"));
        return null;
    }
// ---- AppUtils.java, lines 159-196 ----
    public static final byte[] readExactBytes(ByteSource source, int byteCount) {
        try {
            if (byteCount == -1) {
                // Keep doubling the request until the source is exhausted or the size no longer fits an array
                long request = 2147483647L;
                // A byteCount of -1 means read everything. The loop stops once a single array
                // could no longer hold the buffered size.
                while (source.getBuffer().size < 2147483647L && source.request(request)) {
                    request <<= 1;
                }
                if (source.getBuffer().size < 2147483647L) {
                    byteCount = (int) source.getBuffer().size;
                } else {
                    String s = "Can't create an array of size " + source.getBuffer().size;
                    throw new IllegalStateException(s.toString());
                }
            } else {
                source.require(byteCount);
            }
            byte[] bArr = new byte[byteCount];
            SegmentBuffer buffer = source.getBuffer();
            buffer.getClass();
            Bounds.checkOffsetAndCount((long) byteCount, 0L, (long) byteCount);
            int read;
            // The loop repeats until the array is full. A -1 from the buffer means the source ran
            // dry, which becomes an EOFException.
            for (int offset = 0; offset < byteCount; offset += read) {
                read = buffer.readAtMostTo(offset, byteCount, bArr);
                if (read == -1) {
                    throw new EOFException(TextFormat.describeCounts(byteCount, read, "Source exhausted before reading ", " bytes. Only ", " bytes were read."));
                }
            }
            return bArr;
        } catch (Throwable thrown) {
            // Checked exceptions are rethrown unchanged, without being wrapped or declared.
            throw sneakyThrow(thrown);
        }
    }
// ---- AppUtils.java, lines 220-231 ----
    public static void throwClassCast(Object obj, String str) {
        String objectName;
        if (obj == null) {
            objectName = "null";
        } else {
            objectName = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(TextFormat.concat(objectName, " cannot be cast to ", str));
        // Frames from this class are trimmed so the trace starts at the caller.
        RuntimeChecks.trimStackTrace(classCastException, AppUtils.class.getName());
        throw classCastException;
    }
// ---- AppUtils.java, lines 233-243 ----
    public static final void setRequestKey(CaptureRequest.Builder builder, Object key, Object value) {
        // Keys that are not CaptureRequest.Key are skipped without notice. A rejected value is
        // only logged, so the remaining settings are still applied.
        if (key != null && (key instanceof CaptureRequest.Key)) {
            try {
                builder.set((CaptureRequest.Key) key, value);
            } catch (IllegalArgumentException e) {
                Log.w("CXCP", "Failed to set [" + ((CaptureRequest.Key) key).getName() + ": " + value + "] on CaptureRequest.Builder", e);
            }
        }
    }
// ---- AppUtils.java, lines 245-250 ----
    public static final void applyRequestSettings(CaptureRequest.Builder builder, Map requestSettings) {
        requestSettings.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) requestSettings.entrySet()) {
            setRequestKey(builder, entry.getKey(), entry.getValue());
        }
    }
// ---- AppUtils.java, lines 252-268 ----
    public static final Object runWithLaxStrictMode(Context context, Callable callable) {
        try {
            // The old policy is captured first, so the finally block puts it back even when the
            // callable throws.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads().permitDiskWrites().build());
                return callable.call();
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        } catch (Throwable th) {
            AdLog.error("Unexpected exception.", th);
            HdmiState.get(context).report("StrictModeUtil.runWithLaxStrictMode", th);
            return null;
        }
    }
// ---- AppUtils.java, lines 270-311 ----
    public static final ArrayList parseMessages(ByteBuffer src) {
        // Parsing works on a read-only view, so the caller's buffer position and limit stay as
        // they were.
        ByteBuffer readOnlyBuffer = src.asReadOnlyBuffer();
        ArrayList tmp = new ArrayList();
        while (readOnlyBuffer.hasRemaining()) {
            ByteBuffer duplicate = readOnlyBuffer.duplicate();
            int unitType;
            int payloadSize;
            try {
                // Header byte: type in bits 3..6, extension flag in bit 2, size flag in bit 1
                byte b = readOnlyBuffer.get();
                unitType = b >> 3;
                if ((1 & (b >> 2)) != 0) {
                    readOnlyBuffer.get();
                }
                if ((1 & (b >> 1)) != 0) {
                    payloadSize = readVarint(readOnlyBuffer);
                } else {
                    // Without a size field the payload runs to the end of the buffer, so this unit
                    // is always the last one.
                    payloadSize = readOnlyBuffer.remaining();
                }
            } catch (BufferUnderflowException unused) {
                return tmp;
            }
            // A payload that overruns the buffer stops parsing, and the units already collected
            // are still returned.
            if (readOnlyBuffer.position() + payloadSize > readOnlyBuffer.limit()) {
                break;
            }
            duplicate.limit(readOnlyBuffer.position());
            ByteBuffer payload = readOnlyBuffer.duplicate();
            // Each payload is its own view over the shared bytes, limited to exactly payloadSize.
            payload.limit(readOnlyBuffer.position() + payloadSize);
            // Only the low 4 bits of the type are kept. Example: header 0x12 gives type 2, no
            // extension byte and a size field, so a following 0x05 makes a 5-byte payload.
            tmp.add(new ObuUnit(unitType & 15, payload));
            readOnlyBuffer.position(readOnlyBuffer.position() + payloadSize);
        }
        return tmp;
    }
// ---- AppUtils.java, lines 313-318 ----
    public static final void logAsync(Level level, Executor executor, Exception e, String str, Object... objArr) {
        LogRecordTask tmp = new LogRecordTask((byte) 19, level, e, str, objArr, false);
        int marker = ContextHolder.initMarker;
        ExecContext tmp2 = Contexts.current();
        executor.execute(new ContextRunnable(new ContextPropagator(), tmp2, tmp, (byte) 17));
    }
// ---- AppUtils.java, lines 320-331 ----
    // Little-endian base-128 varint, at most 8 bytes
    public static int readVarint(ByteBuffer src) {
        int i = 0;
        for (int i2 = 0; i2 < 8; i2++) {
            byte b = src.get();
            i |= (b & Byte.MAX_VALUE) << (i2 * 7);
            if ((b & 128) == 0) {
                return i;
            }
        }
        return i;
    }
// ---- AppUtils.java, lines 333-347 ----
    public static Map asMutableMap(Object obj) {
        // Objects marked read-only but not mutable are rejected with the Kotlin type name.
        // Anything else is cast directly, and a failed cast has this class's frames trimmed.
        if (!(obj instanceof CollectionMarker) || (obj instanceof MutableMapMarker)) {
            try {
                return (Map) obj;
            } catch (ClassCastException e) {
                RuntimeChecks.trimStackTrace(e, AppUtils.class.getName());
                throw e;
            }
        } else {
            throwClassCast(obj, "kotlin.collections.MutableMap");
            throw null;
        }
    }
// ---- AppUtils.java, lines 349-361 ----
    public static Set asMutableSet(Object obj) {
        if (!(obj instanceof CollectionMarker) || (obj instanceof MutableSetMarker)) {
            try {
                return (Set) obj;
            } catch (ClassCastException e) {
                RuntimeChecks.trimStackTrace(e, AppUtils.class.getName());
                throw e;
            }
        } else {
            throwClassCast(obj, "kotlin.collections.MutableSet");
            throw null;
        }
    }
// ---- AppUtils.java, lines 363-369 ----
    public static void checkFunctionArity(int arity, Object obj) {
        // Null passes, so only a non-null object of another arity fails.
        if (obj != null && !isFunctionOfArity(arity, obj)) {
            throwClassCast(obj, "kotlin.jvm.functions.Function" + arity);
            throw null;
        }
    }
// ---- AppUtils.java, lines 371-394 ----
    public static final OptionalValue getDefaultDigest() {
        boolean weakDigest;
        OptionalValue digest = DigestDefaults.ALGORITHM;
        if (digest.isPresent() && (TextMatch.contains((CharSequence) digest.get(), "md5") || TextMatch.contains((CharSequence) digest.get(), "sha-1"))) {
            weakDigest = true;
        } else {
            weakDigest = false;
        }
        if (!weakDigest) {
            return digest;
        }
        StringBuilder sb = new StringBuilder();
        if (weakDigest) {
            if (TextMatch.contains((CharSequence) digest.get(), "md5")) {
                sb.append("md5=");
            } else {
                sb.append("sha1=");
            }
            int flags = EncodingState.flags;
            throw null;
        }
        String sb2 = sb.toString();
        return new PresentValue(sb2);
    }
// ---- AppUtils.java, lines 396-399 ----
    public static final void cancelChannel(CoroutineScope2 channel) {
        channel.getClass();
        channel.cancel(new IOException("Channel was cancelled"));
    }
// ---- AppUtils.java, lines 401-439 ----
    public static final void collectSubclasses(ClassDescriptor descriptor, LinkedHashSet result, MemberScope scope, boolean deep) {
        for (DeclarationDescriptor member : (Collection<DeclarationDescriptor>) ScopeUtils.getContributedDescriptors(scope, DescriptorKindFilter.CLASSIFIERS, 2)) {
            if (member instanceof ClassDescriptor) {
                ClassDescriptor candidate = (ClassDescriptor) member;
                // Expect classes are resolved through the scope to their actual class. A type
                // alias is expanded to its class, and anything else is dropped.
                if (candidate.isExpect()) {
                    SimpleName name = candidate.getName();
                    name.getClass();
                    ClassifierDescriptor classifier = scope.getContributedClassifier(name, LookupReason.WHEN_GET_ALL_DESCRIPTORS);
                    if (classifier instanceof ClassDescriptor) {
                        candidate = (ClassDescriptor) classifier;
                    } else if (classifier instanceof TypeAlias) {
                        candidate = ((TypeAlias) classifier).getExpandedClass();
                    } else {
                        candidate = null;
                    }
                }
                if (candidate != null) {
                    int marker = DescriptorUtils.initMarker;
                    for (AnnotationSet supertype : (Collection<AnnotationSet>) candidate.getTypeConstructor().getSupertypes()) {
                        if (DescriptorUtils.isSubclassOf(supertype, descriptor.getOriginal())) {
                            result.add(candidate);
                            // One matching supertype is enough. The LinkedHashSet keeps discovery
                            // order and ignores repeats.
                            break;
                        }
                    }
                    // When deep is set, nested classes are searched recursively with the same
                    // target.
                    if (deep) {
                        MemberScope innerScope = candidate.getInnerClassesScope();
                        innerScope.getClass();
                        collectSubclasses(descriptor, result, innerScope, deep);
                    }
                }
            }
        }
    }
// ---- AppUtils.java, lines 441-452 ----
    public static final int getExtensionArity(AnnotationSet ua) {
        ua.getClass();
        Annotation2 annotation = ua.getAnnotations().findAnnotation(AnnotationNames.CONTEXT_FUNCTION_TYPE_PARAMS);
        // Without the annotation there are no context receivers.
        if (annotation == null) {
            return 0;
        }
        Map arguments = annotation.getValueArguments();
        ConstantValue countValue = (ConstantValue) MapOps.getValue(ParamNames.COUNT, arguments);
        countValue.getClass();
        return ((Number) ((IntValue) countValue).value).intValue();
    }
// ---- AppUtils.java, lines 454-527 ----
    public static final SimpleType createFunctionClass(BuiltinTypes module, AnnotationGroup packageFqName, AnnotationSet runtimeArity, List contextReceiverParameters, ArrayList parameterTypes, AnnotationSet returnType, boolean runtimeKFunctionInfo) {
        AnnotationGroup annotations3 = NoAnnotations.INSTANCE;
        int size = parameterTypes.size();
        int total = contextReceiverParameters.size() + size;
        int one = 1;
        int receiverCount = runtimeArity != null ? 1 : 0;
        // The type arguments go in this order: context receivers, optional receiver, parameters,
        // return type. The capacity covers all of them.
        ArrayList tmp = new ArrayList<>(total + receiverCount + 1);
        int capacity = CollectionSizes.sizeOrDefault(contextReceiverParameters, 10);
        ArrayList tmp2 = new ArrayList<>(capacity);
        for (AnnotationSet ua : (List<AnnotationSet>) contextReceiverParameters) {
            ua.getClass();
            tmp2.add(new ProjectedType(ua));
        }
        tmp.addAll(tmp2);
        ProjectedType receiver;
        if (runtimeArity != null) {
            receiver = new ProjectedType(runtimeArity);
        } else {
            receiver = null;
        }
        if (receiver != null) {
            tmp.add(receiver);
        }
        int i = 0;
        for (Object obj : parameterTypes) {
            int next = i + 1;
            if (i < 0) {
                IndexChecks.indexOverflow();
                throw null;
            }
            AnnotationSet ua2 = (AnnotationSet) obj;
            ua2.getClass();
            tmp.add(new ProjectedType(ua2));
            i = next;
        }
        tmp.add(new ProjectedType(returnType));
        // The arity counts everything except the return type. Example: 1 context receiver, a
        // receiver and 2 parameters give Function4 with 5 type arguments.
        int arityInt = parameterTypes.size() + contextReceiverParameters.size() + (runtimeArity == null ? 0 : one);
        ClassDescriptor functionDescriptor;
        if (runtimeKFunctionInfo) {
            functionDescriptor = module.getSuspendFunction(arityInt);
        } else {
            SimpleName defaultName = ParamNames.DEFAULT_NAME;
            functionDescriptor = module.getClassByName("Function" + arityInt);
        }
        if (runtimeArity != null) {
            QualifiedName annotationFqName = AnnotationNames.EXTENSION_FUNCTION_TYPE;
            // Annotations are added only when they are missing, so an existing one is never
            // duplicated.
            if (!packageFqName.hasAnnotation(annotationFqName)) {
                NoEntries noEntries = NoEntries.INSTANCE;
                ArrayList combined = CollectionOps.plus(packageFqName, new BuiltInAnnotation(module, annotationFqName, noEntries));
                if (combined.isEmpty()) {
                    packageFqName = annotations3;
                } else {
                    packageFqName = new AnnotationList(combined, (byte) 0);
                }
            }
        }
        if (!contextReceiverParameters.isEmpty()) {
            int contextCount = contextReceiverParameters.size();
            QualifiedName annotationFqName2 = AnnotationNames.CONTEXT_FUNCTION_TYPE_PARAMS;
            if (!packageFqName.hasAnnotation(annotationFqName2)) {
                Map countArgs = Collections.singletonMap(ParamNames.COUNT, new IntValue(contextCount));
                countArgs.getClass();
                ArrayList combined = CollectionOps.plus(packageFqName, new BuiltInAnnotation(module, annotationFqName2, countArgs));
                packageFqName = !combined.isEmpty() ? new AnnotationList(combined, (byte) 0) : annotations3;
            }
        }
        return CommonUtils.createType(ArgChecks.toAttributes(packageFqName), functionDescriptor, tmp);
    }
// ---- AppUtils.java, lines 581-604 ----
    public static final SimpleName getNameFromAnnotation(AnnotationSet ua) {
        Annotation2 annotation = ua.getAnnotations().findAnnotation(AnnotationNames.PARAMETER_NAME);
        if (annotation != null) {
            // A name is returned only when the annotation has exactly one String argument that is
            // a valid name. Otherwise the result is null.
            Object obj = CollectionOps.singleOrNull(annotation.getValueArguments().values());
            ConstantValue constant = null;
            if (obj instanceof StringValue) {
                constant = (StringValue) obj;
            }
            if (constant != null) {
                String str = (String) constant.value;
                if (str != null) {
                    if (!SimpleName.isValid(str)) {
                        str = null;
                    }
                    if (str != null) {
                        return SimpleName.of(str);
                    }
                }
            }
        }
        return null;
    }
// ---- AppUtils.java, lines 606-609 ----
    public static final ClassIdentifier readPair(NameTable nameResolver, int index) {
        nameResolver.getClass();
        return ClassIdFactory.create(nameResolver.getQualifiedClassName(index), nameResolver.isLocalClassName(index));
    }
// ---- AppUtils.java, lines 611-625 ----
    public static final List getParameterTypes(AnnotationSet ua) {
        ua.getClass();
        isValueClassType(ua);
        int extensionArity = getExtensionArity(ua);
        if (extensionArity == 0) {
            return NoItems.INSTANCE;
        }
        // The first extensionArity type arguments are the context receiver types.
        Iterable subList = ua.getArguments().subList(0, extensionArity);
        ArrayList tmp = new ArrayList(CollectionSizes.sizeOrDefault(subList, 10));
        for (TypeArgument argument : (Iterable<TypeArgument>) subList) {
            tmp.add(argument.getType());
        }
        return tmp;
    }
// ---- AppUtils.java, lines 627-633 ----
    public static final Object getFieldIfSet(ProtoMessage message, ExtensionDescriptor fieldDescriptor) {
        message.getClass();
        if (message.hasExtension(fieldDescriptor)) {
            return message.getExtension(fieldDescriptor);
        }
        return null;
    }
// ---- AppUtils.java, lines 635-663 ----
    public static final Object getRepeatedFieldAt(ProtoMessage message, ExtensionDescriptor fieldDescriptor, int index) {
        message.getClass();
        message.verifyExtension(fieldDescriptor);
        FieldSet fieldSet = message.extensions;
        FieldDescriptor descriptor = fieldDescriptor.descriptor;
        fieldSet.getClass();
        FieldMap fields = fieldSet.fields;
        // Only repeated extensions are accepted. A singular one is reported as unsupported.
        if (!descriptor.isRepeated) {
            Failures.unsupported("getRepeatedField() can only be called on repeated fields.");
            return null;
        }
        Object obj = fields.get(descriptor);
        // An index past the end gives null instead of an exception. A negative index still throws
        // from List.get.
        if (index >= (obj == null ? 0 : ((List) obj).size())) {
            return null;
        }
        message.verifyExtension(fieldDescriptor);
        if (descriptor.isRepeated) {
            Object obj2 = fields.get(descriptor);
            if (obj2 == null) {
                throw new IndexOutOfBoundsException();
            }
            return fieldDescriptor.fromStored(((List) obj2).get(index));
        }
        Failures.unsupported("getRepeatedField() can only be called on repeated fields.");
        return null;
    }
// ---- AppUtils.java, lines 665-679 ----
    public static final FunctionKind findClassMapping(UnsafeName fqName) {
        // Unsafe or root names never map to a function kind.
        if (fqName.isSafe() && !fqName.isRoot()) {
            FunctionKindExtractor javaBridgeOverride = FunctionKindExtractor.DEFAULT;
            QualifiedName parent = fqName.toSafe().parent();
            String str = fqName.shortName().asString();
            str.getClass();
            javaBridgeOverride.getClass();
            KindWithArity bridgeRecord = javaBridgeOverride.getKind(parent, str);
            if (bridgeRecord != null) {
                return bridgeRecord.kind;
            }
        }
        return null;
    }
// ---- AppUtils.java, lines 710-713 ----
    public static final SimpleName readClassId(NameTable nameResolver, int index) {
        nameResolver.getClass();
        return SimpleName.guess(nameResolver.getString(index));
    }
// ---- AppUtils.java, lines 737-745 ----
    public static final AnnotationSet getReceiverType(AnnotationSet ua) {
        ua.getClass();
        isValueClassType(ua);
        if (ua.getAnnotations().findAnnotation(AnnotationNames.EXTENSION_FUNCTION_TYPE) != null) {
            // The receiver type comes right after the context receiver types.
            return ((TypeArgument) ua.getArguments().get(getExtensionArity(ua))).getType();
        }
        return null;
    }
// ---- AppUtils.java, lines 747-755 ----
    public static final List getValueParameters(AnnotationSet ua) {
        ua.getClass();
        isValueClassType(ua);
        List tmp = ua.getArguments();
        // This skips the receiver and the context receivers and drops the trailing return type.
        // Example: [C, R, P1, P2, Ret] with one context receiver and an extension receiver gives
        // [P1, P2].
        return tmp.subList((isValueClassType(ua) && ua.getAnnotations().findAnnotation(AnnotationNames.EXTENSION_FUNCTION_TYPE) != null ? 1 : 0) + getExtensionArity(ua), tmp.size() - 1);
    }
// ---- AppUtils.java, lines 757-868 ----
    public static final long indexOfByte(ByteSource source, byte b, long fromIndex, int toIndex) {
        // Bit 4 in toIndex means the default end, so the search has no upper bound. fromIndex is
        // used from here on as the exclusive end, and the search always starts at 0.
        if ((toIndex & 4) != 0) {
            fromIndex = Long.MAX_VALUE;
        }
        source.getClass();
        if (0L <= fromIndex) {
            if (0L != fromIndex) {
                // Each pass scans only the bytes added since the last pass, then asks the source
                // for one more byte. The search ends when the source is exhausted or the end is
                // reached.
                for (long offset = 0L; offset < fromIndex && source.request(1L + offset); offset = source.getBuffer().size) {
                    SegmentBuffer buffer = source.getBuffer();
                    long limit = Math.min(fromIndex, source.getBuffer().size);
                    buffer.getClass();
                    long end = Math.min(limit, buffer.size);
                    Bounds.checkOffsetAndCount(buffer.size, offset, end);
                    long found;
                    search: {
                        Segment head;
                        if (offset != end && (head = buffer.head) != null) {
                            long segmentStart = buffer.size;
                            notFound: {
                                int index;
                                // Walk from whichever end of the segment list is closer to the offset
                                if (segmentStart - offset < offset) {
                                    Segment tail;
                                    for (tail = buffer.tail; tail != null && segmentStart > offset; tail = tail.prev) {
                                        segmentStart -= (long) (tail.limit - tail.pos);
                                        if (segmentStart <= offset) {
                                            break;
                                        }
                                    }
                                    foundFromTail: {
                                        if (segmentStart != -1L) {
                                            while (end > segmentStart) {
                                                tail.getClass();
                                                index = NetUtils.indexOfByte(tail, b, Math.max((int) (offset - segmentStart), 0),
                                                        Math.min(tail.size(), (int) (end - segmentStart)));
                                                if (index != -1) {
                                                    break foundFromTail;
                                                }
                                                segmentStart += (long) tail.size();
                                                tail = tail.next;
                                                if (tail == null || segmentStart >= end) {
                                                    break notFound;
                                                }
                                            }
                                            Failures.illegalState("Check failed.");
                                            return 0L;
                                        }
                                        break notFound;
                                    }
                                } else {
                                    segmentStart = 0L;
                                    while (head != null) {
                                        long segmentEnd = head.limit - head.pos + segmentStart;
                                        if (segmentEnd > offset) {
                                            break;
                                        }
                                        head = head.next;
                                        segmentStart = segmentEnd;
                                    }
                                    foundFromHead: {
                                        if (segmentStart != -1L) {
                                            while (end > segmentStart) {
                                                head.getClass();
                                                index = NetUtils.indexOfByte(head, b, Math.max((int) (offset - segmentStart), 0),
                                                        Math.min(head.size(), (int) (end - segmentStart)));
                                                if (index != -1) {
                                                    break foundFromHead;
                                                }
                                                segmentStart += (long) head.size();
                                                head = head.next;
                                                if (head == null || segmentStart >= end) {
                                                    break notFound;
                                                }
                                            }
                                            Failures.illegalState("Check failed.");
                                            return 0L;
                                        }
                                        break notFound;
                                    }
                                }
                                // The result is an absolute position in the buffer: the segment's
                                // start plus the match index inside it.
                                found = segmentStart + index;
                                break search;
                            }
                            found = -1L;
                        } else {
                            found = -1L;
                        }
                    }
                    if (found != -1L) {
                        return found;
                    }
                }
            }
            return -1L;
        } else {
            String s2 = "startIndex (0) and endIndex (";
            String s3 = ") should be non negative";
            if (fromIndex >= 0) {
                s2 = "startIndex (0) is not within the range [0..endIndex(";
                s3 = "))";
            }
            Failures.illegalArgument(TextFormat.surround(fromIndex, s2, s3));
            return 0L;
        }
    }
// ---- AppUtils.java, lines 921-926 ----
    /**
     * Empty metadata: size is 0 and every indexed read throws.
     */
    public int size() {
        return 0;
    }
// ---- AppUtils.java, lines 928-930 ----
    public MetadataEntry getEntry(int i) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }
// ---- AppUtils.java, lines 932-934 ----
    public Object getValue(int i) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }
// ---- AppUtils.java, lines 936-938 ----
    public Object find(MetadataEntry entry) {
        return null;
    }
// ---- AppUtils.java, lines 940-942 ----
    public ApiClient buildClient(Context context, Looper looper, ClientConfig config, Object options, ConnectionCallback callback, ConnectionFailureListener listener) {
        return createClient(context, looper, config, options, callback, listener);
    }
// ---- AppUtils.java, lines 944-949 ----
    /**
     * This is reached whenever buildClient is called and createClient has not been overridden.
     */
    public ApiClient createClient(Context context, Looper looper, ClientConfig config, Object options, ConnectionCallback callback, ConnectionFailureListener listener) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }
