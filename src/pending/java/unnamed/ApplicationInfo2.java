/*
 * Value object pairing an app id with app details while reporting the device model and OS release
 * from Build, the fixed SDK string "4.0.2" and the production log environment. The constructor
 * passes the id, model and release to Formatter2.checkValues before storing anything. equals
 * compares the id and app details; hashCode and toString also mix in the Build values and
 * constants.
 */
package unnamed;

import android.os.Build;

public final class ApplicationInfo2 {
    public final AndroidAppDetails androidAppInfo;
    public final String appId;

    public ApplicationInfo2(String str, AndroidAppDetails androidAppDetails) {
        // Runs before the fields are assigned, so if it throws no object is created.
        Formatter2.checkValues(str, Build.MODEL, Build.VERSION.RELEASE);
        this.appId = str;
        this.androidAppInfo = androidAppDetails;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationInfo2)) {
            return false;
        }
        ApplicationInfo2 applicationInfo = (ApplicationInfo2) obj;
        // Null-aware comparison of the app ids.
        if (!ObjectUtils.areEqual(this.appId, applicationInfo.appId)) {
            return false;
        }
        String MODEL = Build.MODEL;
        if (!ObjectUtils.areEqual(MODEL, MODEL)) {
            return false;
        }
        String RELEASE_VERSION = Build.VERSION.RELEASE;
        if (!ObjectUtils.areEqual(RELEASE_VERSION, RELEASE_VERSION) || !this.androidAppInfo.equals(applicationInfo.androidAppInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains 31-multipliers over appId, Build.MODEL, "4.0.2", Build.VERSION.RELEASE (via
        // Util.hashWithSalt), the log environment and androidAppInfo; the Build parts are the same
        // for every instance in one process.
        return this.androidAppInfo.hashCode() + ((SessionLogEnvironment.LOG_ENVIRONMENT_PROD.hashCode() + Util.hashWithSalt(((Build.MODEL.hashCode() + (this.appId.hashCode() * 31)) * 31 + "4.0.2".hashCode()) * 31, 31, Build.VERSION.RELEASE)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ApplicationInfo(appId=");
        sb2.append(this.appId);
        sb2.append(", deviceModel=");
        sb2.append(Build.MODEL);
        sb2.append(", sessionSdkVersion=4.0.2, osVersion=");
        sb2.append(Build.VERSION.RELEASE);
        sb2.append(", logEnvironment=");
        sb2.append(SessionLogEnvironment.LOG_ENVIRONMENT_PROD);
        sb2.append(", androidAppInfo=");
        sb2.append(this.androidAppInfo);
        sb2.append(')');
        return sb2.toString();
    }
}
