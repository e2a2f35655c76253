/*
 * Sets two views' visibility and alpha around a crossfade animation. The det flag picks the
 * moment: if true, at the start it shows from and hides to at zero alpha; if false, at the end it
 * hides from and shows to at full alpha.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CrossfadeListener extends AnimatorListenerAdapter {

    /**
     * Selects which callback acts. True makes only onAnimationStart change the views, and false
     * makes only onAnimationEnd change them.
     */
    public final boolean det;

    public final View from, to;

    public CrossfadeListener(boolean deterministic, View from, View to) {
        this.det = deterministic;
        this.from = from;
        this.to = to;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.det) {
            this.from.setVisibility(View.INVISIBLE);
            this.to.setAlpha(1.0F);
            this.to.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.det) {
            this.from.setVisibility(View.VISIBLE);
            this.to.setAlpha(0.0F);
            this.to.setVisibility(View.INVISIBLE);
        }
    }
}
