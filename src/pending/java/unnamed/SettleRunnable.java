/*
 * Restarts settling of a side sheet toward a stored target state, as a Runnable that can be posted
 * for later.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SettleRunnable implements Runnable
{
    public final SideSheetBehavior behavior;
    public final byte targetState;

    public SettleRunnable(SideSheetBehavior sideSheetBehavior, final int targetState) {
        this.behavior = sideSheetBehavior;
        // The state is narrowed to a byte, so only values from -128 to 127 survive unchanged.
        this.targetState = (byte) targetState;
    }

    @Override
    public final void run() {
        final SideSheetBehavior behavior = this.behavior;
        final Reference viewRef = behavior.viewRef;
        View view;
        // The sheet may have no view yet, or its reference may be cleared; then run does nothing.
        if (viewRef != null) {
            view = (View) viewRef.get();
        }
        else {
            view = null;
        }
        if (view != null) {
            behavior.startSettling(view, this.targetState, false);
        }
    }
}
