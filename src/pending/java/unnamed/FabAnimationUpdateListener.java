/*
 * Applies one floating action button animation frame by frame. Each update reads the animator's
 * current value and interpolates the button's alpha, X and Y scale, and image-matrix scale between
 * start and end values captured at construction. The image-matrix scale is stored on the
 * AnimationController and also turned into the reused matrix through calculateImageMatrixFromScale
 * before being set on the button.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Updates a floating action button's alpha, scale and image matrix as the animation runs. */
public final class FabAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimationController s;

    /**
     * By use: alpha and traslation are the start and end alpha, exposure and colorsScalingEnabled
     * are the start X and Y scales, scale is the shared end scale, and colorFiltersScalingValue
     * and theta are the start and end image-matrix scales.
     */
    public final float alpha;
    public final float traslation;
    public final float exposure;
    public final float scale;
    public final float colorsScalingEnabled;
    public final float colorFiltersScalingValue;
    public final float theta;
    public final Matrix matrix;

    public FabAnimationUpdateListener(AnimationController animationController, float alpha, float traslation, float exposure, float scale, float colorsScalingEnabled, float colorFiltersScalingValue, float theta, Matrix matrix) {
        this.s = animationController;
        this.alpha = alpha;
        this.traslation = traslation;
        this.exposure = exposure;
        this.scale = scale;
        this.colorsScalingEnabled = colorsScalingEnabled;
        this.colorFiltersScalingValue = colorFiltersScalingValue;
        this.theta = theta;
        this.matrix = matrix;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails.
        float animatedFraction = ((Float) animator.getAnimatedValue()).floatValue();
        FloatingActionButton fab = this.s.view;
        // lerpInRange is given the sub-range 0 to 0.2 of the animated value for alpha, unlike the
        // plain lerp used for the other properties.
        fab.setAlpha(AnimationMath.lerpInRange(this.alpha, this.traslation, 0.0f, 0.2f, animatedFraction));
        fab.setScaleX(AnimationMath.lerp(this.exposure, this.scale, animatedFraction));
        fab.setScaleY(AnimationMath.lerp(this.colorsScalingEnabled, this.scale, animatedFraction));
        this.s.imageMatrixScale = AnimationMath.lerp(this.colorFiltersScalingValue, this.theta, animatedFraction);
        float a = AnimationMath.lerp(this.colorFiltersScalingValue, this.theta, animatedFraction);
        Matrix matrix = this.matrix;
        this.s.calculateImageMatrixFromScale(a, matrix);
        fab.setImageMatrix(matrix);
    }

}
