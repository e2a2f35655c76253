/*
 * Runs one frame of an eased zoom animation on a ZoomImageView and posts itself again until the
 * animation is done. Each run measures the time since startTime, eases it through the quint
 * interpolator, and zooms to the blended scale around the fixed pan point. The last frame sets the
 * zoom exactly to endValue and clears the view's in-progress flag. Clearing that flag from
 * elsewhere also stops the reposting.
 */
package unnamed;

public final class ZoomPanAnimation implements Runnable {

    public final float startValue;
    public final float endValue;
    public final ZoomImageView view;
    public final float startPanX;
    public final float startPanY;
    public final long startTime;
    public final short duration;
    public final QuintInterpolator interpolator;

    public ZoomPanAnimation(final float startValue, final float endValue, final ZoomImageView view,
                            final float startPanX, final float startPanY, final long startTime,
                            final int duration, final QuintInterpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.view = view;
        this.startPanX = startPanX;
        this.startPanY = startPanY;
        this.startTime = startTime;
        // Duration is narrowed to short, so values above 32767 wrap; 40000, for example, becomes
        // -25536.
        this.duration = (short) duration;
        this.interpolator = interpolator;
    }

    @Override
    public final void run() {
        final long currentTime = System.currentTimeMillis();
        final float elapsedTime = (currentTime - this.startTime);
        // For example, 150 ms into a 300 ms animation gives 0.5 before easing, and min caps every
        // later frame at 1.
        final float normalizedTime = elapsedTime / this.duration;
        final float interpolatedTime = Math.min(1.0F, normalizedTime);
        final float interpolationValue = this.interpolator.getInterpolation(interpolatedTime);
        final float scaleFactor = Util.lerp(this.endValue, this.startValue, interpolationValue, this.startValue);

        this.view.zoomTo(scaleFactor, this.startPanX, this.startPanY);

        // Frames stop once the eased value reaches 0.999 or the flag has been cleared. In both
        // cases the final zoom to endValue below still runs.
        if (interpolationValue < 0.999F && this.view.getMIsZoomPanAnimationInProgress()) {
            this.view.getMHandler().post(this);
        } else {
            this.view.zoomTo(this.endValue, this.startPanX, this.startPanY);
            this.view.setMIsZoomPanAnimationInProgress(false);
        }
    }
}
