package unnamed;

import android.view.animation.Animation;

import androidx.appcompat.app.ActionBar;

/**
 * The toolbar slide of ToolbarVisibilityController: kind 1 (show) shows the action bar as the
 * slide-in starts; kind 0 (hide) hides it once the slide-out has ended.
 */
public final class ToolbarAnimationListener implements Animation.AnimationListener {
    public final ToolbarVisibilityController controller;
    public final ActionBar bar;
    public final byte kind;

    public ToolbarAnimationListener(ToolbarVisibilityController controller, ActionBar bar, byte kind) {
        this.controller = controller;
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (kind == 1) {
            bar.show();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (kind == 0) {
            bar.hide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
