package unnamed;

import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

/**
 * What a scan run reports to the scanner screen. Calls come from the discovery threads.
 */
public interface ScanCallbacks {
    void onScanProgress(int progress);

    void onScanStopped();

    void onScanFinished();

    void onCameraFound(CameraSettings settings, String profile, String manufacturer, Uri uri);

    void onCameraChanged(CameraSettings settings);

    void onModelSelected(CameraSettings settings, VendorSettings.ModelSettings model);
}
