// The rest of AppUtils2: library internals merged into it (ads future observers, Tink BigInteger encoding, file exception diagnosis, coroutine context helpers, appcompat/core attribute and complex-colour loading, WorkManager migration, media3 cue grouping, Firebase overrides); not built.
// ---- header ----
package unnamed;

import kotlin.coroutines.CoroutineContext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

public abstract class AppUtils2 implements LifecycleCallbacks, IResultListener {
// ---- AppUtils2.java, lines 56-56 ----
    public static volatile OverridesProvider overridesProvider;
// ---- AppUtils2.java, lines 57-57 ----
    public static final ByteTag nullChecker = new ByteTag((byte) 2);
// ---- AppUtils2.java, lines 58-58 ----
    public static final ByteWrapperFour emptyBuffer = new ByteWrapperFour((byte) 4);
// ---- AppUtils2.java, lines 60-66 ----
    public static byte[] toUnsignedBytes(BigInteger n) {
        if (n.signum() != -1) {
            return n.toByteArray();
        }
        Checks.failArgument("n must not be negative");
        return null;
    }
// ---- AppUtils2.java, lines 68-76 ----
    public static void observeWhenEnabled(ObservableFuture future, AdRequestBuilder callback) {
        if (!(Boolean) FeatureFlags.enabledFlag.get()) {
            return;
        }
        ObservableFuture wrapped = FutureWrappers.wrap(future);
        ErrorWrapper errorWrapper = new ErrorWrapper(callback, (byte) 14);
        DirectExecutor executor = DirectExecutors.executor;
        wrapped.addListener(new RunnableTask(wrapped, errorWrapper, (byte) 0), executor);
    }
// ---- AppUtils2.java, lines 78-104 ----
    public static byte[] toFixedLengthBytes(int length, BigInteger n) {
        if (n.signum() != -1) {
            byte[] bytes = n.toByteArray();
            int byteCount = bytes.length;
            if (byteCount == length) {
                return bytes;
            }
            int lengthWithSign = length + 1;
            if (byteCount <= lengthWithSign) {
                if (byteCount == lengthWithSign) {
                    // An extra leading byte is only allowed when it is the zero sign byte
                    if (bytes[0] == 0) {
                        return Arrays.copyOfRange(bytes, 1, byteCount);
                    }
                    Failures.failWith("integer too large");
                    return null;
                }
                byte[] padded = new byte[length];
                System.arraycopy(bytes, 0, padded, length - byteCount, byteCount);
                return padded;
            }
            Failures.failWith("integer too large");
            return null;
        }
        Checks.failArgument("integer must be nonnegative");
        return null;
    }
// ---- AppUtils2.java, lines 106-112 ----
    public static int getPaddingSize(RequestInfo2 requestInfo) {
        int kind = HiChipUtils.classifyAdRequest(requestInfo) - 1;
        if (kind != 0 && kind != 1) {
            return 23;
        }
        return 7;
    }
// ---- AppUtils2.java, lines 114-122 ----
    public static void observeWithFlag(ObservableFuture future, ResultObserver callback, AdRequestBuilder param, boolean requireLocked) {
        if (!(Boolean) FeatureFlags.enabledFlag.get()) {
            return;
        }
        ObservableFuture wrapped = FutureWrappers.wrap(future);
        ObserverWithFlag observerWithFlag = new ObserverWithFlag(callback, param, requireLocked);
        DirectExecutor executor = DirectExecutors.executor;
        wrapped.addListener(new RunnableTask(wrapped, observerWithFlag, (byte) 0), executor);
    }
// ---- AppUtils2.java, lines 124-133 ----
    public static IOException createFileException(File file, IOException exception) {
        StringBuilder builder = new StringBuilder("Inoperable file:");
        try {
            builder.append(" canonical[" + file.getCanonicalPath() + "] freeSpace[" + file.getFreeSpace() + "]");
        } catch (IOException e) {
            builder.append(" failed to attach additional metadata");
        }
        String message = builder.toString();
        return new IOException(message, exception);
    }
// ---- AppUtils2.java, lines 135-165 ----
    public static IOException diagnoseFileException(File file, IOException exception) {
        File parent = file.getParentFile();
        if (parent == null) {
            return createFileException(file, exception);
        }
        if (parent.exists()) {
            if (parent.isFile()) {
                if (parent.canRead()) {
                    if (parent.canWrite()) {
                        return createFileException(file, exception);
                    }
                    return createFileException(file, exception);
                }
                if (parent.canWrite()) {
                    return createFileException(file, exception);
                }
                return createFileException(file, exception);
            }
            if (parent.canRead()) {
                if (parent.canWrite()) {
                    return createFileException(file, exception);
                }
                return createFileException(file, exception);
            }
            if (parent.canWrite()) {
                return createFileException(file, exception);
            }
            return createFileException(file, exception);
        }
        return createFileException(file, exception);
    }
// ---- AppUtils2.java, lines 171-183 ----
    public static WyzeSessionManager withOptionalScheduler(WyzeSessionManager primary, Scheduler2 secondary, CoroutineContext tertiary, int mask) {
        if ((mask & 2) != 0) {
            tertiary = null;
        }
        primary.getClass();
        SourceWrapper source = new SourceWrapper((byte) 3, primary, secondary, false);
        LazyGraphConfigBundle bundle = LazyValues.lazy(Strategy.NONE, source);
        Operator operator = (Operator) primary.primary;
        Operator2 operator2 = tertiary != null
                ? new OperatorWithScheduler(primary, secondary, tertiary, 0)
                : (Operator2) primary.secondary;
        return new WyzeSessionManager(operator, operator2, bundle);
    }
// ---- AppUtils2.java, lines 185-197 ----
    public static final WyzeSessionManager withItems(WyzeSessionManager units, FilterRequest unit) {
        units.getClass();
        unit.getClass();
        if (unit.isEmpty()) {
            return units;
        }
        Object shared = WyzeSessionManager.sharedInstance;
        Operator operator = (Operator) units.primary;
        Operator2 operator2 = (Operator2) units.secondary;
        SourceWrapper source = new SourceWrapper((byte) 4, units, unit, false);
        LazyGraphConfigBundle bundle = LazyValues.lazy(Strategy.NONE, source);
        return new WyzeSessionManager(operator, operator2, bundle);
    }
// ---- AppUtils2.java, lines 213-236 ----
    public static SavedState toSavedState(Bundle bundle, Bundle persistedState) {
        if (bundle == null) {
            bundle = persistedState;
        }
        if (bundle == null) {
            SavedState savedState = new SavedState();
            EmptyState emptyState = EmptyState.INSTANCE;
            savedState.state = new MultiRoleHolder(emptyState);
            return savedState;
        }
        ClassLoader classLoader = SavedState.class.getClassLoader();
        classLoader.getClass();
        bundle.setClassLoader(classLoader);
        int size = bundle.size();
        BundleMap entries = new BundleMap(size);
        for (String key : bundle.keySet()) {
            key.getClass();
            entries.put(key, bundle.get(key));
        }
        BundleMap built = entries.build();
        SavedState savedState = new SavedState();
        savedState.state = new MultiRoleHolder(built);
        return savedState;
    }
// ---- AppUtils2.java, lines 256-260 ----
    public static int resolveAttrOrDefault(Context context, int attr, int fallbackAttr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId != 0 ? attr : fallbackAttr;
    }
// ---- AppUtils2.java, lines 274-297 ----
    public static ActivityToken loadComplexColor(TypedArray attrs, XmlPullParser parser, Resources.Theme theme, String attributeName, int defaultValue) {
        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName) != null) {
            TypedValue typedValue = new TypedValue();
            attrs.getValue(defaultValue, typedValue);
            int type = typedValue.type;
            if (type >= 28 && type <= 31) {
                int data = typedValue.data;
                return new ActivityToken((Shader) null, (ColorStateList) null, data);
            }
            Resources resources = attrs.getResources();
            int resourceId = attrs.getResourceId(defaultValue, 0);
            ActivityToken complexColor;
            try {
                complexColor = ActivityToken.inflate(resources, resourceId, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                complexColor = null;
            }
            if (complexColor != null) {
                return complexColor;
            }
        }
        return new ActivityToken((Shader) null, (ColorStateList) null, 0);
    }
