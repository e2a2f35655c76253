package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Remembers the activity in front and logs the screens' lifecycle while tracking is on. */
public final class TrackedLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public volatile boolean enabled;
    private volatile WeakReference<Activity> resumed = new WeakReference<>(null);

    public Activity getResumedActivity() {
        return resumed.get();
    }

    private void track(Activity activity, String event) {
        if (enabled && Logger2.isLoggable(LogLevel.INFO)) {
            Logger2.log(LogLevel.INFO, activity.getClass().getSimpleName() + " " + event, null, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        track(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        track(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
        track(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed.get() == activity) resumed = new WeakReference<>(null);
        track(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        track(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        track(activity, "destroyed");
    }
}
