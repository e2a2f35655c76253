package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

/**
 * "OK" of ManageCamerasFragment's new-tag dialog: the typed name (trimmed; empty does nothing)
 * becomes a tag of the camera, then the tags, list and rows are refreshed and the cameras saved.
 */
public final class TagNameListener implements DialogInterface.OnClickListener {
    public final EditText nameEdit;
    public final ManageCamerasFragment fragment;
    public final CameraSettings camera;
    public final int cameraId;

    public TagNameListener(EditText nameEdit, ManageCamerasFragment fragment, CameraSettings camera, int cameraId) {
        this.nameEdit = nameEdit;
        this.fragment = fragment;
        this.camera = camera;
        this.cameraId = cameraId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        Context context = nameEdit.getContext();
        CameraSettings settings = camera;
        if (settings == null) {
            CameraEntry entry = CamerasDatabase.getInstance(context).findById(cameraId);
            if (entry == null) {
                return;
            }
            settings = entry.getCameraSettings();
        }
        if (!settings.extraUrls.contains(name)) {
            settings.addExtraUrl(name);
        }
        CameraConfigStore.saveAllCameras(context, true);
        fragment.reloadCameras();
        fragment.mCameraAdapter.notifyDataSetChanged();
    }
}
