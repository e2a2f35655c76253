// The rest of DeviceUtils: library internals merged into it (GMS signature check, CameraX device quirks/camera id/display size, Material ripple colours, mediarouter dialog width, media3 PSSH box, protobuf field encoding, kotlin-reflect annotation/type/visibility mapping, Tink EllipticCurve); not built.
// ---- header ----
package unnamed;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public abstract class DeviceUtils implements EllipticCurve {
// ---- DeviceUtils.java, lines 67-67 ----
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
// ---- DeviceUtils.java, lines 68-68 ----
    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};
// ---- DeviceUtils.java, lines 69-69 ----
    public static final int[] STATE_SELECTED_PRESSED = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
// ---- DeviceUtils.java, lines 70-70 ----
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
// ---- DeviceUtils.java, lines 71-71 ----
    public static final TaggedByte TAGGED_BYTE = new TaggedByte((byte) 13);
// ---- DeviceUtils.java, lines 104-136 ----
    public static boolean isGoogleSignatureValid(Context context, int uid) {
        if (!isPackageOpAllowed(uid, context, "com.google.android.gms")) {
            return false;
        }

        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo("com.google.android.gms", 64);
        } catch (PackageManager.NameNotFoundException e) {
            if (Log.isLoggable("UidVerifier", 3)) {
                Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false");
            }

            return false;
        }
        SignatureVerifier verifier = SignatureVerifier.get(context);

        if (packageInfo == null) {
            return false;
        }
        if (!SignatureVerifier.checkPackage(packageInfo, false)) {
            if (!SignatureVerifier.checkPackage(packageInfo, true)) {
                return false;
            }
            if (!PlayServicesUtil.honorsDebugCertificates((Context) verifier.context)) {
                Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
                return false;
            }
        }
        return true;
    }
// ---- DeviceUtils.java, lines 138-150 ----
    public static boolean isPackageOpAllowed(int uid, Context context, String pkgName) {
        PackageQuery packageQuery = PackageQueryProvider.of(context);
        try {
            AppOpsManager appOpsManager = (AppOpsManager) packageQuery.context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            appOpsManager.checkPackage(uid, pkgName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
// ---- DeviceUtils.java, lines 152-154 ----
    public static boolean isItelW6004() {
        return (Build.MANUFACTURER.equalsIgnoreCase("Itel") || Build.BRAND.equalsIgnoreCase("Itel")) && "itel w6004".equalsIgnoreCase(Build.MODEL);
    }
// ---- DeviceUtils.java, lines 193-195 ----
    public static boolean isPositivoTwist2Pro() {
        return (Build.MANUFACTURER.equalsIgnoreCase("Positivo") || Build.BRAND.equalsIgnoreCase("Positivo")) && "twist 2 pro".equalsIgnoreCase(Build.MODEL);
    }
// ---- DeviceUtils.java, lines 197-199 ----
    public static boolean isVivo1805() {
        return (Build.MANUFACTURER.equalsIgnoreCase("Vivo") || Build.BRAND.equalsIgnoreCase("Vivo")) && "vivo 1805".equalsIgnoreCase(Build.MODEL);
    }
// ---- DeviceUtils.java, lines 201-203 ----
    public static boolean isStudioX10() {
        return (Build.MANUFACTURER.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("")) && "studio x10".equalsIgnoreCase(Build.MODEL);
    }
// ---- DeviceUtils.java, lines 205-208 ----
    public static final KClassRef findKClass(ClassLoader classLoader, String fqName) {
        Class clazz = ReflectionUtils.findClass(classLoader, toClassId(fqName), 0);
        return clazz != null ? JavaClassMapper.INSTANCE.map(clazz) : null;
    }
// ---- DeviceUtils.java, lines 300-308 ----
    public static ColorStateList nonNullColorStateList(ColorStateList colorStateList) {
        ColorStateList result;
        if (colorStateList != null) {
            result = colorStateList;
        } else {
            result = ColorStateList.valueOf(0);
        }
        return result;
    }
// ---- DeviceUtils.java, lines 322-326 ----
    public static int getColorForStateBoosted(ColorStateList colorStateList, int[] state) {
        int color = colorStateList != null ? colorStateList.getColorForState(state, colorStateList.getDefaultColor()) : 0;
        // Double the alpha channel, capped at 255
        return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) << 1, 255));
    }
