package unnamed;

import com.dalralix.dvr.activity.LiveViewActivity;

/**
 * The live view's delayed work, by action: 0 the screen stayed off, 1 the screen-off timeout
 * passed, 2 the next sequence-mode step, 6 an app setting changed (the cameras restart with it).
 */
public final class DelayedAction implements Runnable {
    public final LiveViewActivity activity;
    public final byte action;

    public DelayedAction(LiveViewActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        LiveViewActivity activity = this.activity;
        switch (action) {
            case 0:
            case 1:
                activity.onScreenOff();
                break;
            case 2:
                activity.onSequenceStep();
                break;
            default:
                if (activity.started) {
                    activity.stopCameras();
                    activity.startCameras();
                }
                break;
        }
    }
}
