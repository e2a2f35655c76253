/*
 * Dialog fragment that creates a media route dialog in onCreateDialog, keeps it in
 * mediaRouteDialog, and passes configuration changes and stop events on to it. useCustomDialog
 * chooses between a SelectorDialog given selector and the androidx MediaRouteControllerDialog. The
 * only constructor sets the flag to false, so the controller dialog is the one built.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

public class MediaRouteChooserFragment extends androidx.fragment.app.DialogFragment {
    public DiscoverySelector selector;
    public final boolean useCustomDialog;

    public MediaRouteChooserFragment() {
        this.useCustomDialog = false;
        // Makes the fragment cancelable, and also any dialog that already exists.
        this.mCancelable = true;
        Dialog dialog = this.mDialog;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }

    public KeyEventDelegate mediaRouteDialog;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        if (this.useCustomDialog) {
            SelectorDialog selectorDialog = new SelectorDialog(getContext());
            this.mediaRouteDialog = selectorDialog;
            selectorDialog.setRouteSelector(this.selector);
        } else {
            this.mediaRouteDialog = new androidx.mediarouter.app.MediaRouteControllerDialog(getContext());
        }
        return this.mediaRouteDialog;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        KeyEventDelegate dialog = this.mediaRouteDialog;
        // The dialog is null until onCreateDialog has run; the cast follows the same flag that
        // chose the dialog type.
        if (dialog != null) {
            if (this.useCustomDialog) {
                ((SelectorDialog) dialog).updateLayout();
            } else {
                ((androidx.mediarouter.app.MediaRouteControllerDialog) dialog).updateLayout();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        KeyEventDelegate dialog = this.mediaRouteDialog;
        // Only the controller dialog has clearGroupListAnimation called, with false.
        if (dialog != null && !this.useCustomDialog) {
            ((androidx.mediarouter.app.MediaRouteControllerDialog) dialog).clearGroupListAnimation(false);
        }
    }
}
