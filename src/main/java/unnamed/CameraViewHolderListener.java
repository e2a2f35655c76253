package unnamed;

import android.view.View;

/**
 * Kind 1: focus of a camera row's drag handle: swap mode ends when the handle loses focus.
 */
public final class CameraViewHolderListener implements View.OnFocusChangeListener {
    public final CameraListAdapter adapter;
    public final CameraViewHolder holder;
    public final byte kind;

    public CameraViewHolderListener(CameraListAdapter adapter, CameraViewHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && adapter.swapMode) {
            adapter.swapMode = false;
            adapter.updateDragIcon(v.getContext(), holder);
        }
    }
}
