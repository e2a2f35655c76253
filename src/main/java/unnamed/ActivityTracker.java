package unnamed;

/** Holds the app's activity lifecycle tracker; the settings switch its logging on or off. */
public final class ActivityTracker {
    public static TrackedLifecycleCallbacks lifecycleCallbacks;

    private ActivityTracker() {
    }

    public static void configure(boolean enabled) {
        TrackedLifecycleCallbacks callbacks = lifecycleCallbacks;
        if (callbacks != null) callbacks.enabled = enabled;
    }
}