// ---- DeviceUtils.java, lines 328-358 ----
    public static ByteBuffer encodeLengthDelimited(ProtoField field) {
        ByteBuffer bb = field.data;
        ByteBuffer buffer = ByteBuffer.allocate(bb.remaining() + 9);
        // Tag with wire type 2 (length-delimited)
        buffer.put((byte) (field.fieldNumber << 3 | 2));
        int dataLength = bb.remaining();
        Checks.checkArgument(dataLength > 0);
        int temp = dataLength;
        int length = 0;
        do {
            ++length;
            temp >>= 7;
        } while (temp != 0);
        ByteBuffer lengthBuffer = ByteBuffer.allocate(length);
        Checks.checkState(length < 8);

        // Varint encoding of the payload length
        for (int i = 0; i < length; ++i) {
            int thisByte = (byte) (dataLength & 0x7f);
            dataLength >>= 7;
            if (dataLength != 0) {
                thisByte |= 0x80;
            }
            lengthBuffer.put((byte) thisByte);
        }
        ((Buffer) lengthBuffer).flip();
        buffer.put(lengthBuffer);
        buffer.put(bb.duplicate());
        ((Buffer) buffer).flip();
        return buffer;
    }
// ---- DeviceUtils.java, lines 360-377 ----
    public static int getDialogFixedWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        boolean isMinor = displayMetrics.widthPixels < displayMetrics.heightPixels;
        int resId = isMinor ? R.dimen.mr_dialog_fixed_width_minor : R.dimen.mr_dialog_fixed_width_major;
        TypedValue value = new TypedValue();
        resources.getValue(resId, value, true /* resolveRefs */);
        final int width;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            width = (int) value.getDimension(displayMetrics);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            width = (int) value.getFraction(displayMetrics.widthPixels, displayMetrics.widthPixels);
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return width;
    }
// ---- DeviceUtils.java, lines 459-485 ----
    public static byte[] buildPsshBox(UUID uuid, UUID[] keyIds, byte[] data) {
        int length = ((data != null) ? data.length : 0) + 32;
        if (keyIds != null) {
            length += (keyIds.length << 4) + 4;
        }
        ByteBuffer psshBuilder = ByteBuffer.allocate(length);
        psshBuilder.putInt(length);
        psshBuilder.putInt(1886614376);
        psshBuilder.putInt(keyIds != null ? 16777216 : 0);
        psshBuilder.putLong(uuid.getMostSignificantBits());
        psshBuilder.putLong(uuid.getLeastSignificantBits());
        if (keyIds != null) {
            psshBuilder.putInt(keyIds.length);
            for (UUID keyId : keyIds) {
                psshBuilder.putLong(keyId.getMostSignificantBits());
                psshBuilder.putLong(keyId.getLeastSignificantBits());
            }
        }
        if (data != null && data.length != 0) {
            psshBuilder.putInt(data.length);
            psshBuilder.put(data);
        } else {
            psshBuilder.putInt(0);
        }

        return psshBuilder.array();
    }
// ---- DeviceUtils.java, lines 487-522 ----
    public static final String renderSignature(FlagsHolder function, DeclarationContainer container) {
        JvmSignature signature = ArgChecks.getMetadata(function).signature;
        if (signature != null) {
            return signature.toString();
        }
        MethodSignature method = ArgChecks.getMetadata(function).method;
        if (method != null) {
            StringBuilder builder = new StringBuilder(NameMangler.mangle(method.name));
            String suffix;
            if (ClassFlags.visibilityOf(function) == SourceVisibility.INTERNAL && container instanceof KClassImpl) {
                ClassMetadata metadata = ((KClassImpl) container).getClassMetadata();
                String moduleName = null;
                if (metadata != null) {
                    moduleName = ArgChecks.getModuleInfo(metadata).moduleName;
                }
                if (moduleName == null) {
                    moduleName = "main";
                }
                suffix = "$".concat(NameEscaper.INSTANCE.escape(moduleName, "_"));
            } else if (ClassFlags.visibilityOf(function) == SourceVisibility.PRIVATE && container instanceof ClassPartWrapper) {
                ClassPartWrapper part = (ClassPartWrapper) container;
                LazyValue lazyClass = ((PropertyHolder) part.lazyHolder.getValue()).kotlinClass;
                PropertyRef property = PropertyHolder.properties[0];
                KotlinClassRef kotlinClass = (KotlinClassRef) lazyClass.invoke();
                if ((kotlinClass != null ? (FileClassKind) kotlinClass.header.kind : null) == FileClassKind.MULTIFILE_CLASS_PART) {
                    suffix = "$".concat(part.javaClass.getSimpleName());
                } else {
                    suffix = "";
                }
            } else {
                suffix = "";
            }
            return builder.append(suffix).append("()").append(method.descriptor).toString();
        }
        return null;
    }
