package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Kind 0: a touch on ManageCamerasFragment's dimmed overlay closes the open add-camera menu. */
public final class TouchController2 implements View.OnTouchListener {
    public final ManageCamerasFragment fragment;
    public final int kind;

    public TouchController2(ManageCamerasFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!fragment.getFabMultipleMenuVisible()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.collapseFabMenu();
        }
        return true;
    }
}