// ---- AppUtils2.java, lines 299-303 ----
    public static boolean hasAndroidAttribute(XmlPullParser parser, String attributeName) {
        String ANDROID_NS = "http://schemas.android.com/apk/res/android";
        String attrValue = parser.getAttributeValue(ANDROID_NS, attributeName);
        return attrValue != null;
    }
// ---- AppUtils2.java, lines 316-325 ----
    public static boolean shouldUseLegacyPath(int format) {
        if (format != 8 && format != 7) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 31 && (format == 26 || format == 27)) {
                return true;
            }
            return sdkInt >= 33 && format == 30;
        }
        return true;
    }
// ---- AppUtils2.java, lines 327-342 ----
    public static final boolean areEquivalent(MediaCollection set1, MediaCollection set2) {
        set1.getClass();
        set2.getClass();
        if (Flags.enabled) {
            return KeyComparisons.sameKeys(((Element) set1).value, ((Element) set2).value);
        }
        CameraConfigStore store = CameraConfigStore.variantTen;
        EquivalenceOptions options = new EquivalenceOptions(false, false, false, store,
                TypeSubstitutor2.IDENTITY, MatchLevel.FULL);
        Element2 left = (Element2) set1;
        Element2 right = (Element2) set2;
        if (left == right) {
            return true;
        }
        return Checker.INSTANCE.check(options, store, left, right);
    }
