package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

/**
 * The live-view watchdog's restart (its setting is
 * "watchdog_live_view", and its receiving end in MainActivity, which counts down into live view on
 * RESTARTED_BY_WATCHDOG and turns the watchdog off on the WATCHDOG_STOP action of notification 50).
 * When the app dies of an uncaught exception while the watchdog is on, MainActivity is started again
 * 2 s later with RESTARTED_BY_WATCHDOG, and notification 50 tells so and offers the stop action.
 */
public final class LiveViewWatchdog {
    public static final String ACTION_WATCHDOG_STOP = "com.dalralix.dvr.watchdog.action.WATCHDOG_STOP";
    public static final String EXTRA_RESTARTED_BY_WATCHDOG = "com.dalralix.dvr.intent.extra.RESTARTED_BY_WATCHDOG";

    private LiveViewWatchdog() {
    }

    /** Called by the app's crash handler; returns whether a restart was scheduled. */
    public static boolean onAppDied(Context context) {
        if (!AppSettings.getInstance(context).backgroundPlay) {
            return false;
        }
        Intent restart = new Intent(context, MainActivity.class)
                .putExtra(EXTRA_RESTARTED_BY_WATCHDOG, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(context, NotificationHelper.NOTIFICATION_ID_WATCHDOG, restart,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 2000L, restartIntent);

        Intent stop = new Intent(context, MainActivity.class).setAction(ACTION_WATCHDOG_STOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent stopIntent = PendingIntent.getActivity(context, NotificationHelper.NOTIFICATION_ID_WATCHDOG + 1, stop,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_default")
                .setSmallIcon(R.drawable.ic_restart_white_36dp)
                .setContentTitle(context.getString(R.string.pref_app_watchdog_liveview_title))
                .setContentText(context.getString(R.string.pref_app_watchdog_liveview_summary))
                .setContentIntent(restartIntent)
                .addAction(0, context.getString(R.string.dialog_button_stop), stopIntent)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NotificationHelper.NOTIFICATION_ID_WATCHDOG, builder.build());
        return true;
    }
}
