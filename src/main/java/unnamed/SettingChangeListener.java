package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Change listener of the camera settings rows (CameraSettingsFragment2). The stored settings are
 * reloaded first, so the new value lands on the current ones, then the status row checks the
 * camera again. Kind: 0 HTTPS connection, 1 user name, 2 password, 3 cloud user name, 4 cloud
 * password, 5 camera enabled, 6 camera ID, 7 name, 8 stream URL.
 */
public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {
    public final CameraSettingsFragment2 fragment;
    public final byte kind;

    public SettingChangeListener(CameraSettingsFragment2 fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        CameraSettingsFragment2 fragment = this.fragment;
        switch (kind) {
            case 5:
                fragment.statusPreference.setEnabled((Boolean) value);
                return true;
            case 7:
                FrameDecoder.setSettingsActionBarTitle((BaseActivity) fragment.requireActivity(), (String) value);
                return true;
            case 8: {
                String url = (String) value;
                fragment.setStreamUrl(url);
                fragment.updateUrlSummary(!TextUtils.isEmpty(url));
                return true;
            }
            default:
                break;
        }
        Context context = fragment.requireContext();
        FrameDecoder.reloadCameraSettings(context, fragment.mCamera, fragment.mCameraId);
        CameraSettings settings = fragment.mCamera.cameraSettings;
        switch (kind) {
            case 0:
                // Protocol 1 is HTTPS (CameraSettings.getProtocol), 0 plain HTTP.
                settings.protocol = (short) (((Boolean) value) ? 1 : 0);
                break;
            case 1:
                settings.username = (String) value;
                break;
            case 2:
                settings.password = (String) value;
                break;
            case 3:
                // The cloud account is kept in path and alias (CameraConfigStore.saveCameraSettings).
                settings.path = (String) value;
                break;
            case 4:
                settings.alias = (String) value;
                break;
            default:
                settings.serverUrl = (String) value;
                break;
        }
        fragment.statusPreference.startCheck(fragment.mCamera.getPorts(), settings);
        return true;
    }
}
