package unnamed;

import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.selsavo.ui.widget.ImageLayout;

/**
 * ImageTask kind 0's UI step: once the surface shows decoded video, hides the snapshot placeholder, but only
 * while the layout is still bound to the same surface, stream token and generation the decoder saw.
 */
public final class LayoutRunnable implements Runnable {
    public final Object lock;
    public final ImageLayout layout;
    public final Object token;
    public final long generation;
    public final AdvancedSurfaceView surfaceView;

    public LayoutRunnable(Object lock, ImageLayout layout, Object token, long generation, AdvancedSurfaceView surfaceView) {
        this.lock = lock;
        this.layout = layout;
        this.token = token;
        this.generation = generation;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void run() {
        synchronized (lock) {
            SurfaceSession session = layout.surfaceSession;
            if (surfaceView != layout.getSurfaceView() || token == null || token != session.activeSession
                    || session.generation != generation || !layout.getMSurfaceShowingVideo()) {
                return;
            }
            layout.showSurfaceVideo();
        }
    }
}
