package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * App-wide helpers the callers reach under this name. isBackgroundAudioRunning: whether the app's
 * ":BackgroundAudio" process (the background audio service's process) is alive.
 */
public final class CameraRegistry {
    private CameraRegistry() {
    }

    public static boolean isBackgroundAudioRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        String name = context.getPackageName() + ":BackgroundAudio";
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (name.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
