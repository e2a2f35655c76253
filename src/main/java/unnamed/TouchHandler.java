/*
 * Declares touch handling: intercepting, receiving events, and locking touch.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchHandler {
    boolean isTouchIntercepted(MotionEvent e);

    void onTouchEvent(MotionEvent e);

    void setTouchLocked(boolean locked);
}
