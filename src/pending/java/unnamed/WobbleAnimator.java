/*
 * Builds a two-leg eased int animation around a center point with a given amplitude. configure
 * rebuilds the AnimatorSet only when center, amplitude or direction change, splitting the current
 * duration between two sequential ValueAnimators whose listeners share one bounds span.
 * setProgress and seekToFraction scrub those legs by spending a play-time budget on each child in
 * order.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class WobbleAnimator extends AnimationBase {
    public int centerX;
    public int centerY;
    public int amplitude;
    public boolean reverse;
    public final SpanBounds bounds = new SpanBounds();

    public WobbleAnimator(MultiHandler multi) {
        super(multi);
    }

    @Override
    public final Animator newAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    public final IntQuad computeBounds(boolean reverse) {
        int x = this.centerX;
        int a = this.amplitude;
        if (reverse) {
            // With centerX 100, centerY 50 and amplitude 20 this gives (80, 30, 120, 70), or (120,
            // 70, 80, 30) when reversed; configure animates first to second, then third to fourth.
            return new IntQuad(x + a, this.centerY + a, x - a, this.centerY - a);
        }
        return new IntQuad(x - a, this.centerY - a, x + a, this.centerY + a);
    }

    public final ValueAnimator createAnimator(int from, int to, long duration, boolean reverse, SpanBounds bounds) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new WobbleUpdateListener(this, bounds, reverse));
        return animator;
    }

    public WobbleAnimator setDuration(long duration) {
        applyDuration(duration);
        return this;
    }

    public AnimationBase setProgress(float value) {
        return seekToFraction(value);
    }

    // Spreads the requested play time over the child animators in sequence.
    public WobbleAnimator seekToFraction(float value) {
        Animator animator = this.animator;
        if (animator != null) {
            // With duration 1000 and value 0.75 the budget is 750, so two 500 ms legs get 500 and
            // 250. Values above 1 leave each leg at its end, and the empty set from newAnimator
            // makes this do nothing.
            long totalDuration = (long)(value * (float)this.duration);
            for (Animator element : ((AnimatorSet) animator).getChildAnimations()) {
                ValueAnimator va = (ValueAnimator) element;
                long childDuration = va.getDuration();
                long applied = totalDuration <= childDuration ? totalDuration : childDuration;
                va.setCurrentPlayTime(applied);
                totalDuration -= applied;
            }
        }
        return this;
    }

    public WobbleAnimator configure(int centerX, int centerY, int amplitude, boolean reverse) {
        // Unchanged settings keep the existing set and its play position.
        if (this.centerX == centerX && this.centerY == centerY && this.amplitude == amplitude && this.reverse == reverse) {
            return this;
        }
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator = set;
        this.centerX = centerX;
        this.centerY = centerY;
        this.amplitude = amplitude;
        this.reverse = reverse;
        SpanBounds bounds = this.bounds;
        // The bounds span centerX ± amplitude and is shared by both legs' listeners.
        bounds.lower = centerX - amplitude;
        bounds.upper = centerX + amplitude;
        IntQuad d = computeBounds(reverse);
        long totalDuration = this.duration;
        // Integer halving drops an odd millisecond: 1001 gives two 500 ms legs.
        long half = totalDuration / 2L;
        ValueAnimator forward = createAnimator(d.first, d.second, half, false, bounds);
        ValueAnimator back = createAnimator(d.third, d.fourth, half, true, bounds);
        ((AnimatorSet)this.animator).playSequentially(new Animator[] { forward, back });
        return this;
    }
}
