/*
 * Rescales a cache's maximum size while listening for activity starts. The factor comes from the
 * owner's default extras under scaleKey, defaults to 1.0, and at exactly 1.0 makes register and
 * unregister do nothing. register scales the current maximum and starts listening, and the next
 * onActivityStarted calls unregister, which stops listening. The owner is held through a weak
 * reference, so a collected owner ends either step early.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ScaleLifecycle implements Application.ActivityLifecycleCallbacks {
    public final double factor;
    public final CacheOwnerReference owner;

    public ScaleLifecycle(CacheOwnerReference ownerReference, CacheOwner cacheOwner) {
        ExtraKey baseKey = ExtraKeys.baseKey;
        Extras extras = cacheOwner.options.defaults.extras;
        ExtraKey scaleKey = ExtraKeys.scaleKey;
        Object value = extras.values.get(scaleKey);
        if (value == null) value = Double.valueOf(1.0d);
        this.factor = ((Number) value).doubleValue();
        this.owner = ownerReference;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity a) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity a) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity a) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        // Passes the started activity as the context; its application context is the Application
        // that register used, so this same callbacks object is removed.
        unregister(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity a) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    /**
     * Scales the cache's maximum size by the factor and waits for the next started activity.
     */
    public final void register(Context context) {
        double d = this.factor;
        if (d == 1.0d)
            return;

        Context applicationContext = context.getApplicationContext();
        // Throws NullPointerException when there is no application context, and the cast requires
        // it to be an Application.
        applicationContext.getClass();
        ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
        CacheOwnerReference reference = this.owner;

        WeakReference weakReference = (WeakReference) reference.target;
        CacheOwner cacheOwner = (CacheOwner) weakReference.get();
        if (cacheOwner == null) {
            // A collected owner is reported to the reference, and no resizing happens.
            reference.onTargetCleared();
            return;
        }

        SizedCache cache = cacheOwner.getCache();
        if (cache == null)
            return;

        long maxSize;
        synchronized (cache.lock) {
            maxSize = cache.sizeState.maxSize;
        }

        // With factor 0.5, a maximum of 1000 becomes 500. The cast truncates, so a maximum of 1001
        // also becomes 500.
        cache.setMaxSize((long) (d * maxSize));
    }

    /**
     * Stops listening for activities and passes the cache's current maximum size back to it.
     */
    public final void unregister(Context context) {
        if (this.factor == 1.0d)
            return;

        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        ((Application) applicationContext).unregisterActivityLifecycleCallbacks(this);
        CacheOwnerReference reference = this.owner;

        WeakReference weakReference = (WeakReference) reference.target;
        CacheOwner cacheOwner = (CacheOwner) weakReference.get();
        if (cacheOwner == null) {
            reference.onTargetCleared();
            return;
        }

        SizedCache cache = cacheOwner.getCache();
        if (cache == null)
            return;

        long maxSize;
        synchronized (cache.lock) {
            maxSize = cache.sizeState.maxSize;
        }

        cache.setMaxSize(maxSize);
    }
}
