/*
 * Passes touch events on a list to a TouchController that drags and swipes items.
 * isTouchIntercepted handles the start of a gesture: on down it records the touch point, resets
 * velocity tracking and can take over an item still animating back. On up or cancel it clears the
 * selection, and on other actions it checks whether a swipe should start. It reports true while an
 * item is selected. onTouchEvent then updates the drag offset, moves and scrolls the item, and
 * changes the tracked pointer when that pointer lifts. Both methods feed every event to the
 * controller's shared gesture detector and velocity tracker.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public final class SwipeTouchHandler implements ItemTouchListener {
    public final TouchController mTouchController;

    public SwipeTouchHandler(TouchController controller) {
        mTouchController = controller;
    }

    @Override
    public final boolean isTouchIntercepted(MotionEvent event) {
        TouchController controller = mTouchController;
        controller.gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        switch (action) {
            // Action 0 is ACTION_DOWN; the old tracker is recycled before a new one is obtained,
            // so only one is held at a time.
            case 0: {
                controller.activePointerId = event.getPointerId(0);
                controller.initialTouchX = event.getX();
                controller.initialTouchY = event.getY();
                VelocityTracker velocityTracker = controller.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                controller.velocityTracker = VelocityTracker.obtain();
                // A touch takes over an animating item only while nothing is selected.
                if (controller.selected == null) {
                    SettleAnimation backing = null;
                    if (!controller.recoverAnimations.isEmpty()) {
                        View view = controller.findChildView(event);
                        // Searches from newest to oldest, so the latest animation for the touched
                        // view wins.
                        int i = controller.recoverAnimations.size() - 1;
                        while (i >= 0) {
                            SettleAnimation candidate = (SettleAnimation) controller.recoverAnimations.get(i);
                            if (candidate.holder.itemView == view) {
                                backing = candidate;
                                break;
                            }
                            i = i - 1;
                        }
                    }
                    if (backing != null) {
                        ItemHolder touchedHolder = backing.holder;
                        // Subtracting the animation's current offset keeps the item where it is
                        // drawn; a touch at 100 on an item offset by 30 gives a start of 70, so
                        // the item stays at 30 until the finger moves.
                        controller.initialTouchX = controller.initialTouchX - backing.currentX;
                        controller.initialTouchY = controller.initialTouchY - backing.currentY;
                        controller.endRecoverAnimation(touchedHolder, true);
                        // A view still queued for cleanup gets clearView now, before it is
                        // selected again.
                        if (controller.pendingCleanup.remove(touchedHolder.itemView)) {
                            controller.callback.clearView(controller.recyclerView, touchedHolder);
                        }
                        controller.select(touchedHolder, backing.actionState);
                        controller.updateDxDy(controller.selectedFlags, 0, event);
                    }
                }
                break;
            }
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; both end the drag and clear the
            // tracked pointer.
            case 0x1:
            case 0x3: {
                controller.activePointerId = -1;
                controller.select(null, 0);
                break;
            }
            default: {
                // -1 means no tracked pointer; findPointerIndex returns a negative index when that
                // pointer is not in this event.
                int i = controller.activePointerId;
                if (i != -1) {
                    int index = event.findPointerIndex(i);
                    if (index >= 0) {
                        controller.checkSelectForSwipe(action, index, event);
                    }
                }
                break;
            }
        }
        // The event is recorded after the switch, so a down event goes into the newly obtained
        // tracker.
        VelocityTracker velocityTracker = controller.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        // True reports that an item is now selected, so the gesture is claimed.
        return controller.selected != null;
    }

    @Override
    public final void setTouchLocked(boolean locked) {
        // Unlocking does nothing; locking drops any current selection.
        if (locked) {
            mTouchController.select(null, 0);
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        TouchController controller = mTouchController;
        ScrollTask task = controller.scrollRunnable;
        controller.gestureDetector.onTouchEvent(event);
        VelocityTracker velocityTracker = controller.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        if (controller.activePointerId != -1) {
            int action = event.getActionMasked();
            int index = event.findPointerIndex(controller.activePointerId);
            if (index >= 0) {
                controller.checkSelectForSwipe(action, index, event);
            }
            ItemHolder selected = controller.selected;
            if (selected != null) {
                switch (action) {
                    // Action 6 is ACTION_POINTER_UP; if the tracked pointer lifted, tracking moves
                    // to index 1 when index 0 lifted, and to index 0 otherwise.
                    case 0x6: {
                        int upIndex = event.getActionIndex();
                        int upId = event.getPointerId(upIndex);
                        int i = controller.activePointerId;
                        if (upId == i) {
                            int leaderIndex = upIndex == 0 ? 1 : 0;
                            controller.activePointerId = event.getPointerId(leaderIndex);
                            controller.updateDxDy(controller.selectedFlags, upIndex, event);
                        }
                        break;
                    }
                    // Action 2 is ACTION_MOVE; after the offset update and possible reorder, any
                    // pending posting of the scroll task is removed and the task runs at once,
                    // then the list redraws.
                    case 0x2: {
                        if (index >= 0) {
                            controller.updateDxDy(controller.selectedFlags, index, event);
                            controller.moveIfNecessary(selected);
                            controller.recyclerView.removeCallbacks(task);
                            task.run();
                            controller.recyclerView.invalidate();
                        }
                        break;
                    }
                    // Cancel clears the velocity data, then falls through to the up case to
                    // release the selection and the pointer.
                    case 0x3: {
                        VelocityTracker velocityTracker2 = controller.velocityTracker;
                        if (velocityTracker2 != null) {
                            velocityTracker2.clear();
                        }
                    }
                    case 0x1: {
                        controller.select(null, 0);
                        controller.activePointerId = -1;
                        break;
                    }
                }
            }
        }
    }
}
