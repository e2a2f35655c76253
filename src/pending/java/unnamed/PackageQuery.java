/*
 * Wraps a Context for PackageManager queries: application or package info by name and flags,
 * whether the binder caller is an instant app, and whether any activity handles an intent. With
 * mode 1, the constructor first checks that the context is not null, with a message. Every other
 * mode stores it unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public final class PackageQuery {
    public final Context context;

    public PackageQuery(Context context, byte mode) {
        switch (mode) {
            case 1:
                GuardrailUtil.checkNotNullWithMessage(context, "Context can not be null");
                this.context = context;
                return;
            default:
                this.context = context;
                return;
        }
    }

    /**
     * Takes flags before the package name, the reverse of PackageManager's order;
     * NameNotFoundException passes straight to the caller.
     */
    public final ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A call from this same process is judged by this app's own context. Otherwise, the calling
     * uid is mapped to a name and that name is checked. A uid with no name gives false.
     */
    public final boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        if (callingUid == android.os.Process.myUid()) {
            return GuardrailUtil.isInstantApp(this.context);
        }
        String packages = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (packages != null) {
            return this.context.getPackageManager().isInstantApp(packages);
        }
        return false;
    }

    public final boolean canResolveIntent(Intent intent) {
        GuardrailUtil.checkNotNullWithMessage(intent, "Intent can not be null");
        // Flags 0; true when at least one activity matches the intent.
        return !this.context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

}
