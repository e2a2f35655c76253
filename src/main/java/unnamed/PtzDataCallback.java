package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Result of CameraWrapper.getPtzInfo for a tile's PTZ controls: kind 0 (success) stores the
 * camera's PTZ capability bits in PtzControls.cameraCapabilities and its imaging setting bits in
 * extendedCapabilities, kind 1 (failure) leaves them at
 * 0; both then run the callback, which sets the panels up again.
 */
public final class PtzDataCallback implements OnSuccessListener<Integer>, OnFailureListener {
    public final PtzControls controls;
    public final PanelCallback callback;
    public final byte kind;

    public PtzDataCallback(PtzControls controls, PanelCallback callback, byte kind) {
        this.controls = controls;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Integer capabilities) {
        if (capabilities != null) {
            controls.cameraCapabilities = capabilities;
        }
        // The imaging setting bits (one per AnalyticsType slider) decide the video settings button.
        controls.camera.getCameraInfo().queryImagingCapabilities(flags -> controls.extendedCapabilities = flags);
        callback.onHidden();
    }

    @Override
    public final void onFailure(Exception e) {
        callback.onHidden();
    }
}
