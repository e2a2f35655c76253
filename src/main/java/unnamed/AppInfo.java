package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own details that the rating prompt's hooks put into feedback (FeedbackEmailSender): its name, version and
 * the store it was installed from (the installer's package name, or "unknown").
 */
public final class AppInfo {
    public final String appName;
    public final String versionName;
    public final long versionCode;
    public final String installSource;

    public AppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        this.appName = String.valueOf(context.getApplicationInfo().loadLabel(pm));
        String name = null;
        long code = 0;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            name = info.versionName;
            code = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        this.versionName = name;
        this.versionCode = code;
        String installer = pm.getInstallerPackageName(packageName);
        this.installSource = installer != null ? installer : "unknown";
    }
}