// ---- AppUtils2.java, lines 348-407 ----
    public static MeasuredPath buildMeasuredPath(Measurer measurer, Path2 path) {
        path.getClass();
        ArrayList cubicResults = new ArrayList<>();
        ArrayList pathSegments = new ArrayList<>();
        List segments = path.segments;
        int segmentCount = segments.size();
        int i = 0;
        for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
            Segment segment = (Segment) segments.get(segmentIndex);
            int pointCount = segment.points.size();
            for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                // Curve segments are marked at their middle point
                if (segment instanceof CurveSegment && pointIndex == segment.points.size() / 2) {
                    Integer cubicIndex = cubicResults.size();
                    pathSegments.add(new ObjectPair(segment, cubicIndex));
                }
                cubicResults.add(segment.points.get(pointIndex));
            }
        }
        Number accumulatedLength = 0.0F;
        int capacity = FloatingPointTypes.indexAt(cubicResults, 9);
        List cumulativeLengths;
        if (capacity == 0) {
            cumulativeLengths = ProtocolHelpers.singletonListOf(accumulatedLength);
        } else {
            capacity++;
            ArrayList lengths = new ArrayList<>(capacity);
            lengths.add(accumulatedLength);
            for (Point2 current : (ArrayList<Point2>) cubicResults) {
                float previous = accumulatedLength.floatValue();
                float length = measurer.measure(current);
                if (length >= 0.0F) {
                    accumulatedLength = previous + length;
                    lengths.add(accumulatedLength);
                    continue;
                }
                Checks.failArgument("Measured cubic is expected to be greater or equal to zero");
                return null;
            }
            cumulativeLengths = lengths;
        }
        float totalMeasure = ((Number) ListOps.last(cumulativeLengths)).floatValue();
        int lengthCount = cumulativeLengths.size();
        FloatList normalizedLengths = new FloatList(lengthCount);
        int normalizedCount = cumulativeLengths.size();
        for (int lengthIndex = 0; lengthIndex < normalizedCount; lengthIndex++) {
            normalizedLengths.add(((Number) cumulativeLengths.get(lengthIndex)).floatValue() / totalMeasure);
        }
        Builder rawMarkers = ProtocolHelpers.newBuilder();
        int markerCount = pathSegments.size();
        for (; i < markerCount; i++) {
            int cumulatedLengthBefore = ((Number) ((ObjectPair) pathSegments.get(i)).second).intValue();
            float start = normalizedLengths.get(cumulatedLengthBefore);
            float middle = (normalizedLengths.get(cumulatedLengthBefore + 1) + start) / 2.0F;
            Segment curveSegment = (Segment) ((ObjectPair) pathSegments.get(i)).first;
            rawMarkers.add(new Sample(middle, curveSegment));
        }
        Builder markers = ProtocolHelpers.finalizeOrEmpty(rawMarkers);
        return new MeasuredPath(measurer, markers, cubicResults, normalizedLengths);
    }
