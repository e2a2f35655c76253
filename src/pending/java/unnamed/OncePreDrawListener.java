/*
 * Checks the preview holder on each pre-draw pass until it has a frame, then detaches from
 * whichever observer still works and passes that frame to the callback.
 */
package unnamed;

import android.view.ViewTreeObserver;

// Delivers the first available frame once, then unregisters itself.
public final class OncePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PreviewHolder holder;
    public final ViewTreeObserver observer;
    public final FrameCallback callback;
    public boolean notified;

    public OncePreDrawListener(final PreviewHolder holder, final ViewTreeObserver observer, final FrameCallback callback) {
        this.holder = holder;
        this.observer = observer;
        this.callback = callback;
    }

    @Override
    public final boolean onPreDraw() {
        PreviewHolder holder = this.holder;
        PreviewFrame frame = holder.getFrame();
        if (frame != null) {
            ViewTreeObserver observer = this.observer;
            // An observer that is no longer alive cannot remove listeners, so removal falls back
            // to the view's current observer.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            } else {
                holder.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }

            // The flag stops a second callback if onPreDraw runs again before the removal takes
            // effect.
            if (!notified) {
                notified = true;
                callback.onFrame(frame);
            }
        }

        // Returning true lets every draw go ahead, with or without a frame.
        return true;
    }

}
