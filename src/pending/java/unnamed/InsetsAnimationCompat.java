/*
 * Adapts a platform WindowInsetsAnimation to the base animation type. The getters and setFraction
 * pass straight through to the platform object. Static helpers convert the platform's upper and
 * lower bounds and attach a callback to a view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsetsAnimation;

public final class InsetsAnimationCompat extends InsetsAnimationBase {
    public final WindowInsetsAnimation animation;

    @Override
    public final float getAlpha() {
        return animation.getAlpha();
    }

    @Override
    public final long getDurationMillis() {
        return this.animation.getDurationMillis();
    }

    @Override
    public final float getInterpolatedFraction() {
        return this.animation.getInterpolatedFraction();
    }

    @Override
    public final int getTypeMask() {
        return animation.getTypeMask();
    }

    @Override
    public final void setFraction(float value) {
        this.animation.setFraction(value);
    }

    public InsetsAnimationCompat(WindowInsetsAnimation animation) {
        // The base constructor gets zero and null values; the overridden getters read the platform
        // animation instead of them.
        super(0, null, 0L);
        this.animation = animation;
    }

    /**
     * Converts the platform upper bound into an InsetsBox; lowerBoundOf does the same for the
     * lower bound.
     */
    public static InsetsBox upperBoundOf(WindowInsetsAnimation.Bounds bounds) {
        return InsetsBox.fromPlatform(bounds.getUpperBound());
    }

    public static InsetsBox lowerBoundOf(WindowInsetsAnimation.Bounds bounds) {
        return InsetsBox.fromPlatform(bounds.getLowerBound());
    }

    public static void setCallback(View view, InsetsAnimationCallback callback) {
        // Wraps the given callback in a PlatformInsetsCallback; the view keeps only this one
        // callback, replacing any it had.
        view.setWindowInsetsAnimationCallback(new PlatformInsetsCallback(callback));
    }
}
