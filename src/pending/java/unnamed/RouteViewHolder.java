package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalralix.dvr.R;

public final class RouteViewHolder extends RecyclerView.ViewHolder {
    public final ImageView routeIcon;
    public final TextView routeName;
    public final View itemView;
    public final ProgressBar progressBar;
    public final RoutePickerAdapter adapter;

    public RouteViewHolder(RoutePickerAdapter routePickerAdapter, View view) {
        super(view);
        this.adapter = routePickerAdapter;
        this.itemView = view;
        this.routeIcon = (ImageView) view.findViewById(R.id.mr_picker_route_icon);
        this.progressBar = (ProgressBar) view.findViewById(R.id.mr_picker_route_progress_bar);
        this.routeName = (TextView) view.findViewById(R.id.mr_picker_route_name);
        ViewUtils.setProgressBarColor(routePickerAdapter.dialog.context, this.progressBar);
    }
}
