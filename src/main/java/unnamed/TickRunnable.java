package unnamed;

import com.selsavo.ui.widget.ImageLayout;

/**
 * ServiceHub's (kind 3) main-thread tasks. Kind 0: the stream closed, so the tile of the hub's
 * processor (ServiceHub.store) shows no motion any more. Kinds 1 to 3 have no body in the sources.
 */
public final class TickRunnable implements Runnable {
    public final ServiceHub hub;
    public final byte kind;

    public TickRunnable(ServiceHub hub, byte kind) {
        this.hub = hub;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && hub.store instanceof ImageProcessor) {
            ImageLayout layout = ((ImageProcessor) hub.store).imageLayout;
            if (layout != null) {
                layout.setMotionDetected(false, null);
            }
        }
    }
}
