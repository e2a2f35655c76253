/*
 * Starts and cancels a group of view animations together, applying the group's duration,
 * interpolator and listener to each one at start. The running flag makes a repeated start or
 * cancel do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.BaseInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimationGroup {
    public BaseInterpolator interpolator;
    public CameraHelpers listener;
    public boolean running;
    /**
     * A negative duration means each animation keeps its own; start applies the group duration
     * only when it is 0 or more.
     */
    public long duration = -1;
    public final ViewAnimationListener animatorListener = new ViewAnimationListener(this);
    public final ArrayList animations = new ArrayList();

    public final void cancel() {
        if (!this.running) {
            return;
        }
        Iterator it = this.animations.iterator();
        while (it.hasNext()) {
            ((AnimatedView) it.next()).cancel();
        }
        this.running = false;
    }

    public final void start() {
        if (this.running) {
            return;
        }
        Iterator it = this.animations.iterator();
        while (it.hasNext()) {
            AnimatedView animatedView = (AnimatedView) it.next();
            long j = this.duration;
            if (j >= 0) {
                animatedView.setDuration(j);
            }
            BaseInterpolator baseInterpolator = this.interpolator;
            if (baseInterpolator != null) {
                // Views are reached through viewRef; a view that is no longer there is skipped
                // both for the interpolator and for the start call.
                View view = (View) animatedView.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(baseInterpolator);
                }
            }
            // The shared animatorListener is attached only when listener is non-null.
            if (this.listener != null) {
                animatedView.setListener(this.animatorListener);
            }
            View view2 = (View) animatedView.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        this.running = true;
    }
}
