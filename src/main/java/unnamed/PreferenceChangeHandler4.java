/*
 * Routes a preference change to one of five handlers chosen by the type byte given at
 * construction, casting the stored target to the class that branch expects. Every branch reacts to
 * the new value and then returns true, so each change is accepted.
 */
package unnamed;

import androidx.preference.Preference;

import java.util.Set;

public final class PreferenceChangeHandler4 implements Preference.OnPreferenceChangeListener {
    /**
     * Selects the branch. Types 1 to 4 have their own cases and any other value falls to the
     * default. The target must be of the class that branch casts to, or the cast throws
     * ClassCastException.
     */
    public final byte type;
    public final Object target;

    public PreferenceChangeHandler4(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean z = false;
        // Returning false rejects the new value; only kind 0 (in PreferenceChangeHandler4.2.java) did so.
        switch (this.type) {
            case 1:
                ((EmailPreferenceFragment) this.target).updateCategories(Integer.parseInt((String) obj));
                return true;
            case 2:
                FtpSettingsFragment ftpSettingsFragment = (FtpSettingsFragment) this.target;
                String str = (String) obj;
                // The status preference is enabled only for a non-null, non-empty string, so
                // clearing the field to "" disables it.
                if (str != null && str.length() > 0) {
                    z = true;
                }
                ftpSettingsFragment.ftpStatusPref.setEnabled(z);
                return true;
            case 3:
                ((AppUiSettingsFragment) this.target).updateDimIdleEnabled((Boolean) obj);
                return true;
            case 4:
                PortPreference portPreference = (PortPreference) this.target;
                Set set = CameraAdvancedSettingsFragment.WIRELESS_VENDORS;
                String port = Integer.toString(portPreference.port);
                Boolean bool = (Boolean) obj;
                // -1 means the port is left unchanged. Turning the flag on while the port is 80
                // sets "443", turning it off while it is 443 sets "80", and any other port is
                // kept.
                int i = -1;
                if (bool.booleanValue()) {
                    if ("80".equalsIgnoreCase(port)) {
                        i = 443;
                    }
                } else if ("443".equalsIgnoreCase(port)) {
                    i = 80;
                }
                if (i != -1) {
                    portPreference.setText(String.valueOf(i));
                }
                return true;
            default:
                CameraRecordSettingsFragment cameraRecordSettingsFragment = (CameraRecordSettingsFragment) this.target;
                // The frame-rate preference is enabled only while the new flag is false.
                boolean z2 = !((Boolean) obj).booleanValue();
                cameraRecordSettingsFragment.sdFpsPref.setEnabled(z2);
                return true;
        }
    }
}
