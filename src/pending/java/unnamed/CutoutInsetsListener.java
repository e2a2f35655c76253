/*
 * On each insets pass, records the display cutout rectangles into device settings if none are
 * stored yet. It then sets the activity window's cutout layout mode to 2 and lets the view apply
 * the insets as usual. Recording happens at most until the first non-null value is saved.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Locale;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Activity activity;

    public CutoutInsetsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        ServiceConstants services = ServiceConstants.INSTANCE;
        // Only a null stored value triggers recording; an empty string counts as already recorded,
        // so later passes skip this block.
        if (services.settings.current().getCutoutRects() == null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            SettingsStore store = services.settings;
            String str = "";
            if (displayCutout != null) {
                DeviceSettings deviceSettings = store.current();
                for (Rect rect : displayCutout.getBoundingRects()) {
                    Locale locale = Locale.US;
                    int left = rect.left;
                    int top = rect.top;
                    int right = rect.right;
                    // Left, top and right are joined with commas, and TextJoin adds the bottom
                    // value with the same separator.
                    String str2 = TextJoin.appendAndBuild(rect.bottom, ",",
                            new StringBuilder().append(left).append(",").append(top).append(",").append(right));
                    // The "|" separator goes only between entries: entries A and B give "A|B",
                    // with no leading or trailing bar.
                    if (!TextUtils.isEmpty(str)) {
                        str = str.concat("|");
                    }
                    str = str.concat(str2);
                }
                deviceSettings.setCutoutRects(str);
            } else {
                // With no cutout, an empty string is stored, so the null check above no longer
                // fires.
                store.current().setCutoutRects("");
            }
        }
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The attributes are written only when the mode differs, so passes after the first skip
        // setAttributes.
        if (2 != attributes.layoutInDisplayCutoutMode) {
            attributes.layoutInDisplayCutoutMode = 2;
            window.setAttributes(attributes);
        }
        // Passes the insets on, so the view's own insets handling still runs.
        return view.onApplyWindowInsets(windowInsets);
    }
}
