package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 1: the drag handle of a ManageCamerasFragment camera row: touching it starts dragging the
 * row (long-press dragging is off, see CameraDragCallback).
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final ManageCamerasFragment fragment;
    public final byte kind;

    public DragTouchListener(ManageCamerasFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        ItemTouchHelper helper = fragment.getMItemTouchHelper();
        RecyclerView.ViewHolder holder = fragment.mRecyclerView.findContainingViewHolder(v);
        if (helper == null || holder == null) {
            return false;
        }
        helper.startDrag(holder);
        return true;
    }
}
