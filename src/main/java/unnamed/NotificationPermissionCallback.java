package unnamed;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Callback of the local network permission snackbar (kind 0): once it is dismissed the live view
 * no longer holds it.
 */
public final class NotificationPermissionCallback extends Snackbar.Callback {
    public final LiveViewActivity activity;
    public final byte kind;

    public NotificationPermissionCallback(LiveViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        if (this.activity.localNetworkSnackbar == snackbar) {
            this.activity.localNetworkSnackbar = null;
        }
    }
}
