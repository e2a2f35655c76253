package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The PTZ bottom bar's scroller (ImageLayout): when the bar is laid out at a new width (rotation,
 * grid change), it goes back to its first buttons.
 */
public final class BottomBarScrollListener implements View.OnLayoutChangeListener {
    public final PtzPanel panel;
    public final HorizontalScrollView scrollView;

    public BottomBarScrollListener(PtzPanel panel, HorizontalScrollView scrollView) {
        this.panel = panel;
        this.scrollView = scrollView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            scrollView.scrollTo(0, 0);
        }
    }
}
