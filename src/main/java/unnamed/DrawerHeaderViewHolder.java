package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The drawer's header row (drawer_list_header): a panel shown in beta builds and the version text. */
public final class DrawerHeaderViewHolder extends RecyclerView.ViewHolder {
    public final View headerView;
    public final TextView versionView;

    public DrawerHeaderViewHolder(View view) {
        super(view);
        headerView = view.findViewById(android.R.id.widget_frame);
        versionView = view.findViewById(android.R.id.text1);
    }
}
