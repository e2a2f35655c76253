/*
 * Builds the value animator for a radius pulse, lasting 350 ms with accelerate-decelerate easing,
 * whose updates go through an AnimatorUpdateDispatcher bound to this animator. createRadiusHolder
 * supplies integer values between the full radius and half of it, in either direction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class RadiusPulseAnimator extends BaseAnimation {
    public AnimationHost host;
    public int radius;
    public int offset;

    public RadiusPulseAnimator(MultiHandler mediaControllerCompat$TransportControls) {
        super(mediaControllerCompat$TransportControls);
    }

    @Override // unnamed.BaseAnimation
    public final Animator createAnimator() {
        // Returns the same animator as createValueAnimator, typed as the base Animator.
        return createValueAnimator();
    }

    @Override // unnamed.BaseAnimation
    public final ValueAnimator createValueAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new AnimatorUpdateDispatcher(this, (byte) 3));
        return valueAnimator;
    }

    public final PropertyValuesHolder createRadiusHolder(boolean z) {
        // Halving uses integer division, so radius 25 runs from 25 to 12; the reverse holder runs
        // from 12 to 25 under its own property name.
        PropertyValuesHolder ofInt = z ? PropertyValuesHolder.ofInt("ANIMATION_RADIUS_REVERSE", this.radius / 2, this.radius) : PropertyValuesHolder.ofInt("ANIMATION_RADIUS", this.radius, this.radius / 2);
        ofInt.setEvaluator(new IntEvaluator());
        return ofInt;
    }
}
