/*
 * Tracks whether the app is in the foreground from activity lifecycle events and reports changes.
 * A started activity marks the app foreground at once, while a stopped one re-checks the process
 * importance, so moving between the app's own activities does not report background. setForeground
 * stores every change but calls onForegroundChanged and the listener only while registered is
 * true, and this class never sets that flag itself.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

	public boolean foreground;

	public boolean registered;

	public ForegroundListener listener;

	public final boolean isAppInForeground() {
		// getMyMemoryState fills info for the calling process. A subclass can still report
		// foreground through isForegroundFallback when the importance is lower.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(info);
		return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || this.isForegroundFallback();
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
	}

	@Override
	public final void onActivityPaused(Activity activity) {
	}

	@Override
	public final void onActivityResumed(Activity activity) {
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		this.setForeground(true);
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		this.setForeground(this.isAppInForeground());
	}

	public void onForegroundChanged(boolean foreground) {
	}

	public final void setForeground(boolean foreground) {
		// Repeated values are ignored, so callbacks fire only on a real transition. A change made
		// while unregistered is stored without notice and is not replayed later.
		if (this.foreground != foreground) {
			this.foreground = foreground;
			if (this.registered) {
				this.onForegroundChanged(foreground);
				ForegroundListener listener = this.listener;
				if (listener != null)
					listener.onForegroundChanged(foreground);
			}
		}
	}

	/**
	 * Returns false here, and subclasses override it to widen what counts as foreground.
	 */
	public boolean isForegroundFallback() {
		return false;
	}
}
