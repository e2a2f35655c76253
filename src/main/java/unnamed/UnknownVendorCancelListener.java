package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancel of CameraSettingsFragment2's "use the default vendor?" question: unless "Yes" was taken,
 * the camera keeps a vendor or model the database does not know, so its settings screen is closed.
 */
public final class UnknownVendorCancelListener implements DialogInterface.OnCancelListener {
    public final CameraSettingsFragment2 fragment;
    public final AtomicBoolean yesPressed;

    public UnknownVendorCancelListener(CameraSettingsFragment2 fragment, AtomicBoolean yesPressed) {
        this.fragment = fragment;
        this.yesPressed = yesPressed;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!yesPressed.get() && fragment.isAdded()) {
            fragment.requireActivity().finish();
        }
    }
}
