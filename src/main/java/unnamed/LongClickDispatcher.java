package unnamed;

import android.view.View;

/**
 * Kind 1: a long click on a camera row's name opens the row's menu (as its "more" button does).
 */
public final class LongClickDispatcher implements View.OnLongClickListener {
    public final CameraListAdapter adapter;
    public final byte kind;

    public LongClickDispatcher(CameraListAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showItemMenu(v);
        return true;
    }
}