// ---- DeviceUtils.java, lines 524-551 ----
    public static String findCameraIdForLensFacing(CameraManagerCompat cameraManager, Integer lensFacing) {
        if (lensFacing != null) {
            try {
                if (lensFacing.intValue() == 1) {
                    CameraIds.check("0");
                    Marker4 characteristics = cameraManager.getCameraCharacteristics("0");
                    CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;
                    Integer facing = (Integer) ((CameraCharacteristicsCompat) characteristics).get(key);
                    if (facing != null && facing.intValue() == 1) {
                        return "1";
                    }
                } else if (lensFacing.intValue() == 0) {
                    CameraIds.check("1");
                    Marker4 characteristics = cameraManager.getCameraCharacteristics("1");
                    CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;
                    Integer facing = (Integer) ((CameraCharacteristicsCompat) characteristics).get(key);
                    if (facing != null && facing.intValue() == 0) {
                        return "0";
                    }
                }
            } catch (DndException ex) {
                if (LogConfig.isLoggable(6, "")) {
                    Log.e("", "Received Do Not Disturb exception while deciding camera id to skip. Please turn off Do Not Disturb mode");
                }
            }
        }
        return null;
    }
// ---- DeviceUtils.java, lines 623-633 ----
    public static final Size getRealDisplaySize(Context context, Display display) {
        Size size;
        if (Build.VERSION.SDK_INT >= 31) {
            size = DisplaySizeCompat.getRealSize(context, display);
        } else {
            Point point = new Point();
            display.getRealSize(point);
            size = new Size(point.x, point.y);
        }
        return size;
    }
// ---- DeviceUtils.java, lines 635-653 ----
    public static final Annotation createAnnotation(AnnotationInstance annotation, ClassLoader classLoader) {
        String annotationName = annotation.annotationName;
        Class annotationClass = ReflectionUtils.findClass(classLoader, toClassId(annotationName), 0);

        if (annotationClass == null) {
            throw new ReflectionError("Annotation class not found: ".concat(annotationName));
        }

        Map attributes = annotation.attributes;
        Map args = new LinkedHashMap<>(MapUtils.mapCapacity(attributes.size()));

        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            Object key = entry.getKey();
            String argName = (String) entry.getKey();
            args.put(key, createArgumentValue((AnnotationArgument) entry.getValue(), annotationName, argName, classLoader));
        }

        return (Annotation) RegexUtils.newAnnotationInstance(annotationClass, args);
    }
