package unnamed;

import android.view.View;

public final class RemovePreferenceClickListener implements View.OnClickListener {
    public final CameraSettingsFragment prefFragment;
    public final ActivityEvent tracker;
    public final boolean remove;
    public final int messageId;
    public final androidx.fragment.app.p activity;

    public RemovePreferenceClickListener(CameraSettingsFragment cameraSettingsFragment, ActivityEvent activityEvent, boolean z, int messageId, androidx.fragment.app.p activity) {
        this.prefFragment = cameraSettingsFragment;
        this.tracker = activityEvent;
        this.remove = z;
        this.messageId = messageId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.tracker.dispatch(3);
        if (this.remove) {
            CameraSettingsFragment cameraSettingsFragment = this.prefFragment;
            CommonUtils.ensureCameraPermission(cameraSettingsFragment, this.messageId);
            return;
        }
        this.prefFragment.getScreen().removePreference(this.prefFragment.permissionPref);
        CommonUtils.openAppSettings(this.activity);
    }
}
