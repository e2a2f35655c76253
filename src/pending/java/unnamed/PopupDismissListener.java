/*
 * When the popup is dismissed, removes the stored layout listener from the anchor view's tree
 * observer, so that listener stops receiving layout callbacks for a popup that is gone.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final DropdownPopup popup;
    public final LayoutListener layoutListener;

    public PopupDismissListener(DropdownPopup dropdownPopup, LayoutListener layoutListener) {
        this.popup = dropdownPopup;
        this.layoutListener = layoutListener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.popup.anchorView.getViewTreeObserver();
        // Skips the removal when the anchor view returns a null observer.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
