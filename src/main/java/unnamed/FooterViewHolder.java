package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The trailing row of the events list: its progress view shows while events load. */
public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public final View footerView;

    public FooterViewHolder(View view) {
        super(view);
        footerView = view.findViewById(android.R.id.progress);
    }
}
