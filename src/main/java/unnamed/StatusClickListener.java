package unnamed;

import android.content.Context;

import androidx.preference.Preference;

/**
 * Click listener of two camera settings rows (CameraSettingsFragment2). Kind 0, the status row:
 * opens the live view dialog of this camera. Kind 1, the camera ID list: with no IDs loaded yet it
 * asks the cloud again and opens the list when they arrive (restartRequested); otherwise the list
 * opens as usual.
 */
public final class StatusClickListener implements Preference.OnPreferenceClickListener {
    public final CameraSettingsFragment2 fragment;
    public final Context context;
    public final byte kind;

    public StatusClickListener(CameraSettingsFragment2 fragment, Context context, byte kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CameraSettingsFragment2 fragment = this.fragment;
        if (kind == 0) {
            fragment.liveViewDialog = CameraSettingsFragment2.createLiveViewDialog(context, fragment.mCamera, fragment.mCameraId, false, null);
            return true;
        }
        CharSequence[] entries = fragment.clearArchivePreference.getEntries();
        if (entries == null || entries.length == 0) {
            fragment.scheduleProbe(true);
            return true;
        }
        return false;
    }
}
