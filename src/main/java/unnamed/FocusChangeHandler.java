package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 0: the focus handler shared by the drawer's interactive rows. A row that gains focus (key
 * navigation) is scrolled into view; rows carry their position as tag.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final DrawerActivity activity;
    public final DrawerListAdapter adapter;
    public final byte kind;

    public FocusChangeHandler(DrawerActivity activity, DrawerListAdapter adapter, byte kind) {
        this.activity = activity;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        RecyclerView list = activity.recyclerView;
        if (hasFocus && list != null && view.getTag() instanceof Integer) {
            list.smoothScrollToPosition((Integer) view.getTag());
        }
    }
}
