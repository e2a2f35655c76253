package unnamed;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Click listener of the account rows that CameraSettingsFragment2 does not persist itself: before
 * the dialog opens, the row takes the value stored for this camera, so the dialog starts from it.
 * Kind 0 the Tuya country, 1 the Eufy country, 2 the Nest project ID. The dialog then opens as usual.
 */
public final class CountryClickListener implements Preference.OnPreferenceClickListener {
    public final CameraSettingsFragment2 fragment;
    public final Preference preference;
    public final byte kind;

    public CountryClickListener(CameraSettingsFragment2 fragment, Preference preference, byte kind) {
        this.fragment = fragment;
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        CameraSettings settings = fragment.mCamera.cameraSettings;
        switch (kind) {
            case 0:
                ((ListPreference) preference).setValue(PreferenceWriter.getCountry(fragment.requireContext(), settings));
                break;
            case 1:
                ((ListPreference) preference).setValue(EufyDeviceCache.resolveCountry(fragment.requireContext(), settings));
                break;
            default:
                ((PasswordPreference2) preference).setText(NestSessions.getProjectId(fragment.requireContext(), settings));
                break;
        }
        return false;
    }
}
