package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the app's night-mode setting to every activity.
 */
public final class NightModeUtils {
    private NightModeUtils() {
    }

    public static void setNightMode(boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
