package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

// View.OnTouchListener keyed by a byte tag. Three variants:
//   tag 0 — dropdown menu helper: post/remove dismiss task on ACTION_DOWN/UP.
//   tag 1 — only forwards to a gesture detector if the target view is checked.
//   other — records the ACTION_DOWN event when a flag is enabled; marks state as clicked.
public final class TouchRouter implements View.OnTouchListener {

    /**
     * kind picks the branch and fixes owner's type: 0 needs a DropdownHelper, 1 a GestureDetector,
     * anything else a TouchState; a mismatch throws ClassCastException.
     */
    public final byte kind;
    public final Object owner;

    public TouchRouter(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // Returns false in tag-0 and other paths. The tag-1 path returns gestureDetector.onTouchEvent(event)
    // only when the target view is checked; returns false otherwise.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean hasGestureResult = false;
        switch (kind) {
            case 0:
                // ── Tag 0: dropdown menu dismiss logic ────────────────────────
                DropdownHelper dropdownHelper = (DropdownHelper) owner;
                DismissTask dismissTask = dropdownHelper.dismissTask;
                Handler handler = dropdownHelper.handler;
                PopupWindow popup = dropdownHelper.popup;
                int action = event.getAction();
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // Coordinates are view-local. A press inside the showing popup schedules
                // dismissTask after 250 ms, and ACTION_UP cancels it, so only a press held past
                // 250 ms runs it.
                if (action == MotionEvent.ACTION_DOWN
                        && popup != null && popup.isShowing()
                        && touchX >= 0 && touchX < popup.getWidth()
                        && touchY >= 0 && touchY < popup.getHeight()) {
                    handler.postDelayed(dismissTask, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(dismissTask);
                }
                break;

            case 1:
                // ── Tag 1: forward to gesture detector only when view is checked ──
                boolean viewIsChecked = ((Checkable) view).isChecked();
                if (viewIsChecked) {
                    hasGestureResult = ((GestureDetector) owner).onTouchEvent(event);
                }

                break;
            default:
                // ── Other tags: capture the ACTION_DOWN event when the flag is enabled ──
                TouchState touchState = (TouchState) owner;
                BoolFlag captureFlag = ExperimentFlags.captureTouchDown;
                AdSnapshot settings = AdSettings.settings;
                ValueProvider provider = settings.provider;
                // Unboxing throws NullPointerException if the provider returns null.
                boolean collectEnabled = (Boolean) provider.get(captureFlag);
                if (collectEnabled && event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    MotionEventWrapper touchEvent = touchState.lastTouch;
                    touchEvent.event = event;
                }
                // Mark that a touch click was recorded regardless of action type.
                touchState.clickState.clicked = true;
                // performClick runs for every action, not only ACTION_DOWN.
                if (view != null) {
                    view.performClick();
                }

                break;
        }
        // false lets the view's own touch handling run; only a checked tag-1 view can consume the
        // event.
        return hasGestureResult;
    }
}
