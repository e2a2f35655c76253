/*
 * Listens for changes to camera settings preferences. The kind code picks the handling: 0 treats
 * the new value as a Boolean and enables or disables the fragment's status preference. Any other
 * code treats it as a String and shows it as the settings action bar title.
 */
package unnamed;

import androidx.preference.Preference;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
	public final byte kind;
	public final CameraSettingsFragment fragment;
	public PreferenceChangeHandler(CameraSettingsFragment fragment, byte kind) {
		this.kind = kind;
		this.fragment = fragment;
	}
	@Override
	public final boolean onPreferenceChange(Preference preference, Object o) {
		final byte kind = this.kind;
		final CameraSettingsFragment fragment = this.fragment;
		switch (kind) {
			case 0: {
				final boolean b = (Boolean) o;
				fragment.statusPref.setEnabled(b);
				break;
			}

			default: {
				final String newName = (String) o;
				final BaseActivity activity = (BaseActivity) fragment.requireActivity();
				FrameDecoder.setSettingsActionBarTitle(activity, newName);
				break;
			}
		}
		// Returning true lets the preference store the new value in every case.
		return true;
	}
}
