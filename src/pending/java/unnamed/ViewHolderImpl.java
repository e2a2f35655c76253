package unnamed;

import android.view.View;

/**
 * Adds nothing to BaseViewHolder; it only passes the view on.
 */
public final class ViewHolderImpl extends BaseViewHolder {
    public ViewHolderImpl(View view) {
        super(view);
    }
}