// ---- DeviceUtils.java, lines 655-795 ----
    public static final Object createArgumentValue(AnnotationArgument value, String annotationName, String parameterName,
                                                   ClassLoader loader) {
        if (value instanceof AnnotationValueWrapper) {
            return createAnnotation(((AnnotationValueWrapper) value).value, loader);
        }

        if (value instanceof ClassLiteral) {
            ClassLiteral literal = (ClassLiteral) value;
            String className = literal.className;
            KClassRef kClass = findKClass(loader, className);
            if (kClass == null) {
                throw new ReflectionError("Unresolved class: ".concat(className));
            }

            Class annotationClass = ProtocolHelpers.getRawClass(kClass);
            int depth = literal.arrayDepth;
            for (int i = 0; i < depth; ++i) {
                annotationClass = ReflectionUtils.arrayClassOf(annotationClass);
            }

            return annotationClass;
        }

        if (value instanceof ArrayValue) {
            KClassRef kClass = findKClass(loader, annotationName);
            if (kClass != null) {
                if (!ProtocolHelpers.getRawClass(kClass).isAnnotation()) {
                    kClass = null;
                }

                if (kClass != null) {
                    ClassDescriptorBase constructor = (ConstructorDescriptor) CollectionUtils.firstOrNull(kClass.getConstructors());
                    if (constructor != null) {
                        Iterable parameters = constructor.getMembers();
                        if (parameters != null) {
                            // Only a single parameter with the given name is accepted
                            Object match = null;
                            boolean matched = false;
                            boolean unique = true;
                            for (Object element : parameters) {
                                if (!Intrinsics.areEqual(((ParamDescriptor) element).getName(), parameterName)) {
                                    continue;
                                }
                                if (matched) {
                                    unique = false;
                                    break;
                                }
                                matched = true;
                                match = element;
                            }

                            ParamDescriptor parameter = matched && unique ? (ParamDescriptor) match : null;
                            if (parameter != null) {
                                MediaCollection parameterType = parameter.getType();
                                if (parameterType != null) {
                                    Settings2 classifier = parameterType.getSettings();
                                    KClassRef arrayKClass;
                                    if (classifier instanceof KClassRef) {
                                        arrayKClass = (KClassRef) classifier;
                                    } else {
                                        arrayKClass = null;
                                    }

                                    if (arrayKClass != null) {
                                        Class arrayClass = ProtocolHelpers.getRawClass(arrayKClass);
                                        Class elementType = Intrinsics.areEqual(arrayClass.getComponentType(), KClassRef.class)
                                                ? Class.class
                                                : arrayClass.getComponentType();
                                        ArrayList values = ((ArrayValue) value).values;
                                        Object array = Array.newInstance(elementType, values.size());
                                        int index = 0;
                                        for (AnnotationArgument element : (ArrayList<AnnotationArgument>) values) {
                                            Array.set(array, index, createArgumentValue(element, annotationName, null, loader));
                                            index++;
                                        }
                                        return array;
                                    }

                                    ErrorLog.log(parameterType, "Array parameter type is not a class: ");
                                    return null;
                                }
                            }
                        }
                    }

                    throw new ReflectionError(StringFormatter.format("No parameter ", parameterName, " found in annotation constructor of ", annotationName));
                }
            }
            throw new ReflectionError("Not an annotation class: ".concat(annotationName));
        }

        if (value instanceof EnumLiteral) {
            EnumLiteral enumVal = (EnumLiteral) value;
            String entryName = enumVal.entryName;
            String enumClassName = enumVal.enumClassName;
            Class enumClass = ReflectionUtils.findClass(loader, toClassId(enumClassName), 0);

            if (enumClass == null) {
                throw new ReflectionError("Unresolved enum class: ".concat(enumClassName));
            }

            Object[] constants = enumClass.getEnumConstants();

            // Only a single entry with the given name is accepted
            Object match = null;
            boolean matched = false;
            boolean unique = true;
            for (Object element : constants) {
                if (Intrinsics.areEqual(((Enum) element).name(), entryName)) {
                    if (matched) {
                        unique = false;
                        break;
                    }
                    matched = true;
                    match = element;
                }
            }

            Object result = matched && unique ? match : null;
            if (result == null) {
                throw new ReflectionError("Unresolved enum entry: " + enumClassName + "." + entryName);
            }
            return result;
        }

        if (value instanceof ClassKey) {
            String className = ((ClassKey) value).className;
            Class annotationClass = ReflectionUtils.findClass(loader, toClassId(className), 0);
            if (annotationClass == null) {
                throw new ReflectionError("Unresolved class: ".concat(className));
            }
            return annotationClass;
        }

        if (value instanceof ValueHolder3) {
            return ((ValueHolder3) value).getValue();
        }

        ErrorReporter.report();
        return null;
    }
// ---- DeviceUtils.java, lines 798-809 ----
    public static final ClassId toClassId(String fqName) {
        boolean isLocal = StringUtils2.startsWith(fqName, ".", false);
        if (isLocal) {
            fqName = fqName.substring(1);
        }

        int index = StringUtils.lastIndexOf(fqName, '/', 0, 6);
        String pkgFqName = index == -1 ? "" : fqName.substring(0, index);

        return new ClassId(new PackageOwner(Objects.requireNonNull(pkgFqName).replace('/', '.')),
                new PackageOwner(StringUtils.substringAfterLast('/', fqName, fqName)), isLocal);
    }