// ---- AppUtils2.java, lines 409-448 ----
    public static final void migrateWorkDatabase(Context context) {
        context.getClass();
        File databasePath = context.getDatabasePath("androidx.work.workdb");
        databasePath.getClass();
        if (databasePath.exists()) {
            WorkLogger.getInstance().info(WorkDatabase2.TAG, "Migrating WorkDatabase to the no-backup directory");
            File oldLocation = context.getDatabasePath("androidx.work.workdb");
            oldLocation.getClass();
            File newLocation = new File(context.getNoBackupFilesDir(), "androidx.work.workdb");
            String[] suffixes = WorkDatabase2.SUFFIXES;
            int capacity = CollectionUtilsKt.capacityFor(suffixes.length);
            int initialCapacity = capacity < 16 ? 16 : capacity;
            Map extraFiles = new LinkedHashMap<>(initialCapacity);
            for (String suffix : suffixes) {
                extraFiles.put(new File(ProtocolUtils.concatStrings(oldLocation.getPath(), suffix)),
                        new File(ProtocolUtils.concatStrings(newLocation.getPath(), suffix)));
            }
            Map mappings;
            if (extraFiles.isEmpty()) {
                mappings = Collections.singletonMap(oldLocation, newLocation);
                mappings.getClass();
            } else {
                LinkedHashMap combined = new LinkedHashMap<>(extraFiles);
                mappings = combined;
                combined.put(oldLocation, newLocation);
            }
            for (Map.Entry mapping : (Set<Map.Entry>) mappings.entrySet()) {
                File oldFile = (File) mapping.getKey();
                File newFile = (File) mapping.getValue();
                if (oldFile.exists()) {
                    if (newFile.exists()) {
                        WorkLogger.getInstance().warn(WorkDatabase2.TAG, "Over-writing contents of " + newFile);
                    }
                    String message = oldFile.renameTo(newFile) ? "Migrated " + oldFile + "to " + newFile
                            : "Renaming " + oldFile + " to " + newFile + " failed";
                    WorkLogger.getInstance().info(WorkDatabase2.TAG, message);
                }
            }
        }
    }
// ---- AppUtils2.java, lines 450-455 ----
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet xmlAttr, int[] attr) {
        if (theme == null) {
            return res.obtainAttributes(xmlAttr, attr);
        }
        return theme.obtainStyledAttributes(xmlAttr, attr, 0, 0);
    }
// ---- AppUtils2.java, lines 643-675 ----
    public static final Collection groupAndSort(Collection groupId, Converter selector) {
        groupId.getClass();
        if (groupId.size() <= 1) {
            return groupId;
        }
        LinkedList remainingItems = new LinkedList<>(groupId);
        ArrayListSet result = new ArrayListSet();
        while (!remainingItems.isEmpty()) {
            Object firstItem = ListOps.takeFirst(remainingItems);
            ArrayListSet deferredItems = new ArrayListSet();
            ArrayList matchingItems = Grouping.extractMatching(firstItem, remainingItems, selector,
                    new GroupSink(deferredItems, (byte) 24));
            if (matchingItems.size() == 1 && deferredItems.isEmpty()) {
                Object onlyItem = ListOps.getFirst(matchingItems);
                onlyItem.getClass();
                result.add(onlyItem);
                continue;
            }
            Object chosenItem = Grouping.pick(matchingItems, selector);
            Key3 chosenKey = (Key3) selector.convert(chosenItem);
            for (Object item : matchingItems) {
                item.getClass();
                if (!Grouping.sameKey(chosenKey, (Key3) selector.convert(item))) {
                    deferredItems.add(item);
                }
            }
            if (!deferredItems.isEmpty()) {
                result.addAll(deferredItems);
            }
            result.add(chosenItem);
        }
        return result;
    }
// ---- AppUtils2.java, lines 677-690 ----
    public static Object unwrapTarget(Node po) {
        if (po instanceof ServiceLocator) {
            return ((ServiceLocator) po).getService(Marker4.class);
        }
        if (po instanceof Node2) {
            Node2 wrapper = (Node2) po;
            if (wrapper.getTarget() != po) {
                Node2 target = wrapper.getTarget();
                target.getClass();
                return unwrapTarget(target);
            }
        }
        return null;
    }
