/*
 * Applies a requested state to a SideSheetBehavior, rejecting state 1 (dragging) and state 2
 * (settling) with IllegalArgumentException. If the behavior holds no live view reference, the
 * state is set at once. Otherwise, if the view is attached and its parent has a layout pending,
 * the settle is posted to the view so that it runs after layout; in every other case it runs
 * immediately. Every path that does not throw returns true.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SideSheetStateListener implements ViewStateAction {
    public final SideSheetBehavior behavior;
    public final byte state;

    public SideSheetStateListener(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = (byte) i;
    }

    @Override // unnamed.ViewStateAction
    public final boolean applyState(View view) {
        byte b = this.state;
        if (b == 1 || b == 2) {
            throw new IllegalArgumentException(ProtocolUtils.appendStrings(new StringBuilder("STATE_"), b == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        SideSheetBehavior sideSheetBehavior = this.behavior;
        Reference reference = sideSheetBehavior.p;
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.s(b);
            return true;
        }
        View view2 = (View) sideSheetBehavior.p.get();
        SettleRunnable settleRunnable = new SettleRunnable(sideSheetBehavior, b);
        ViewParent parent = view2.getParent();
        if (parent == null || !parent.isLayoutRequested() || !view2.isAttachedToWindow()) {
            settleRunnable.run();
            return true;
        }
        view2.post(settleRunnable);
        return true;
    }
}
