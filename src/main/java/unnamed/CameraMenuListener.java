package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

/**
 * The long-press menu of a camera tile (R.menu.live_view_item_options): snapshot of that tile,
 * the events screen, or the live streaming dialog for that camera. ImageLayout.onLongPress hands
 * it the pressed view, the tile's picture inside the tile.
 */
public final class CameraMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final View tile;
    private final int cameraId;
    private final LiveViewActivity activity;

    public CameraMenuListener(View tile, int cameraId, LiveViewActivity activity) {
        this.tile = tile;
        this.cameraId = cameraId;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_snapshot) {
            int[] ids = activity.layoutVideoIds;
            View layout = tile;
            while (!(layout instanceof ImageLayout) && layout.getParent() instanceof View) layout = (View) layout.getParent();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == layout.getId()) {
                    activity.takeSnapshot(i);
                    return true;
                }
            }
            return false;
        }
        if (id == R.id.action_events) {
            activity.openEvents();
            return true;
        }
        if (id == R.id.action_live_streaming) {
            CameraEntry entry = CamerasDatabase.getInstance(activity).findById(cameraId);
            if (entry == null) {
                return false;
            }
            MediaUtils.showLiveStreamingDialog(activity, entry.getCameraSettings(), entry.modelSettings);
            return true;
        }
        return false;
    }
}
