/*
 * Implements five listener interfaces with one object that passes each callback to whichever
 * delegate field is currently set, and does nothing when that field is null. Most lifecycle calls
 * go to lifecycleCallback, while onReady, logEvent, onComplete and onEvent go to activityCallback,
 * listener, completionListener and bundleListener respectively. The fields are public and can be
 * reassigned at any time. Most methods are synchronized on this object, but onStop, onDestroy,
 * onAttach, onFinish and onError are not, so those can run at the same time as the others.
 */
package unnamed;

import android.os.Bundle;

public class ForwardingListener implements LifecycleListener, ViewListener, StateListener, EventListener4, CompletionListener2 {
    public ActivityCallback activityCallback;
    public BundleListener bundleListener;
    public CompletionListener2 completionListener;
    public EventLogger listener;
    public LifecycleCallback lifecycleCallback;

    @Override
    public final synchronized void onStart() {
        // The field is read once into a local, so a concurrent reassignment to null between the
        // check and the call cannot cause a NullPointerException.
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public final synchronized void onResume() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public final synchronized void logEvent(String str, String str2) {
        // logEvent uses the field named listener, the only EventLogger delegate.
        EventLogger logger = this.listener;
        if (logger != null) {
            logger.logEvent(str, str2);
        }
    }

    @Override
    public final synchronized void onPause() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public final synchronized void onProgress(int i) {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onProgress(i);
        }
    }

    @Override
    public final void onStop() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public final synchronized void onReady() {
        ActivityCallback callback = this.activityCallback;
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public final void onDestroy() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onDestroy();
        }
    }

    @Override
    public final void onAttach() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onAttach();
        }
    }

    @Override
    public final synchronized void onSave() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onSave();
        }
    }

    @Override
    public final synchronized void onRestore() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onRestore();
        }
    }

    @Override
    public final synchronized void onComplete() {
        CompletionListener2 completion = this.completionListener;
        if (completion != null) {
            completion.onComplete();
        }
    }

    /**
     * The event name and bundle are passed on unchanged, so the delegate sees exactly what the
     * caller supplied, including null.
     */
    @Override
    public final synchronized void onEvent(String event, Bundle bundle) {
        BundleListener bundleCallback = this.bundleListener;
        if (bundleCallback != null) {
            bundleCallback.onEvent(event, bundle);
        }
    }

    @Override
    public final void onFinish() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public final void onError() {
        LifecycleCallback callback = this.lifecycleCallback;
        if (callback != null) {
            callback.onError();
        }
    }
}
