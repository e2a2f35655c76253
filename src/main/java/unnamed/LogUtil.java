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

    /** A video codec type's name for logs: 0 JPEG, 1 H.264, 7 H.265, 9 AV1. */
    public static String codecName(short codecType) {
        switch (codecType) {
            case 0:
                return "MJPEG";
            case 1:
                return "H.264";
            case 7:
                return "H.265";
            case 9:
                return "AV1";
            default:
                return "codec " + codecType;
        }
    }
}
