package unnamed;

import android.content.Context;

import com.dalralix.dvr.database.CamerasDatabase;

/**
 * Runs when a camera row of ManageCamerasFragment is dropped (kind 27): the cameras database takes
 * the dragged list's order (dragging is only offered on the unfiltered list), is saved, and the
 * rows are renumbered.
 */
public final class DragFinishedListener implements Runnable {
    public final CameraDragCallback callback;
    public final ManageCamerasFragment fragment;
    public final int kind;

    public DragFinishedListener(CameraDragCallback callback, ManageCamerasFragment fragment, int kind) {
        this.callback = callback;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        CamerasDatabase database = CamerasDatabase.getInstance(context);
        synchronized (CamerasDatabase.lock) {
            database.cameras.clear();
            database.cameras.addAll(callback.items);
            database.rebuildIdIndex();
            database.rebuildEnabledList();
        }
        CameraConfigStore.saveAllCameras(context, true);
        fragment.mCameraAdapter.notifyDataSetChanged();
    }
}
