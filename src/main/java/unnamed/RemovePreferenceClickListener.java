/*
 * Snackbar action handler for the camera settings screen. It dismisses the snackbar, then either
 * asks for camera permission again with the given message id or, when remove is false, takes the
 * permission row off the screen and opens the app's system settings.
 */
package unnamed;

import android.view.View;

public final class RemovePreferenceClickListener implements View.OnClickListener {
    public final CameraSettingsFragment prefFragment;
    public final com.google.android.material.snackbar.Snackbar tracker;
    public final boolean remove;
    public final int messageId;
    public final androidx.fragment.app.FragmentActivity activity;

    public RemovePreferenceClickListener(CameraSettingsFragment cameraSettingsFragment, com.google.android.material.snackbar.Snackbar activityEvent, boolean z, int messageId, androidx.fragment.app.FragmentActivity activity) {
        this.prefFragment = cameraSettingsFragment;
        this.tracker = activityEvent;
        this.remove = z;
        this.messageId = messageId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Dismissed first so the snackbar closes whichever branch runs.
        this.tracker.dismiss();
        if (this.remove) {
            CameraSettingsFragment cameraSettingsFragment = this.prefFragment;
            CommonUtils.ensureCameraPermission(cameraSettingsFragment, this.messageId);
            return;
        }
        this.prefFragment.getPreferenceScreen().removePreference(this.prefFragment.permissionPref);
        CommonUtils.openAppSettings(this.activity);
    }
}
