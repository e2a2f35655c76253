/*
 * Calls snapToCenter once each time a scroll that actually moved the view comes to rest.
 * onScrolled sets scrolling on any nonzero delta, and onScrollStateChanged clears it and snaps
 * when the state becomes 0, which is idle.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIdleListener extends RecyclerViewScrollListener {
    public final CenterSnapHelper callback;
    public boolean scrolling;

    public ScrollIdleListener(CenterSnapHelper centerSnapHelper) {
        this.callback = centerSnapHelper;
        this.scrolling = false;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != 0 || !this.scrolling) return;
        this.scrolling = false;
        this.callback.snapToCenter();
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0) return;
        this.scrolling = true;
    }
}
