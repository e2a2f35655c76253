package unnamed;

import android.content.Context;
import android.view.View;

import com.dalralix.dvr.core.AppSettings;

/** Camera tile layout lookups (ImageLayout). */
public final class LayoutUtils {
    private LayoutUtils() {}

    /** Where a tile's buttons live when the tile itself doesn't hold them: the window's top view. */
    public static View getButtonsRoot(View view) {
        return view.getRootView();
    }

    /** Where a tile's info line lives when the tile itself doesn't hold it: the window's top view. */
    public static View getInfoRoot(View view) {
        return view.getRootView();
    }

    /** Cameras shown at once: 1 in full screen, else the current tag's layout (as LiveViewActivity.getCamerasPerPage). */
    public static int getGridSize(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        if (settings.fullScreen) return 1;
        return settings.getLayoutForCurrentTag(context);
    }
}
