package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One row of DrawerListAdapter's dialog list (dialog_add_cloud_camera_item): label, optional icon and check box. */
public final class DialogItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;
    public final ImageView iconView;
    public final CheckBox checkBox;

    public DialogItemViewHolder(View view) {
        super(view);
        labelView = view.findViewById(android.R.id.text1);
        iconView = view.findViewById(android.R.id.icon);
        checkBox = view.findViewById(android.R.id.checkbox);
    }
}
