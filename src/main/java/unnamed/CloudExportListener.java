package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.dalralix.dvr.database.CamerasDatabase;

import java.util.Collections;

/**
 * "OK" of ManageCamerasFragment's confirmation dialogs, by kind: 0 shuffles the camera order,
 * 2 deletes all cameras. Kinds 1 (export the list to the cloud) and 3 (import it from the cloud)
 * wait for the cloud storage's camera-list calls (part 04's cloud classes).
 */
public final class CloudExportListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final ManageCamerasFragment fragment;
    public final int kind;

    public CloudExportListener(Context context, ManageCamerasFragment fragment, int kind) {
        this.context = context;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CamerasDatabase database = CamerasDatabase.getInstance(context);
                synchronized (CamerasDatabase.lock) {
                    Collections.shuffle(database.cameras);
                    database.rebuildIdIndex();
                    database.rebuildEnabledList();
                }
                CameraConfigStore.saveAllCameras(context, true);
                break;
            }
            case 2:
                fragment.deleteAllCameras();
                break;
            default:
                return;
        }
        fragment.reloadCameras();
        fragment.mCameraAdapter.notifyDataSetChanged();
        fragment.setupItemTouchHelper();
    }
}
