/*
 * Consumer that logs each name it is given as queued for the stored session. Only on API level 37
 * or above, and only in the app's main process, it runs an UploadTask synchronously through the
 * crash context. On lower levels the call only logs.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.function.Consumer;

public final class CrashUploadConsumer implements Consumer {
    public final CrashReporter reporter;
    public final String sessionId;
    public final CrashSettings settings;

    public CrashUploadConsumer(CrashReporter crashReporter, String str, CrashSettings crashSettings) {
        this.reporter = crashReporter;
        this.sessionId = str;
        this.settings = crashSettings;
    }

    @Override
    public final void accept(Object obj) {
        String str2 = (String) obj;
        String str = this.sessionId;
        Log.i("FirebaseCrashlytics", StringUtils.concat("Queueing ", str2, " for upload for session: ", str), null);
        CrashContext crashContext = this.reporter.crashContext;
        byte mode = this.settings.mode;
        // Application.getProcessName needs API 28, which this check also covers.
        if (Build.VERSION.SDK_INT >= 37) {
            Context context = crashContext.context;
            String processName = Application.getProcessName();
            String str3 = context.getApplicationInfo().processName;
            // When the app declares no process name, the current process is compared with the
            // package name instead.
            if (str3 != null ? processName.equals(str3) : processName.equals(context.getPackageName())) {
                ((Boolean) crashContext.runSync(new UploadTask(crashContext, str2, str, mode))).getClass();
            }
        }
    }
}
