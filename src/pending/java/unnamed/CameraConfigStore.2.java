// The rest of CameraConfigStore: library internals merged into it (kotlin-reflect's type-system context and JVM type descriptors, protobuf's message-info factory and unknown-field merge, OkHttp's Conscrypt socket-adapter factory, a tink key-template factory, a hash-trie segment factory); not built.
package unnamed;

import okhttp3.Request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public final class CameraConfigStore implements FrameProcessor, TypeCheckerSupport, GraphOperations, ValueProvider2, KeyTemplateFactory, SocketAdapterProvider, MemberListener, ConfigListener {
    public static PrimitiveTypeConstants parseTypeDescriptor(String str) {
        char charAt = str.charAt(0);
        JvmPrimitiveKind[] kinds = JvmPrimitiveKind.values();
        int length = kinds.length;
        int i = 0;
        JvmPrimitiveKind kind;
        while (true) {
            if (i >= length) {
                kind = null;
                break;
            }
            kind = kinds[i];
            if (kind.descriptor.charAt(0) == charAt) {
                break;
            }
            i++;
        }
        if (kind != null) {
            return new PrimitiveJvmType(kind);
        }
        if (charAt == 'V') {
            return new PrimitiveJvmType(null);
        }
        if (charAt == '[') {
            return new ArrayJvmType(parseTypeDescriptor(str.substring(1)));
        }
        if (charAt == 'L') {
            StringUtils.endsWith(str, ';');
        }
        return new TextValue(Util.trimEnds(1, 1, str));
    }
    public static String typeDescriptorOf(PrimitiveTypeConstants jvmType) {
        jvmType.getClass();
        if (jvmType instanceof ArrayJvmType) {
            return "[".concat(typeDescriptorOf(((ArrayJvmType) jvmType).elementType));
        }
        if (jvmType instanceof PrimitiveJvmType) {
            JvmPrimitiveKind primitiveType = ((PrimitiveJvmType) jvmType).kind;
            if (primitiveType != null) {
                return primitiveType.descriptor;
            }
            return "V";
        }
        if (jvmType instanceof TextValue) {
            return StringBuilders.appendWithSuffix(new StringBuilder("L"), ((TextValue) jvmType).internalName, ';');
        }
        ErrorReporter.unexpectedBranch();
        return null;
    }
    public static boolean mergeFieldFrom(int depth, ProtoReader reader, Object target) throws IOException {
        CodedInput input = (CodedInput) reader.input;
        int tag = reader.tag;
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType == 0) {
            reader.requireWireType(0);
            long value = input.readInt64();
            ((UnknownFields) target).storeField(fieldNumber << 3, value);
            return true;
        }
        if (wireType == 1) {
            reader.requireWireType(1);
            long value = input.readFixed64();
            ((UnknownFields) target).storeField(fieldNumber << 3 | 1, value);
            return true;
        }
        if (wireType == 2) {
            ByteSequence bytes = reader.readBytes();
            ((UnknownFields) target).storeField(fieldNumber << 3 | 2, bytes);
            return true;
        }
        if (wireType == 3) {
            UnknownFields group = UnknownFields.newInstance();
            int groupTag = fieldNumber << 3;
            int nextDepth = depth + 1;
            if (nextDepth < 100) {
                while (reader.readTag() != Integer.MAX_VALUE && mergeFieldFrom(nextDepth, reader, group)) {
                }
                if ((groupTag | 4) == reader.tag) {
                    if (group.isMutable) {
                        group.isMutable = false;
                    }
                    ((UnknownFields) target).storeField(groupTag | 3, group);
                    return true;
                }
                ProtoErrors.invalidProtocol("Protocol message end-group tag did not match expected tag.");
                return false;
            }
            ProtoErrors.invalidProtocol("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return false;
        }
        if (wireType == 4) {
            if (depth != 0) {
                return false;
            }
            ProtoErrors.invalidProtocol("Protocol message end-group tag did not match expected tag.");
            return false;
        }
        if (wireType == 5) {
            reader.requireWireType(5);
            int value = input.readFixed32();
            ((UnknownFields) target).storeField(fieldNumber << 3 | 5, value);
            return true;
        }
        ProtoErrors.invalidWireType();
        return false;
    }
    public static final UnknownFields getMutableUnknownFields(Object message) {
        ProtoMessage protoMessage = (ProtoMessage) message;
        UnknownFields unknownFields = protoMessage.unknownFields;
        if (unknownFields == UnknownFields.DEFAULT) {
            unknownFields = UnknownFields.newInstance();
            protoMessage.unknownFields = unknownFields;
        }
        return unknownFields;
    }
    @Override
    public final VarianceKind openView(TypeParamRef view) {
        int ordinal = ((TypeParameterType) view).variance.ordinal();
        if (ordinal == 0) {
            return VarianceKind.INV;
        }
        if (ordinal == 1) {
            return VarianceKind.IN;
        }
        if (ordinal == 2) {
            return VarianceKind.OUT;
        }
        ErrorReporter.unexpectedBranch();
        return null;
    }
    @Override
    public final SimpleTypeRef keyOf(TypeRef n) {
        n.getClass();
        FlexibleTypeRef sourceMap = toRange(n);
        if (sourceMap != null) {
            return endKey(sourceMap);
        }
        SimpleTypeRef id = idOf(n);
        id.getClass();
        return id;
    }
    @Override
    public final TypeRef parentOf(TypeRef n) {
        throwUnsupported(n);
        throw null;
    }
    @Override
    public final TypeRef nodeOf(CapturedTypeRef t) {
        return (TypeRef) ((CapturedType) t).lowerType;
    }
    @Override
    public final Collection childrenOf(TypeConstructorRef t) {
        t.getClass();
        if (t instanceof ClassConstructor) {
            Iterable supertypes = ((ClassConstructor) t).getSupertypes();
            ArrayList result3 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(supertypes, 10));
            for (MediaCollection item3 : (Iterable<MediaCollection>) supertypes) {
                item3.getClass();
                result3.add((TypeRef) item3);
            }
            return result3;
        }
        if (t instanceof TypeParameterType) {
            Iterable upperBounds = ((TypeParameterType) t).getUpperBounds();
            ArrayList result2 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(upperBounds, 10));
            for (MediaCollection item2 : (Iterable<MediaCollection>) upperBounds) {
                item2.getClass();
                result2.add((TypeRef) item2);
            }
            return result2;
        }
        if (!(t instanceof CapturedTypeConstructor)) {
            throw new IllegalStateException(Strings.concatWithObject("Unsupported type constructor: ", t, " (")
                    .append(t.getClass().getName()).append(')').toString().toString());
        }
        ArrayList arrayList = ((CapturedTypeConstructor) t).supertypes;
        if (arrayList == null) {
            KotlinChecks.throwUninitialized("supertypes");
            throw null;
        }
        ArrayList result = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(arrayList, 10));
        for (MediaCollection item : (ArrayList<MediaCollection>) arrayList) {
            item.getClass();
            result.add((TypeRef) item);
        }
        return result;
    }
    @Override
    public final boolean isSuspend(TypeConstructorRef t) {
        return !(t instanceof CapturedTypeConstructor);
    }
    @Override
    public final TypeConstructorRef itemOf(SimpleTypeRef u) {
        u.getClass();
        if (u instanceof CapturedType) {
            return ((CapturedType) u).constructor;
        }
        Element2 currentPropertyResolver = (Element2) u;
        if (currentPropertyResolver.isNothingType()) {
            return NothingTypeConstructor.INSTANCE;
        }
        Settings2 i = currentPropertyResolver.getClassifier();
        JavaClassHolder wrapper;
        if (i instanceof ReflectClass) {
            wrapper = (ReflectClass) i;
        } else {
            wrapper = null;
        }
        if (wrapper != null) {
            Class a = wrapper.getJClass();
            a.getClass();
            Class componentType = a.getComponentType();
            if (componentType != null && !componentType.isPrimitive()) {
                return (TypeConstructorRef) ClassLookup.factory.kotlinClass(Object[].class);
            }
        }
        Settings2 classifier = currentPropertyResolver.getConstructorClass();
        if (classifier == null) {
            classifier = currentPropertyResolver.getClassifier();
        }
        classifier.getClass();
        return (TypeConstructorRef) classifier;
    }
    @Override
    public final CaptureMode describe(CapturedTypeRef sz0Var) {
        return CaptureMode.FOR_SUBTYPING;
    }
    @Override
    public final boolean hasChildren(TypeRef n) {
        n.getClass();
        return ((MediaCollection) keyOf(n)).isMarkedNullable() != ((MediaCollection) keyFor(n)).isMarkedNullable();
    }
    @Override
    public final boolean isHidden(TypeRef n) {
        n.getClass();
        SimpleTypeRef u2 = idOf(n);
        return (u2 != null ? asInterfaceOrNull(u2) : null) != null;
    }
    @Override
    public final void onConfig(EventQueue eventQueue) {
    }
    @Override
    public final boolean isLocked(SimpleTypeRef u) {
        u.getClass();
        return asInterfaceOrNull(u) != null;
    }
    @Override
    public final SocketAdapter createAdapter(SSLSocket sSLSocket) throws NoSuchMethodException {
        Class c;
        Class cls = c = sSLSocket.getClass();
        while (!c.getSimpleName().equals("OpenSSLSocketImpl")) {
            c = c.getSuperclass();
            if (c == null) {
                ErrorLog.failForClass(cls, "No OpenSSLSocketImpl superclass of socket of type ");
                return null;
            }
        }
        return new OpenSslSocketAdapter(c);
    }
    @Override
    public final boolean isNull(SimpleTypeRef u) {
        itemOf(u).getClass();
        return false;
    }
    @Override
    public final CameraUtils3 resolveLink(SimpleTypeRef u) {
        TypeSubstitutor emptySubstitutor = TypeSubstitutor.EMPTY;
        TypeSubstitutor substitutor = CameraUtils4.toSerialList((MediaCollection) u);
        return new SubstitutorHolder(substitutor);
    }
    @Override
    public final Collection listOf(SimpleTypeRef u) {
        throwUnsupported(u);
        throw null;
    }
    @Override
    public final TypeRef copyOf(TypeRef n) {
        throwUnsupported(n);
        throw null;
    }
    @Override
    public final void discard(HashSegment t, TrieEntry entry, Object value) {
        TrieSegment segment = (TrieSegment) t;
        TrieLeaf leaf = (TrieLeaf) entry;
        TrieValue trieValue = (TrieValue) value;
    }
    @Override
    public final void release(SimpleTypeRef p2) {
        p2.getClass();
    }
    @Override
    public final TrieEntry transform(HashSegment t, Object cell, int element, TrieEntry newRoot) {
        TrieSegment readOnlyPrefix = (TrieSegment) t;
        TrieLeaf wrapped = (TrieLeaf) newRoot;
        if (wrapped == null) {
            return new TrieLeaf(readOnlyPrefix.map, cell, element);
        }
        return new TrieChainedLeaf(readOnlyPrefix.map, cell, element, wrapped);
    }
    @Override
    public final int countOf(TypeConstructorRef u) {
        u.getClass();
        if (u instanceof ClassConstructor) {
            return CoreUtils2.collectToList((ClassConstructor) u).size();
        }
        return 0;
    }
    @Override
    public final SimpleTypeRef keyFor(TypeRef n) {
        n.getClass();
        FlexibleTypeRef sourceMap = toRange(n);
        if (sourceMap != null) {
            return startKey(sourceMap);
        }
        SimpleTypeRef id = idOf(n);
        id.getClass();
        return id;
    }
    public final Marker3 requireClassLike(SimpleTypeRef key) {
        DefinitelyNotNullRef asInterface = asInterfaceOrNull(key);
        if (asInterface != null) {
            throwUnsupported(asInterface);
            throw null;
        }
        return (Marker3) key;
    }
    @Override
    public final CapturedTypeRef wrap(Marker3 u) {
        if (u instanceof CapturedTypeRef) {
            return (CapturedTypeRef) u;
        }
        return null;
    }
    @Override
    public final TypeRef merge(ArrayList currentBundles) {
        throwUnsupported(this);
        throw null;
    }
    @Override
    public final TypeArgumentRef viewOf(TypeRef u) {
        throwUnsupported(u);
        throw null;
    }
    @Override
    public final Object getValue() {
        throw new IllegalStateException();
    }
    @Override
    public final TypeArgumentRef bindView(CapturedConstructorRef t) {
        return new TypeArgument(((CapturedTypeConstructor) t).projection);
    }
    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return StringUtils2.startsWith(sSLSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }
    @Override
    public final boolean sameKey(SimpleTypeRef k, SimpleTypeRef l) {
        k.getClass();
        l.getClass();
        return false;
    }
    @Override
    public final boolean attach(TypeParamRef view, TypeConstructorRef u) {
        throwUnsupported(view);
        throw null;
    }
    @Override
    public final TypeParamRef sliceAt(TypeConstructorRef u, int i) {
        Object obj = CoreUtils2.collectToList((ClassConstructor) u).get(i);
        obj.getClass();
        return (TypeParameterType) obj;
    }
    @Override
    public final MessageInfo messageInfoFor(Class cls) {
        if (ProtoMessageLite.class.isAssignableFrom(cls)) {
            try {
                return (MessageInfo) ProtoMessageLite.getDefaultInstance(cls.asSubclass(ProtoMessageLite.class)).dynamicMethod(3);
            } catch (Exception e) {
                ProtoFailures.runtimeException("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        Preconditions2.illegalArgument("Unsupported message type: ".concat(cls.getName()));
        return null;
    }
    @Override
    public final boolean sameItem(TypeConstructorRef t, TypeConstructorRef t2) {
        t.getClass();
        t2.getClass();
        return t.equals(t2);
    }
    @Override
    public final boolean isEmpty(SimpleTypeRef t) {
        FlexibleTypeRef sourceMap = toRange(t);
        CapturedTypeRef classLike = null;
        if (sourceMap != null) {
            t = null;
        }
        if (t != null) {
            Marker3 requireClassLike = requireClassLike(t);
            if (requireClassLike instanceof CapturedTypeRef) {
                classLike = (CapturedTypeRef) requireClassLike;
            }
        }
        return classLike != null;
    }
    @Override
    public final boolean isSupported(Class cls) {
        return ProtoMessageLite.class.isAssignableFrom(cls);
    }
    @Override
    public final boolean isVisible(TypeRef u) {
        u.getClass();
        return false;
    }
    @Override
    public final HashSegment create(TrieMap readOnlyPrefix, int start) {
        return new TrieSegment(readOnlyPrefix, start);
    }
    @Override
    public final void clearKey(SimpleTypeRef u) {
    }
    @Override
    public final TrieEntry copyEntry(HashSegment t, TrieEntry newLeaf, TrieEntry newRoot) {
        TrieSegment readOnlyPrefix = (TrieSegment) t;
        TrieLeaf leaf = (TrieLeaf) newLeaf;
        TrieLeaf next = (TrieLeaf) newRoot;
        Object obj = leaf.get();
        if (obj == null) {
            return null;
        }
        int hash = leaf.hash;
        if (next == null) {
            return new TrieLeaf(readOnlyPrefix.map, obj, hash);
        }
        return new TrieChainedLeaf(readOnlyPrefix.map, obj, hash, next);
    }
    @Override
    public final FlexibleTypeRef toRange(TypeRef n) {
        n.getClass();
        if (n instanceof Element2 && ((Element2) n).getLowerBound() != null) {
            return (FlexibleTypeRef) n;
        }
        return null;
    }
    @Override
    public final SimpleTypeRef makeNotNullable(SimpleTypeRef u) {
        return ((Element2) u).withNullability(false);
    }
    @Override
    public final SimpleTypeRef startKey(FlexibleTypeRef r) {
        Element2 upper = ((Element2) r).getUpperBound();
        upper.getClass();
        return upper;
    }
    @Override
    public final TypeConstructorRef itemAt(TypeRef n) {
        n.getClass();
        SimpleTypeRef u = idOf(n);
        return itemOf(u == null ? keyOf(n) : u);
    }
    @Override
    public final SimpleTypeRef endKey(FlexibleTypeRef r) {
        Element2 lower = ((Element2) r).getLowerBound();
        lower.getClass();
        return lower;
    }
    @Override
    public final boolean isExpanded(TypeConstructorRef t) {
        return false;
    }
    @Override
    public final int depthOf(TypeRef u) {
        u.getClass();
        return ((MediaCollection) u).getArguments().size();
    }
    @Override
    public final SimpleTypeRef parentKey(SimpleTypeRef u) {
        MediaCollection javaType = (MediaCollection) u;
        Settings2 declaration = javaType.getClassifier();
        ClassConstructor ctor = declaration instanceof ClassConstructor ? (ClassConstructor) declaration : null;
        if (ctor != null) {
            List args = javaType.getArguments();
            if (args == null || !args.isEmpty()) {
                // Only types with at least one non-invariant argument are captured
                Iterator it = args.iterator();
                ProjectionVariance variance;
                do {
                    if (!it.hasNext()) {
                        return null;
                    }
                    variance = ((TypeProjection) it.next()).variance;
                } while (variance == ProjectionVariance.INVARIANT);
                List parameters = CoreUtils2.collectToList(ctor);
                if (parameters.size() == args.size()) {
                    int g0 = CollectionUtils2.collectionSizeOrDefault(args, 10);
                    ArrayList arrayList = new ArrayList<>(g0);
                    for (Object arg : args) {
                        TypeProjection s64Var = (TypeProjection) arg;
                        ProjectionVariance argVariance = s64Var.variance;
                        if (argVariance != ProjectionVariance.INVARIANT) {
                            MediaCollection type = s64Var.type;
                            if (argVariance != ProjectionVariance.IN) {
                                type = null;
                            }
                            TypeProjection star = TypeProjection.STAR;
                            CapturedTypeConstructor capturedConstructor = new CapturedTypeConstructor(s64Var);
                            s64Var = AudioDecoder.toProjection(new CapturedType(type, capturedConstructor, false));
                        }
                        arrayList.add(s64Var);
                    }
                    TypeSubstitutor baseSubstitutor = TypeSubstitutor.EMPTY;
                    Map map = CollectionUtilsKt.toMap(CollectionUtils.zip(CoreUtils2.collectToList(ctor), arrayList));
                    TypeSubstitutor substitutor = new TypeSubstitutor(map);
                    int size = args.size();
                    for (int i = 0; i < size; i++) {
                        TypeProjection s64Var2 = (TypeProjection) args.get(i);
                        if (s64Var2.variance != ProjectionVariance.INVARIANT) {
                            Iterable upperBounds = ((TypeParameterType) parameters.get(i)).getUpperBounds();
                            ArrayList constraints = new ArrayList<>();
                            for (MediaCollection bound : (Iterable<MediaCollection>) upperBounds) {
                                MediaCollection b = substitutor.substitute(bound, ProjectionVariance.INVARIANT).type;
                                b.getClass();
                                constraints.add(b);
                            }
                            if (s64Var2.variance == ProjectionVariance.OUT) {
                                MediaCollection b2 = s64Var2.type;
                                b2.getClass();
                                constraints.add(b2);
                            }
                            MediaCollection b3 = ((TypeProjection) arrayList.get(i)).type;
                            b3.getClass();
                            ((CapturedType) b3).constructor.supertypes = constraints;
                        }
                    }
                    boolean w = javaType.isMarkedNullable();
                    List annotations = javaType.getAnnotations();
                    boolean isElement = javaType instanceof Element2;
                    Element2 element2 = isElement ? (Element2) javaType : null;
                    MediaCollection outerType = element2 != null ? element2.getOuterType() : null;
                    Element2 element22 = isElement ? (Element2) javaType : null;
                    ClassConstructor constructorClass = element22 != null ? element22.getConstructorClass() : null;
                    return new SimpleKType(ctor, arrayList, w, annotations, outerType, false, false, false, constructorClass, null);
                }
            }
        }
        return null;
    }
    @Override
    public final boolean isAttached(CapturedTypeRef t) {
        return false;
    }
    public final DefinitelyNotNullRef asInterfaceOrNull(SimpleTypeRef u) {
        u.getClass();
        if (u instanceof Element2 && ((Element2) u).isDefinitelyNotNull()) {
            return (DefinitelyNotNullRef) u;
        }
        return null;
    }
    @Override
    public final boolean isPinned(SimpleTypeRef u) {
        if (!(u instanceof Element2) || !(((Element2) u).getClassifier() instanceof TypeParameterError)) {
            Element element;
            if (u instanceof Element) {
                element = (Element) u;
            } else {
                element = null;
            }
            if (element != null) {
                Declaration elementDeclaration = element.declaration;
                if (elementDeclaration != null && NetUtils.isFileBacked(elementDeclaration)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public final SimpleTypeRef idOf(TypeRef n) {
        n.getClass();
        if (toRange(n) != null) {
            return null;
        }
        return (SimpleTypeRef) n;
    }
    @Override
    public final void onUpdate(AbstractMemberDescriptor abstractMemberDescriptor, ArrayList arrayList) {
    }
    @Override
    public final CapturedTypeRef nodeFor(SimpleTypeRef key) {
        Marker3 classLike = requireClassLike(key);
        if (classLike instanceof CapturedTypeRef) {
            return (CapturedTypeRef) classLike;
        }
        return null;
    }
    @Override
    public final boolean isReady(TypeArgumentRef u) {
        u.getClass();
        TypeProjection projection = ((TypeArgument) u).projection;
        TypeProjection star = TypeProjection.STAR;
        return KotlinChecks.areEqual(projection, TypeProjection.STAR);
    }
    @Override
    public final boolean isSelected(TypeConstructorRef t) {
        return t.equals(ClassLookup.factory.kotlinClass(Object.class));
    }
    @Override
    public final int sizeOf(TypeArgumentListRef u) {
        u.getClass();
        if (u instanceof SimpleTypeRef) {
            return depthOf((TypeRef) u);
        }
        if (u instanceof ArgumentList) {
            return ((ArgumentList) u).size();
        }
        StringBuilder append = new StringBuilder("unknown type argument list type: ").append(u);
        Class cls = u.getClass();
        TalkNotifier.throwAppendedState(append, ClassLookup.factory.kotlinClass(cls));
        return 0;
    }
    @Override
    public final boolean isDirty(CapturedTypeRef t) {
        return false;
    }
    @Override
    public final VarianceKind openCursor(TypeArgumentRef u) {
        u.getClass();
        ProjectionVariance variance = ((TypeArgument) u).projection.variance;
        VarianceKind outKind = VarianceKind.OUT;
        if (variance == null) {
            return outKind;
        }
        int ordinal = variance.ordinal();
        if (ordinal == 0) {
            return VarianceKind.INV;
        }
        if (ordinal == 1) {
            return VarianceKind.IN;
        }
        if (ordinal == 2) {
            return outKind;
        }
        ErrorReporter.unexpectedBranch();
        return null;
    }
    @Override
    public final boolean isCollapsed(TypeConstructorRef u) {
        u.getClass();
        return u.equals(NothingTypeConstructor.INSTANCE);
    }
    @Override
    public final void invalidate(TypeRef n) {
        n.getClass();
    }
    @Override
    public final TypeArgumentRef viewAt(TypeArgumentListRef u, int i) {
        u.getClass();
        if (u instanceof Marker3) {
            return viewAtIndex((TypeRef) u, i);
        }
        if (u instanceof ArgumentList) {
            Object obj = ((ArgumentList) u).get(i);
            obj.getClass();
            return (TypeArgumentRef) obj;
        }
        StringBuilder append = new StringBuilder("unknown type argument list type: ").append(u);
        Class cls = u.getClass();
        TalkNotifier.throwAppendedState(append, ClassLookup.factory.kotlinClass(cls));
        return null;
    }
    @Override
    public final TypeRef ownerOf(TypeArgumentRef u) {
        u.getClass();
        return (TypeRef) ((TypeArgument) u).projection.type;
    }
    @Override
    public final boolean canMove(TypeConstructorRef u) {
        if (u instanceof ReflectClass) {
            ReflectClass owner = (ReflectClass) u;
            Class jClass = owner.jClass;
            CachesCarrier cachesCarrier = owner.getDescriptor();
            ClassModality kClassKind;
            if (cachesCarrier == null || (kClassKind = (ClassModality) DescriptorCache.modalityDelegate.getValue(DescriptorCache.PROPERTIES[7], cachesCarrier)) == null) {
                if (!jClass.isAnnotation() && !jClass.isEnum()) {
                    if (KotlinChecks.areEqual(ByteUtils3.isSealedClass(jClass), Boolean.TRUE)) {
                        kClassKind = ClassModality.SEALED;
                    } else if (Modifier.isAbstract(jClass.getModifiers())) {
                        kClassKind = ClassModality.ABSTRACT;
                    } else if (!Modifier.isFinal(jClass.getModifiers())) {
                        kClassKind = ClassModality.OPEN;
                    } else {
                        kClassKind = ClassModality.FINAL;
                    }
                } else {
                    kClassKind = ClassModality.FINAL;
                }
            }
            if (kClassKind == ClassModality.FINAL && owner.getClassKind() != DeclarationKind.ENUM_CLASS && owner.getClassKind() != DeclarationKind.ENUM_ENTRY
                    && owner.getClassKind() != DeclarationKind.ANNOTATION_CLASS) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean isFocused(TypeConstructorRef t) {
        return false;
    }
    @Override
    public final CapturedConstructorRef layoutOf(CapturedTypeRef t) {
        return ((CapturedType) t).constructor;
    }
    @Override
    public final TypeArgumentRef viewAtIndex(TypeRef n, int i) {
        n.getClass();
        return new TypeArgument((TypeProjection) ((MediaCollection) n).getArguments().get(i));
    }
    @Override
    public final boolean isMarked(TypeConstructorRef t) {
        return t instanceof ClassConstructor;
    }
    @Override
    public final boolean isOpen(TypeRef n) {
        n.getClass();
        return !KotlinChecks.areEqual(itemOf(keyOf(n)), itemOf(keyFor(n)));
    }
    @Override
    public final boolean isCached(SimpleTypeRef u) {
        u.getClass();
        if (isCollapsed(itemAt(u))) {
            throwUnsupported(u);
            throw null;
        }
        return false;
    }
    @Override
    public final boolean isLoaded(TypeRef n) {
        n.getClass();
        return ((MediaCollection) n).isMarkedNullable();
    }
    @Override
    public final boolean isActive(SimpleTypeRef u) {
        u.getClass();
        TypeConstructorRef u2 = itemOf(u);
        u2.getClass();
        return u2 instanceof ClassConstructor;
    }
    @Override
    public final void bindItem(SimpleTypeRef key, TypeConstructorRef t2) {
    }
    @Override
    public final TypeArgumentRef viewFor(SimpleTypeRef c, int index) {
        if (index >= 0 && index < depthOf(c)) {
            return viewAtIndex(c, index);
        }
        return null;
    }
    @Override
    public final TypeArgumentListRef cellOf(SimpleTypeRef cell) {
        cell.getClass();
        return (TypeArgumentListRef) cell;
    }
    // Moved by core-finish: throwUnsupported (kotlin-reflect), endpointKeyOf/isFalse (the digest-auth cache key of
    // CachingAuthenticator, an OkHttp digest library copy), getCertificateHolder (no caller; CertificateHolder exists
    // nowhere in the sources).
    public static void throwUnsupported(Object key) {
        throw new ReflectionUnsupportedError("This method should not be called on " + key
                + " with a new kotlin-reflect implementation. Please file an issue at https://kotl.in/issue");
    }
    public final String endpointKeyOf(Object request) {
        OptionalRequest parsedHost = ((Request) request).endpoint;
        if (parsedHost == null) {
            return null;
        }
        return parsedHost.scheme + ":" + parsedHost.host + ":" + parsedHost.port;
    }
    public final CertificateHolder getCertificateHolder(Context context) {
        context.getClass();
        CertificateHolder instance = CertificateHolder.instance;
        if (instance == null) {
            CertificateHolder created;
            synchronized (this) {
                created = CertificateHolder.instance;
                if (created == null) {
                    created = new CertificateHolder(Objects.requireNonNull(AppContextResolver.resolve(context)));
                    CertificateHolder.instance = created;
                }
            }
            return created;
        }
        return instance;
    }
    public final boolean isFalse() {
        return false;
    }
}
