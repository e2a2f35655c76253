/*
 * Slides the overlay's action bar when run. Mode 0 animates its top to translationY 0. Any other
 * mode animates it up by its own height, so a 56 px bar goes to -56. Each branch first halts
 * running hide-offset animations, so the stored current animator is the only one moving the bar.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarAnimator implements Runnable {
    public final byte mode;
    public final ActionBarOverlayLayout overlay;

    public ActionBarAnimator(ActionBarOverlayLayout actionBarOverlayLayout, byte mode) {
        this.mode = mode;
        this.overlay = actionBarOverlayLayout;
    }

    @Override
    public final void run() {
        byte currentMode = this.mode;
        ActionBarOverlayLayout actionBarOverlayLayout = this.overlay;
        switch(currentMode) {
            case 0: {
                actionBarOverlayLayout.haltActionBarHideOffsetAnimations();
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = actionBarOverlayLayout.mActionBarTop.animate().translationY(0.0f).setListener(actionBarOverlayLayout.mTopAnimatorListener);
                return;
            }
            default: {
                actionBarOverlayLayout.haltActionBarHideOffsetAnimations();
                // The height is read when run() executes, so it reflects the bar's current layout.
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = actionBarOverlayLayout.mActionBarTop.animate().translationY((float)(-actionBarOverlayLayout.mActionBarTop.getHeight())).setListener(actionBarOverlayLayout.mTopAnimatorListener);
                return;
            }
        }
    }
}
