/*
 * Holds a camera configuration with its backend, state listener and three config providers, and
 * gives each instance a sequence id taken from a shared counter. The start state, the stop state
 * and a third value are built through lazy providers selected by a byte, and are not stored in
 * that order.
 */
package unnamed;

import android.util.Log;

public final class UseCaseCamera {
    public final SessionResolver config;
    public final CameraBackend cameraManager;
    public final CameraStateListener listener;
    public final ConfigProvider sizeSelector;
    public final ConfigProvider timeout;
    public final ConfigProvider fallback;
    public final int id;
    public final FlagState enabled;
    public final LazyValue startState;
    public final LazyValue stopState;

    public UseCaseCamera(SessionResolver config, CameraBackend cameraManager, CameraStateListener listener, ConfigProvider sizeSelector, ConfigProvider timeout, ConfigProvider fallback) {
        this.config = config;
        this.cameraManager = cameraManager;
        this.listener = listener;
        this.sizeSelector = sizeSelector;
        this.timeout = timeout;
        this.fallback = fallback;
        AtomicIntHolder counter = TypeDefaults.counter;
        counter.getClass();
        // An atomic increment of the shared counter gives each instance a distinct id even when
        // instances are built on several threads.
        this.id = AtomicIntHolder.UPDATER.incrementAndGet(counter);
        this.enabled = PreferenceWriter.newFlag(false);
        // This log line calls toString, which reads id, so the id has to be assigned before it.
        if (LogUtil.isLoggable(3, "")) {
            Log.d("", "Configured " + this);
        }

        this.startState = new LazyValue(new LazyProvider(this, (byte) 0));
        this.stopState = new LazyValue(new LazyProvider(this, (byte) 1));
        new LazyValue(new LazyProvider(this, (byte) 2));
    }

    @Override
    public final String toString() {
        return IdFormat.withPrefix(this.id, "UseCaseCamera-");
    }
}
