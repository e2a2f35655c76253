package unnamed;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * Logs a message followed by a number.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void logValue(long value, String msg, String tag) {
        LogUtils.i(tag, msg + value);
    }
}
