package unnamed;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {

    // PendingIntent.FLAG_MUTABLE on Android 12 (API 31) and later, no flag before
    public static final int
            FLAG_MUTABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.FLAG_MUTABLE : 0;

    static {
        new FlagsHelper();
    }
}
