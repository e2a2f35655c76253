/*
 * Turns touch gestures on an AdvancedImageView into zooming, panning or callbacks on its
 * imageListener. When the view's scale is above 1, scrolls move suppMatrix and flings start the
 * view's scroller together with its animator. Otherwise, scrolls are reported as channel scrolls
 * and flings as swipes. In full screen a single tap is reported only once it is confirmed as not
 * part of a double tap; outside full screen it is reported on tap-up. onDown and onSingleTapUp set
 * tapPending and flingStopped, and onSingleTapConfirmed reads and clears them, so a tap already
 * reported or a touch that only stopped a fling is not reported again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.view.AdvancedImageView;
import com.selsavo.ui.widget.ImageLayout;

/**
 * Listens for pans, swipes and other gestures and calls back the
 * {@link ImageLayout} as necessary.
 */
public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final AdvancedImageView view;
    /**
     * Set when a tap was reported at tap-up, so the later confirmation skips it; cleared on every
     * onDown.
     */
    public boolean tapPending;
    /**
     * Set when a touch stopped a running fling; the next confirmed tap is swallowed and clears it.
     */
    public boolean flingStopped;

    public ImageGestureListener(AdvancedImageView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Outside full screen the tap goes out at once, without waiting for double-tap detection.
        if (!AppSettings.getInstance(view.getContext()).fullScreen) {
            view.imageListener.onSingleTap(view, e);
            view.requestFocus();
            tapPending = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (flingStopped) {
            flingStopped = false;
            return false;
        }
        if (tapPending) {
            tapPending = false;
            return false;
        }
        if (AppSettings.getInstance(view.getContext()).fullScreen) {
            view.imageListener.onSingleTap(view, e);
            view.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A zoomed view that is not showing a placeholder zooms back to scale 1 over 200 ms.
        if (view.isZoomed() && !view.showingPlaceholder) {
            // Zoom out to the center
            view.zoomToCenter(200, 1.0f);
        } else {
            Context context = view.getContext();
            CamerasDatabase cd = CamerasDatabase.getInstance(context);
            AppSettings as = AppSettings.getInstance(context);
            // In full screen, double tap zooms in only if the tag check or the notifications
            // setting allows it; otherwise the listener decides what to do.
            if (as.fullScreen && (cd.isTagExclusive(null) || as.notifications)) {
                // Zoom to the touch point
                float targetScale = AdvancedImageView.doubleTapZoomScaleOf(view);
                view.animateZoom(targetScale, e.getX(), e.getY(), 200);
            } else {
                // Not zooming here; let the layout handle the double tap
                view.imageListener.onDoubleTapAction(view, e);
            }
        }
        // The double tap is always consumed, whichever branch ran.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reset
        tapPending = false;
        // A touch during a running fling halts it at once.
        Scroller scroller = view.scroller;
        if (scroller != null && !scroller.isFinished()) {
            scroller.forceFinished(true);
            flingStopped = true;
        }
        // Returning true from onDown is needed for GestureDetector to go on delivering scroll,
        // fling and tap events.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
                           float velocityX, float velocityY) {

        // With no down event there is no delta to measure, so neither a fling nor a swipe is
        // handled.
        if (downEvent == null) {
            return false;
        }

        if (view.getScale() > 1.0f) {
            // Scale > 1 so we're panning

            Scroller scroller = view.scroller;
            if (scroller != null) {
                float tx = view.getMatrixTranslationX();
                float ty = view.getMatrixTranslationY();
                // Slows the fling: a velocity of 3000 px/s becomes 2000.
                float vX = velocityX / 1.5f;
                float vY = velocityY / 1.5f;
                // The scroller tracks an offset that is the negated translation, so the start
                // point and the velocity are both negated; the ±100000 limits barely restrict it.
                scroller.fling(-(int) tx, -(int) ty, -(int) vX, -(int) vY, -100000, 100000, -100000, 100000);
                ValueAnimator animator = view.animator;
                if (animator != null) {
                    // The animator runs for exactly the fling's computed duration.
                    animator.setDuration(scroller.getDuration());
                    animator.start();
                }
            }
        } else {
            // Delta is down minus current, so a finger moving right gives a negative deltaX: from
            // x=100 to x=300 gives -200.
            float deltaX = downEvent.getX() - moveEvent.getX();
            float deltaY = downEvent.getY() - moveEvent.getY();

            // Horizontal checks come before vertical ones, so a diagonal fling that passes both
            // reports only a horizontal swipe.
            if (-deltaX > view.swipeThreshold && Math.abs(velocityX) > view.swipeDistance) {
                view.imageListener.onSwipeDown(view);
                return true;
            }
            if (deltaX > view.swipeThreshold && Math.abs(velocityX) > view.swipeDistance) {
                view.imageListener.onSwipeLeft(view);
                return true;
            }
            if (-deltaY > view.swipeThreshold && Math.abs(velocityY) > view.swipeDistance) {
                view.imageListener.onSwipeRight(view);
                return true;
            }
            if (deltaY > view.swipeThreshold && Math.abs(velocityY) > view.swipeDistance) {
                view.imageListener.onSwipeUp(view);
                return true;
            }
        }
        // Consumed even when no swipe passed both thresholds.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.imageListener.onLongPress(view, e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (view.getScale() > 1.0f) {
            // Scale > 1 so we're panning
            view.suppMatrix.postTranslate(-distanceX, -distanceY);
            view.clampToBounds(GestureType.PAN);
            return true;
        } else {
            // e1 can be null; the scroll is then consumed but not forwarded.
            if (e1 != null) {
                view.imageListener.onScrollChannel(view, e1, e2);
                return true;
            }
            return true;
        }
    }
}
