package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Widget state helpers: whether any video widget (SharedDispatchers) is placed.
 */
public final class PreferenceWriter {
    private PreferenceWriter() {
    }

    public static boolean hasWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return false;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, SharedDispatchers.class));
        return ids != null && ids.length > 0;
    }
}
