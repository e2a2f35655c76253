/*
 * Lazily reads the app's own version code from the package manager and caches it, with -1 marking
 * an unset value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageVersionCache {
	public static final ModuleLogger LOG = new ModuleLogger("PackageStateCache");
	public final Context context;
	public int cachedVersionCode = -1;

	public PackageVersionCache(Context context) {
		this.context = context;
	}

	public final synchronized int getVersionCode() {
		// A failed lookup leaves -1 in place, so the next call tries again; synchronization keeps
		// concurrent first callers from querying twice.
		if (cachedVersionCode == -1) {
			try {
				var packageName = context.getPackageName();
				var packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				cachedVersionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				LOG.error("The current version of the app could not be retrieved");
			}
		}
		return cachedVersionCode;
	}
}
