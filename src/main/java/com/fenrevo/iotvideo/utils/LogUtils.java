package com.fenrevo.iotvideo.utils;

import android.util.Log;

/**
 * The SDK's log calls, written to the Android log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Joins the parts into one log line. */
    public static String composeLogInfo(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Logs the message followed by the value under the tag. */
    public static void logMessage(Object value, String msg, String tag) {
        i(tag, msg + value);
    }
}
