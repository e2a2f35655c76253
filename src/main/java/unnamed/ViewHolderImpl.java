package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

/**
 * Adds nothing to RecyclerView.ViewHolder; it only passes the view on.
 */
public final class ViewHolderImpl extends RecyclerView.ViewHolder {
    public ViewHolderImpl(View view) {
        super(view);
    }
}
