/*
 * A callback that applies two BarStyle values to a window and its root view.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public interface WindowInsetsApplier {
    void applyInsets(BarStyle insets, BarStyle systemBars, Window window, View root, boolean useRoot, boolean visible);
}
