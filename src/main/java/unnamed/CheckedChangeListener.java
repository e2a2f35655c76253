package unnamed;

import android.widget.CompoundButton;

/** Kind 0: a check box of DrawerListAdapter's dialog list stores its state in the adapter's checked-state array. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DrawerListAdapter adapter;
    public final DialogItemViewHolder holder;
    public final byte kind;

    public CheckedChangeListener(DrawerListAdapter adapter, DialogItemViewHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ((boolean[]) adapter.auxState)[holder.getAdapterPosition()] = checked;
    }
}
