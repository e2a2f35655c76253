/*
 * Forwards each global layout pass to a delegate that is held only weakly, so registering on a
 * view does not keep the delegate reachable. Once the delegate has been collected, the next
 * callback unregisters this listener from the view's observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class WeakGlobalLayoutListener extends AbstractMessageWriter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public WeakGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener delegate) {
        super(view);
        this.listenerRef = new WeakReference<>(delegate);
    }

    public final void attachTo(ViewTreeObserver observer) {
        observer.addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef.get();
        if (listener != null) {
            listener.onGlobalLayout();
            return;
        }
        // the delegate is gone, so stop listening on the view
        View view = (View) ((WeakReference) viewRef).get();
        ViewTreeObserver observer = view == null ? null : view.getViewTreeObserver();
        // A dead ViewTreeObserver throws on removal, so removal is attempted only through a live
        // observer from a view that is still reachable.
        if (observer == null || !observer.isAlive()) {
            observer = null;
        }
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }
}
