/*
 * Routes touch events on an ImageLayout to a GestureDetector. Any new finger stops the layout's
 * zoom animation. Single-finger events go to the detector. Multi-finger events are consumed here,
 * so the detector only ever sees single-finger gestures.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.selsavo.ui.widget.ImageLayout;

public final class LayoutTouchListener implements View.OnTouchListener {
    public final ImageLayout layout;
    public final GestureDetector detector;
    public final AdvancedSurfaceView surfaceView;

    public LayoutTouchListener(ImageLayout imageLayout, GestureDetector gestureDetector, AdvancedSurfaceView advancedSurfaceView) {
        this.layout = imageLayout;
        this.detector = gestureDetector;
        this.surfaceView = advancedSurfaceView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int state = ImageLayout.STATE;
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN || motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            this.layout.cancelZoomAnimation();
        }
        if (motionEvent.getPointerCount() <= 1) {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                // Runs before the detector sees the lift, and only for single-finger ups.
                this.layout.onCameraSwitch(this.surfaceView, motionEvent);
            }
            return this.detector.onTouchEvent(motionEvent);
        }
        // A second pointer went down: cancel the gesture in progress
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // A copy is altered and sent because the original event still belongs to the caller.
            // Recycling returns the copy to the MotionEvent pool.
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            obtain.setAction(MotionEvent.ACTION_CANCEL);
            this.detector.onTouchEvent(obtain);
            obtain.recycle();
        }
        return true;
    }
}
