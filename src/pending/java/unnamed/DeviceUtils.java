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
    public static final int ZERO_INT = 0;
    public static byte SEED_BYTE = 0x02;
    public static String cachedVersionName;
    public static final String[] STRING_TABLE = new String[]{"", "", "", "", "", "", "", "", ""};
    public static final int[] EMPTY_INTS = new int[]{};
    public static final Continuation[] EMPTY_ARRAY = new Continuation[0];
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};
    public static final int[] STATE_SELECTED_PRESSED = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    public static final TaggedByte TAGGED_BYTE = new TaggedByte((byte) 13);

    public static boolean isWritableDir(File dir) {
        if (dir == null)
            return false;
        if (!dir.exists() || !dir.isDirectory())
            return false;
        if (!dir.canWrite())
            return false;

        // Even if dir.canWrite() returns true there
        // still cannot be any write access. Make simple
        // file write/read check
        File testFile = new File(dir.getAbsolutePath() + "/check.txt");
        if (!writeTextFile(testFile, "check"))
            return false;

        String s = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(testFile), 8 * 1024);
            s = br.readLine();
            br.close();
        } catch (Exception ignored) {
            s = null;
        }
        boolean res = "check".equals(s);
        if (!testFile.delete())
            // If file deletion didn't succeed - delete on exit
            testFile.deleteOnExit();
        return res;
    }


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

    public static boolean isItelW6004() {
        return (Build.MANUFACTURER.equalsIgnoreCase("Itel") || Build.BRAND.equalsIgnoreCase("Itel")) && "itel w6004".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isPrivateIpv4(String host) {
        List parts = StringUtils.split(host, new char[]{}, 6);
        if (parts.size() != 4) {
            return false;
        }

        if (!parts.isEmpty()) {
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                String part = (String) iterator.next();
                Pattern p = Pattern.compile("");
                if (!p.matcher(part).matches()) {
                    return false;
                }
            }
        }

        ArrayList list = new ArrayList<>(IterableUtils.collectionSizeOrDefault(parts, 10));
        Iterator numbers = parts.iterator();
        while (numbers.hasNext()) {
            list.add(Integer.valueOf(Integer.parseInt((String) numbers.next())));
        }

        if (!list.isEmpty()) {
            for (Number element : (ArrayList<Number>) list) {
                int octet = element.intValue();
                if (octet < 0 || octet >= 256) {
                    return false;
                }
            }
        }

        return ((Number) list.get(0)).intValue() == 10
                || (((Number) list.get(0)).intValue() == 172 && 16 <= ((Number) list.get(1)).intValue() && ((Number) list.get(1)).intValue() < 32)
                || (((Number) list.get(0)).intValue() == 192 && ((Number) list.get(1)).intValue() == 168);
    }

    public static boolean isPositivoTwist2Pro() {
        return (Build.MANUFACTURER.equalsIgnoreCase("Positivo") || Build.BRAND.equalsIgnoreCase("Positivo")) && "twist 2 pro".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isVivo1805() {
        return (Build.MANUFACTURER.equalsIgnoreCase("Vivo") || Build.BRAND.equalsIgnoreCase("Vivo")) && "vivo 1805".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isStudioX10() {
        return (Build.MANUFACTURER.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("")) && "studio x10".equalsIgnoreCase(Build.MODEL);
    }

    public static final KClassRef findKClass(ClassLoader classLoader, String fqName) {
        Class clazz = ReflectionUtils.findClass(classLoader, toClassId(fqName), 0);
        return clazz != null ? JavaClassMapper.INSTANCE.map(clazz) : null;
    }

    // XXTEA mixing function
    public static int xteaRound(int sum, int y, int z, int p, int e, int[] key) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
    }

    public static PairingInfo parsePairingLink(String link) {
        try {
            if (link.length() <= 1024) {
                URI uri = new URI(link);
                if (Intrinsics.areEqual(uri.getScheme(), "tinycam") && Intrinsics.areEqual(uri.getRawAuthority(), "pair")) {
                    String rawPath = uri.getRawPath();
                    if ((rawPath == null || rawPath.length() == 0) && uri.getRawFragment() == null) {
                        String rawQuery = uri.getRawQuery();
                        Iterable params = StringUtils.split(rawQuery == null ? "" : rawQuery, new char[]{}, 6);
                        ArrayList parts = new ArrayList<>(IterableUtils.collectionSizeOrDefault(params, 10));
                        for (String param : (Iterable<String>) params) {
                            List keyValue = StringUtils.split(param, new char[]{}, 2);
                            if (keyValue.size() == 2) {
                                Object key = keyValue.get(0);
                                Object value = keyValue.get(1);
                                parts.add(new ObjectPair(key, value));
                                continue;
                            }
                            Preconditions.require("Failed requirement.");
                            return null;
                        }

                        ObjectPair versionPair = null;
                        for (ObjectPair part : (ArrayList<ObjectPair>) parts) {
                            if (Intrinsics.areEqual(part.first, "")) {
                                versionPair = part;
                                break;
                            }
                        }
                        if (versionPair != null && !Intrinsics.areEqual(versionPair.second, "1")) {
                            throw new InvalidArgumentException("Unsupported pairing link version");
                        }

                        if (parts.size() == 5) {
                            ArrayList keys = new ArrayList<>(IterableUtils.collectionSizeOrDefault(parts, 10));
                            for (ObjectPair part : (ArrayList<ObjectPair>) parts) {
                                keys.add((String) part.first);
                            }

                            if (CollectionUtils.toSet(keys).equals(ArrayUtils.toSet(new String[]{"", "host", "port", "", "token"}))) {
                                Map map = MapUtils.toMap(parts);
                                String host = (String) MapUtils.getValue("host", map);
                                if (isPrivateIpv4(host)) {
                                    int port = Integer.parseInt((String) MapUtils.getValue("port", map));
                                    if (1 <= port && port < 65536) {
                                        SecureRandom random = PairingCrypto.random;
                                        String encoded = (String) MapUtils.getValue("", map);
                                        byte[] decoded = Base64.getUrlDecoder().decode(encoded);
                                        String encodedToken = (String) MapUtils.getValue("token", map);
                                        byte[] token = Base64.getUrlDecoder().decode(encodedToken);
                                        if (decoded.length == 32 && token.length == 32) {
                                            return new PairingInfo(port, host, decoded, token);
                                        }
                                        Preconditions.require("Failed requirement.");
                                        return null;
                                    }
                                    Preconditions.require("Failed requirement.");
                                    return null;
                                }
                                Preconditions.require("Failed requirement.");
                                return null;
                            }
                        }
                        Preconditions.require("Failed requirement.");
                        return null;
                    }
                }
                Preconditions.require("Failed requirement.");
                return null;
            }
            Preconditions.require("Failed requirement.");
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void sleepQuietly(long l) {
        try {
            Thread.sleep(l);
        } catch (InterruptedException e) {
        }

    }

    public static ColorStateList nonNullColorStateList(ColorStateList colorStateList) {
        ColorStateList result;
        if (colorStateList != null) {
            result = colorStateList;
        } else {
            result = ColorStateList.valueOf(0);
        }
        return result;
    }


    public static boolean writeTextFile(File file, String data) {
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(file), 8 * 1024);
            buf.append(data);
            buf.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getColorForStateBoosted(ColorStateList colorStateList, int[] state) {
        int color = colorStateList != null ? colorStateList.getColorForState(state, colorStateList.getDefaultColor()) : 0;
        // Double the alpha channel, capped at 255
        return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) << 1, 255));
    }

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

    public static DateFormat getDateTimeFormat(Context context) {
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        Locale currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        DateFormat defaultFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, currentLocale);
        // Check if formatter has a valid pattern
        if ((defaultFormat instanceof SimpleDateFormat)) {
            // Formatter supports pattern
            String pattern = ((SimpleDateFormat) defaultFormat).toPattern();

            if (is24Hour) {
                return new SimpleDateFormat(pattern.replace("", ""), currentLocale);
            }
            return new SimpleDateFormat(pattern.replace("", ""), currentLocale);
        }

        // Formatter does not support format pattern
        return defaultFormat;
    }

    public static DateFormat getTimeFormat(Context context, int style) {
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        Locale currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        DateFormat defaultFormat = DateFormat.getTimeInstance(style, currentLocale);
        // Check if formatter has a valid pattern
        if ((defaultFormat instanceof SimpleDateFormat)) {
            // Formatter supports pattern
            String pattern = ((SimpleDateFormat) defaultFormat).toPattern();

            if (is24Hour) {
                return new SimpleDateFormat(pattern.replace("", ""), currentLocale);
            }
            return new SimpleDateFormat(pattern.replace("", ""), currentLocale);
        }

        // Formatter does not support format pattern
        return defaultFormat;
    }

    public static synchronized String getVersionName(Context context) {
        String cached = cachedVersionName;
        if (cached != null) {
            return cached;
        }
        String versionName;
        try {
            ComponentName name = new ComponentName(context, DeviceUtils.class);
            versionName = context.getPackageManager().getPackageInfo(name.getPackageName(), 0).versionName;
            cachedVersionName = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            cachedVersionName = "";
        }
        return versionName;
    }

    public static Display.Mode getDisplayMode(Context context) {
        DisplayManager dm = context.getSystemService(DisplayManager.class);
        Display d = (dm != null) ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
        return (d != null) ? d.getMode() : null;
    }

    public static int mapSensorIndex(int index) {
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 7;
            default:
                return 0;
        }
    }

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

    public static String getDensityBucket() {
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "";
            case 140:
                return "";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "";
            case 180:
                return "";
            case 200:
                return "";
            case DisplayMetrics.DENSITY_TV:
                return "";
            case 220:
                return "";
            case DisplayMetrics.DENSITY_HIGH:
                return "";
            case DisplayMetrics.DENSITY_260:
                return "";
            case DisplayMetrics.DENSITY_280:
                return "";
            case DisplayMetrics.DENSITY_300:
                return "";
            case DisplayMetrics.DENSITY_XHIGH:
                return "";
            case DisplayMetrics.DENSITY_340:
                return "";
            case DisplayMetrics.DENSITY_360:
                return "";
            case 390:
                return "";
            case DisplayMetrics.DENSITY_400:
                return "";
            case DisplayMetrics.DENSITY_420:
                return "";
            case DisplayMetrics.DENSITY_440:
                return "";
            case 450:
                return "";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "";
            case 520:
                return "";
            case DisplayMetrics.DENSITY_560:
                return "";
            case 600:
                return "";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "";
            default:
                return ProtocolUtils.concatIntPair(densityDpi, "unknown (", ")");
        }
    }

    public static String getDisplayModeSize(Context context) {
        Display.Mode mode = getDisplayMode(context);
        if (mode == null) {
            return "unknown";
        }
        return mode.getPhysicalWidth() + "" + mode.getPhysicalHeight();
    }

    public static String getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "" + metrics.heightPixels;
    }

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

    public static int[] bytesToIntArray(byte[] src) {
        int[] dst = new int[(src.length & 3) == 0 ? src.length >>> 2 : (src.length >>> 2) + 1];
        int length = src.length;
        for (int v = 0; v < length; ++v) {
            dst[v >>> 2] |= (src[v] & 0xFF) << ((v & 3) << 3);
        }
        return dst;
    }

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

    public static short getCameraCapabilityCode(CameraSettings cameraConfig, ModelSettings rtspConfig) {
        CameraWrapper cameraWrapper = new CameraWrapper();
        cameraWrapper.setModelSettings(rtspConfig);
        cameraWrapper.cameraSettings = cameraConfig;
        int channelCount = ((CameraImplWrapper) cameraWrapper.build()).camera.getChannelCount();

        if (hasFlag(1 << 4, channelCount)) {
            return 4;
        } else if (hasFlag(1 << 1, channelCount)) {
            return 1;
        } else if (hasFlag(1 << 0, channelCount)) {
            return 0;
        } else if (hasFlag(1 << 2, channelCount)) {
            return 2;
        } else if (hasFlag(1 << 3, channelCount)) {
            return 3;
        } else if (hasFlag(1 << 5, channelCount)) {
            return 5;
        } else if (hasFlag(1 << 6, channelCount)) {
            return 6;
        } else if (hasFlag(1 << 7, channelCount)) {
            return 7;
        } else if (hasFlag(1 << 9, channelCount)) {
            return 9;
        }
        return 0;
    }

    // Check if flag exists in mask
    public static boolean hasFlag(int flag, int mask) {
        return (mask & flag) != 0;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) return size + "";
        int exp = (int) (Math.log(size) / Math.log(1024));
        char str = ("").charAt(exp - 1);
        if (str == 'K' || str == 'M') {
            return (int) (size / Math.pow(1024, exp)) + " " + str + "";
        }
        return String.format(Locale.US, "", size / Math.pow(1024, exp), str);
    }

    public static boolean restoreSharedPrefs(Context context, InputStream inputStream) {
        try {
            File prefsFile = getSharedPrefsFile(context);

            if (prefsFile != null) {
                String name = prefsFile.getName();

                // Write new file
                String newFileName = new Random().nextInt() + "_" + name;
                File newFile = new File(prefsFile.getParentFile(), newFileName);
                StreamCopier.copy(inputStream, new FileOutputStream(newFile));

                // Strip '.xml' from the end
                SharedPreferences restored = context.getSharedPreferences(newFileName.substring(0, newFileName.length() - 4), Context.MODE_PRIVATE);
                SharedPreferences dest = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor destEditor = dest.edit();
                // Delete all the keys except privacy ones
                for (String key : dest.getAll().keySet()) {
                    if (!isPrivacyKey(key)) {
                        destEditor.remove(key);
                    }
                }
                // Restore what we got from backup, except privacy keys
                Map<String, ?> source = restored.getAll();
                for (String key : source.keySet()) {
                    if (!isPrivacyKey(key)) {
                        Object value = source.get(key);
                        if (value instanceof String) {
                            destEditor.putString(key, (String) value);
                        } else if (value instanceof Integer) {
                            destEditor.putInt(key, (int) value);
                        } else if (value instanceof Boolean) {
                            destEditor.putBoolean(key, (boolean) value);
                        } else if (value instanceof Float) {
                            destEditor.putFloat(key, (float) value);
                        } else if (value instanceof Long) {
                            destEditor.putLong(key, (long) value);
                        }
                    }
                }
                destEditor.apply();
                // Delete obsolete file
                newFile.delete();
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Default shared preferences file of the application
    public static File getSharedPrefsFile(Context context) {
        try {
            CoreUtils.assertNotNull(context, null);

            try {
                String pkg = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo == null) return null;

                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo == null) return null;

                if (appInfo.dataDir == null) return null;

                File dataDirFile = new File(appInfo.dataDir);
                if (!dataDirFile.exists()) {
                    throw new FileNotFoundException(dataDirFile.getPath() + " (No such directory)");
                }

                // Current official location
                File prefsDir = new File(dataDirFile, "shared_prefs");
                if (!prefsDir.exists()) {
                    // Fallback location
                    prefsDir = new File("/dbdata/databases/" + pkg + "/shared_prefs");
                    if (!prefsDir.exists()) {
                        throw new FileNotFoundException(prefsDir.getPath() + " (No such directory)");
                    }
                }
                return new File(prefsDir, pkg + "_preferences.xml");
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // File next to the preferences file, named after its base name
    public static File getSharedPrefsBaseFile(Context context) {
        CoreUtils.assertNotNull(context, null);
        File prefsFile = getSharedPrefsFile(context);
        CoreUtils.assertNotNull(prefsFile, null);
        String name = prefsFile.getName();

        String baseFileName = null;
        int pos = name.lastIndexOf('.');
        if ((pos > 0) && (pos < name.length())) {
            baseFileName = name.substring(0, pos).concat("");
        }
        CoreUtils.assertNotNull(baseFileName, null);

        return new File(prefsFile.getParent(), baseFileName);
    }

    // Check if key is used for in-app privacy
    public static boolean isPrivacyKey(String key) {
        return key.startsWith("") || key.startsWith("")
                || key.equals("IABUSPrivacy_String");
    }

    public static Pair findVendorPair(Context context, String model) {
        VendorsDatabase registry = VendorsDatabase.get(context);

        Iterator iterator = registry.vendors.entrySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                VendorModelRegistry value = (VendorModelRegistry) entry.getValue();
                Locale locale = Locale.US;
                String lowCaseModel = Util.toLowerWith(locale, model, locale);

                // First model name that contains or is contained in the requested one
                Iterator modelIterator = value.models.keySet().iterator();
                String filteredResult = null;
                while (modelIterator.hasNext()) {
                    String candidate = (String) modelIterator.next();
                    Locale candidateLocale = Locale.US;
                    String lowCaseCandidate = Util.toLowerWith(candidateLocale, candidate, candidateLocale);
                    if (StringUtils.contains(lowCaseCandidate, lowCaseModel, false)
                            || StringUtils.contains(lowCaseModel, lowCaseCandidate, false)) {
                        filteredResult = candidate;
                        break;
                    }
                }

                if (filteredResult != null && filteredResult.length() != 0) {
                    return Pair.create(registry.findVendor((String) entry.getKey()), filteredResult);
                }
            }
        }
        return null;
    }


    public static VendorModelRegistry findVendor(Context context, String model) {
        VendorsDatabase registry = VendorsDatabase.get(context);
        Locale locale = Locale.US;
        String lowCaseModel = Util.toLowerWith(locale, model, locale);
        String[] keys = registry.listVendors();
        if (keys != null) {
            for (String key : keys) {
                String lowCaseKey = key.toLowerCase(Locale.US);
                if (StringUtils.contains(lowCaseModel, lowCaseKey, false)) {
                    return registry.findVendor(key);
                }
            }
            if (StringUtils2.startsWith(model, "", false)) {
                return registry.findVendor("Amcrest");
            }
            return null;
        }
        Preconditions.checkFailed("Required value was null.");
        return null;
    }

    public abstract CurvePoint scalarMultiply(CurvePoint G, BigInteger s);

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
