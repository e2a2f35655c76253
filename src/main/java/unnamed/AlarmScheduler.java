package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide run-time state of the stream classes (not a setting: nothing here is saved).
 * active: a talk (push-to-talk / two-way audio) session runs while "suppress audio on mic"
 * (DefaultSettings.autoStart) is on; the talk classes set it when the talk starts and clear it when
 * it stops, the audio readers fade the camera's sound out while it is set, and no second talk
 * channel starts meanwhile. updateNeeded: CameraSettings.invalidateAlarms raises it. schedule:
 * a camera's alarm wake-up, requested when the camera reports an alarm.
 */
public final class AlarmScheduler {
    private static AlarmScheduler instance;

    public volatile boolean active;
    public volatile boolean updateNeeded;
    /** Camera id -> time (ms) of the requested wake-up. */
    public final ConcurrentHashMap<Integer, Long> wakeups = new ConcurrentHashMap<>();

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    /** Requests a wake-up of camera cameraId in delaySeconds. */
    public void schedule(long delaySeconds, int cameraId) {
        wakeups.put(cameraId, System.currentTimeMillis() + delaySeconds * 1000L);
    }
}
