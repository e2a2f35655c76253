// The rest of TuyaSessionHelper: library internals merged into it (kotlin-reflect's type-system and type-checker context, constant-value factory and empty member scopes, Firebase's component wrapping, a chart fill formatter, DataStore's preferences serializer, an EventBus logger, a media clock); not built.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.components.ComponentRegistrar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored Tuya sessions and credentials, local frame encoding, and a set of callback
 * implementations whose behaviour is selected by {@link #kind}.
 */
public final class TuyaSessionHelper implements TypeSystemQueries, TypeCheckerQueries, TypeSystemSource, SessionScope, TypeConstructorSource, TypeRefinerHook, FormatProvider, TypeSubstitutionSource {
    @Override
    public final BaseDescriptor flexibleUpperBound(FlexibleTypeView type) {
        return RegexUtils.flexibleUpperBound(type);
    }
    @Override
    public final BaseDescriptor flexibleLowerBound(FlexibleTypeView type) {
        return RegexUtils.flexibleLowerBound(type);
    }
    @Override
    public final BaseDescriptor makeNullable(SimpleTypeRef type) {
        return RegexUtils.withNullableFlag(type, true);
    }
    /** Wraps a list of values as an array constant of the given primitive kind. */
    public static ArrayLiteral wrapArray(List elements, ModuleInfo vm, PrimitiveKind primitiveType) {
        Iterable source = CollectionUtils.toIterable(elements);
        ArrayList<ConstantLiteral> wrappers = new ArrayList<>();
        for (Object element : source) {
            ConstantLiteral wrapped = wrapValue(null, element);
            // Elements wrapValue cannot handle return null and are dropped, so the array can come
            // out shorter than the input.
            if (wrapped != null) {
                wrappers.add(wrapped);
            }
        }
        // With a module the array type comes from its built-ins, and without one it is built from
        // the primitive kind alone.
        if (vm != null) {
            return new TypedArrayLiteral(wrappers, vm.builtIns.arrayTypeOf(primitiveType));
        }
        return new ArrayLiteral(wrappers, new TypeLambda(primitiveType, (byte) 10));
    }
    public static ConstantLiteral wrapValue(ModuleInfo vm, Object value) {
        if (value instanceof Byte) {
            return new ByteLiteral(((Number) value).byteValue());
        }
        if (value instanceof Short) {
            return new ShortLiteral(((Number) value).shortValue());
        }
        if (value instanceof Integer) {
            return new IntLiteral(((Number) value).intValue());
        }
        if (value instanceof Long) {
            return new ToLongExpression(((Number) value).longValue());
        }
        if (value instanceof Character) {
            return new CharLiteral((Character) value);
        }
        if (value instanceof Float) {
            return new PrimitiveLiteral(((Number) value).floatValue());
        }
        if (value instanceof Double) {
            return new PrimitiveLiteral(((Number) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return new PrimitiveLiteral((Boolean) value);
        }
        if (value instanceof String) {
            return new StringLiteral((String) value);
        }
        if (value instanceof byte[]) {
            return wrapArray(ArrayUtils.byteList((byte[]) value), vm, PrimitiveKind.BYTE);
        }
        if (value instanceof short[]) {
            short[] values = (short[]) value;
            List list = EmptyItems.INSTANCE;
            if (values.length == 1) {
                list = ProtocolHelpers.listOf(values[0]);
            } else if (values.length != 0) {
                ArrayList boxed = new ArrayList<>(values.length);
                for (short element : values) {
                    boxed.add(Short.valueOf(element));
                }
                list = boxed;
            }
            return wrapArray(list, vm, PrimitiveKind.SHORT);
        }
        if (value instanceof int[]) {
            return wrapArray(ArrayUtils.intList((int[]) value), vm, PrimitiveKind.INT);
        }
        if (value instanceof long[]) {
            long[] values = (long[]) value;
            List list = EmptyItems.INSTANCE;
            if (values.length == 1) {
                list = ProtocolHelpers.listOf(values[0]);
            } else if (values.length != 0) {
                ArrayList boxed = new ArrayList<>(values.length);
                for (long element : values) {
                    boxed.add(Long.valueOf(element));
                }
                list = boxed;
            }
            return wrapArray(list, vm, PrimitiveKind.LONG);
        }
        if (value instanceof char[]) {
            char[] values = (char[]) value;
            List list = EmptyItems.INSTANCE;
            if (values.length == 1) {
                list = ProtocolHelpers.listOf(values[0]);
            } else if (values.length != 0) {
                ArrayList boxed = new ArrayList<>(values.length);
                for (char element : values) {
                    boxed.add(Character.valueOf(element));
                }
                list = boxed;
            }
            return wrapArray(list, vm, PrimitiveKind.CHAR);
        }
        if (value instanceof float[]) {
            float[] values = (float[]) value;
            List list = EmptyItems.INSTANCE;
            if (values.length == 1) {
                list = ProtocolHelpers.listOf(values[0]);
            } else if (values.length != 0) {
                ArrayList boxed = new ArrayList<>(values.length);
                for (float element : values) {
                    boxed.add(Float.valueOf(element));
                }
                list = boxed;
            }
            return wrapArray(list, vm, PrimitiveKind.FLOAT);
        }
        if (value instanceof double[]) {
            double[] values = (double[]) value;
            List list = EmptyItems.INSTANCE;
            if (values.length == 1) {
                list = ProtocolHelpers.listOf(values[0]);
            } else if (values.length != 0) {
                ArrayList boxed = new ArrayList<>(values.length);
                for (double element : values) {
                    boxed.add(Double.valueOf(element));
                }
                list = boxed;
            }
            return wrapArray(list, vm, PrimitiveKind.DOUBLE);
        }
        if (value instanceof boolean[]) {
            boolean[] values = (boolean[]) value;
            List list = EmptyItems.INSTANCE;
            if (values.length == 1) {
                list = ProtocolHelpers.listOf(values[0]);
            } else if (values.length != 0) {
                ArrayList boxed = new ArrayList<>(values.length);
                for (boolean element : values) {
                    boxed.add(Boolean.valueOf(element));
                }
                list = boxed;
            }
            return wrapArray(list, vm, PrimitiveKind.BOOLEAN);
        }
        // A null value becomes a null literal, while unsupported types return null.
        if (value == null) {
            return new NullLiteral(null);
        }
        return null;
    }
    public static float computeFillBaseline(ChartDataSet fillValues, ChartDataProvider fillFormatter) {
        int useMin = 0;
        float y_chart_max = fillFormatter.getYChartMax();
        float y_chart_min = fillFormatter.getYChartMin();
        ChartData lineData = fillFormatter.getLineData();
        // A data set with values on both sides of zero always fills to 0.
        if (!(fillValues.yMax > 0.0f && fillValues.yMin < 0.0f)) {
            if (lineData.yMax > 0.0f) {
                y_chart_max = 0.0f;
            }
            if (lineData.yMin < 0.0f) {
                y_chart_min = 0.0f;
            }
            if (fillValues.yMin >= 0.0f) {
                useMin = 1;
            }
            // A data set entirely at or above zero fills to the chart minimum, and otherwise to
            // the chart maximum. Each is first pulled to 0 when the line data crosses zero on that
            // side. Example: line data from -5 to 10 and a data set from 2 to 8 give 0. Line data
            // from 1 to 10 with chart minimum 0.5 gives 0.5.
            y_chart_min = useMin != 0 ? y_chart_min : y_chart_max;
        } else {
            y_chart_min = 0.0f;
        }
        return y_chart_min;
    }
    public static SessionController asCheckedType(BaseOptions context, boolean hasOverloads) {
        context.getClass();
        if (context instanceof SessionController) {
            return (SessionController) context;
        }
        context.typeConstructor();
        boolean isCandidate = false;
        // Only type parameters and captured types can qualify, and everything else returns null.
        if ((context.typeConstructor().declaration() instanceof TypeParameterNode) || (context instanceof CapturedType)) {
            ClassifierNode declaration = context.typeConstructor().declaration();
            TypeParameterNodeImpl parameter = declaration instanceof TypeParameterNodeImpl ? (TypeParameterNodeImpl) declaration : null;
            // A type parameter whose node is not yet initialized always qualifies.
            if (parameter == null || parameter.initialized) {
                if (hasOverloads && (context.typeConstructor().declaration() instanceof TypeParameterNode)) {
                    isCandidate = NullabilityChecks.hasNullableBound(context);
                } else {
                    // Otherwise the type qualifies when CoreChecks.isReachable, run with KIND_11's
                    // checker on the lower bound, returns false.
                    isCandidate = !CoreChecks.isReachable(KIND_11.createTypeChecker(), TypeUnwrapper.lowerIfFlexible(context), ModeSelector.BASIC_MODE);
                }
            } else {
                isCandidate = true;
            }
        }
        if (isCandidate) {
            if (context instanceof TypeBase) {
                TypeBase typeBase = (TypeBase) context;
                EqualityChecks.areEqual(typeBase.lowerBound.typeConstructor(), typeBase.upperBound.typeConstructor());
            }
            // The wrapper holds the lower bound with nullability removed.
            return new SessionController(TypeUnwrapper.lowerIfFlexible(context).withNullability(false), hasOverloads);
        }
        return null;
    }
    @Override
    public final VarianceKind toClassDescriptor(TypeParamRef parameter) {
        return RegexUtils.toClassDescriptor(parameter);
    }
    @Override
    public final BaseOptions intersectTypes(SimpleTypeBase first, SimpleTypeBase second) {
        return RegexUtils.intersectTypes(this, first, second);
    }
    @Override
    public final SimpleTypeRef lowerBound(KotlinTypeRef type) {
        type.getClass();
        TypeBase typeBase = RegexUtils.asFlexibleType(type);
        Object lower = typeBase != null
            ? RegexUtils.flexibleLowerBound(typeBase)
            : null;
        // A flexible type yields its lower bound. Otherwise the type must be simple, or the
        // getClass check below throws.
        if (lower != null) {
            return (SimpleTypeRef) lower;
        }
        BaseDescriptor g = RegexUtils.asSimpleType(type);
        g.getClass();
        return g;
    }
    @Override
    public final KotlinTypeRef approximateCapturedType(KotlinTypeRef type) {
        return RegexUtils.approximateCapturedType(this, type);
    }
    @Override
    public final KotlinTypeRef getBuiltinType(CapturedTypeRef captured) {
        return RegexUtils.getBuiltinType(captured);
    }
    @Override
    public final Collection getSupertypes(TypeConstructorRef constructor) {
        return RegexUtils.getSupertypes(constructor);
    }
    @Override
    public final boolean isInlineClass(TypeConstructorRef constructor) {
        return RegexUtils.isInlineClass(constructor);
    }
    @Override
    public final TypeConstructorRef typeConstructorOf(SimpleTypeRef type) {
        return RegexUtils.typeConstructorOf(type);
    }
    @Override
    public final CaptureStatusRef getUnwrapped(CapturedTypeRef captured) {
        return RegexUtils.getUnwrapped(captured);
    }
    @Override
    public final boolean isDynamic(KotlinTypeRef type) {
        type.getClass();
        // True when the two bounds differ in marked nullability, for example a non-null lower
        // bound with a nullable upper bound. A non-flexible type compares with itself and gives
        // false.
        return RegexUtils.isMarkedNullable(lowerBound(type)) != RegexUtils.isMarkedNullable(upperBoundOf(type));
    }
    @Override
    public final boolean hasFlexibleBound(KotlinTypeRef type) {
        type.getClass();
        BaseDescriptor g = RegexUtils.asSimpleType(type);
        return (g != null ? RegexUtils.asDefinitelyNotNull(g) : null) != null;
    }
    @Override
    public final String getVersionTag() {
        return "1";
    }
    @Override
    public final BaseDescriptor getRawType(AnnotationSet holder) {
        return RegexUtils.asSimpleType(holder);
    }
    @Override
    public final boolean isSingletonType(SimpleTypeRef type) {
        type.getClass();
        return RegexUtils.asDefinitelyNotNull(type) != null;
    }
    @Override
    public final Object readPreferences(FileInputStream input, ContinuationRef continuation) {
        try {
            PreferenceMapProto proto;
            try {
                if (false) {
                    throw (ProtoParseException) null;
                }
                proto = PreferenceMapProto.parseFrom(input);
            } catch (ProtoParseException exception) {
                // Parse failures surface as StoreCorruptionException, so a corruption handler
                // configured for the store can act on them.
                throw new StoreCorruptionException("Unable to parse preferences proto. Consider providing a CorruptionHandler to the DataStore factory to handle such scenarios.", exception);
            }

            PreferencePair[] initialPairs = new PreferencePair[0];
            MutablePreferenceStore preferences = new MutablePreferenceStore(false);
            PreferencePair[] copyOf = Arrays.copyOf(initialPairs, 0);
            preferences.checkNotFrozen();
            if (copyOf.length > 0) {
                PreferencePair first = copyOf[0];
                throw null;
            }
            Map<String, PreferenceValueProto> preferencesMap = proto.preferencesMap();
            preferencesMap.getClass();

            for (Map.Entry<String, PreferenceValueProto> preference : preferencesMap.entrySet()) {
                String key = preference.getKey();
                PreferenceValueProto value = preference.getValue();
                key.getClass();
                value.getClass();

                int valueCase = value.valueCase();
                // A value case of 0 and an unset value (case 9) both count as corruption rather
                // than being skipped.
                switch (valueCase == 0 ? -1 : ValueCaseMapping.ORDER[EnumOrdinals.ordinalOf(valueCase)]) {
                    case -1:
                        throw new StoreCorruptionException("Value case is null.", null);
                    case 1:
                        preferences.set(new PreferenceKey(key), value.getBoolean());
                        break;
                    case 2:
                        preferences.set(new PreferenceKey(key), value.getFloat());
                        break;
                    case 3:
                        preferences.set(new PreferenceKey(key), value.getDouble());
                        break;
                    case 4:
                        preferences.set(new PreferenceKey(key), value.getInteger());
                        break;
                    case 5:
                        preferences.set(new PreferenceKey(key), value.getLong());
                        break;
                    case 6:
                        preferences.set(new PreferenceKey(key), value.getString());
                        break;
                    case 7: {
                        PreferenceKey dataKey = new PreferenceKey(key);
                        StringListRef protoSet = value.getStringSet().getStrings();
                        protoSet.getClass();
                        preferences.set(dataKey, CollectionUtils.toSet(protoSet));
                        break;
                    }
                    case 8:
                        preferences.set(new PreferenceKey(key), value.getBytes().toByteArray());
                        break;
                    case 9:
                        throw new StoreCorruptionException("Value not set.", null);
                    default:
                        WhenErrors.noBranch();
                        return null;
                }
            }

            // Entries are copied into a LinkedHashMap, so the result keeps the order in which
            // entries were read.
            return new MutablePreferenceStore(new LinkedHashMap<>(preferences.asMap()), true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public final boolean hasClassLikeConstructor(SimpleTypeRef type) {
        return RegexUtils.isClassLike(RegexUtils.typeConstructorOf(type));
    }
    @Override
    public final ParameterizedView argumentsView(SimpleTypeRef type) {
        return RegexUtils.argumentsView(this, type);
    }
    @Override
    public final Collection relatedTypes(SimpleTypeRef type) {
        return RegexUtils.relatedTypes(this, type);
    }
    @Override
    public final KotlinTypeRef normalized(KotlinTypeRef type) {
        return RegexUtils.normalized(type);
    }
    @Override
    public final int getFormatVersion() {
        return 1;
    }
    @Override
    public final void prepareType(SimpleTypeRef type) {
        RegexUtils.prepareType(type);
    }
    @Override
    public final Collection lookupMembers(LookupScope scope, LookupKey key) {
        key.getClass();
        return EmptyItems.INSTANCE;
    }
    public final KotlinTypeRef unwrapFlexible(KotlinTypeRef type) {
        type.getClass();
        BaseDescriptor simple = RegexUtils.asSimpleType(type);
        if (simple != null) {
            BaseDescriptor nullable = RegexUtils.withNullableFlag(simple, true);
            if (nullable != null) {
                return nullable;
            }
        }
        return type;
    }
    @Override
    public final int getParameterCount(TypeConstructorRef constructor) {
        return RegexUtils.getParameterCount(constructor);
    }
    public final TypeCheckerSession createTypeChecker() {
        return TypeCheckerFactory.create(false, this, null, 24);
    }
    @Override
    public final SimpleTypeRef upperBoundOf(KotlinTypeRef type) {
        type.getClass();
        TypeBase typeBase = RegexUtils.asFlexibleType(type);
        Object upper = typeBase != null
            ? RegexUtils.flexibleUpperBound(typeBase)
            : null;
        if (upper != null) {
            return (SimpleTypeRef) upper;
        }
        BaseDescriptor g = RegexUtils.asSimpleType(type);
        g.getClass();
        return g;
    }
    @Override
    public final Object writePreferences(Object preferences, ByteQueue output, ValueOptions continuation) {
        Map<PreferenceKey, Object> preferencesMap = ((MutablePreferenceStore) preferences).asMap();

        AbstractMessageBuilder2 preferencesBuilder = PreferenceMapProto.newBuilder();

        for (Map.Entry<PreferenceKey, Object> preference : preferencesMap.entrySet()) {
            PreferenceKey key = preference.getKey();
            Object value = preference.getValue();

            String stringValue = key.name;
            PreferenceValueProto preferenceValue;

            if (value instanceof Boolean) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                boolean preferenceValueBooleanValue = ((Boolean) value).booleanValue();
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setBoolean(preferenceValueBooleanValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof Float) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                float preferenceValueFloatValue = ((Float) value).floatValue();
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setFloat(preferenceValueFloatValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof Double) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                double preferenceValueDoubleValue = ((Double) value).doubleValue();
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setDouble(preferenceValueDoubleValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof Integer) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                int preferenceValueIntValue = ((Integer) value).intValue();
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setInteger(preferenceValueIntValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof Long) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                long preferenceValueLongValue = ((Long) value).longValue();
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setLong(preferenceValueLongValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof String) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                String preferenceValueStringValue = (String) value;
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setString(preferenceValueStringValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof Set) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();
                AbstractMessageBuilder2 preferenceValueSetAndStringsBuilder = StringSetProto.newBuilder();
                Set preferenceValueSetStringsValue = (Set) value;
                preferenceValueSetAndStringsBuilder.ensureMutable();
                ((StringSetProto) preferenceValueSetAndStringsBuilder.instance).addAllStrings(preferenceValueSetStringsValue);
                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setStringSet((StringSetProto) preferenceValueSetAndStringsBuilder.build());
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else if (value instanceof byte[]) {
                AbstractMessageBuilder2 preferenceValueBuilder = PreferenceValueProto.newBuilder();

                byte[] byteArray = (byte[]) value;
                int byteArrayLength = byteArray.length;
                ByteStringRef byteStringValue;
                try {
                    if (false) {
                        throw (ProtoParseException) null;
                    }
                    byteStringValue = ByteStringFactory.copyFrom(0, byteArrayLength, byteArray);
                } catch (ProtoParseException exception) {
                    throw new AssertionError("Expected no InvalidProtocolBufferException as data UTF8 validity is not checked.", exception);
                }

                preferenceValueBuilder.ensureMutable();
                ((PreferenceValueProto) preferenceValueBuilder.instance).setBytes(byteStringValue);
                preferenceValue = (PreferenceValueProto) preferenceValueBuilder.build();
            } else {
                // Only Boolean, Float, Double, Integer, Long, String, Set and byte[] values are
                // written. A null value reaches this line and fails in getClass.
                Failures.illegalState("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                return null;
            }

            preferencesBuilder.getClass();
            Objects.requireNonNull(stringValue);
            preferencesBuilder.ensureMutable();
            ((PreferenceMapProto) preferencesBuilder.instance).mutablePreferences().put(stringValue, preferenceValue);
        }

        MessageBase message = (PreferenceMapProto) preferencesBuilder.build();
        int preferencesSerializedSize = message.serializedSize(null);
        // Buffer size is the serialized size, capped at 4096 and raised to at least 20 below.
        // Example: 300 bytes gives a 300-byte buffer, 10 gives 20 and 10000 gives 4096.
        if (preferencesSerializedSize > 4096) {
            preferencesSerializedSize = 4096;
        }
        CodedOutputBuffer codedOutputBuffer = new CodedOutputBuffer();
        codedOutputBuffer.stream = output;
        if (preferencesSerializedSize < 0) {
            Failures.illegalArgument("bufferSize must be >= 0");
            throw null;
        }
        int max = Math.max(preferencesSerializedSize, 20);
        codedOutputBuffer.buffer = new byte[max];
        codedOutputBuffer.limit = max;
        message.writeTo(codedOutputBuffer);

        // Bytes still in the buffer after writeTo are pushed to output here. The stream itself is
        // left open.
        if (codedOutputBuffer.position > 0) {
            codedOutputBuffer.flushBuffer();
        }

        return UnitResult.INSTANCE;
    }
    @Override
    public final CapturedTypeRef asCapturedType(SimpleTypeBase type) {
        return RegexUtils.asCapturedType(this, type);
    }
    public final List collectComponents(ComponentRegistrar registrar) {
        ArrayList components = new ArrayList<>();
        for (DependencyComponent next : (List<DependencyComponent>) registrar.getComponents()) {
            String name = next.name;
            // Named components are rebuilt with an ActionDispatcher wrapping the original, and
            // unnamed ones pass through unchanged. List order is kept.
            if (name != null) {
                ActionDispatcher dispatcher = new ActionDispatcher(name, next, (byte) 2);
                next = new DependencyComponent(name, next.interfaces, next.dependencies, next.instantiation, next.eager ? 1 : 0, dispatcher, next.publishedEvents);
            }
            components.add(next);
        }
        return components;
    }
    @Override
    public final KotlinTypeRef intersectOf(ArrayList types) {
        int size = types.size();
        // An empty list is an error, and a single type is returned as is.
        if (size != 0) {
            if (size != 1) {
                ArrayList lowerBounds = new ArrayList<>(CollectionSize.sizeOrDefault(types, 10));
                boolean hasError = false;
                boolean hasFlexible = false;
                for (BaseOptions type : (ArrayList<BaseOptions>) types) {
                    hasError = hasError || NetUtils.isErrorType(type);
                    BaseDescriptor simple;
                    if (type instanceof BaseDescriptor) {
                        simple = (BaseDescriptor) type;
                    } else {
                        if (!(type instanceof TypeBase)) {
                            WhenErrors.noBranch();
                            return null;
                        }
                        simple = ((TypeBase) type).lowerBound;
                        hasFlexible = true;
                    }
                    lowerBounds.add(simple);
                }
                // Any error type among the inputs turns the whole result into one error type
                // listing all inputs.
                if (hasError) {
                    String[] args = {types.toString()};
                    return ErrorTypes.createErrorType(DescriptorTemplate.INTERSECTION_OF_ERROR_TYPES, args);
                }
                TypeIntersector intersector = TypeIntersector.INSTANCE;
                // With no flexible inputs, the plain intersection of the types is returned.
                // Otherwise the result is flexible, with intersected lower bounds and intersected
                // upper bounds.
                if (!hasFlexible) {
                    return intersector.intersect(lowerBounds);
                }
                ArrayList upperBounds = new ArrayList<>(CollectionSize.sizeOrDefault(types, 10));
                for (BaseOptions type : (ArrayList<BaseOptions>) types) {
                    upperBounds.add(TypeUnwrapper.upperIfFlexible(type));
                }
                return CommonUtils.flexibleOf(intersector.intersect(lowerBounds), intersector.intersect(upperBounds));
            }
            return (BaseOptions) CollectionUtils.single(types);
        }
        Failures.illegalState("Expected some types");
        return null;
    }
    @Override
    public final TypeArgumentRef asTypeArgument(KotlinTypeRef type) {
        return RegexUtils.asTypeArgument(type);
    }
    @Override
    public final byte[] copyRange(int offset, int length, byte[] bytes) {
        // An end past the array pads the copy with zero bytes. An offset past the end throws
        // ArrayIndexOutOfBoundsException, and a negative length throws IllegalArgumentException.
        return Arrays.copyOfRange(bytes, offset, length + offset);
    }
    @Override
    public final TypeArgumentRef projectionOf(CapturedConstructorRef constructor) {
        return RegexUtils.projectionOf(constructor);
    }
    @Override
    public final Collection lookupFunctions(LookupKey key) {
        return EmptyItems.INSTANCE;
    }
    @Override
    public final boolean sameTypes(SimpleTypeRef first, SimpleTypeRef second) {
        return RegexUtils.sameTypes(first, second);
    }
    @Override
    public final boolean dependsOn(TypeParamRef parameter, TypeConstructorRef constructor) {
        return RegexUtils.dependsOn(parameter, constructor);
    }
    @Override
    public final TypeParamRef parameterAt(TypeConstructorRef constructor, int i) {
        return RegexUtils.parameterAt(constructor, i);
    }
    @Override
    public final Collection lookupProperties(LookupKey key) {
        key.getClass();
        return EmptyItems.INSTANCE;
    }
    @Override
    public final boolean sameConstructors(TypeConstructorRef first, TypeConstructorRef second) {
        return RegexUtils.sameConstructors(first, second);
    }
    @Override
    public final ClassifierScope classifierScope() {
        throw new UnsupportedOperationException("Not supported");
    }
    @Override
    public final boolean isCapturedType(SimpleTypeRef type) {
        BaseDescriptor simple = RegexUtils.asSimpleType(type);
        CapturedTypeRef captured;
        if (simple != null) {
            // A definitely-not-null wrapper is replaced by its original before the captured check,
            // so the wrapper alone does not hide a captured type.
            SessionController notNull = RegexUtils.asDefinitelyNotNull(simple);
            if (notNull != null) {
                BaseDescriptor original = notNull.original;
                if (original != null) {
                    simple = original;
                }
            }
            captured = RegexUtils.asCapturedType(this, simple);
        } else {
            captured = null;
        }
        return captured != null;
    }
    @Override
    public final Object defaultValue() {
        return new MutablePreferenceStore(true);
    }
    @Override
    public final boolean isStubType(KotlinTypeRef type) {
        type.getClass();
        return type instanceof StubTypeRef;
    }
    @Override
    public final void log(String str) {
        Level level = Level.FINE;
        if (level != Level.OFF) {
            int intValue = level.intValue();
            // The java.util.logging level maps to an android.util.Log priority: below 500 gives
            // VERBOSE (2), below 800 DEBUG (3), below 900 INFO (4), below 1000 WARN (5), else
            // ERROR (6). FINE is 500, so messages go out at DEBUG under the tag "EventBus".
            Log.println(intValue < 800 ? intValue < 500 ? 2 : 3 : intValue < 900 ? 4 : intValue < 1000 ? 5 : 6, "EventBus", str);
        }
    }
    @Override
    public final void prepareSimpleType(SimpleTypeRef type) {
        RegexUtils.prepareSimpleType(type);
    }
    @Override
    public final Collection lookupClassifiers(LookupKey key) {
        return EmptyItems.INSTANCE;
    }
    @Override
    public final FlexibleTypeView asFlexible(KotlinTypeRef type) {
        return RegexUtils.asFlexibleType(type);
    }
    @Override
    public final SimpleTypeRef makeNotNullable(SimpleTypeRef type) {
        return RegexUtils.withNullableFlag(type, false);
    }
    @Override
    public final String indexLabel(int i) {
        return String.valueOf(i);
    }
    @Override
    public final TypeConstructorRef constructorOf(KotlinTypeRef type) {
        type.getClass();
        SimpleTypeRef simple = RegexUtils.asSimpleType(type);
        // A non-simple type uses the constructor of its lower bound.
        return RegexUtils.typeConstructorOf(simple == null ? lowerBound(type) : simple);
    }
    @Override
    public final boolean isClassLike(TypeConstructorRef constructor) {
        return RegexUtils.isClassLike(constructor);
    }
    @Override
    public final int argumentsCount(KotlinTypeRef type) {
        return RegexUtils.argumentsCount(type);
    }
    @Override
    public final SimpleTypeRef originalType(SimpleTypeRef type) {
        return RegexUtils.originalType(type);
    }
    @Override
    public final boolean isCapturedImpl(CapturedTypeRef captured) {
        return captured instanceof CapturedTypeImpl;
    }
    @Override
    public final boolean isSpecialType(SimpleTypeRef type) {
        return RegexUtils.isSpecialType(type);
    }
    @Override
    public final SimpleTypeRef simpleTypeOf(KotlinTypeRef type) {
        return RegexUtils.asSimpleType(type);
    }
    @Override
    public final String getRevisionTag() {
        return "4";
    }
    @Override
    public final CapturedTypeRef capturedTypeOf(SimpleTypeRef type) {
        SessionController notNull = RegexUtils.asDefinitelyNotNull(type);
        SimpleTypeBase simple;
        if (notNull == null || (simple = notNull.original) == null) {
            simple = (SimpleTypeBase) type;
        }
        return RegexUtils.asCapturedType(this, simple);
    }
    @Override
    public final boolean isStarProjection(TypeArgumentRef argument) {
        return RegexUtils.isStarProjection(argument);
    }
    @Override
    public final boolean isAnyConstructor(TypeConstructorRef constructor) {
        return RegexUtils.isAnyConstructor(constructor);
    }
    @Override
    public final int sizeOf(TypeArgumentListRef list) {
        list.getClass();
        if (list instanceof SimpleTypeRef) {
            return RegexUtils.argumentsCount((KotlinTypeRef) list);
        }
        if (list instanceof ArgumentList) {
            return ((ArgumentList) list).size();
        }
        StringBuilder builder = new StringBuilder("unknown type argument list type: ").append(list);
        Class listClass = list.getClass();
        IllegalArgs.fail(builder, ReflectionFactory.INSTANCE.kotlinClass(listClass));
        return 0;
    }
    @Override
    public final boolean isLegacyCaptured(CapturedTypeRef captured) {
        return RegexUtils.isLegacyCaptured(captured);
    }
    @Override
    public final VarianceKind argumentVariance(TypeArgumentRef argument) {
        return RegexUtils.argumentVariance(argument);
    }
    @Override
    public final boolean isNothingConstructor(TypeConstructorRef constructor) {
        return RegexUtils.isNothingConstructor(constructor);
    }
    @Override
    public final void inspectFlexible(KotlinTypeRef type) {
        type.getClass();
        RegexUtils.asFlexibleType(type);
    }
    @Override
    public final TypeArgumentRef argumentAtIndex(TypeArgumentListRef list, int i) {
        list.getClass();
        if (list instanceof SimpleTypeBase) {
            return RegexUtils.argumentAt((KotlinTypeRef) list, i);
        }
        if (list instanceof ArgumentList) {
            Object element = ((ArgumentList) list).get(i);
            element.getClass();
            return (TypeArgumentRef) element;
        }
        StringBuilder builder = new StringBuilder("unknown type argument list type: ").append(list);
        Class listClass = list.getClass();
        IllegalArgs.fail(builder, ReflectionFactory.INSTANCE.kotlinClass(listClass));
        return null;
    }
    @Override
    public final KotlinTypeRef typeOf(TypeArgumentRef argument) {
        return RegexUtils.typeOf(this, argument);
    }
    @Override
    public final boolean isDenotable(TypeConstructorRef constructor) {
        return RegexUtils.isDenotable(constructor);
    }
    @Override
    public final boolean isIntersection(TypeConstructorRef constructor) {
        return RegexUtils.isIntersection(constructor);
    }
    @Override
    public final CapturedConstructorRef capturedConstructor(CapturedTypeRef captured) {
        return RegexUtils.capturedConstructor(captured);
    }
    @Override
    public final TypeArgumentRef argumentAt(KotlinTypeRef type, int i) {
        return RegexUtils.argumentAt(type, i);
    }
    @Override
    public final boolean isIntegerLiteral(TypeConstructorRef constructor) {
        return RegexUtils.isIntegerLiteral(constructor);
    }
    @Override
    public final boolean hasDifferentBoundConstructors(KotlinTypeRef type) {
        type.getClass();
        // For a non-flexible type both bounds are the same simple type, so this is false.
        return !EqualityChecks.areEqual(RegexUtils.typeConstructorOf(lowerBound(type)), RegexUtils.typeConstructorOf(upperBoundOf(type)));
    }
    @Override
    public final boolean isNothing(SimpleTypeRef type) {
        type.getClass();
        // A nullable Nothing does not count.
        return RegexUtils.isNothingConstructor(constructorOf(type)) && !RegexUtils.isNullableSimple(type);
    }
    @Override
    public final boolean isMarkedNullable(KotlinTypeRef type) {
        return RegexUtils.isMarkedNullable(type);
    }
    @Override
    public final boolean hasIntegerLiteralConstructor(SimpleTypeRef type) {
        type.getClass();
        return RegexUtils.isIntegerLiteral(RegexUtils.typeConstructorOf(type));
    }
    @Override
    public final void onTypeConstructor(SimpleTypeRef type, TypeConstructorRef constructor) {
    }
    @Override
    public final TypeArgumentRef argumentOrNull(SimpleTypeRef type, int i) {
        // An index outside 0..count-1 returns null instead of throwing.
        return i >= 0 && i < RegexUtils.argumentsCount(type) ? RegexUtils.argumentAt(type, i) : null;
    }
    @Override
    public final TypeArgumentListRef argumentsOf(SimpleTypeRef type) {
        return RegexUtils.argumentsOf(type);
    }
}
// ---- TuyaSessionHelper.java, lines 163-183 ----
    public static DataWriter createSharedCounter(SessionScope name, CorruptionPolicy connectionFactory, ExecutionContext parentContext, FileSupplier produceFile) {
        // Uses the native shared counter when it loads, otherwise falls back to a plain converter.
        EmptyItems replicaIds = EmptyItems.INSTANCE;
        try {
            System.loadLibrary("datastore_shared_counter");
        } catch (UnsatisfiedLinkError | SecurityException e) {
            FileBackedStorage tracker = new FileBackedStorage(name, new ValueConverter((byte) 2), produceFile);
            CoroutineContext scope = LogUtil.scopeOf(parentContext);
            scope.getClass();
            ArrayList contexts = CollectionUtils.concat(replicaIds, replicaIds);
            List holders = ProtocolHelpers.listOf(new RequestContinuation(contexts, null, (byte) 9));
            return new DataWriter(tracker, holders, connectionFactory, scope);
        }

        FileBackedStorage tracker = new FileBackedStorage(name, new ActionHandler(parentContext, (byte) 23), produceFile);
        CoroutineContext scope = LogUtil.scopeOf(parentContext);
        scope.getClass();
        ArrayList contexts = CollectionUtils.concat(replicaIds, replicaIds);
        List holders = ProtocolHelpers.listOf(new RequestContinuation(contexts, null, (byte) 9));
        return new DataWriter(tracker, holders, connectionFactory, scope);
    }
// ---- TuyaSessionHelper.java, lines 346-410 ----
    public static void populateGeoInfo(Hashtable geoInfo) {
        try {
            // The previous geo info is replaced before any field is read. A failure part way
            // leaves a partly filled object in place, and a null table leaves it empty.
            AnalyticsMetadata.geoInfo = new GeoInfo();
            AnalyticsMetadata.geoInfo.city = geoInfo.get("city") != null ? (String) geoInfo.get("city") : null;
            AnalyticsMetadata.geoInfo.country = geoInfo.get("country") != null ? (String) geoInfo.get("country") : null;
            AnalyticsMetadata.geoInfo.deviceCookie = geoInfo.get("dc") != null ? (String) geoInfo.get("dc") : null;
            AnalyticsMetadata.geoInfo.dcEt = geoInfo.get("dc_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("dc_et")) : null;
            AnalyticsMetadata.geoInfo.fingerprintEt = geoInfo.get("fingerprint_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("fingerprint_et")) : null;
            AnalyticsMetadata.geoInfo.geocodingEt = geoInfo.get("geocoding_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("geocoding_et")) : null;
            // Boolean.parseBoolean yields false for anything but "true" in any case.
            AnalyticsMetadata.geoInfo.fst = geoInfo.get("fst") != null ? Boolean.parseBoolean((String) geoInfo.get("fst")) : null;
            AnalyticsMetadata.geoInfo.isoCountryCode = geoInfo.get("iso_country_code") != null ? (String) geoInfo.get("iso_country_code") : null;
            AnalyticsMetadata.geoInfo.ln = geoInfo.get("ln") != null ? (String) geoInfo.get("ln") : null;
            AnalyticsMetadata.geoInfo.lnEt = geoInfo.get("ln_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("ln_et")) : null;
            AnalyticsMetadata.geoInfo.ltm = geoInfo.get("ltm") != null ? IntParser.toLongOrNull((String) geoInfo.get("ltm")) : null;
            AnalyticsMetadata.geoInfo.latitude = geoInfo.get("lat") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("lat")) : null;
            AnalyticsMetadata.geoInfo.longitude = geoInfo.get("lon") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("lon")) : null;
            AnalyticsMetadata.geoInfo.mdl = geoInfo.get("mdl") != null ? (String) geoInfo.get("mdl") : null;
            AnalyticsMetadata.geoInfo.mdlEt = geoInfo.get("mdl_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("mdl_et")) : null;
            AnalyticsMetadata.geoInfo.odc = geoInfo.get("odc") != null ? (String) geoInfo.get("odc") : null;
            AnalyticsMetadata.geoInfo.odcEt = geoInfo.get("odc_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("odc_et")) : null;
            AnalyticsMetadata.geoInfo.orgName = geoInfo.get("org_name") != null ? (String) geoInfo.get("org_name") : null;
            AnalyticsMetadata.geoInfo.os = geoInfo.get("os") != null ? (String) geoInfo.get("os") : null;
            AnalyticsMetadata.geoInfo.osEt = geoInfo.get("os_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("os_et")) : null;
            AnalyticsMetadata.geoInfo.postalCode = geoInfo.get("postal_code") != null ? IntParser.toLongOrNull((String) geoInfo.get("postal_code")) : null;
            AnalyticsMetadata.geoInfo.region = geoInfo.get("region") != null ? (String) geoInfo.get("region") : null;
            AnalyticsMetadata.geoInfo.sa = geoInfo.get("sa") != null ? (String) geoInfo.get("sa") : null;
            AnalyticsMetadata.geoInfo.saEt = geoInfo.get("sa_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("sa_et")) : null;
            AnalyticsMetadata.geoInfo.st = geoInfo.get("st") != null ? (String) geoInfo.get("st") : null;
            AnalyticsMetadata.geoInfo.sv = geoInfo.get("sv") != null ? (String) geoInfo.get("sv") : null;
            AnalyticsMetadata.geoInfo.street = geoInfo.get("street") != null ? (String) geoInfo.get("street") : null;
            AnalyticsMetadata.geoInfo.systemEt = geoInfo.get("system_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("system_et")) : null;
            AnalyticsMetadata.geoInfo.ta = geoInfo.get("ta") != null ? (String) geoInfo.get("ta") : null;
            AnalyticsMetadata.geoInfo.tf = geoInfo.get("tf") != null ? (String) geoInfo.get("tf") : null;
            AnalyticsMetadata.geoInfo.t0 = geoInfo.get("t0") != null ? (String) geoInfo.get("t0") : null;
            AnalyticsMetadata.geoInfo.locationEt = geoInfo.get("location_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("location_et")) : null;
            AnalyticsMetadata.geoInfo.taEt = geoInfo.get("ta_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("ta_et")) : null;
            AnalyticsMetadata.geoInfo.tfEt = geoInfo.get("tf_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("tf_et")) : null;
            AnalyticsMetadata.geoInfo.t0Et = geoInfo.get("t0_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("t0_et")) : null;
            AnalyticsMetadata.geoInfo.eValue = geoInfo.get("e") != null ? IntParser.toLongOrNull((String) geoInfo.get("e")) : null;
            AnalyticsMetadata.geoInfo.eEt = geoInfo.get("e_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("e_et")) : null;
            AnalyticsMetadata.geoInfo.dmm = geoInfo.get("dmm") != null ? (String) geoInfo.get("dmm") : null;
            AnalyticsMetadata.geoInfo.dmmEt = geoInfo.get("dmm_et") != null ? FloatParser.toDoubleOrNull((String) geoInfo.get("dmm_et")) : null;
        } catch (NumberFormatException e) {
            String simpleName = TuyaSessionHelper.class.getSimpleName();
            AnalyticsErrorLog log = new AnalyticsErrorLog();
            log.error = e.toString();
            log.localizedMessage = e.getLocalizedMessage();
            AnalyticsMetadata.errors.put(simpleName, log);
        } catch (NullPointerException e) {
            String simpleName = TuyaSessionHelper.class.getSimpleName();
            AnalyticsErrorLog log = new AnalyticsErrorLog();
            log.error = e.toString();
            log.localizedMessage = e.getLocalizedMessage();
            AnalyticsMetadata.errors.put(simpleName, log);
        } catch (Exception e) {
            String simpleName = TuyaSessionHelper.class.getSimpleName();
            AnalyticsErrorLog log = new AnalyticsErrorLog();
            log.error = e.toString();
            log.localizedMessage = e.getLocalizedMessage();
            AnalyticsMetadata.errors.put(simpleName, log);
        }
    }
// ---- TuyaSessionHelper.java, lines 584-610 ----
    public static void ensureParentDirectory(File file) {
        try {
            File parent = file.getParentFile();
            // A file with no parent path needs no directory and returns at once.
            if (parent != null) {
                if (parent.exists() && !parent.isDirectory()) {
                    // Only a plain file named "firebaseSessions" in the parent's place is deleted.
                    // A file with any other name stays, and createDirectories then fails with the
                    // wrapped IOException.
                    if (EqualityChecks.areEqual(parent.getName(), "firebaseSessions") && !parent.delete()) {
                        ErrorUtils.failFor(parent, "Failed to delete conflicting file: ");
                        return;
                    }
                }
                if (!parent.isDirectory()) {
                    try {
                        Files.createDirectories(parent.toPath());
                    } catch (Exception e) {
                        throw new IOException("Failed to create directory: " + parent, e);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave this method unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }
// ---- TuyaSessionHelper.java, lines 763-767 ----
    public final long elapsedRealtime() {
        // Milliseconds since boot, including deep sleep, so it does not jump when the wall clock
        // is changed.
        return SystemClock.elapsedRealtime();
    }
// ---- TuyaSessionHelper.java, lines 769-772 ----
    public final ConfigBuffer createHandler(Looper looper, Handler.Callback callbackOpcode) {
        Handler handler = new Handler(looper, callbackOpcode);
        return new ConfigBuffer(handler);
    }
