/*
 * Drives a view from a float animation. On each animator frame it writes the animated value to the
 * held delegate's view, either as alpha or as both X and Y scale, as the kind byte chooses.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final ClearTextEndIconDelegate holder;

    public AlphaScaleListener(ClearTextEndIconDelegate clearTextEndIconDelegate, byte b) {
        this.kind = b;
        this.holder = clearTextEndIconDelegate;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                // Kind 0 fades; the animator must produce Float values or the cast fails.
                this.holder.view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                // Any other kind scales both axes equally, so 0.8 shows the view at 80 percent
                // size.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = this.holder.view;
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
        }
    }
}
