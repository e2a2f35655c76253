package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Drives the visibility of a bottom bar around its show and hide animations: kind 1 (show) makes
 * the bar visible when the animation starts, kind 0 (hide) makes it gone when the animation ends.
 */
public final class BottomBarAnimationListener implements Animation.AnimationListener {
    public final View bar;
    public final int kind;

    public BottomBarAnimationListener(View bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (kind == 1) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (kind == 0) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
