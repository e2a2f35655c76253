package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Click listener of the camera settings rows that lead elsewhere (CameraSettingsFragment2). Kind 0
 * signs in to Nest (as the login dialog's button does; the code is saved with the camera); 1 motion
 * detection, 2 audio, 3 advanced and 4 recording open their sub-screen for this camera.
 */
public final class NavigationClickListener implements Preference.OnPreferenceClickListener {
    public final CameraSettingsFragment2 fragment;
    public final byte kind;

    public NavigationClickListener(CameraSettingsFragment2 fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CameraSettingsFragment2 fragment = this.fragment;
        Fragment screen;
        switch (kind) {
            case 0: {
                CameraSettings settings = fragment.mCamera.cameraSettings;
                new NestSignInClickListener(fragment.requireActivity(), settings, null, () -> fragment.saveSettings(settings)).onClick(null);
                return true;
            }
            case 1:
                screen = new MotionDetectionFragment();
                break;
            case 2:
                screen = new CameraAudioSettingsFragment();
                break;
            case 3:
                screen = new CameraAdvancedSettingsFragment();
                break;
            default:
                screen = new CameraRecordSettingsFragment();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", fragment.mCameraId);
        screen.setArguments(bundle);
        fragment.showFragment(screen);
        return true;
    }
}
