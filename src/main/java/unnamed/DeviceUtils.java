/*
 * Static helpers for an Android app: probing whether a directory really accepts writes, validating
 * a pairing link whose host must be a private IPv4 address, building locale-aware date and time
 * formats, caching the app's version name, describing the display, packing bytes into ints for a
 * word-based cipher round, choosing a camera capability code from a port bitmask, restoring
 * default shared preferences from a backup stream, and matching a camera model to a vendor
 * registry. isWritableDir builds on writeTextFile, parsePairingLink on isPrivateIpv4, and
 * restoreSharedPrefs on getSharedPrefsFile and isPrivacyKey. Several methods pass checked
 * exceptions on unwrapped through sneakyThrow. The only shared mutable state read here is the
 * version-name cache, guarded by a synchronized method.
 */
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

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds only static members and is abstract, so it cannot be instantiated itself.
 */
public abstract class DeviceUtils {
    public static final int ZERO_INT = 0;
    public static byte SEED_BYTE = 0x02;
    /**
     * Cache for getVersionName: null means not looked up yet, and an empty string is stored after
     * a failed lookup so that failure is not retried.
     */
    public static String cachedVersionName;
    public static final String[] STRING_TABLE = new String[]{"", "", "", "", "", "", "", "", ""};
    public static final int[] EMPTY_INTS = new int[]{};
    public static final kotlin.coroutines.Continuation[] EMPTY_ARRAY = new kotlin.coroutines.Continuation[0];

    /**
     * Returns false for null, a missing path, a non-directory or canWrite() false, and otherwise
     * performs a real probe write and read-back. True only if the first line read back equals the
     * written text exactly.
     */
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
        // FileWriter creates or truncates the probe, so an existing check.txt in the directory is
        // overwritten and then deleted below.
        if (!writeTextFile(testFile, "check"))
            return false;

