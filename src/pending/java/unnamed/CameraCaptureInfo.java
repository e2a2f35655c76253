/*
 * Read-only view of one camera capture: tag map, status, timestamp, and exposure, focus and
 * white-balance states; getCaptureResult returns null unless an implementation overrides it.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public interface CameraCaptureInfo {

    CaptureTagMap getTagMap();

    int getStatusCode();

    long getTimestamp();

    ExposureState getExposureState();

    FocusState getFocusState();

    default CaptureResult getCaptureResult() {
        return null;
    }

    WhiteBalanceState getWhiteBalanceState();
}
