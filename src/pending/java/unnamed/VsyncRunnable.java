/*
 * When run, posts the target listener as a vsync callback on the target's own choreographer, so
 * the listener is called at a coming vsync.
 */
package unnamed;

import android.view.Choreographer;

public final class VsyncRunnable implements Runnable {

    public final DisplayVsyncListener target;

    public VsyncRunnable(DisplayVsyncListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        DisplayVsyncListener listener = target;
        Choreographer choreographer = listener.choreographer;
        Choreographer.VsyncCallback vsyncCallback = listener;
        choreographer.postVsyncCallback(vsyncCallback);
    }
}
