/*
 * Handles the end of a fragment animator. It finishes the container's pending transition of the
 * view and, for pop operations, applies operation.a's state to the view through
 * MessageBuilder2.applyState. It then calls the completion callback and, when
 * androidx.fragment.app.t.H(2) returns true, logs a verbose message.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/** Ends the view transition on the container when the animator ends and signals completion. */
public final class FragmentAnimationListener extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final View view;
    public final boolean isPop;
    public final androidx.fragment.app.z operation;
    public final androidx.fragment.app.d completionCallback;

    public FragmentAnimationListener(final ViewGroup container, final View view, final boolean isPop, final androidx.fragment.app.z operation, final androidx.fragment.app.d completionCallback) {
        this.container = container;
        this.view = view;
        this.isPop = isPop;
        this.operation = operation;
        this.completionCallback = completionCallback;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Pairs with an earlier startViewTransition on this view, letting the container stop
        // keeping it drawn.
        this.container.endViewTransition(this.view);
        if (this.isPop) {
            MessageBuilder2.applyState(this.operation.a, this.view);
        }
        // Runs whether or not this was a pop, so completion is always signalled.
        this.completionCallback.a();
        if (androidx.fragment.app.t.H(2)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("Animator from operation ");
            sb.append(this.operation);
            sb.append(" has ended.");
            Log.v("FragmentManager", sb.toString());
        }
    }
}
