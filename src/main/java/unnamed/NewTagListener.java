package unnamed;

import android.content.DialogInterface;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Button of ManageCamerasFragment's tag dialogs. "New" in the tags dialog opens the new-tag
 * dialog; "Cancel" in the new-tag dialog (kind 2) goes back to the tags dialog, which shows nothing
 * when there are still no tags.
 */
public final class NewTagListener implements DialogInterface.OnClickListener {
    public final ManageCamerasFragment fragment;
    public final CameraSettings camera;
    public final int cameraId;
    public final int kind;

    public NewTagListener(ManageCamerasFragment fragment, int cameraId, CameraSettings camera) {
        this(fragment, camera, cameraId, 0);
    }

    public NewTagListener(ManageCamerasFragment fragment, CameraSettings camera, int cameraId, int kind) {
        this.fragment = fragment;
        this.camera = camera;
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            fragment.showTagsDialog(camera, cameraId, true);
        } else {
            fragment.showNewTagDialog(cameraId, camera);
        }
    }
}
