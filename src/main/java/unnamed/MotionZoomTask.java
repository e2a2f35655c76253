package unnamed;

import android.graphics.Rect;

import com.selsavo.ui.widget.ImageLayout;

/**
 * ServiceHub's (kind 3) "zoom into motion" task: shows the motion area (payload) in the tile of the
 * hub's processor (ServiceHub.store); the tile pans and zooms to it when the camera's zoom setting
 * (CameraSettings.alarmEnabled) is on.
 */
public final class MotionZoomTask implements Runnable {
    public final ServiceHub hub;
    public volatile Rect payload;

    public MotionZoomTask(ServiceHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        if (hub.store instanceof ImageProcessor) {
            ImageLayout layout = ((ImageProcessor) hub.store).imageLayout;
            if (layout != null) {
                layout.setMotionDetected(true, payload);
            }
        }
    }
}
