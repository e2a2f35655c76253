package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

/**
 * Holder for a row that shows a progress view.
 */
public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public final View progressView;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        progressView = itemView.findViewById(android.R.id.progress);
    }
}