// ---- AppUtils2.java, lines 692-792 ----
    /**
     * Reads the hermetic flag overrides file; only debuggable builds signed
     * with dev or test keys may use it.
     */
    public static OverridesProvider getHermeticOverrides(Context context) {
        OverridesProvider current = overridesProvider;
        if (current == null) {
            synchronized (AppUtils2.class) {
                current = overridesProvider;
                if (current == null) {
                    String type = Build.TYPE;
                    String tags = Build.TAGS;
                    Boolean cachedState = HermeticFlags.cachedState;
                    if (!type.equals("eng") && !type.equals("userdebug")
                            || !tags.contains("dev-keys") && !tags.contains("test-keys")) {
                        current = AbsentOverrides.INSTANCE;
                    } else {
                        Context storageContext;
                        if (context.isDeviceProtectedStorage()) {
                            storageContext = context;
                        } else {
                            storageContext = context.createDeviceProtectedStorageContext();
                        }
                        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                        try {
                            StrictMode.allowThreadDiskWrites();
                            OverridesProvider fileProvider;
                            File overridesFile = null;
                            boolean dirAvailable;
                            try {
                                overridesFile = new File(storageContext.getDir("phenotype_hermetic", 0),
                                        "overrides.txt");
                                dirAvailable = true;
                            } catch (RuntimeException e) {
                                Log.e("HermeticFileOverrides", "no data dir", e);
                                dirAvailable = false;
                            }
                            if (!dirAvailable) {
                                fileProvider = AbsentOverrides.INSTANCE;
                            } else if (overridesFile.exists()) {
                                fileProvider = new PresentOverrides(overridesFile);
                            } else {
                                fileProvider = AbsentOverrides.INSTANCE;
                            }
                            if (!fileProvider.isPresent()) {
                                current = AbsentOverrides.INSTANCE;
                            } else {
                                File file = (File) fileProvider.get();
                                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                                    OverrideMap overrides = new OverrideMap(0);
                                    HashMap decodedValues = new HashMap<>();
                                    while (true) {
                                        String line = reader.readLine();
                                        if (line == null) {
                                            break;
                                        }
                                        String[] parts = line.split(" ", 3);
                                        if (parts.length != 3) {
                                            int capacity = line.length() + 9;
                                            Log.e("HermeticFileOverrides",
                                                    new StringBuilder(capacity).append("Invalid: ").append(line).toString());
                                            continue;
                                        }
                                        String packageName = new String(parts[0]);
                                        String flagName = Uri.decode(new String(parts[1]));
                                        String value = (String) decodedValues.get(parts[2]);
                                        if (value == null) {
                                            String rawValue = new String(parts[2]);
                                            value = Uri.decode(rawValue);
                                            if (value.length() < 1024 || value == rawValue) {
                                                decodedValues.put(rawValue, value);
                                            }
                                        }
                                        OverrideMap packageOverrides = (OverrideMap) overrides.get(packageName);
                                        if (packageOverrides == null) {
                                            packageOverrides = new OverrideMap(0);
                                            overrides.put(packageName, packageOverrides);
                                        }
                                        packageOverrides.put(flagName, value);
                                    }
                                    String path = file.toString();
                                    String appPackage = storageContext.getPackageName();
                                    int capacity = path.length() + 28 + String.valueOf(appPackage).length();
                                    Log.w("HermeticFileOverrides",
                                            new StringBuilder(capacity).append("Parsed ").append(path)
                                            .append(" for Android package ").append(appPackage).toString());
                                    current = new PresentOverrides(new HermeticOverrides(overrides));
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        } finally {
                            StrictMode.setThreadPolicy(policy);
                        }
                    }
                    overridesProvider = current;
                }
            }
        }
        return current;
    }
// ---- AppUtils2.java, lines 794-809 ----
    public static void emitCueGroups(TimedEntries entries, CueConsumer consumer) {
        for (int i = 0; i < entries.eventCount(); i++) {
            long time = entries.eventTime(i);
            ArrayList cues = entries.entriesAt(time);
            if (!cues.isEmpty()) {
                if (i == entries.eventCount() - 1) {
                    Failures.failUnexpected();
                    return;
                }
                long duration = entries.eventTime(i + 1) - entries.eventTime(i);
                if (duration > 0L) {
                    consumer.accept(new CueGroup(time, duration, cues));
                }
            }
        }
    }
