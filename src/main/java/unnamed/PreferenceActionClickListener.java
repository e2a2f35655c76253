/*
 * Shared click handler for the camera settings fragment's entries, choosing its action from
 * actionType. Type 0 may open a live-view dialog after two permission calls; types 1, 2 and 3 open
 * the record, motion-detection and advanced sub-screens; any other value opens the audio screen.
 * Each sub-screen receives the fragment's camera id under the same extra key, and every click is
 * reported as handled.
 */
package unnamed;

import android.os.Bundle;
import androidx.preference.Preference;

public final class PreferenceActionClickListener implements Preference.OnPreferenceClickListener {
    public final byte actionType;
    public final CameraSettingsFragment fragmentHost;

    public PreferenceActionClickListener(CameraSettingsFragment cameraSettingsFragment, byte type) {
        this.actionType = type;
        this.fragmentHost = cameraSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        byte type = this.actionType;
        CameraSettingsFragment cameraSettingsFragment = this.fragmentHost;
        switch (type) {
            case 0:
                // The dialog is created only when requestCameraPermission(0) returns false and
                // ensureCameraPermission returns true; the dialog is kept in dialogHolder on the
                // host fragment.
                if (!cameraSettingsFragment.requestCameraPermission(0) && CommonUtils.ensureCameraPermission(cameraSettingsFragment, 0)) {
                    cameraSettingsFragment.dialogHolder = CameraSettingsFragment2.createLiveViewDialog(preference.getContext(), cameraSettingsFragment.cameraEntry, cameraSettingsFragment.cameraId, true, new ResultCallback4((byte) 5));
                }
                break;
            case 1:
                androidx.fragment.app.Fragment recordFragment = new CameraRecordSettingsFragment();
                Bundle bundle = new Bundle();
                // The target fragment reads the camera from this key, so all four branches must
                // use the same string.
                bundle.putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", cameraSettingsFragment.cameraId);
                recordFragment.setArguments(bundle);
                cameraSettingsFragment.showFragment(recordFragment);
                break;
            case 2:
                androidx.fragment.app.Fragment motionFragment = new MotionDetectionFragment();
                Bundle motionArgs = new Bundle();
                motionArgs.putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", cameraSettingsFragment.cameraId);
                motionFragment.setArguments(motionArgs);
                cameraSettingsFragment.showFragment(motionFragment);
                break;
            case 3:
                androidx.fragment.app.Fragment extraFragment = new CameraAdvancedSettingsFragment();
                Bundle extraArgs = new Bundle();
                extraArgs.putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", cameraSettingsFragment.cameraId);
                extraFragment.setArguments(extraArgs);
                cameraSettingsFragment.showFragment(extraFragment);
                break;
            // Covers 4 and every other byte value, including negatives, so an unknown type opens
            // the audio screen.
            default:
                androidx.fragment.app.Fragment audioFragment = new CameraAudioSettingsFragment();
                Bundle audioArgs = new Bundle();
                audioArgs.putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", cameraSettingsFragment.cameraId);
                audioFragment.setArguments(audioArgs);
                cameraSettingsFragment.showFragment(audioFragment);
                break;
        }
        // Returns true even when case 0 shows no dialog, so no other click handling runs.
        return true;
    }
}
