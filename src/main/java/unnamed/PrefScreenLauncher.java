package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dalralix.dvr.activity.AppPrefActivity;

/**
 * Opens the app settings on one of their screens: AppPrefActivity picks the screen from the
 * boolean extra named here (e.g. "com.dalralix.dvr.intent.extra.LIVE_STREAMING").
 */
public final class PrefScreenLauncher {
    private PrefScreenLauncher() {
    }

    public static void open(Context context, String screenExtra) {
        Intent intent = new Intent(context, AppPrefActivity.class);
        intent.putExtra(screenExtra, true);
        context.startActivity(intent);
    }
}