// ---- DeviceUtils.java, lines 820-992 ----
    public static final Element2 convertType(ProtoType type, ClassLoader classLoader,
                                             LookupScope typeParameterResolver, Supplier2 origin) {
        ArrayList extensions = type.extensions;
        ApiResponse result = new ApiResponse();
        ItemIterable outerTypes = SequencesKt.generateSequence(type, ProtoFunctions.OUTER_TYPE);
        ProtoFunctions argumentsOf = ProtoFunctions.ARGUMENTS;
        IterableIteratorFunction iteratorOf = IterableIteratorFunction.INSTANCE;
        PairSequence allArguments = new PairSequence(outerTypes, argumentsOf, iteratorOf);
        TypeResolver resolver = new TypeResolver(classLoader, typeParameterResolver, origin, result);

        List bounds = SequencesKt.toList(new TaggedIterable(allArguments, resolver));
        CameraUtils2 classifier = type.getClassifier();
        Settings2 resolvedClassifier;
        if (classifier instanceof ClassIdType) {
            String className = ((ClassIdType) classifier).name;
            if (Intrinsics.areEqual(className, "kotlin/Array")) {
                MediaCollection elementBound = ((TypeProjection) CollectionUtils.first(bounds)).type;
                Class elementErasure = ReflectionUtils.arrayClassOf(ProtocolHelpers.getRawClass(
                        ErasureUtils.erasureOfType(elementBound == null ? TypeConstants.objectType : elementBound)));
                resolvedClassifier = JavaClassMapper.INSTANCE.map(elementErasure);
            } else {
                resolvedClassifier = findKClass(classLoader, className);
                if (resolvedClassifier == null) {
                    throw new ReflectionError("Class not found: ".concat(className));
                }
            }
        } else if (classifier instanceof PackageRef) {
            PackageOwner packageFqName = toClassId(((PackageRef) classifier).name).asSingleFqName();
            resolvedClassifier = new PackageClassRef(packageFqName);
        } else {
            if (!(classifier instanceof TypeParameter)) {
                ErrorReporter.report();
                return null;
            }
            int id = ((TypeParameter) classifier).id;
            resolvedClassifier = typeParameterResolver.find(id);
            if (resolvedClassifier == null) {
                resolvedClassifier = new TypeParameterError(id);
            }
        }

        boolean isNullable = ClassFlags.FLAG_A.isSet(ClassFlags.flags[49], type);

        ExtensionType annotationsKey = ProtoOptions.TYPE;
        ArrayList annotationProtos = ((ProtoOptions) ExtensionUtils.getExtension(extensions, annotationsKey)).annotations;
        ArrayList args = new ArrayList<>(IterableUtils.collectionSizeOrDefault(annotationProtos, 10));
        for (AnnotationInstance annotation : (ArrayList<AnnotationInstance>) annotationProtos) {
            args.add(createAnnotation(annotation, classLoader));
        }

        ProtoType outer = type.outerType;
        Element2 outerType = outer != null ? convertType(outer, classLoader, typeParameterResolver, null) : null;
        FlagDelegate definitelyNotNullFlag = ClassFlags.FLAG_B;
        PropertyRef[] flags = ClassFlags.flags;
        boolean isDefinitelyNotNullType = definitelyNotNullFlag.isSet(flags[51], type);

        CameraUtils2 nothingClassifier = type.getClassifier();
        ClassIdType nothingType;
        if (nothingClassifier instanceof ClassIdType) {
            nothingType = (ClassIdType) nothingClassifier;
        } else {
            nothingType = null;
        }
        boolean isNothingType = Intrinsics.areEqual(nothingType != null ? nothingType.name : null, "kotlin/Nothing");

        FlagDelegate suspendFlag = ClassFlags.FLAG_C;
        boolean isSuspendType = suspendFlag.isSet(flags[50], type);

        CameraUtils2 mappedClassifier = type.getClassifier();
        ClassIdType mappedType;
        if (mappedClassifier instanceof ClassIdType) {
            mappedType = (ClassIdType) mappedClassifier;
        } else {
            mappedType = null;
        }
        JavaClassMapping rawScope;
        if (mappedType != null) {
            String mappedName = mappedType.name;
            if (mappedName != null) {
                ClassId classId = toClassId(mappedName);
                if (JavaToKotlinClassMap.MAP.containsKey(classId)) {
                    rawScope = IntParser2.parse(classId.asSingleFqName(), (KClassRef) resolvedClassifier);
                } else {
                    rawScope = null;
                }
            } else {
                rawScope = null;
            }
        } else {
            rawScope = null;
        }

        result.value = new FunctionTypeImpl(resolvedClassifier, bounds, isNullable, args, outerType, isDefinitelyNotNullType,
                isNothingType, isSuspendType, rawScope, origin);

        if (suspendFlag.isSet(flags[50], type)) {
            Object value = result.value;
            if (value == null) {
                Intrinsics.throwUninitialized("result");
                throw null;
            }
            FunctionTypeImpl functionType = (FunctionTypeImpl) value;
            boolean isSuspend = functionType.isSuspend;
            List typeArguments = functionType.arguments;
            if (!isSuspend) {
                TypeErrors.fail(functionType, "Not a suspend function type: ");
                return null;
            }

            // A suspend function type ends with (Continuation<R>, Any?); restore R as the return type
            TypeProjection continuationArg = (TypeProjection) CollectionUtils.getOrNull(typeArguments.size() - 2, typeArguments);
            MediaCollection continuationType;
            TypeProjection returnArg;
            MediaCollection returnType;
            FunctionTypeImpl rawType;
            if (continuationArg != null && (continuationType = continuationArg.type) != null
                    && Intrinsics.areEqual(continuationType.getSettings(), JavaClassMapper.INSTANCE.map(Continuation.class))
                    && (returnArg = (TypeProjection) CollectionUtils.singleOrNull(continuationType.getArguments())) != null
                    && (returnType = returnArg.type) != null) {
                Settings2 functionClassifier = functionType.classifier;
                List parameterArgs = CollectionUtils.dropLast(2, typeArguments);
                TypeProjection star = TypeProjection.STAR;
                ArrayList newArguments = CollectionUtils.plus(parameterArgs, AdpcmDecoder.wrapType(returnType));
                boolean nullable = functionType.isMarkedNullable;
                List annotations = functionType.annotations;
                MediaCollection functionOuterType = functionType.outerType;
                boolean definitelyNotNull = functionType.isDefinitelyNotNull;
                boolean nothing = functionType.isNothing;
                KClassRef kotlinClass = functionType.kotlinClass;
                rawType = new FunctionTypeImpl(functionClassifier, newArguments, nullable, annotations, functionOuterType,
                        definitelyNotNull, nothing, true, kotlinClass, origin);
            } else {
                rawType = null;
            }
            if (rawType == null) {
                StringBuilder builder = new StringBuilder("Invalid suspend function type: ");
                Object current = result.value;
                if (current == null) {
                    Intrinsics.throwUninitialized("result");
                    throw null;
                }
                String message = builder.append((FunctionTypeImpl) current).toString();
                throw new ReflectionError(message);
            }

            result.value = rawType;
        }

        FlexibleTypeUpperBound flexibleUpperBound = type.flexibleUpperBound;
        if (flexibleUpperBound != null && Intrinsics.areEqual(flexibleUpperBound.typeFlexibilityId, "kotlin.jvm.PlatformType")) {
            Object value = result.value;
            if (value == null) {
                Intrinsics.throwUninitialized("result");
                throw null;
            }
            Element2 lowerType = (FunctionTypeImpl) value;
            Element2 upperElement = convertType(flexibleUpperBound.type, classLoader, typeParameterResolver, null);
            FunctionTypeImpl upperBound = (FunctionTypeImpl) upperElement;
            ExtensionType rawKey = ProtoOptions.TYPE;
            boolean isRaw = ((ProtoOptions) ExtensionUtils.getExtension(extensions, rawKey)).isRaw;
            if (lowerType.equals(upperBound)) {
                return lowerType;
            }
            return new FlexibleTypeImpl(lowerType, upperBound, isRaw, origin);
        }

        Object value = result.value;
        if (value == null) {
            Intrinsics.throwUninitialized("result");
            throw null;
        }
        return (FunctionTypeImpl) value;
    }
// ---- DeviceUtils.java, lines 994-1006 ----
    public static final Variance toVariance(SourceVariance variance) {
        switch (variance.ordinal()) {
            case 0:
                return Variance.INVARIANT;
            case 1:
                return Variance.IN;
            case 2:
                return Variance.OUT;
            default:
                ErrorReporter.report();
                return null;
        }
    }
// ---- DeviceUtils.java, lines 1008-1026 ----
    public static final DescriptorVisibility toVisibility(SourceVisibility visibility) {
        switch (visibility.ordinal()) {
            case 0:
                return DescriptorVisibility.INTERNAL;
            case 1:
                return DescriptorVisibility.PRIVATE;
            case 2:
                return DescriptorVisibility.PROTECTED;
            case 3:
                return DescriptorVisibility.PUBLIC;
            case 4:
                return DescriptorVisibility.PRIVATE;
            case 5:
                return null;
            default:
                ErrorReporter.report();
                return null;
        }
    }
// ---- DeviceUtils.java, lines 1238-1238 ----
    public abstract CurvePoint scalarMultiply(CurvePoint G, BigInteger s);
