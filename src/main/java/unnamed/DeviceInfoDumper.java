/*
 * Collects diagnostics about the device, the installed app and its settings and writes them to the
 * debug log. It can also capture that log into a file when a leak is reported.
 * showLeaksNotification posts a notification that opens MainActivity with a leaks flag, then calls
 * saveLogs. When called on the main thread it launches saveLogs in the shared scope instead of
 * running it directly. saveLogs runs dumpDeviceInfo first, so the dump's lines are in the buffer
 * that readLogcat then reads, and writes that text to files/crash_logs.txt. getAppVersion and
 * getOpenGlVersion each supply one line of the dump.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.core.app.NotificationCompat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class DeviceInfoDumper {

    /**
     * A Job combined with the Default dispatcher. showLeaksNotification launches its log-saving
     * task here so the blocking logcat read runs off the main thread.
     */
    public static final CoroutineScope scope;

    static {
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.JobKt.Job(null).plus(kotlinx.coroutines.Dispatchers.getDefault()));
    }

    public static final void dumpDeviceInfo(final Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        // getClass() throws NullPointerException when getInstance returns null, so the dump stops
        // before logging anything.
        settings.getClass();
        Log.d("DEBUG", " ---------------------");
        Log.d("DEBUG", "| Dumping device info |");
        Log.d("DEBUG", " ---------------------");
        Log.d("DEBUG", "Version: " + getAppVersion(context));
        Log.d("DEBUG", "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        Log.d("DEBUG", "Manufacturer: " + Build.MANUFACTURER);
        Log.d("DEBUG", "Model: " + Build.MODEL);
        Log.d("DEBUG", "Device: " + Build.DEVICE);
        Log.d("DEBUG", "Board: " + Build.BOARD);
        Log.d("DEBUG", "Brand: " + Build.BRAND);
        Log.d("DEBUG", "Product: " + Build.PRODUCT);
        String screenSize = DeviceUtils.getScreenSize();
        String displayModeSize = DeviceUtils.getDisplayModeSize(context);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Averages the horizontal and vertical dpi and rounds the result: xdpi 400.5 and ydpi
        // 402.3 give 401.4, logged as 401dpi.
        int dpi = Math.round((displayMetrics.xdpi + displayMetrics.ydpi) / 2.0f);
        String densityBucket = DeviceUtils.getDensityBucket();
        Log.d("DEBUG", new StringBuilder("Screen: ").append(screenSize).append(" (physical ").append(displayModeSize).append(", ").append(dpi).append("dpi, ").append(densityBucket).append(")").toString());
        Log.d("DEBUG", "TV UI: " + AppComponents.get(context).isTv);
        StringBuilder sb = new StringBuilder("ABIS: ");
        String[] supportedABIS = Build.SUPPORTED_ABIS;
        supportedABIS.getClass();
        // Each ABI is followed by ", ", so a device with arm64-v8a and armeabi-v7a logs "ABIS:
        // arm64-v8a, armeabi-v7a, ".
        for (String someABI : supportedABIS) {
            sb.append(someABI);
            sb.append(", ");
        }
        Log.d("DEBUG", sb.toString());
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service, or one of another type, becomes null, and the memory line is then
        // skipped.
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        if (activityManager != null) {
            int memoryClass = activityManager.getMemoryClass();
            // Logs the per-app memory class and, in parentheses, the large memory class, both in
            // megabytes as ActivityManager reports them.
            Log.d("DEBUG", ProtocolUtils.concatIntPair(memoryClass, "Max memory per app: ", "MB") + " (" + activityManager.getLargeMemoryClass() + "MB)");
        }
        String result;
        // Maps defaultLayout to a decoder label: 2 logs "Decoder: Hardware2", and any value
        // outside 0 to 4 logs "n/a".
        switch (AppSettings.getInstance(context).defaultLayout) {
            case 0:
                result = "Software";
                break;
            case 1:
                result = "Hardware";
                break;
            case 2:
                result = "Hardware2";
                break;
            case 3:
                result = "Hardware3";
                break;
            case 4:
                result = "Surface";
                break;
            default:
                result = "n/a";
                break;
        }
        Log.d("DEBUG", "Decoder: " + result);
        Log.d("DEBUG", "Rec dir: '" + HttpConfig.recordingDir(context) + "'");
        String muxerType;
        // Only retryCount 1 or 3 names a muxer; 0, 2 or any other value logs "n/a".
        switch (settings.retryCount) {
            case 1:
                muxerType = "Android";
                break;
            case 3:
                muxerType = "AndroidX Media3";
                break;
            default:
                muxerType = "n/a";
                break;
        }
        Log.d("DEBUG", "Muxer: " + muxerType);
        // SIM country first, then network country (not on CDMA), then the default locale
        String countryCode = null;
        // Any exception from the telephony lookups is swallowed, leaving countryCode null so the
        // locale fallback below applies.
        try {
            Object phoneService = context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager telephonyManager = phoneService instanceof TelephonyManager ? (TelephonyManager) phoneService : null;
            if (telephonyManager != null) {
                String simCountryIso = telephonyManager.getSimCountryIso();
                // Only two-letter codes are accepted, so SIM "US" becomes "us". An empty or longer
                // value falls through to the network check.
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    countryCode = simCountryIso.toLowerCase(Locale.US);
                } else if (telephonyManager.getPhoneType() != 2) {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                        countryCode = networkCountryIso.toLowerCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
        }
        if (countryCode == null) {
            String country = Locale.getDefault().getCountry();
            // An empty locale country leaves the value null, which is logged as "Country: null".
            // Otherwise the country is lowercased and cut to two letters, so "DE" gives "de".
            countryCode = TextUtils.isEmpty(country) ? null : country.toLowerCase(Locale.US).substring(0, 2);
        }
        Log.d("DEBUG", "Country: " + countryCode);
        Log.d("DEBUG", "RX bytes: " + ByteIo.getRxBytes(context));
        int widgetCount = PreferenceWriter.getWidgetIds(context).length;
        Log.d("DEBUG", "Video widgets: " + widgetCount);
        // The widget refresh and background settings are logged only when at least one widget id
        // exists.
        if (widgetCount > 0) {
            Log.d("DEBUG", "Widget refresh rate: " + settings.timeoutSeconds + " sec");
            Log.d("DEBUG", "Widget service background: " + settings.hideStatusBar);
        }

        // Each name below is added when DeviceUtils.hasFlag reports its bit in these flags. The
        // list keeps code order, Streaming first and WebServer last, not bit order.
        int activeProcessFlags = BitReader2.getProcessFlags(context);
        ArrayList<String> activeProcessNames = new ArrayList<>();

        String processName = "Streaming";
        if (DeviceUtils.hasFlag(64, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        processName = "Automation";
        if (DeviceUtils.hasFlag(32, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        processName = "Background";
        if (DeviceUtils.hasFlag(2, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        processName = "BackgroundAudio";
        if (DeviceUtils.hasFlag(4, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        processName = "UI";
        if (DeviceUtils.hasFlag(1, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        processName = "Watchdog";
        if (DeviceUtils.hasFlag(16, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        processName = "WebServer";
        if (DeviceUtils.hasFlag(8, activeProcessFlags)) {
            activeProcessNames.add(processName);
        }
        Log.d("DEBUG", "Processes: " + CollectionUtils.joinToString(activeProcessNames, ", ", null, null, null, 62));
        // An app with no recorded installer gets null here, which is logged as "n/a".
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName == null) {
            installerPackageName = "n/a";
        }
        Log.d("DEBUG", "Installer package: " + installerPackageName);
        PackageManager packageManager;
        String packageName;
        Date installedDate;
        PackageManager packageManager2;
        String packageName2;
        Date updatedDate;
        String formattedDate;
        String formattedDate2;
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        installedDate = null;
        // firstInstallTime and lastUpdateTime are fetched in separate lookups. A failed lookup
        // leaves its date null, and that date is printed as "n/a".
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            installedDate = new Date(packageInfo.firstInstallTime);
        } catch (Throwable e) {
        }

        packageManager2 = context.getPackageManager();
        packageName2 = context.getPackageName();
        updatedDate = null;
        try {
            PackageInfo packageInfo = packageManager2.getPackageInfo(packageName2, 0);
            updatedDate = new Date(packageInfo.lastUpdateTime);
        } catch (Throwable e) {
        }
        formattedDate = "n/a";
        if (installedDate != null) {
            // Both dates use the day.month.four-digit-year pattern with Locale.US, so the digits
            // stay ASCII whatever the device locale.
            formattedDate = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(installedDate);
            formattedDate.getClass();
        }
        formattedDate2 = "n/a";
        if (updatedDate != null) {
            formattedDate2 = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(updatedDate);
            formattedDate2.getClass();
        }

        Log.d("DEBUG", "Installed/updated: " + formattedDate + "/" + formattedDate2);
        Log.d("DEBUG", "OpenGL version: " + getOpenGlVersion(context));
        int versionCode;
        try {
            // A missing Google Play Services package gives -1. Only positive codes are printed, so
            // both 0 and -1 log "n/a".
            versionCode = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (Exception ignored) {
            versionCode = -1;
        }
        Log.d("DEBUG", "Google Play Services version: " + (versionCode > 0 ? String.valueOf(versionCode) : "n/a"));
        // Lazily creates and loads the shared cameras database
        CamerasDatabase db = CamerasDatabase.instance;
        if (db == null) {
            // Re-reads the instance under the lock so that two threads passing the first null
            // check together construct and load only one database.
            synchronized (CamerasDatabase.lock) {
                db = CamerasDatabase.instance;
                if (db == null) {
                    db = new CamerasDatabase();
                    CamerasDatabase.instance = db;
                    db.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        ArrayList<CameraEntry> cameras = db.filterCamerasByTag(null, true);
        if (cameras != null) {
            for (CameraEntry entry : cameras) {
                CameraSettings cam = entry.getCameraSettings();
                if (cam.enabled) {
                    // Only enabled cameras are listed, and of those only ones with a password or a
                    // streamFormat other than 1. The password itself is not logged, only
                    // manufacturer, profile and protocol name.
                    if (!TextUtils.isEmpty(cam.password) || cam.streamFormat != 1) {
                        Log.d("DEBUG", "Camera " + cam.manufacturer + " - " + cam.profile + ", protocol " + CameraSettings.getProtocolName(cam.streamFormat));
                    }
                }
            }

        }
    }


    /**
     * Returns the GL ES version from the first system feature with a null name, which is the entry
     * through which PackageManager reports the OpenGL ES level. Returns "n/a" when no such entry
     * exists.
     */
    public static final String getOpenGlVersion(Context context) {
        FeatureInfo[] systemAvailableFeatures = context.getPackageManager().getSystemAvailableFeatures();
        systemAvailableFeatures.getClass();
        if (systemAvailableFeatures.length != 0) {
            for (FeatureInfo featureInfo : systemAvailableFeatures) {
                if (featureInfo.name == null) {
                    return featureInfo.getGlEsVersion();
                }
            }
        }
        return "n/a";
    }

    /**
     * Builds "versionName (packageName) - versionCode", for example "2.1 (a.b) - 57"; flag 128 is
     * PackageManager.GET_META_DATA. Any failure prints the stack trace and returns null, which
     * dumpDeviceInfo then logs as "Version: null".
     */
    public static final String getAppVersion(Context context) {
        String result = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
            result = packageInfo.versionName + " (" + packageInfo.packageName + ") - " + packageInfo.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs logcat with -d, which dumps the current buffer and exits, and -v time, which adds
     * timestamps, then joins the lines with CRLF. Any failure, whether starting the process or
     * reading its output, is printed and gives null.
     */
    public static final String readLogcat() {
        String result;
        StringBuilder builder;
        try {
            final Process process = Runtime.getRuntime().exec("logcat -d -v time");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            builder = new StringBuilder();

            try {
                for (String line : (java.util.List<String>) kotlin.io.TextStreamsKt.readLines(reader)) {
                    builder.append(line).append("\r\n");
                }
            } catch (Throwable throwable) {
                // Closes the reader, keeping the original failure
                kotlin.io.CloseableKt.closeFinally(reader, throwable);
                // The process is destroyed before the failure is rethrown, and the outer catch
                // turns that failure into a null result.
                process.destroy();
                throw throwable;
            }
            // On success the reader is closed and the process destroyed only after the whole text
            // has been built.
            result = builder.toString();
            reader.close();
            process.destroy();
        } catch (Throwable e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    public static final void showLeaksNotification(Context context, String title, String message) {
        Object systemService = context.getSystemService("notification");
        // getClass() throws NullPointerException if no notification service is returned.
        systemService.getClass();
        NotificationManager nm = (NotificationManager) systemService;

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.putExtra("com.dalralix.dvr.intent.extra.LEAKS_DETECTED", true);
        // NEW_TASK lets a non-activity context start the activity. SINGLE_TOP reuses MainActivity
        // when it is already on top instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat post reuses the same
        // PendingIntent with its extras refreshed; FLAG_IMMUTABLE keeps other senders from
        // altering it.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_default");
        builder.setSmallIcon(2131231549);
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setColor(ActivityHelper.getNotificationColor(context));
        builder.setShowWhen(true);
        Notification n = builder.build();
        // Uses the fixed id 9, so a second leak notification replaces the first instead of adding
        // another.
        nm.notify(9, n);
        Log.w("DEBUG", "Leaks notification shown: " + title + " - " + message);
        // On the main thread the task (CameraSessionTask kind 2: saveLogs) is launched in scope;
        // any other thread calls it directly.
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            CameraSessionTask task = new CameraSessionTask(context, null, (byte) 2);
            BuildersKt.launch((CoroutineScope) scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
        } else {
            saveLogs(context);
        }
    }

    /**
     * Keeps the logs of a leak for the report the leaks notification leads to: device info is
     * dumped and the log buffer read, as the report does when it finds no saved log, into
     * files/crash_logs.txt, which MainActivity's report button (ClickDispatcher2 kind 10) shares and
     * then deletes. Blocking (logcat), so not on the main thread.
     */
    public static final void saveLogs(Context context) {
        try {
            // dumpDeviceInfo runs before readLogcat so its Log.d lines are in the captured buffer.
            // If the dump fails, the error is printed and the logcat read still happens.
            dumpDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String logs = readLogcat();
        // A failed read writes nothing and leaves any earlier file in place. Otherwise writeText
        // replaces the file's contents.
        if (logs != null) {
            try {
                kotlin.io.FilesKt.writeText(new java.io.File(context.getFilesDir(), "crash_logs.txt"), logs, kotlin.text.Charsets.UTF_8);
            } catch (Exception e) {
                Log.e("CRASH", "Failed to save leak logs", e);
            }
        }
    }

}
