// The rest of ValueKind2: library internals merged into it (kotlin-reflect's type renderer and type-equality checker, a flexible-type factory, protobuf's unknown-field parser); not built.
package unnamed;

import kotlin.Pair;
import kotlin.Unit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.crypto.KeyAgreement;

import org.json.JSONObject;

/**
 * One class serves many roles; methods that switch on code behave per kind, and the other methods
 * ignore code entirely.
 */
public final class ValueKind2 implements SettingsProvider, ResultFactory, Mapper2, TypeFactory, ElementSource, TypeRenderer, ValueMapper, TypeMarker {
    /**
     * Descends while the node is an EventQueue with exactly two items, moving to the last one; any
     * other size stops the walk. Returns null if that last item is null.
     */
    public static SourceElement unwrapType(Key3 descriptor) {
        Key3 current = descriptor;
        // Follow single-parent chains down to the declaration that owns the source
        while (current instanceof EventQueue) {
            EventQueue callable = (EventQueue) current;
            if (callable.size() != 2) break;
            Object last = CollectionUtils.last(callable.getItems());
            current = (EventQueue) last;
            if (current == null) return null;
        }
        return current.getSource();
    }
    /**
     * Collects only CONTEXT parameters and renders them as a "context(...) " prefix; nothing is
     * written when there are none.
     */
    public static void appendContextReceivers(StringBuilder sb, FunctionDescriptor function) {
        List contextReceivers = new ArrayList();
        for (Object element : function.getParameters()) {
            BaseMediaSource parameter = (BaseMediaSource) element;
            if (parameter.getKind() == ParameterKind.CONTEXT) {
                contextReceivers.add(parameter);
            }
        }
        if (!contextReceivers.isEmpty()) {
            CollectionUtils.joinTo(contextReceivers, sb, null, "context(", ") ", ToStringTransform.CONTEXT_RECEIVER_TEXT, 50);
        }
    }
    public static void appendEscapedName(String name, StringBuilder sb) {
        sb.append(TextEscaper.escapeName(CallExpression.identifier(name)));
    }
    /**
     * The first INSTANCE or EXTENSION_RECEIVER parameter, in getAllParameters order, becomes a
     * "Type." prefix. The second is wrapped in parentheses.
     */
    public static void appendReceiverPrefix(StringBuilder sb, FunctionDescriptor fn) {
        List receivers = new ArrayList();
        for (Object element : ((CallableImpl) fn).getAllParameters()) {
            ParameterKind kind = ((BaseMediaSource) element).getKind();
            if (kind == ParameterKind.INSTANCE || kind == ParameterKind.EXTENSION_RECEIVER) {
                receivers.add(element);
            }
        }
        BaseMediaSource dispatchReceiver = (BaseMediaSource) CollectionUtils.getOrNull(0, receivers);
        if (dispatchReceiver != null) {
            sb.append(renderTypeDefault(dispatchReceiver.getType()));
            sb.append(".");
        }
        BaseMediaSource extensionReceiver = (BaseMediaSource) CollectionUtils.getOrNull(1, receivers);
        if (extensionReceiver != null) {
            sb.append("(");
            sb.append(renderTypeDefault(extensionReceiver.getType()));
            sb.append(".");
            sb.append(")");
        }
    }
    /**
     * Output shape: "context(...) fun Recv.name(p1, p2): Ret", with each optional part left out
     * when empty.
     */
    public static String renderFunction(FunctionRef functionRef) {
        StringBuilder sb = new StringBuilder();
        appendContextReceivers(sb, functionRef);
        sb.append("fun ");
        appendReceiverPrefix(sb, functionRef);
        appendEscapedName(functionRef.getName(), sb);
        List valueParams = MiscHelpers.filterValueParameters(functionRef);
        CollectionUtils.joinTo(valueParams, sb, ", ", "(", ")", TextTransforms.TO_SIGNATURE, 48);
        sb.append(": ");
        sb.append(renderTypeDefault(functionRef.getReturnType()));
        return sb.toString();
    }
    /**
     * An inner class takes its own type arguments from the front. The rest are passed to the
     * declaring class, which is rendered first and never marked nullable.
     */
    public static void appendClassifier(StringBuilder sb, KClassRef classRef, ClassIdentifier classId, List arguments, boolean markedNullable, boolean definitelyNotNull) {
        // Inner classes render their outer class first, which takes the remaining type arguments
        if (classRef.getTypeParameters().size() < arguments.size() && ProtocolHelpers.getRawClass(classRef).getDeclaringClass() != null) {
            Class declaringClass = ProtocolHelpers.getRawClass(classRef).getDeclaringClass();
            appendClassifier(sb, KClassFactory.INSTANCE.fromJavaClass(declaringClass), classId.getParent(), CollectionUtils.drop(arguments, classRef.getTypeParameters().size()), false, definitelyNotNull);
            sb.append(".");
            sb.append(TextEscaper.escapeName(classId.shortName()));
        } else {
            sb.append(TextEscaper.renderFqName(ClassIdentifier.pathSegments(classId)));
        }
        // Only as many arguments as this class declares are attached here.
        appendTypeArguments(sb, CollectionUtils.take(arguments, classRef.getTypeParameters().size()), markedNullable, definitelyNotNull);
    }
    /**
     * Flexible types collapse to "T!" when the bounds differ only by a "?". Lower "String" with
     * upper "String?" gives "String!". Note that upperBoundText holds the lower bound's text and
     * lowerBoundText holds the upper bound's.
     */
    public static String renderType(MediaCollection type, boolean definitelyNotNull) {
        Element2 impl = (Element2) type;
        // A definitely-not-null type is rendered through its lower bound with the flag set.
        if (impl.isDefinitelyNotNull()) {
            Element2 lowerBound = impl.getLowerBound();
            return renderType(lowerBound, true);
        }
        Element2 lowerBound2 = impl.getLowerBound();
        Element2 upperBound = impl.getUpperBound();
        if (lowerBound2 != null && upperBound != null) {
            String upperBoundText = renderTypeDefault(lowerBound2);
            String lowerBoundText = renderTypeDefault(upperBound);
            if (Intrinsics.areEqual(upperBoundText, StringUtils2.replace(lowerBoundText, "?", ""))) {
                return StringUtils2.replace(lowerBoundText, "?", "!");
            }
            if (StringUtils2.endsWithSubstring(lowerBoundText, "?", false)) {
                String nullableUpper = upperBoundText + "?";
                if (nullableUpper.equals(lowerBoundText)) {
                    return upperBoundText + "!";
                }
            }
            // A parenthesised nullable upper bound, "(A)?" over "A", renders as "(A)!".
            String complexNullable = "(" + upperBoundText + ")?";
            if (complexNullable.equals(lowerBoundText)) {
                return Strings.join("(", upperBoundText, ")!");
            }
            String rangeRepresentation = TextEscaper.renderFlexibleBounds(upperBoundText, lowerBoundText, new PrefixMatcher(upperBoundText, (byte) 0), new PrefixMatcher(upperBoundText, (byte) 1), TextTransforms.TO_RANGE);
            // If no shorter form applies, both bounds are shown as "(lower..upper)".
            return rangeRepresentation == null ? "(" + upperBoundText + ".." + lowerBoundText + ")" : rangeRepresentation;
        }
        StringBuilder sb = new StringBuilder();
        MediaCollection abbrev = impl.getAbbreviation();
        if (abbrev != null) {
            sb.append(abbrev);
            sb.append(" /* = ");
        }
        Settings2 constructor = type.getSettings();
        if (constructor instanceof TypeParameterType) {
            appendEscapedName(((TypeParameterType) constructor).name, sb);
            // A nullable type parameter gets "?". Otherwise " & Any" is added when
            // hasAnyAnnotation holds.
            if (type.isActive()) {
                sb.append("?");
            } else if (impl.hasAnyAnnotation()) {
                sb.append(" & Any");
            }
        } else if (constructor instanceof KClassRef) {
            KClassRef classRef = (KClassRef) constructor;
            ClassIdentifier classId;
            // Flexible types always use the UNRESOLVED id instead of a real name.
            if (impl.isFlexibleType()) {
                classId = SpecialTypes.UNRESOLVED;
            } else {
                KClassRef mapped = impl.getMappedClassifier();
                String qualifiedName = (mapped == null ? classRef : mapped).getQualifiedName();
                classId = qualifiedName != null ? new ClassIdentifier(qualifiedName) : null;
            }
            // Falls back to the Java class name when no qualified name is known.
            if (classId == null) {
                classId = new ClassIdentifier(((KClassImpl) classRef).jClass.getName());
            }
            // Function types render in arrow form. All arguments but the last are parameters and
            // the last is the return type. [Int, String, Unit] gives "(Int, String) -> Unit", and
            // the nullable form gives "((Int, String) -> Unit)?".
            if (classId.startsWith(StandardNames.j) && Intrinsics.areEqual(AppUtils.toFqName(classId), FunctionKind.FUNCTION) && !type.getArguments().contains(SpecialFlags.SUSPEND_MODIFIER)) {
                if (impl.isActive()) {
                    sb.append("(");
                }
                if (impl.isSuspendFunction()) {
                    sb.append("suspend ");
                }
                CollectionUtils.joinTo(CollectionUtils.dropLast(1, impl.getArguments()), sb, null, "(", ") -> ", null, 114);
                sb.append(CollectionUtils.lastOf(impl.getArguments()));
                if (impl.isActive()) {
                    sb.append(")?");
                }
            } else {
                appendClassifier(sb, classRef, classId, type.getArguments(), type.isActive(), definitelyNotNull);
            }
        } else if (constructor instanceof TypeAliasRef) {
            ClassIdentifier id = ((TypeAliasRef) constructor).aliasRef.classId;
            CollectionUtils.joinTo(ClassIdentifier.pathSegments(id), sb, ".", null, null, TextTransforms.TO_STRING, 60);
            appendTypeArguments(sb, type.getArguments(), type.isActive(), definitelyNotNull);
        } else {
            // Unrecognised constructors render as "???" instead of failing.
            sb.append("???");
        }
        if (impl.getAbbreviation() != null) {
            sb.append(" */");
        }
        return sb.toString();
    }
    public static String renderTypeDefault(MediaCollection type) {
        return renderType(type, false);
    }
    /**
     * Angle brackets appear only for a non-empty list, and "?" comes after them, as in
     * "List<Int>?".
     */
    public static void appendTypeArguments(StringBuilder sb, List list, boolean markedNullable, boolean definitelyNotNull) {
        if (!list.isEmpty()) {
            CollectionUtils.joinTo(list, sb, null, "<", ">", new TypeArgumentRenderer(definitelyNotNull), 50);
        }
        if (markedNullable) {
            sb.append("?");
        }
    }
    @Override
    public AnnotationSet createFlexibleType(ModuleDescriptor module, String typeId, BaseDescriptor lowerBound, BaseDescriptor upperBound) {
        // Only this id builds a flexible type. Any other id yields an error type naming the id and
        // both bounds.
        if (!typeId.equals("kotlin.jvm.PlatformType")) {
            return ErrorTypes.create(DescriptorTemplate.ERROR_FLEXIBLE_TYPE, new String[]{typeId, lowerBound.toString(), upperBound.toString()});
        }
        // Without feature f, the bounds are combined into one type instead.
        if (!module.supports(LanguageFeature.f)) {
            return CommonUtils.combineTypes(lowerBound, upperBound);
        }
        FlexibleTypeImpl flexibleType = new FlexibleTypeImpl(lowerBound, upperBound, 0);
        FlexibleTypeChecker.INSTANCE.checkConsistency(lowerBound, upperBound);
        return flexibleType;
    }
    @Override
    public Iterable iterate(Object obj) {
        // Only code 6 has its own branch; every other kind lists an EventQueue's items.
        switch (code) {
            case 6: {
                AbstractMemberDescriptor descriptor = (AbstractMemberDescriptor) obj;
                int maxDepth = ModuleConstants.MAX_DEPTH;
                Collection supertypes = descriptor.getTypeConstructor().getSupertypes();
                FilteredIterable filtered = SequencesKt.h0(new ByteTaggedIterable(supertypes, (byte) 1), ToStringTransform.FILTER_TRANSFORM);
                return new IterableWrapper(filtered, (byte) 2);
            }
            default: {
                EventQueue target = (EventQueue) obj;
                if (target != null) {
                    Collection subtagItems = target.getItems();
                    if (subtagItems != null) {
                        return subtagItems;
                    }
                }
                // A null target or null items both give an empty list.
                return EmptyList.INSTANCE;
            }
        }
    }
    /**
     * Compares only like with like. Mixed kinds fall through to plain equality.
     */
    public boolean areTypesEqual(Resolvable first, Resolvable second, boolean allowFlexible) {
        if ((first instanceof AbstractMemberDescriptor) && (second instanceof AbstractMemberDescriptor)) {
            return Intrinsics.areEqual(((AbstractMemberDescriptor) first).getTypeConstructor(), ((AbstractMemberDescriptor) second).getTypeConstructor());
        }
        if ((first instanceof IndexedType) && (second instanceof IndexedType)) {
            return areTypeParametersEqual((IndexedType) first, (IndexedType) second, allowFlexible, BinaryOp.STRICT);
        }
        if ((first instanceof Key3) && (second instanceof Key3)) {
            Key3 left = (Key3) first;
            Key3 right = (Key3) second;
            if (left.equals(right)) {
                return true;
            }
            // Names must match, and expect flags must agree when both sides are Collection2.
            // Containers must differ, or be equal with allowFlexible set and the same unwrapped
            // source. Neither side may be expect.
            if (Intrinsics.areEqual(left.getName(), right.getName())
                    && (!(left instanceof Collection2) || !(right instanceof Collection2) || ((Collection2) left).isExpect() == ((Collection2) right).isExpect())
                    && (!Intrinsics.areEqual(left.freeze(), right.freeze()) || allowFlexible && Intrinsics.areEqual(unwrapType(left), unwrapType(right)))
                    && !ExpectChecker.isExpect(left) && !ExpectChecker.isExpect(right)) {
                Resolvable leftF = left.freeze();
                Resolvable rightF = right.freeze();
                // If either container is an EventQueue, the result is false. Otherwise the
                // containers are compared recursively first.
                if (!(leftF instanceof EventQueue) && !(rightF instanceof EventQueue) ? areTypesEqual(leftF, rightF, allowFlexible) : false) {
                    ObserverWithFlag observer = new ObserverWithFlag((byte) 5, left, right, allowFlexible);
                    Grouping grouping = new Grouping(observer);
                    // Both declarations must match each other in either direction
                    if (grouping.collect(left, right, null, true).getResult() == 1 && grouping.collect(right, left, null, true).getResult() == 1) {
                        return true;
                    }
                }
            }
            return false;
        }
        if ((first instanceof PackageReference) && (second instanceof PackageReference)) {
            return Intrinsics.areEqual(((PackageDescriptorImpl) ((PackageReference) first)).containingPackage, ((PackageDescriptorImpl) ((PackageReference) second)).containingPackage);
        }
        return Intrinsics.areEqual(first, second);
    }
    /**
     * Equal only if the containers match and the indices are equal. If either container is an
     * EventQueue, the callback decides instead of recursion. Unequal parameters in identical
     * containers are never equal.
     */
    public final boolean areTypeParametersEqual(IndexedType indexedType, IndexedType indexedType2, boolean allowFlexibleMatch, SuspendFunction2 typeComparisonCallback) {
        if (indexedType.equals(indexedType2)) {
            return true;
        }
        if (!Intrinsics.areEqual(indexedType.freeze(), indexedType2.freeze())) {
            Resolvable leftFrozen = indexedType.freeze();
            Resolvable rightFrozen = indexedType2.freeze();
            boolean typesEqual = ((leftFrozen instanceof EventQueue) || (rightFrozen instanceof EventQueue)) ? ((Boolean) typeComparisonCallback.invoke(leftFrozen, rightFrozen)).booleanValue() : areTypesEqual(leftFrozen, rightFrozen, allowFlexibleMatch);
            if (typesEqual && indexedType.getIndex() == indexedType2.getIndex()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Protobuf wire format: tag = field << 3 | wire type. Tag 26 is field 3, type 2, which is
     * length-delimited. Returns false only for an end-group tag inside a group, so the enclosing
     * group loop can stop.
     */
    public final boolean parseUnknownField(int depth, CodedReader reader, Object fieldSet) throws IOException {
        CodedInputStream codedInputStream = (CodedInputStream) reader.input;
        int tag = reader.tag;
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        switch (wireType) {
            case 0:
                reader.setLastTag(0);
                long value = codedInputStream.p();
                ((UnknownFieldSet) fieldSet).storeField(fieldNumber << 3, value);
                return true;

            case 1:
                reader.setLastTag(1);
                long value2 = codedInputStream.m();
                ((UnknownFieldSet) fieldSet).storeField((fieldNumber << 3) | 1, value2);
                return true;

            case 2:
                ByteBlob bytes = reader.readBytes();
                ((UnknownFieldSet) fieldSet).storeField((fieldNumber << 3) | 2, bytes);
                return true;

            case 3:
                UnknownFieldSet group = new UnknownFieldSet(0, new int[8], new Object[8], true);
                int startTag = fieldNumber << 3;
                int endGroupTag = startTag | 4;
                int recursionDepth = depth + 1;
                // Nesting reaching 100 levels is rejected to bound recursion.
                if (recursionDepth >= 100) {
                    throw new InvalidMessageException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }
                while (true) {
                    int fieldNum = reader.getFieldNumber();
                    // The loop ends at the end-of-input marker or when a nested call meets an
                    // end-group tag.
                    if (fieldNum == Integer.MAX_VALUE || !parseUnknownField(recursionDepth, reader, group)) {
                        break;
                    }
                }
                int endTag = reader.tag;
                // The closing tag must be this field's end-group tag. For field 5 the start tag is
                // 43 and the end tag is 44.
                if (endGroupTag == endTag) {
                    if (group.mutable) {
                        // The group is frozen before being stored in its parent.
                        group.mutable = false;
                    }
                    ((UnknownFieldSet) fieldSet).storeField(startTag | 3, group);
                    return true;
                } else {
                    throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
                }

            case 4:
                // At depth 0 no group is open, so an end-group tag is always an error.
                if (depth != 0) {
                    return false;
                } else {
                    throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
                }

            case 5:
                reader.setLastTag(5);
                int value3 = codedInputStream.l();
                ((UnknownFieldSet) fieldSet).storeField((fieldNumber << 3) | 5, Integer.valueOf(value3));
                return true;

            default:
                throw InvalidMessageException.invalidWireType();
        }
    }
    /**
     * The shared EMPTY set must never be written. A message holding it gets its own mutable set,
     * stored back on it, before the first write.
     */
    public final UnknownFieldSet getUnknownFieldsMutable(Object message) {
        UnknownFieldSet set = ((ProtoMessage) message).unknownFields;
        if (set != UnknownFieldSet.EMPTY) {
            return set;
        }
        UnknownFieldSet newInstance = new UnknownFieldSet(0, new int[8], new Object[8], true);
        ((ProtoMessage) message).unknownFields = newInstance;
        return newInstance;
    }
}
// ---- ValueKind2.java, lines 74-78 ----
    @Override
    public int getPriority() {
        // Every kind reports the same priority.
        return 2;
    }
// ---- ValueKind2.java, lines 80-85 ----
    @Override
    public Object apply(TargetFragment container) {
        // Resolves the Executor registered under BackgroundQualifier, not an unqualified one.
        Object svc = container.get(new QualifiedType(BackgroundQualifier.class, Executor.class));
        return CameraUtils.getDispatcherFor((Executor) svc);
    }
// ---- ValueKind2.java, lines 87-91 ----
    @Override
    public DecoderSettings createSettings(SubtitleDecoderFactory factory, JSONObject jsonObject) {
        // The JSON is ignored; every call yields fresh defaults with a new expiry.
        return ValueKind2.buildDefaultSettings(factory);
    }
// ---- ValueKind2.java, lines 105-112 ----
    public static DecoderSettings buildDefaultSettings(SubtitleDecoderFactory factory) {
        CameraState2 reqConfig = new CameraState2((byte) 6, 8);
        CameraLoginDialogs loginCfg = new CameraLoginDialogs(true, false, false);
        // 3,600,000 ms is one hour from now.
        long expiryMs = System.currentTimeMillis() + 3600000L;
        BooleanAction2 commands = new BooleanAction2((byte) 4, false);
        return new DecoderSettings(expiryMs, reqConfig, loginCfg, 10.0d, 1.2d, 60, commands);
    }
// ---- ValueKind2.java, lines 215-225 ----
    @Override
    public Object collectFlows(Continuation2 host, ClassLoader classLoader, ArrayList arrayList, Continuation continuation) {
        ArrayList handlers = new ArrayList();
        Object t = CoroutineBuilders.withContext(host.combinedContext.plus(new CollectorFactory(host, handlers)).plus(Defaults2.DEFAULT.defaultValueA(1)), new FlowCollectorTask(arrayList, host, handlers, classLoader, null), continuation);
        // The suspension marker must be passed up unchanged. Otherwise the task's result is
        // dropped and Unit is returned.
        if (t == CoroutineSingletons2.COROUTINE_SUSPENDED) {
            return t;
        }
        return Unit.INSTANCE;
    }
// ---- ValueKind2.java, lines 227-236 ----
    @Override
    public Object parseResponseBody(Uri uri, ResponseStream httpDataSource) throws ParserException {
        try {
            // Only the first line is read. Any failure, checked or not, is rethrown as-is without
            // wrapping.
            return LineParsers.parseLine(new BufferedReader(new InputStreamReader(httpDataSource)).readLine());
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }
