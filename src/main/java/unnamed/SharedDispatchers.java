package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dalralix.dvr.widget.WidgetVideoWorker;

/**
 * The video widget's provider: a widget update and the refresh button (action
 * com.dalralix.dvr.widget.REFRESH_VIDEO_WIDGET, extra appWidgetId, as GeometryUtils builds it)
 * hand the work to WidgetVideoWorker (the button: a network update of that widget). scope is the app-wide background scope the widget
 * refresh runs in (BackgroundLauncher.SCOPE).
 */
public final class SharedDispatchers extends AppWidgetProvider {
    public static final kotlinx.coroutines.CoroutineScope scope = BackgroundLauncher.SCOPE;
    // Read by CameraWidgets into a local it never uses; the code says no value, so 0.
    public static final int widgetType = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.dalralix.dvr.widget.REFRESH_VIDEO_WIDGET".equals(intent.getAction())) {
            int widgetId = intent.getIntExtra("appWidgetId", -1);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WidgetVideoWorker.class);
            builder.setInputData(new Data.Builder()
                    .putString("action", "UPDATE_FROM_NETWORK")
                    .putInt("widget_id", widgetId)
                    .putBoolean("from_button", true)
                    .putBoolean("force", true)
                    .build());
            WorkManager.getInstance(context).enqueueUniqueWork("widget_video_refresh_" + widgetId, ExistingWorkPolicy.REPLACE, builder.build());
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        GeometryUtils.enqueueUpdateNow(context);
    }
}