        String s = null;
        try {
            // Any failure while reading leaves s null, so the comparison below yields false rather
            // than throwing.
            BufferedReader br = new BufferedReader(new FileReader(testFile), 8 * 1024);
            s = br.readLine();
            br.close();
        } catch (Exception ignored) {
            s = null;
        }
        boolean res = "check".equals(s);
        // Deletion is tried whether the check passed or not, so the probe does not stay behind
        // after a failed read-back.
        if (!testFile.delete())
            // If file deletion didn't succeed - delete on exit
            testFile.deleteOnExit();
        return res;
    }

    /**
     * Splits host into parts and requires exactly four. Each part must match the pattern and parse
     * as an int in 0..255. True only for the 10/8, 172.16/12 and 192.168/16 ranges. Example: parts
     * 172,20,1,5 give true because 16 <= 20 < 32, while 172,32,0,1 give false.
     */
    public static boolean isPrivateIpv4(String host) {
        List parts = StringsKt.split(host, new char[]{}, false, 0);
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

        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator numbers = parts.iterator();
        while (numbers.hasNext()) {
            // Integer.parseInt throws NumberFormatException for any part the pattern let through
            // that is not a decimal int. That exception escapes to the caller.
            list.add(Integer.valueOf(Integer.parseInt((String) numbers.next())));
        }

        if (!list.isEmpty()) {
            for (Number element : (ArrayList<Number>) list) {
                int octet = element.intValue();
                // Only a signed part can be negative, and values of 256 and up come from
                // three-digit parts, so both ends are checked.
                if (octet < 0 || octet >= 256) {
                    return false;
                }
            }
        }

        // The size check above guarantees four entries, so get(0) and get(1) cannot go out of
        // bounds. The second octet only matters for the 172 and 192 cases.
        return ((Number) list.get(0)).intValue() == 10
                || (((Number) list.get(0)).intValue() == 172 && 16 <= ((Number) list.get(1)).intValue() && ((Number) list.get(1)).intValue() < 32)
                || (((Number) list.get(0)).intValue() == 192 && ((Number) list.get(1)).intValue() == 168);
    }

    // XXTEA mixing function
    public static int xteaRound(int sum, int y, int z, int p, int e, int[] key) {
        // Because + binds tighter than ^, this is ((z>>>5 ^ y<<2) + (y>>>3 ^ z<<4)) ^ ((sum ^ y) +
        // (key[(p & 3) ^ e] ^ z)). All arithmetic wraps modulo 2^32, and >>> keeps the shifts
        // unsigned. The key index stays in 0..3 only while e is in 0..3, so key then needs at
        // least four ints.
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
    }

    /**
     * Returns a PairingInfo or null; each rejection first calls Preconditions.require with a
     * message. Checks, in order: the length limit, the expected scheme and authority, an empty
     * path with no fragment, and key=value params. An optional version param must equal "1", or
     * InvalidArgumentException is thrown. Then exactly five params with the expected key set, a
     * private IPv4 host, a port in 1..65535, and two base64url values of 32 bytes each.
     */
    public static PairingInfo parsePairingLink(String link) {
        try {
            // The length cap is applied before any URI parsing, so oversized input never reaches
            // the parser.
            if (link.length() <= 1024) {
                URI uri = new URI(link);
                // Intrinsics.areEqual compares null-safely, so a link without a scheme or
                // authority is simply rejected rather than throwing.
                if (Intrinsics.areEqual(uri.getScheme(), "tinycam") && Intrinsics.areEqual(uri.getRawAuthority(), "pair")) {
                    String rawPath = uri.getRawPath();
                    if ((rawPath == null || rawPath.length() == 0) && uri.getRawFragment() == null) {
                        String rawQuery = uri.getRawQuery();
                        // A missing query becomes an empty string, which still goes through the
                        // split-and-check loop below.
                        Iterable params = StringsKt.split(rawQuery == null ? "" : rawQuery, new char[]{}, false, 0);
                        ArrayList parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(params, 10));
                        for (String param : (Iterable<String>) params) {
                            // Limit 2 keeps any further delimiters inside the value; a param
                            // without a delimiter yields one element and rejects the whole link.
                            List keyValue = StringsKt.split(param, new char[]{}, false, 2);
                            if (keyValue.size() == 2) {
                                Object key = keyValue.get(0);
                                Object value = keyValue.get(1);
                                parts.add(new kotlin.Pair(key, value));
                                continue;
                            }
                            Preconditions.require("Failed requirement.");
                            return null;
                        }

                        // The version entry is located by key; when it is absent the link is still
                        // accepted as long as the other checks pass.
                        kotlin.Pair versionPair = null;
                        for (kotlin.Pair part : (ArrayList<kotlin.Pair>) parts) {
                            if (Intrinsics.areEqual(part.getFirst(), "")) {
                                versionPair = part;
                                break;
                            }
                        }
                        if (versionPair != null && !Intrinsics.areEqual(versionPair.getSecond(), "1")) {
                            throw new InvalidArgumentException("Unsupported pairing link version");
                        }

                        // Sets ignore order and repeats, so this count check is what fixes the
                        // number of params; the set comparison below only fixes which keys appear.
                        if (parts.size() == 5) {
                            ArrayList keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                            for (kotlin.Pair part : (ArrayList<kotlin.Pair>) parts) {
                                keys.add((String) part.getFirst());
                            }

                            if (CollectionUtils.toSet(keys).equals(ArrayUtils.toSet(new String[]{"", "host", "port", "", "token"}))) {
                                // MapsKt.getValue throws NoSuchElementException for a missing key,
                                // but the key-set check above guarantees every lookup below
                                // succeeds.
                                Map map = MapsKt.toMap(parts);
                                String host = (String) MapsKt.getValue(map, "host");
                                if (isPrivateIpv4(host)) {
                                    // A non-numeric port throws NumberFormatException, which is
                                    // rethrown through sneakyThrow rather than returning null.
                                    int port = Integer.parseInt((String) MapsKt.getValue(map, "port"));
                                    if (1 <= port && port < 65536) {
                                        SecureRandom random = PairingCrypto.random;
                                        String encoded = (String) MapsKt.getValue(map, "");
                                        // The URL-safe decoder throws IllegalArgumentException on
                                        // characters outside its alphabet; that too escapes
                                        // through the catch below.
                                        byte[] decoded = Base64.getUrlDecoder().decode(encoded);
                                        String encodedToken = (String) MapsKt.getValue(map, "token");
                                        byte[] token = Base64.getUrlDecoder().decode(encodedToken);
                                        // Both decoded values must be exactly 32 bytes. Example:
                                        // 43 base64url characters without padding decode to 32
                                        // bytes.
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
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Catching InterruptedException clears the thread's interrupt status, so callers cannot tell
     * that the sleep was cut short.
     */
    public static void sleepQuietly(long l) {
        try {
            Thread.sleep(l);
        } catch (InterruptedException e) {
        }

    }

    /**
     * Creates or truncates the file and writes data in the platform default charset. close()
     * flushes the buffer, so true means the whole string reached the writer. Any exception,
     * including failing to open the file, yields false.
     */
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

    /**
     * Builds a SHORT date plus SHORT time format for the first configured locale. When that format
     * exposes a pattern, it is rebuilt with a replacement chosen by the user's 24-hour setting.
     * Formats that are not SimpleDateFormat are returned unchanged.
     */
    public static DateFormat getDateTimeFormat(Context context) {
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        // Configuration.getLocales() requires API 24; the first entry is the user's top-priority
        // locale.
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

    /**
     * Same rebuild as getDateTimeFormat, but for time only, with the caller's DateFormat style
     * such as DateFormat.SHORT or DateFormat.MEDIUM.
     */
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

    /**
     * Synchronized, so concurrent first calls perform one lookup and see one cached value. A null
     * versionName from the package info is cached as null, so the lookup repeats on later calls.
     */
    public static synchronized String getVersionName(Context context) {
        String cached = cachedVersionName;
        if (cached != null) {
            return cached;
        }
        String versionName;
        try {
            // ComponentName takes its package from the context, so this looks up the context's own
            // package.
            ComponentName name = new ComponentName(context, DeviceUtils.class);
            versionName = context.getPackageManager().getPackageInfo(name.getPackageName(), 0).versionName;
            cachedVersionName = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            cachedVersionName = "";
        }
        return versionName;
    }

    /**
     * Returns the current mode of the default display, or null when the DisplayManager or that
     * display is unavailable. getDisplayModeSize depends on that null.
     */
    public static Display.Mode getDisplayMode(Context context) {
        DisplayManager dm = context.getSystemService(DisplayManager.class);
        Display d = (dm != null) ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
        return (d != null) ? d.getMode() : null;
    }

    /**
     * Maps 0..5 to index + 2 and everything else to 0. Example: 3 gives 5, while -1 or 6 gives 0.
     */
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

    /**
     * Reads the system densityDpi, not one overridden by the app's resources, and matches it
     * against exact values only. Any other dpi, such as 500, goes to ProtocolUtils.concatIntPair
     * with the dpi and the "unknown (" and ")" pieces.
     */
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

    /**
     * Uses the physical pixel size of the default display's current mode, and "unknown" when no
     * mode is available.
     */
    public static String getDisplayModeSize(Context context) {
        Display.Mode mode = getDisplayMode(context);
        if (mode == null) {
            return "unknown";
        }
        return mode.getPhysicalWidth() + "" + mode.getPhysicalHeight();
    }

    /**
     * Width and height come from the system display metrics, which can differ from the physical
     * mode size above.
     */
    public static String getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "" + metrics.heightPixels;
    }

    /**
     * Packs bytes little-endian into ints, rounding the count up to ceil(length / 4) and leaving
     * missing high bytes zero. Example: {01,02,03,04,05} gives {0x04030201, 0x00000005}. The &
     * 0xFF stops sign extension; without it, byte 0x80 would OR in 0xFFFFFF80 and corrupt the
     * higher bytes.
     */
    public static int[] bytesToIntArray(byte[] src) {
        int[] dst = new int[(src.length & 3) == 0 ? src.length >>> 2 : (src.length >>> 2) + 1];
        int length = src.length;
        for (int v = 0; v < length; ++v) {
            dst[v >>> 2] |= (src[v] & 0xFF) << ((v & 3) << 3);
        }
        return dst;
    }

    /**
     * Wraps the two settings in a CameraWrapper and reads its getPorts() bitmask. Returns the
     * index of the first set bit in the priority order 4, 1, 0, 2, 3, 5, 6, 7, 9. Example: mask
     * 0b10110 (bits 1, 2, 4) gives 4, and 0b01100 gives 2. Bit 8, bits above 9 and an empty mask
     * all give 0, the same code as bit 0.
     */
    public static short getCameraCapabilityCode(CameraSettings cameraConfig, ModelSettings rtspConfig) {
        CameraWrapper cameraWrapper = new CameraWrapper();
        cameraWrapper.setModelSettings(rtspConfig);
        cameraWrapper.cameraSettings = cameraConfig;
        int channelCount = cameraWrapper.getPorts();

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
        // True if any bit of flag is set in mask, so a multi-bit flag passes on partial overlap.
        return (mask & flag) != 0;
    }

    /**
     * Below 1024 the plain number is returned. Otherwise exp is the whole part of log base 1024 of
     * size, and it picks the unit character at index exp - 1 of a lookup string. Example: 1536
     * gives exp 1 and a scaled value of 1.5. For units K or M the scaled value is truncated to an
     * int, and for other units it is formatted with the US locale.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) return size + "";
        int exp = (int) (Math.log(size) / Math.log(1024));
        char str = ("").charAt(exp - 1);
        if (str == 'K' || str == 'M') {
            return (int) (size / Math.pow(1024, exp)) + " " + str + "";
        }
        return String.format(Locale.US, "", size / Math.pow(1024, exp), str);
    }

    /**
     * Copies the backup stream into a temporary XML file beside the default prefs file and opens
     * it as a SharedPreferences under its name without ".xml". All non-privacy keys are then
     * removed from the default prefs, and non-privacy String, Integer, Boolean, Float and Long
     * values are copied in. Privacy keys keep their current values and are ignored in the backup.
     * Other value types, such as string sets, are dropped. Returns false when the prefs file
     * cannot be located.
     */
    public static boolean restoreSharedPrefs(Context context, InputStream inputStream) {
        try {
            File prefsFile = getSharedPrefsFile(context);

            if (prefsFile != null) {
                String name = prefsFile.getName();

                // Write new file
                String newFileName = new Random().nextInt() + "_" + name;
                File newFile = new File(prefsFile.getParentFile(), newFileName);
                ByteStreamsKt.copyTo(inputStream, new FileOutputStream(newFile), 8192);

                // Strip '.xml' from the end
                SharedPreferences restored = context.getSharedPreferences(newFileName.substring(0, newFileName.length() - 4), Context.MODE_PRIVATE);
                // Default shared preferences live in the package name + "_preferences" file, the
                // same one getSharedPrefsFile locates.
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
                // apply() commits every staged remove and put as one edit and writes to disk
                // asynchronously.
                destEditor.apply();
                // Delete obsolete file
                newFile.delete();
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            // Failures such as a missing data directory, thrown as FileNotFoundException, reach
            // the caller unchecked instead of as false.
            throw sneakyThrow(throwable);
        }
    }

    // Default shared preferences file of the application
    public static File getSharedPrefsFile(Context context) {
        // Returns null when the package info, application info or data dir is missing, or when the
        // package is not found. Throws FileNotFoundException, rethrown unchecked, when the data
        // dir or both prefs directories are missing. The returned file itself may not exist yet.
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
        // Takes the prefs file name, cuts it at the last '.', appends a suffix and places the
        // result in the same directory. Example: "pkg_preferences.xml" becomes "pkg_preferences"
        // plus the suffix. A name whose only dot is at index 0, or with no dot, leaves
        // baseFileName null.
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
        // restoreSharedPrefs uses this both to keep current privacy keys and to skip the same keys
        // in the backup. It matches two prefixes plus one exact key name.
        return key.startsWith("") || key.startsWith("")
                || key.equals("IABUSPrivacy_String");
    }

    /**
     * Walks vendors in the map's iteration order and, within each, model names in key order. It
     * stops at the first model that contains the requested model or is contained in it, after both
     * go through Util.toLowerWith with Locale.US. Returns a pair of the vendor found under that
     * vendor's key and the matched model name, or null. An empty model is contained in every
     * candidate, so it matches the first model of the first vendor that has any.
     */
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
                    if (StringsKt.contains(lowCaseCandidate, lowCaseModel, false)
                            || StringsKt.contains(lowCaseModel, lowCaseCandidate, false)) {
                        filteredResult = candidate;
                        break;
                    }
                }

                // A matching candidate that is empty is rejected here, and the search moves on to
                // the next vendor rather than to the next model.
                if (filteredResult != null && filteredResult.length() != 0) {
                    return Pair.create(registry.findVendor((String) entry.getKey()), filteredResult);
                }
            }
        }
        return null;
    }

    /**
     * Unlike findVendorPair, only a vendor key contained in the model counts; the first such key
     * in listVendors() order wins. Failing that, a model starting with the fixed prefix maps to
     * one named vendor, matched case-sensitively on the unconverted model. Otherwise null. A null
     * key list triggers Preconditions.checkFailed and returns null.
     */
    public static VendorModelRegistry findVendor(Context context, String model) {
        VendorsDatabase registry = VendorsDatabase.get(context);
        Locale locale = Locale.US;
        String lowCaseModel = Util.toLowerWith(locale, model, locale);
        String[] keys = registry.listVendors();
        if (keys != null) {
            for (String key : keys) {
                String lowCaseKey = key.toLowerCase(Locale.US);
                if (StringsKt.contains(lowCaseModel, lowCaseKey, false)) {
                    return registry.findVendor(key);
                }
            }
            if (StringsKt.startsWith(model, "", false)) {
                return registry.findVendor("Amcrest");
            }
            return null;
        }
        Preconditions.checkFailed("Required value was null.");
        return null;
    }

    /**
     * At call sites T is inferred as RuntimeException, and the erased cast does not check the
     * type. The original throwable, checked or not, therefore propagates unwrapped without a
     * throws clause. The method never returns normally; the declared return type only lets callers
     * write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
