package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * One home-screen widget's camera: the device, its StreamMonitor and a watchdog that reports a
 * timeout when no image came. It is also the widget callback's completion: finish() stops the
 * camera once the image (or an error) is shown.
 */
public class WidgetCameraWrapper extends CameraWrapper {
    public StreamMonitor streamMonitor;
    public long lastStartTime;
    public WidgetCameraCallback widgetCallback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable watchdogRunnable = () -> {
        StreamMonitor monitor = streamMonitor;
        if (monitor != null) {
            monitor.reportError(WidgetError.TIMEOUT, "No image within 15 s");
        }
    };

    public WidgetCameraWrapper(CameraSettings cameraSettings, ModelSettings modelSettings) {
        this.cameraSettings = cameraSettings;
        setModelSettings(modelSettings);
    }

    public void initialize(Context context) {
        setContext(context);
        lastStartTime = System.currentTimeMillis();
    }

    public void stop() {
        handler.removeCallbacks(watchdogRunnable);
        StreamMonitor monitor = streamMonitor;
        streamMonitor = null;
        if (monitor != null) {
            monitor.stop();
        }
        getCameraImplChecked().stopStreaming();
    }

    public void finish() {
        stop();
    }
}
