/*
 * Lets a drag that starts on an anchor view continue into a popup list. While idle, a down event
 * posts two delayed runnables. A move beyond the view's bounds plus touch slop cancels them and
 * asks onForwardingStarted whether to begin forwarding. Once forwarding, each event is mapped into
 * the popup list's coordinates and handed to onForwardedEvent until the gesture ends or the list
 * declines, and then dismissPopup decides whether forwarding stops. The forwarding flag and active
 * pointer id persist across events and are reset on detach.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    /**
     * Scaled distance a pointer may move past the view's edges before the drag counts as leaving
     * it.
     */
    public final float touchSlop;
    public final View view;
    public boolean forwarding;
    /**
     * Pointer id captured on down, used to locate that pointer on moves and passed with forwarded
     * events; set to -1 on detach.
     */
    public int activePointerId;
    public final int longPressTimeout;
    public final int tapTimeout;
    /**
     * Reused buffer for getLocationOnScreen, so translating an event allocates no array.
     */
    public final int[] tempLocation;
    /**
     * Created on first down and reused; posted on every down and removed when the gesture ends or
     * leaves the view.
     */
    public PendingRunnable pendingLongPressRunnable;
    public PendingRunnable pendingTapRunnable;

    /**
     * May return null; a null or hidden popup ends forwarding.
     */
    public abstract Popup getPopup();

    /**
     * Returning false leaves the listener idle, though the pending runnables have already been
     * cancelled.
     */
    public abstract boolean onForwardingStarted();

    public ForwardingTouchListener(View view) {
        this.tempLocation = new int[2];
        this.view = view;
        this.view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Halfway between the tap and long-press timeouts: tap 100 ms and long press 500 ms give
        // 300 ms.
        this.longPressTimeout = (this.tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /**
     * Always returns true here, so onTouch ends forwarding whenever it is reached; an override
     * returning false keeps forwarding.
     */
    public boolean dismissPopup() {
        Popup popup = this.getPopup();
        if (popup != null ? popup.isShowing() : false) {
            popup.dismiss();
        }

        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The earlier state is kept so the event that ends forwarding is still reported as
        // consumed.
        boolean wasForwarding = this.forwarding;
        View view = this.view;
        boolean forwardingNow;
        forwardCheck:
        {
            if (wasForwarding) {
                Popup popup = this.getPopup();
                if (popup != null && popup.isShowing()) {
                    PopupController listView = popup.getListView();
                    if (listView != null && listView.isShown()) {
                        // Works on a copy so the original event stays unchanged. The copy goes to
                        // screen coordinates by adding the view's offset, then to list coordinates
                        // by subtracting the list's offset. A view at (100, 400), a list at (100,
                        // 450) and a touch at (20, 30) give (120, 430) on screen and (20, -20) in
                        // the list.
                        MotionEvent localEvent = MotionEvent.obtainNoHistory(event);
                        view.getLocationOnScreen(this.tempLocation);
                        localEvent.offsetLocation((float) this.tempLocation[0], (float) this.tempLocation[1]);
                        listView.getLocationOnScreen(this.tempLocation);
                        localEvent.offsetLocation((float) (-this.tempLocation[0]), (float) (-this.tempLocation[1]));
                        boolean handled = listView.onForwardedEvent(localEvent, this.activePointerId);
                        localEvent.recycle();
                        int action = event.getActionMasked();
                        boolean keepForwarding;
                        // Actions 1 and 3 are up and cancel, so forwarding goes on only while the
                        // list handles the event and the gesture is still running.
                        if (action != 1 && action != 3) {
                            keepForwarding = true;
                        } else {
                            keepForwarding = false;
                        }

                        if (handled && keepForwarding) {
                            forwardingNow = true;
                            break forwardCheck;
                        }
                    }
                }

                // Reached when the popup is gone, the list is hidden, the list declined the event,
                // or the gesture ended.
                if (this.dismissPopup()) {
                    forwardingNow = false;
                } else {
                    forwardingNow = true;
                }
            } else {
                startCheck:
                {
                    if (view.isEnabled()) {
                        PendingRunnable runnable;
                        switch (event.getActionMasked()) {
                            // Down: remembers the first pointer and posts both runnables, the
                            // second one after the longer delay.
                            case 0:
                                this.activePointerId = event.getPointerId(0);
                                runnable = this.pendingTapRunnable;
                                if (runnable == null) {
                                    runnable = new PendingRunnable(this, (byte) 0);
                                    this.pendingTapRunnable = runnable;
                                }

                                view.postDelayed(runnable, (long) this.tapTimeout);
                                runnable = this.pendingLongPressRunnable;
                                if (runnable == null) {
                                    runnable = new PendingRunnable(this, (byte) 1);
                                    this.pendingLongPressRunnable = runnable;
                                }

                                view.postDelayed(runnable, (long) this.longPressTimeout);
                                break;
                            // Up or cancel before forwarding starts clears both runnables.
                            case 1:
                            case 3:
                                this.cancelPendingRunnables();
                                break;
                            case 2:
                                // findPointerIndex returns -1 once the tracked pointer is gone,
                                // and then the move is ignored.
                                int pointerIndex = event.findPointerIndex(this.activePointerId);
                                if (pointerIndex >= 0) {
                                    float localX = event.getX(pointerIndex);
                                    float localY = event.getY(pointerIndex);
                                    float slop = this.touchSlop;
                                    // Bounds are in view-local coordinates, widened by slop on
                                    // every side: width 200 with slop 16 counts x from -16 up to
                                    // just under 216 as inside.
                                    boolean inside = localX >= -slop && localY >= -slop
                                            && localX < (float) (view.getRight() - view.getLeft()) + slop
                                            && localY < (float) (view.getBottom() - view.getTop()) + slop;

                                    if (!inside) {
                                        this.cancelPendingRunnables();
                                        // Stops the parent from intercepting, so it cannot take
                                        // over the rest of the gesture.
                                        view.getParent().requestDisallowInterceptTouchEvent(true);
                                        if (this.onForwardingStarted()) {
                                            forwardingNow = true;
                                            break startCheck;
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Every path that does not start forwarding ends here.
                    forwardingNow = false;
                }

                if (forwardingNow) {
                    // A cancel event stops the view's own handling once forwarding starts
                    long time = SystemClock.uptimeMillis();
                    // The synthetic event uses the same time as its down time and position (0, 0).
                    MotionEvent e = MotionEvent.obtain(time, time, 3, 0.0F, 0.0F, 0);
                    view.onTouchEvent(e);
                    e.recycle();
                }
            }
        }

        this.forwarding = forwardingNow;
        boolean result;
        // Consumes the event while forwarding or on the event that ended it, so the view does not
        // get the rest of the gesture.
        if (!forwardingNow && !wasForwarding) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Removing a runnable that is not posted has no effect, so this can run on any up, cancel or
     * exit.
     */
    public final void cancelPendingRunnables() {
        PendingRunnable longPressRunnable = this.pendingLongPressRunnable;
        if (longPressRunnable != null) {
            this.view.removeCallbacks(longPressRunnable);
        }

        PendingRunnable tapRunnable = this.pendingTapRunnable;
        if (tapRunnable != null) {
            this.view.removeCallbacks(tapRunnable);
        }

    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    /**
     * Resets the gesture state, but only the tap runnable is removed here.
     */
    @Override
    public final void onViewDetachedFromWindow(View v) {
        this.forwarding = false;
        this.activePointerId = -1;
        PendingRunnable tapRunnable = this.pendingTapRunnable;
        if (tapRunnable != null) {
            this.view.removeCallbacks(tapRunnable);
        }

    }
}
