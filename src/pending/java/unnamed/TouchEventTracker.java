/*
 * Mutable holder for touch-gesture state: a queue of pending items, the down and latest
 * MotionEvents, and a TouchVelocityTracker created with it.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.ArrayDeque;

public final class TouchEventTracker {
    public final ArrayDeque pending = new ArrayDeque();
    public MotionEvent lastEvent;
    public TouchVelocityTracker velocityTracker;
    public MotionEvent downEvent;

    public TouchEventTracker() {
        this.velocityTracker = new TouchVelocityTracker();
    }
}
