/*
 * Animates a zoom level on a video view from one value to another, one step per posted run. Each
 * run computes elapsed progress, eases it through the interpolator and applies the zoom around a
 * fixed pivot.
 */
package unnamed;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;

public final class InterpolatedAnimation implements Runnable {
    public final float fromValue;
    public final float toValue;
    public final AdvancedTextureVideoView view;
    public final float pivotX;
    public final float pivotY;
    public final long startTime;
    public final QuintInterpolator interpolator;

    public InterpolatedAnimation(float fromValue, float toValue, AdvancedTextureVideoView view, float pivotX, float pivotY, long startTime, QuintInterpolator interpolator) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.view = view;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.startTime = startTime;
        this.interpolator = interpolator;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Animation runs for 200 ms
        float t = Math.min(1.0f, (System.currentTimeMillis() - this.startTime) * 1.0f / 200.0f);
        float interpolatedTime = interpolator.getInterpolation(t);
        float currentZoom = (this.toValue - this.fromValue) * interpolatedTime + this.fromValue;
        view.applyZoom(currentZoom, this.pivotX, this.pivotY);
        // Keeps reposting itself to the view's queue while the eased value is below 1, so the
        // animation stops once the interpolator reports completion.
        if (interpolatedTime < 1.0f) {
            view.post(this);
        }
    }
}
