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

    /** Sets the app logger's tag and returns the Throwable whose stack marks the calling site of the next log line. */
    public static Throwable tagAndTrace(Logger2 logger, String tag) {
        logger.setTag(tag);
        return new Throwable();
    }
}
