package unnamed;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;

/**
 * Taps, double taps, drags and flings on an AdvancedTextureVideoView.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final AdvancedTextureVideoView view;
    /**
     * Set when a touch-down stopped a running fling, so the confirmed tap that follows is ignored.
     */
    public boolean flingStopped;

    public GestureListener(AdvancedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.isZoomedIn()) {
            view.resetZoom();
        } else {
            view.animateZoomTo(AdvancedTextureVideoView.Companion.zoomScaleOf(view), e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        flingStopped = false;
        Scroller scroller = view.getScroller();
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            flingStopped = true;
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!view.isZoomedIn()) {
            return false;
        }
        // The scroller runs on negated translations; velocity is damped by 1.5 and the wide range
        // is narrowed by the clamp on every frame.
        Scroller scroller = view.getScroller();
        scroller.fling((int) -AdvancedTextureVideoView.Companion.matrixTranslationXOf(view),
                (int) -AdvancedTextureVideoView.Companion.matrixTranslationYOf(view),
                -(int) (velocityX / 1.5f), -(int) (velocityY / 1.5f),
                -100000, 100000, -100000, 100000);
        view.getAnimator().setDuration(scroller.getDuration());
        view.getAnimator().start();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.isZoomedIn()) {
            Matrix matrix = view.getZoomMatrix();
            // Negated so the content follows the finger.
            matrix.postTranslate(-distanceX, -distanceY);
            view.clampTranslation();
            view.invalidate();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (flingStopped) {
            flingStopped = false;
            return false;
        }
        view.callSuperTouch();
        if (view.getClickListener() != null) {
            view.getClickListener().onClick(view);
            return true;
        }
        return false;
    }
}
