package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

/** The drawer's three-way toggle row (drawer_list_toggle_multi): a title and a button group. */
public final class MultiToggleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final MaterialButtonToggleGroup toggleGroup;

    public MultiToggleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(android.R.id.text1);
        toggleGroup = view.findViewById(R.id.toggle_group);
    }
}
