/*
 * Declares a scale range and two ways to create an animation handle from an easing curve.
 */
package unnamed;

public interface AnimationSpec {
    float getMinScale();

    float getMaxScale();

    AnimationHandle createAnimator(EasingCurve interpolator);

    AnimationHandle createAnimatorTo(float targetPosition, EasingCurve interpolator);
}
