package unnamed;

import android.os.Bundle;

/**
 * Receives camera lifecycle calls, along with per-frame crypto info, timestamps, flags, info
 * bundles and per-track timestamps.
 */
public interface CameraEventSink {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onFrame(int trackIndex, CryptoInfoHolder cryptoInfo, long timestamp, int flags);
    void onInfo(Bundle info);
    void onTimestamp(long timestamp, int trackIndex, int contentId, int arrivalTimeMiro);
}
