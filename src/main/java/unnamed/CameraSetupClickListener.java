package unnamed;

import android.view.View;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Finish button of the add-cloud-camera dialog (CameraMenuClickListener): each checked camera of
 * the account's list (CameraSetupFailure kind 0) becomes a camera of the picked brand with the
 * camera's id as its UID (serverUrl) and its name; cameras whose UID is already in the database
 * are left out. The list goes to the helper's listener (ManageCamerasFragment.addCloudCameras),
 * then the dialog closes.
 */
public final class CameraSetupClickListener implements View.OnClickListener {
    public final CloudCameraSetupHelper helper;
    public final byte kind;

    public CameraSetupClickListener(CloudCameraSetupHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CloudCameraSetupHelper helper = this.helper;
        HashSet uids = helper.loadCameraUids();
        CameraSettings template = helper.camera.getCameraSettings();
        ArrayList cameras = new ArrayList();
        for (int i = 0; i < helper.items.size(); i++) {
            if (!helper.checked[i]) {
                continue;
            }
            CloudCameraEntry device = (CloudCameraEntry) helper.items.get(i);
            if (uids.contains(device.id)) {
                continue;
            }
            CameraSettings settings = new CameraSettings();
            CameraSettings.copy(settings, template);
            settings.serverUrl = device.id;
            settings.name = device.name;
            cameras.add(settings);
        }
        helper.listener.invoke(cameras);
        helper.dialog.dismiss();
    }
}
