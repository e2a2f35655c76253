/*
 * Keeps a view managed by the window manager vertically aligned to a frame layout while the view
 * tree scrolls. Each scroll recomputes the y coordinate from the layout's on-screen bounds and
 * pushes the updated parameters to the window manager.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class PopupPositionUpdater implements ViewTreeObserver.OnScrollChangedListener {

    public final FrameLayout layout;
    public final ActionContext anchor;
    public final String position;
    public final int offset;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams params;

    public PopupPositionUpdater(FrameLayout main, ActionContext anchor, String str, WindowManager.LayoutParams layoutParams, int i, WindowManager windowManager) {
        this.layout = main;
        this.anchor = anchor;
        this.position = str;
        this.params = layoutParams;
        this.offset = i;
        this.windowManager = windowManager;
    }

    @Override
    public final void onScrollChanged() {
        // getGlobalVisibleRect fills these bounds in global screen coordinates.
        Rect bounds = new Rect();
        // Moves the view only while part of the layout is visible and the anchor view is still
        // attached to a window; otherwise the scroll is ignored.
        if (layout.getGlobalVisibleRect(bounds) && this.anchor.getAnchorView().getWindowToken() != null) {
            // Positions "1" and "2" align to the layout's bottom edge and all others to its top,
            // minus offset each time: bottom 900 with offset 40 gives y 860.
            if ("1".equals(this.position) || "2".equals(this.position)) {
                this.params.y = bounds.bottom - this.offset;
            } else {
                this.params.y = bounds.top - this.offset;
            }

            // The same params object is changed and sent again on every scroll.
            this.windowManager.updateViewLayout(this.anchor.getAnchorView(), this.params);
        }
    }
}
