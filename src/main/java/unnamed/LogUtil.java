package unnamed;

import android.util.Log;

/** Log helpers of the app. */
public final class LogUtil {
    private LogUtil() {
    }

    /** Logs the three parts joined into one debug line under the tag. */
    public static void logJoined(String prefix, String text, String suffix, String tag) {
        Log.d(tag, prefix + text + suffix);
    }
}
