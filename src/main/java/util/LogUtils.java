package util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its log: files/crash_logs.txt, the file DeviceInfoDumper.saveLogs writes and MainActivity's
 * report button shares. Written for LogActivity, which shows it.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static String getLogFileName(Context context) {
        return new File(context.getFilesDir(), "crash_logs.txt").getAbsolutePath();
    }
}
