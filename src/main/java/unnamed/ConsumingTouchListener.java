package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch on the scroll strip's slider: the strip moves it from the drag on the
 * tile (CameraScrollView.handleTouch), not from touches on the slider itself.
 */
public final class ConsumingTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
