package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * A runnable whose work depends on {@link #kind}.
 */
public final class DeferredTask implements Runnable {

    /**
     * The first object: a fragment operation, a dispatcher or a view.
     */
    public final Object first;

    /**
     * The second object: a fragment operation, an event or a behavior.
     */
    public final Object second;

    /**
     * For kind 0, whether the entering fragment is used; for kind 1,
     * whether the event has been dispatched; for kind 2, whether the
     * view is hidden once settled.
     */
    public boolean done;

    /**
     * The type of the task.
     * <p>
     * 0 means that the task is for a {@link androidx.fragment.app.z}.
     * 1 means that the task dispatches an event once.
     * 2 means that the task is for a dismissal.
     */
    public final byte kind;

    /**
     * Initializes an instance of this task.
     *
     * @param first         the first fragment
     * @param second        the second fragment
     * @param newTransition which fragment is used
     * @param state         unused
     * @see #done
     */
    public DeferredTask(final androidx.fragment.app.z first,
                        final androidx.fragment.app.z second,
                        final boolean newTransition,
                        final IntIndex state) {
        // state is not stored; done records which fragment run() queries.
        super();
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.done = newTransition;
    }

    /**
     * Initializes an instance of this task.
     *
     * @param first          the dispatcher
     * @param lifecycleEvent the event to dispatch
     */
    public DeferredTask(final EventDispatcher first,
                        final LifecycleEvent lifecycleEvent) {
        super();
        this.kind = 1;
        this.first = first;
        this.second = lifecycleEvent;
    }

    /**
     * Initializes an instance of this task.
     *
     * @param first  the view to be hidden
     * @param second the object running the hiding
     */
    public DeferredTask(final SwipeDismissBehavior second, final View first, final boolean b) {
        super();
        this.kind = 2;
        this.second = second;
        this.first = first;
        this.done = b;
    }

    @Override
    public final void run() {

        // Extract the variables
        final Object first = this.first;
        final Object second = this.second;
        // A snapshot; for kind 1 the field itself is set after dispatching.
        final boolean done = this.done;

        // Kinds 0 and 1 have their own cases; any other kind runs the dismissal branch.
        switch (kind) {
            case 0:

                // Extract the objects
                final androidx.fragment.app.k firstTransitionCallback;
                final androidx.fragment.app.k secondTransitionCallback;
                firstTransitionCallback = ((androidx.fragment.app.z) first).c;
                secondTransitionCallback = ((androidx.fragment.app.z) second).c;
                final TransitionBackend backend = TransitionSupport.backend;

                // Query the second fragment when done, otherwise the first one.
                if (done) {
                    secondTransitionCallback.getEnterTransitionCallback();
                } else {
                    firstTransitionCallback.getEnterTransitionCallback();
                }
                break;
            case 1:
                // Once dispatched, running this task again does nothing, so the event goes out at
                // most once per instance.
                if (!done) {
                    ((EventDispatcher) first).dispatch((LifecycleEvent) second);
                    this.done = true;
                }
                break;
            default:
                // Keep posting while the drag helper is still settling.
                final DragHelper dragHelper = ((SwipeDismissBehavior) this.second).a;
                // Reposts itself for the next animation frame until settling ends, then hides the
                // view only if done is true.
                if (dragHelper != null && dragHelper.isSettling()) {
                    ((View) first).postOnAnimation(this);
                } else if (done) {
                    final TypedHolder dismissListener = ((SwipeDismissBehavior) this.second).b;
                    // With no listener the view is left as is.
                    if (dismissListener != null) {
                        dismissListener.hideView((View) first);
                    }
                }
        }
    }
}
