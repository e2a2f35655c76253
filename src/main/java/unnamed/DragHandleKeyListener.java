package unnamed;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keys on a camera row's drag handle (remote control / keyboard): centre or Enter switches swap
 * mode; in swap mode up/down move the row one place, and the new order is saved like a dropped
 * drag (DragFinishedListener).
 */
public final class DragHandleKeyListener implements View.OnKeyListener {
    public final CameraListAdapter adapter;
    public final CameraViewHolder holder;
    public final ManageCamerasFragment fragment;

    public DragHandleKeyListener(CameraListAdapter adapter, CameraViewHolder holder, ManageCamerasFragment fragment) {
        this.adapter = adapter;
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            adapter.swapMode = !adapter.swapMode;
            adapter.updateDragIcon(v.getContext(), holder);
            return true;
        }
        if (!adapter.swapMode || (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN)) {
            return false;
        }
        ArrayList<CameraEntry> cameras = fragment.mCamerasRegistry;
        int from = holder.getBindingAdapterPosition();
        int to = keyCode == KeyEvent.KEYCODE_DPAD_UP ? from - 1 : from + 1;
        if (from < 0 || to < 0 || to >= cameras.size()) {
            return true;
        }
        Collections.swap(cameras, from, to);
        adapter.notifyItemMoved(from, to);
        CameraDragCallback callback = fragment.getMCameraDragCallback();
        if (callback != null && callback.onDragFinished != null) {
            callback.onDragFinished.run();
        }
        return true;
    }
}
