package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Link button of the add-cloud-camera dialog (from CloudCameraSetupHelper.showLinkStep
 * and CameraSetupTask kind 1, "handles a finished link"): starts the chosen camera's account link;
 * success runs CameraSetupTask kind 1, a failure goes to the dialog's failure callback.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final CloudCameraSetupHelper helper;
    public final byte kind;

    public LinkClickListener(CloudCameraSetupHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CameraEntry camera = this.helper.camera;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        camera.setCallbacks(true, new CameraSetupTask(this.helper, (byte) 1), new CameraSetupFailure(this.helper, (byte) 1));
    }
}
