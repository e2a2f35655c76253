/*
 * On each layout change, notifies the owner with the stored view only while that view is VISIBLE
 * (0); the callback's view and bounds arguments are ignored.
 */
package unnamed;

import android.view.View;

public final class VisibilityLayoutListener implements View.OnLayoutChangeListener {

    public final VisibilityOwner owner;
    public final View view;

    public VisibilityLayoutListener(VisibilityOwner visibilityOwner, View view) {
        this.owner = visibilityOwner;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        if (this.view.getVisibility() == 0) {
            this.owner.onVisible(this.view);
        }
    }
}
