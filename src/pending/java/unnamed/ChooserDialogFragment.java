/*
 * A cancelable dialog fragment that builds a chooser dialog bound to a DiscoverySelector read from
 * its arguments, and resizes the dialog window when the configuration changes. Because tablet is a
 * final field set to false, every call takes the phone path: onCreateDialog builds a
 * PhoneChooserDialog and onConfigurationChanged sizes it as a phone dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalralix.dvr.R;

public class ChooserDialogFragment extends DialogFragment {
    /**
     * Kept so onConfigurationChanged can resize the window. It is null until onCreateDialog runs,
     * and in that case the resize is skipped.
     */
    public KeyEventDelegate dialog;
    public final boolean tablet = false;
    public DiscoverySelector selector;

    public ChooserDialogFragment() {
        setCancelable(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.tablet) {
            TabletChooserDialog d = new TabletChooserDialog(getContext());
            this.dialog = d;
            // ensureSelector runs before setSelector so the dialog never receives a null selector.
            ensureSelector();
            d.setSelector(this.selector);
        } else {
            PhoneChooserDialog d2 = new PhoneChooserDialog(getContext());
            this.dialog = d2;
            ensureSelector();
            d2.setSelector(this.selector);
        }
        return this.dialog;
    }

    public final void ensureSelector() {
        // The selector is read from the "selector" argument bundle once and then cached. It falls
        // back to EMPTY when there are no arguments or no such bundle.
        if (this.selector == null) {
            Bundle args = getArguments();
            if (args != null) {
                Bundle bundle = args.getBundle("selector");
                this.selector = bundle != null ? new DiscoverySelector(bundle, null) : DiscoverySelector.EMPTY;
            }
            if (this.selector == null) {
                this.selector = DiscoverySelector.EMPTY;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KeyEventDelegate dlg = this.dialog;
        if (dlg == null) {
            return;
        }
        boolean z = this.tablet;
        int i = -1;
        if (z) {
            TabletChooserDialog dialog = (TabletChooserDialog) dlg;
            Context ctx = dialog.context;
            // On an is_tablet device, width comes from getDialogWidth and height is -2
            // (WRAP_CONTENT). Otherwise both width and height are -1 (MATCH_PARENT).
            int screenWidth = !ctx.getResources().getBoolean(R.bool.is_tablet) ? -1 : DeviceUtils.getDialogWidth(ctx);
            if (ctx.getResources().getBoolean(R.bool.is_tablet)) {
                i = -2;
            }
            dialog.getWindow().setLayout(screenWidth, i);
            return;
        }
        PhoneChooserDialog dialog2 = (PhoneChooserDialog) dlg;
        // The phone dialog takes its width from getDialogWidth and always wraps its content in
        // height.
        dialog2.getWindow().setLayout(DeviceUtils.getDialogWidth(dialog2.getContext()), -2);
    }
}
