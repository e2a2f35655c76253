package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag-to-reorder of ManageCamerasFragment's camera rows. Only camera rows move (not the trailing
 * spacer); dragging starts from the drag handle (DragTouchListener), so long-press dragging is off
 * while dragEnabled is false. onDragFinished runs when a dragged row is dropped.
 */
public final class CameraDragCallback extends ItemTouchHelper.Callback {
    public final ManageCamerasFragment fragment;
    public ArrayList<CameraEntry> items;
    public final CameraListAdapter adapter;
    public boolean dragEnabled;
    public Runnable onDragFinished;
    private boolean moved;

    public CameraDragCallback(ManageCamerasFragment fragment, ArrayList<CameraEntry> items, CameraListAdapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof CameraViewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int a = from.getBindingAdapterPosition();
        int b = to.getBindingAdapterPosition();
        if (a < 0 || b < 0 || a >= items.size() || b >= items.size()) {
            return false;
        }
        Collections.swap(items, a, b);
        adapter.notifyItemMoved(a, b);
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            moved = false;
            if (onDragFinished != null) {
                onDragFinished.run();
            }
        }
    }
}
