/*
 * Holds an animation listener, size, flags and target coordinates, and builds integer animators
 * that ease in and out between two values.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class AnimationHelper extends HandlerComponent {

    public AnimationCallback animationListener;

    public int width;
    public int height;
    public int flags;

    public int targetX;
    public int targetY;

    public AnimationHelper(MultiHandler handler) {
        super(handler);
    }

    /**
     * The animator runs from from to to over duration milliseconds and reports each frame through
     * a listener tagged with what.
     */
    public final ValueAnimator createAnimator(long duration, int from, int to, int what) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimationUpdateListener(this, what));
        return animator;
    }
}
