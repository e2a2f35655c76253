/*
 * Implements every ActivityLifecycleCallbacks method as a null check on its arguments and nothing
 * more, so a subclass overrides only the callbacks it needs. Passing a null activity to any
 * callback, or a null outState to the save callback, throws NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * An adapter class that provides default implementations for the methods
 * of {@link Application.ActivityLifecycleCallbacks}.
 * Subclass this class to avoid providing all the method overrides.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * A subclass override that does not call super loses this null check.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is not checked because Android passes null when the activity starts
        // without saved state.
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
        // outState, unlike savedInstanceState, must always be present.
        if (outState == null) throw new NullPointerException("Parameter 'outState' must not be null");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) throw new NullPointerException("Parameter 'activity' must not be null");
    }
}
