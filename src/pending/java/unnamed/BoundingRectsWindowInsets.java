/*
 * Window insets implementation that answers bounding-rect queries, with or without regard to
 * visibility. It converts the compat inset type mask through InsetsTypes.toPlatformType and asks
 * the wrapped platform WindowInsets directly. Both constructor arguments go to the base class.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class BoundingRectsWindowInsets extends BaseWindowInsetsImpl {
    // Intentionally empty.
    @Override
    public void resetCachedInsets() {
    }

    @Override
    public List<Rect> getBoundingRects(int i) {
        return platformInsets.getBoundingRects(InsetsTypes.toPlatformType(i));
    }

    @Override
    public List<Rect> getBoundingRectsIgnoringVisibility(int i) {
        return platformInsets.getBoundingRectsIgnoringVisibility(InsetsTypes.toPlatformType(i));
    }

    public BoundingRectsWindowInsets(WindowInsetsCompat2 windowInsetsCompat2, WindowInsets windowInsets) {
        super(windowInsetsCompat2, windowInsets);
    }
}
