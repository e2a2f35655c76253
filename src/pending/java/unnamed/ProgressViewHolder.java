package unnamed;

import android.view.View;

/**
 * Holder for a row that shows a progress view.
 */
public final class ProgressViewHolder extends BaseViewHolder {
    public final View progressView;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        progressView = itemView.findViewById(android.R.id.progress);
    }
}
