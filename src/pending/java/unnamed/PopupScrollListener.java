/*
 * Runs a dropdown popup's resize task as soon as its list begins touch scrolling.
 */
package unnamed;

import android.widget.AbsListView;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final DropdownHelper owner;
    public PopupScrollListener(DropdownHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int n) {
        // State 1 is touch scrolling and mode 2 is input-method-not-needed; a posted resize is
        // cancelled and run now instead.
        if (n == 1 && this.owner.popup.getInputMethodMode() != 2 && this.owner.popup.getContentView() != null) {
            this.owner.handler.removeCallbacks(this.owner.resizePopupRunnable);
            this.owner.resizePopupRunnable.run();
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int n, int n2, int n3) {
    }
}
