package unnamed;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide defaults for camera requests (the User-Agent) and the folders the app writes to
 * (recordings, snapshots, logs).
 */
public final class HttpConfig {

    /** Short app name used in User-Agent values. */
    public static final String APP_NAME = "DVR";

    /** User-Agent sent to cameras when their model settings name none. */
    public static final String userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
            + Build.MODEL + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";
    public static final String defaultUserAgent = userAgent;
    public static final String defaultAgent = userAgent;
    /** Name of the folders the app creates. */
    public static final String storageDir = APP_NAME;
    public static final String basePath = storageDir;
    /** Name of the log folder under the app's files. */
    public static final String configValue = "logs";

    private HttpConfig() {
    }

    // ---- User-Agent ----

    public static String getUserAgent() {
        return userAgent;
    }

    public static String userAgent() {
        return userAgent;
    }

    public static String getDefaultUserAgent() {
        return userAgent;
    }

    public static String buildUserAgent() {
        return userAgent;
    }

    public static String defaults() {
        return userAgent;
    }

    public static String getDefault() {
        return userAgent;
    }

    public static String appName() {
        return APP_NAME;
    }

    /** "DVR/1.2.3 (Linux; Android 14; Pixel 7)". */
    public static String buildUserAgent(Context context, String version) {
        return APP_NAME + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Extra headers sent with every camera request: none beyond those the request sets. */
    public static ArrayList defaultHeaders() {
        return new ArrayList();
    }

    // ---- folders ----

    /** The app's folder on shared storage, or its private files folder when there is none. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Default recording folder: "recordings" in the storage path. */
    public static String getDefaultRecordDir(Context context) {
        return new File(getStoragePath(context), "recordings").getAbsolutePath();
    }

    /** The recording folder chosen in the settings ("pref_rec_sd_dir"), else the default one. */
    public static String getRecordDir(Context context) {
        String dir = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_rec_sd_dir", null);
        return dir == null || dir.isEmpty() ? getDefaultRecordDir(context) : dir;
    }

    public static String getRecordingsRoot(Context context) {
        return getRecordDir(context);
    }

    public static String recordingDir(Context context) {
        return getRecordDir(context);
    }

    public static String getSnapshotDir(Context context) {
        File dir = new File(getRecordDir(context), "snapshots");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getLogDirectory(Context context) {
        return new File(context.getFilesDir(), configValue).getAbsolutePath();
    }

    public static String getLogPath(Context context) {
        return getLogDirectory(context);
    }
}
