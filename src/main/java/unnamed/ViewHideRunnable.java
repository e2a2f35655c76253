/*
 * Runnable that hides the given view group by setting it to GONE; both kind values take the same
 * action, so the kind byte changes nothing about the result.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHideRunnable implements Runnable {
    public final byte kind;
    public final ViewGroup group;

    public ViewHideRunnable(ViewGroup group, byte kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final void run() {
        View viewGroup = this.group;
        switch (this.kind) {
            case 0:
                viewGroup.setVisibility(View.GONE);
                return;
            default:
                viewGroup.setVisibility(View.GONE);
                return;
        }
    }
}
