package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.WindowManager;

import com.dalralix.dvr.core.AppSettings;

/** Applies the app settings that shape a screen's window, and reads colours from themes. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * Called before super.onCreate: locks the orientation when "lock_screen_orient" is on (loaded into
     * motionDetection), and sets the keep-screen-on ("keep_screen_on", loaded into wifiOnly) and
     * full-screen window flags from the settings.
     */
    public static void applyTheme(AppSettings settings, Activity activity) {
        activity.setRequestedOrientation(!settings.motionDetection
                ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                : ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        if (settings.wifiOnly) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (settings.hideStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The accent colour (colorAccent) of the given theme style. */
    public static int getThemeColor(Context context, int styleRes) {
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{androidx.appcompat.R.attr.colorAccent});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** The colour a theme attribute of the context's theme holds, or null when the theme does not set it. */
    public static Integer resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.data;
    }

    /** Like resolveColorAttr, with 0 for an attribute the theme does not set. */
    public static int getColor(Context context, int attr) {
        Integer color = resolveColorAttr(context, attr);
        return color != null ? color : 0;
    }
}
