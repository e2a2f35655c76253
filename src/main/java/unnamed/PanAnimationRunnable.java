/*
 * Runs one frame of an eased pan on a ZoomImageView. Each run shifts the image by an eased
 * fraction of the remaining offset and subtracts that shift from the shared FloatRef offsets. It
 * then clamps the image to its bounds and reposts itself on the view's handler until the pan
 * finishes or the view's animation flag is cleared.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.view.animation.AccelerateDecelerateInterpolator;

public final class PanAnimationRunnable implements Runnable {
    public final Ref.FloatRef offsetX;
    public final Ref.FloatRef offsetY;
    public final ZoomImageView imageView;
    public final long startTime;
    public final short durationMs;
    public final AccelerateDecelerateInterpolator interpolator;

    public PanAnimationRunnable(Ref.FloatRef offsetX, Ref.FloatRef offsetY, ZoomImageView imageView, long startTime, int durationMs, AccelerateDecelerateInterpolator interpolator) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.imageView = imageView;
        this.startTime = startTime;
        // Narrowed to a short, so the duration must fit within 32767 ms.
        this.durationMs = (short) durationMs;
        this.interpolator = interpolator;
    }

    @Override
    public final void run() {
        long elapsedTime = System.currentTimeMillis() - startTime;
        // An elapsed time of 0 is treated as 10 ms, so the first frame still moves the image.
        float totalProgress = elapsedTime == 0 ? 10.0F : (float) elapsedTime;
        // For example, with durationMs 300 and 150 ms elapsed, progress is 0.5. The eased value
        // then scales the offset still remaining, not the original one.
        float progressNormalized = Math.min(1.0F, totalProgress / durationMs);

        float easedProgress = interpolator.getInterpolation(progressNormalized);
        float deltaX = offsetX.element * easedProgress;
        offsetX.element -= deltaX;
        float deltaY = offsetY.element * easedProgress;
        offsetY.element -= deltaY;

        imageView.suppMatrix.postTranslate(deltaX, deltaY);
        imageView.setImageMatrix(imageView.getImageViewMatrix());
        imageView.clampToBounds(GestureType.PAN);
        // Stops once easing nears 1, once both shifts fall to 0.01 or below, or once the view
        // clears its animation flag, and then clears that flag.
        if (easedProgress < 0.99F && (Math.abs(deltaX) > 0.01 || Math.abs(deltaY) > 0.01)
                && imageView.getMIsZoomPanAnimationInProgress()) {
            imageView.getMHandler().post(this);
            return;
        }
        imageView.setMIsZoomPanAnimationInProgress(false);
    }

}
