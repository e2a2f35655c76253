package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Widget state helpers: whether any video widget (SharedDispatchers) is placed; the time of the last
 * widget image shown and the count of failed widget updates (preferences "widgets", where CameraWidgets.updateWidgets reads widget_updated_time).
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

    /** The ids of the placed video widgets (none: an empty array). */
    public static int[] getWidgetIds(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager == null ? null : manager.getAppWidgetIds(new ComponentName(context, SharedDispatchers.class));
        return ids != null ? ids : new int[0];
    }

    public static void setLastUpdateTime(Context context, long timeMillis) {
        context.getSharedPreferences("widgets", Context.MODE_PRIVATE).edit().putLong("widget_updated_time", timeMillis).apply();
    }

    public static void recordError(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        prefs.edit().putInt("widget_error_count", prefs.getInt("widget_error_count", 0) + 1).apply();
    }

    /**
     * The Tuya account country of the camera, as a TuyaCountries region code: the calling code kept
     * in "tuya_accounts" (country_code, else the account's own entry, default "1", as
     * CameraLoginDialogs reads it) read back as its region.
     */
    public static String getCountry(Context context, com.dalralix.dvr.core.CameraSettings settings) {
        android.content.SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("tuya_accounts", Context.MODE_PRIVATE);
        String code = prefs.getString("country_code", null);
        if (code == null) {
            String username = settings.username != null ? settings.username : "";
            code = prefs.getString("country_".concat(CryptoUtils.digestHex(username)), "1");
        }
        return TuyaCountries.regionOf(code);
    }

    /** Saves the Tuya account country picked in the camera settings (a region code) as its calling code, where getCountry and the login read it. */
    public static void writeSetting(Context context, com.dalralix.dvr.core.CameraSettings settings, String region) {
        String code = TuyaCountries.CODES.get(region);
        if (code == null) {
            return;
        }
        String username = settings.username != null ? settings.username : "";
        context.getApplicationContext().getSharedPreferences("tuya_accounts", Context.MODE_PRIVATE).edit()
                .putString("country_code", code)
                .putString("country_".concat(CryptoUtils.digestHex(username)), code)
                .apply();
    }
}
