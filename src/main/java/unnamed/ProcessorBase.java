package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

/**
 * A camera's frame consumer that runs on its own thread (ImageProcessor): the camera's settings,
 * a stop request and when it was made, and the connection-state report to the rest of the app.
 */
public abstract class ProcessorBase implements Runnable {
    public CameraSettings settings;

    public final CameraSettings getSettings() {
        return this.settings;
    }

    public abstract void stopProcessing();

    /** When stopProcessing was called (System.currentTimeMillis), or 0 while running. */
    public abstract long getStopTime();

    public abstract void notifyConnectionLost(Context context, boolean state);
}
