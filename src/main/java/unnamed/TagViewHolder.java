package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

/**
 * A tag row of the drawer (drawer_list_tag). A click shows the live view of that tag; the first
 * row, "all cameras", selects "*".
 */
public final class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DrawerListAdapter adapter;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;

    public TagViewHolder(DrawerListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = view.findViewById(android.R.id.text1);
        subtitle = view.findViewById(android.R.id.text2);
        icon = view.findViewById(android.R.id.icon);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MenuItemData item = (MenuItemData) adapter.items.get(position);
        AppSettings.getInstance(context).selectedTag =
                context.getString(R.string.tag_all_cameras).equals(item.title) ? "*" : item.title;
        ((DrawerActivity) adapter.host).goToLiveView();
    }
}
