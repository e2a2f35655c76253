package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

/**
 * The per-camera menu of ManageCamerasFragment (CameraListAdapter.showItemMenu): settings of the
 * camera, a copy of it (ManageCamerasFragment.copyCamera), its tags (showTagsDialog).
 */
public final class CameraMenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    public final Context context;
    public final CameraEntry entry;
    public final ManageCamerasFragment fragment;
    public final CameraViewHolder holder;

    public CameraMenuItemHandler(Context context, CameraEntry entry, ManageCamerasFragment fragment, CameraViewHolder holder) {
        this.context = context;
        this.entry = entry;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CameraSettings settings = entry.getCameraSettings();
        int id = item.getItemId();
        if (id == R.id.action_camera_settings) {
            ApiUtils.startCameraPrefActivity(context, CamerasDatabase.getInstance(context).indexOfId(settings.cameraId), false);
            return true;
        }
        if (id == R.id.action_camera_copy) {
            fragment.copyCamera(settings, settings.name, settings.quality);
            return true;
        }
        if (id == R.id.action_camera_tags) {
            fragment.showTagsDialog(settings, settings.cameraId, false);
            return true;
        }
        return false;
    }
}
