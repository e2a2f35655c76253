package unnamed;

import android.animation.ValueAnimator;

import com.otaliastudios.zoom.ZoomLayout;

/**
 * Drives a camera tile's double-tap zoom (ImageLayout.handleDoubleTap): each animated zoom value
 * is applied with the pan that keeps the tapped content point (focusX, focusY) under the tap
 * (tapX, tapY). realZoomRatio is the layout's real zoom per unit of zoom.
 */
public final class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final float realZoomRatio;
    private final ZoomLayout zoom;
    private final float tapX;
    private final float focusX;
    private final float tapY;
    private final float focusY;

    public ZoomAnimationListener(float realZoomRatio, ZoomLayout zoom, float tapX, float focusX, float tapY, float focusY) {
        this.realZoomRatio = realZoomRatio;
        this.zoom = zoom;
        this.tapX = tapX;
        this.focusX = focusX;
        this.tapY = tapY;
        this.focusY = focusY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float realZoom = value * realZoomRatio;
        zoom.moveTo(value, tapX / realZoom - focusX, tapY / realZoom - focusY, false);
    }
}
