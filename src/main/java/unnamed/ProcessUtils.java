package unnamed;

import android.app.Application;
import android.content.Context;

/** Which process of the app the code runs in. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** The main process is the one named after the package; services declared with android:process run apart. */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
