package unnamed;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

/**
 * Device and storage facts the screens branch on.
 */
public final class DeviceUtils2 {
    /** This is a release build. */
    public static final boolean isDebug = false;

    /** Channel capability bit 128 (EufyCloudSource); what turns it on is not in the code. */
    public static boolean extendedFeatures;

    private DeviceUtils2() {
    }

    /** From Android 10 DownloadManager may write to the public Downloads folder without a permission. */
    public static boolean canWritePublicDownloads() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** From Android 10 apps see external storage through scoped storage only. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Before Android 11 the storage permission covers all files; from 11 on it takes "all files access". */
    public static boolean hasFullStorageAccess() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
