/*
 * Forwards a PopupWindow dismissal to its owner by calling onPopupDismissed, with no other work.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    public final PopupOwner owner;

    public PopupDismissListener2(final PopupOwner popupWindow) {
        this.owner = popupWindow;
    }

    @Override
    public final void onDismiss() {
        this.owner.onPopupDismissed();
    }
}
