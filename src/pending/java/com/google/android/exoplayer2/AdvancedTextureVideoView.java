/*
 * Pans and zooms the rendered video with one Matrix and a scale value, and pushes every change
 * through setTransform. Pinch, double tap, mouse wheel, scroll and fling all share one path.
 * applyZoom rescales about a pivot, scroll and fling move the translation, and clampToBounds then
 * keeps the frame from showing empty edges. animateZoom and the fling animator drive these steps
 * frame by frame. Clicks reach the stored listener only from a confirmed single tap.
 */
package com.google.android.exoplayer2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AdvancedTextureVideoView extends O8.a_2 {

    public static final int defaultFlags;

    public V.p_2 gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public View.OnClickListener clickListener;

    public final Context context;
    public final Matrix matrix = new Matrix();
    public final float[] matrixValues = new float[9];
    /**
     * Kept between 1 and 10 by applyZoom, which divides by it to find the relative factor, so it
     * must only change together with the matrix.
     */
    public float scale = 1f;

    public Scroller scroller;
    public ValueAnimator flingAnimator;

    public final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // applyZoom clamps the product, so a pinch factor of 1.1 at scale 9.5 gives 10, not
            // 10.45.
            applyZoom(scale * detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY());
            return true;
        }
    };

    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Set when a touch stops a running fling, so the single tap that follows is swallowed
        // instead of reaching the click listener.
        private boolean stoppedFling = false;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The limit is 1.01, not 1, so a scale a hair above 1 still counts as unzoomed. A
            // zoomed view animates back to 1; otherwise the view animates to 5 about the tap
            // point.
            if (scale > 1.01f)
                resetZoom();
            else
                animateZoom(5f, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (scroller != null) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    stoppedFling = true;
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            if (scale > 1.01f) {
                result = true;
                // The scroller works on the negated translation and a negated, damped velocity. A
                // translation of -200 starts it at 200, and a velocity of 3000 becomes -2000. The
                // ±100000 limits are loose, so clampToBounds does the real limiting on each frame.
                scroller.fling((int) -getMatrixTranslationX(), (int) -getMatrixTranslationY(),
                        -(int) (velocityX / 1.5f), -(int) (velocityY / 1.5f),
                        -100000, 100000, -100000, 100000);
                // The animator's own 0 to 1 value is unused; it only ticks for as long as the
                // scroller's fling lasts.
                flingAnimator.setDuration(scroller.getDuration());
                flingAnimator.start();
            }
            return result;
        }

        /**
         *
         * @param e1 The first down motion event that started the scrolling.
         * @param e2 The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
         * @param distanceY The distance along the Y axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
         *
         * @return always true, the event is consumed
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scale > 1.01f) {
                Matrix matrix = AdvancedTextureVideoView.this.matrix;
                // The distances are the finger movement reversed, so negating them moves the video
                // with the finger, and the clamp stops panning at the edges.
                matrix.postTranslate(-distanceX, -distanceY);
                setTransform(matrix);
                clampToBounds();
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Clears the flag and returns false, so the tap that stopped a fling does not count as
            // a click.
            if (stoppedFling) {
                stoppedFling = false;
                return false;
            }
            boolean result = false;
            AdvancedTextureVideoView.super.onTouchEvent(null);
            if (clickListener != null) {
                clickListener.onClick(AdvancedTextureVideoView.this);
                result = true;
            }
            return result;
        }
    };

    public AdvancedTextureVideoView(Context context) {
        super(context, null);
        // context must be assigned before initGestures, which builds the detectors and the
        // scroller from it.
        this.context = context;
        initGestures();
    }

    public AdvancedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGestures();
    }

    private float getMatrixTranslationX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getMatrixTranslationY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    // Keeps the transformed video inside the view, centering it when it is smaller than the view
    public final void clampToBounds() {
        // Maps the view's own rectangle through the matrix. At scale 2 in a 1000-wide view the
        // bounds are 2000 wide. A left edge at 100 gives dx -100, and a right edge at 900 gives dx
        // 100.
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);

        float dx = 0;
        float dy = 0;

        // Each axis is handled on its own, and a dimension smaller than the view is centered
        // instead of pushed to an edge.
        if (bounds.height() < getHeight())
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        else if (bounds.top > 0)
            dy = -bounds.top;
        else if (bounds.bottom < getHeight())
            dy = getHeight() - bounds.bottom;

        if (bounds.width() < getWidth())
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        else if (bounds.left > 0)
            dx = -bounds.left;
        else if (bounds.right < getWidth())
            dx = getWidth() - bounds.right;

        // The correction is post-applied and pushed with setTransform; invalidating is left to the
        // callers.
        matrix.postTranslate(dx, dy);
        setTransform(matrix);
    }

    public final void initGestures() {
        gestureDetector = new V.p_2(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        scroller = new Scroller(context);

        flingAnimator = ValueAnimator.ofFloat(0, 1);
        flingAnimator.addUpdateListener(animation -> {
            if (!scroller.isFinished()) {
                if (scroller.computeScrollOffset()) {
                    // Undoes the negation made in onFling, turning scroller offsets back into
                    // matrix translation.
                    int newX = -scroller.getCurrX();
                    int newY = -scroller.getCurrY();

                    Matrix matrix = this.matrix;
                    float[] mm = matrixValues;

                    // Only the two translation entries are replaced, so the current scale survives
                    // the fling.
                    matrix.getValues(mm);
                    mm[Matrix.MTRANS_X] = newX;
                    mm[Matrix.MTRANS_Y] = newY;
                    matrix.setValues(mm);

                    clampToBounds();
                } else {
                    // Stops the clock once the scroller has no further offset; the outer else does
                    // the same when onDown has already finished it.
                    flingAnimator.cancel();
                }
            } else {
                flingAnimator.cancel();
            }
            invalidate();
        });

        setSurfaceTextureListener(null);
    }

    public final void resetZoom() {
        animateZoom(1f, getWidth()/2, getHeight()/2);
    }

    public final void applyZoom(float targetZoom, float pivotX, float pivotY) {
        // Clamps the target to 1 through 10, then post-scales by its ratio to the current scale;
        // going from 2 to 3 post-scales by 1.5 about the pivot.
        targetZoom = Math.min(10f, targetZoom);
        targetZoom = Math.max(targetZoom, 1f);
        float normalizeScale = targetZoom / scale;

        Matrix matrix = this.matrix;
        matrix.postScale(normalizeScale, normalizeScale, pivotX, pivotY);

        scale = targetZoom;

        setTransform(matrix);
        clampToBounds();
        invalidate();
    }

    public final void animateZoom(float targetZoom, float pivotX, float pivotY) {
        final float startZoom = scale;
        // The start scale and time are captured once, and each posted step recomputes progress
        // from elapsed time, so steps that run late do not stretch the animation.
        final long startTime = System.currentTimeMillis();
        final Interpolator interpolator = new q0.b_2();

        post(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis() - startTime;
                // Progress is elapsed time over 300 ms, passed through the interpolator, and each
                // step applies an absolute zoom; going from 1 to 5, an eased progress of 0.5
                // applies 3.
                float t1 = (float) t / 300;
                t1 = interpolator.getInterpolation(t1);

                // Below full progress the runnable reposts itself; the last step applies the exact
                // target.
                if (t1 < 1f) {
                    AdvancedTextureVideoView.this.applyZoom(startZoom + ((targetZoom - startZoom) * t1),
                            pivotX, pivotY);
                    post(this);
                } else
                    applyZoom(targetZoom, pivotX, pivotY);
            }
        });
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only pointer-class wheel scrolls are handled. A negative vertical value multiplies the
        // scale by 0.8 and any other by 1.2, about the pointer, so scale 2 becomes 1.6 or 2.4.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_SCROLL:
                    float value = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    if (value < 0) {
                        applyZoom(scale * 0.8f, event.getX(), event.getY());
                    } else {
                        applyZoom(scale * 1.2f, event.getX(), event.getY());
                    }
                    return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag or tap are recognised from the
        // same stream.
        gestureDetector.a(event);
        scaleDetector.onTouchEvent(event);
        // Always consume all events.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is stored rather than passed to the superclass, so clicks arrive only
        // through onSingleTapConfirmed.
        this.clickListener = listener;
    }

    static {
        defaultFlags = 0;
    }
}
