/*
 * Listener that enables or disables dependent motion-detection preferences as toggles and type
 * lists change, with the kind byte choosing which preference it serves. The changed preference's
 * new value arrives as obj, while the other preferences are read from their current state, since
 * the listener runs before the new value is stored. Type values are parsed as integers, so a
 * non-numeric or null value throws NumberFormatException.
 */
package unnamed;

import androidx.preference.Preference;

public final class PreferenceChangeHandler3 implements Preference.OnPreferenceChangeListener {
    public final byte kind;
    public final MotionDetectionFragment settingsFragment;

    public PreferenceChangeHandler3(MotionDetectionFragment motionDetectionFragment, byte kind) {
        this.kind = kind;
        this.settingsFragment = motionDetectionFragment;
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        byte b = this.kind;
        MotionDetectionFragment motionDetectionFragment = this.settingsFragment;
        boolean enabled = false;
        switch (b) {
            case 0:
                boolean checked = ((Boolean) obj).booleanValue();
                // iaSensitivityPref stays enabled if the new toggle value is true, or if object
                // detection is checked with type 1, or if face detection is checked with type 1.
                if ((motionDetectionFragment.objectPref.isChecked() && Integer.parseInt(motionDetectionFragment.objectTypePref.getValue()) == 1) || (motionDetectionFragment.facePref.isChecked() && Integer.parseInt(motionDetectionFragment.faceTypePref.getValue()) == 1)) {
                    checked = true;
                }
                motionDetectionFragment.iaSensitivityPref.setEnabled(checked);
                break;
            case 1:
                boolean faceEnabled = ((Boolean) obj).booleanValue();
                motionDetectionFragment.faceSensitivityPref.setEnabled(faceEnabled);
                motionDetectionFragment.faceTypePref.setEnabled(faceEnabled);
                motionDetectionFragment.updateSensitivityEnabled(motionDetectionFragment.objectPref.isChecked(), faceEnabled);
                break;
            case 2:
                // Unlike kind 0, this ignores whether the object or face toggles are checked: type
                // value 1 on either list, or iaEnabledPref checked, is enough.
                if (Integer.parseInt((String) obj) == 1 || Integer.parseInt(motionDetectionFragment.objectTypePref.getValue()) == 1 || motionDetectionFragment.iaEnabledPref.isChecked()) {
                    enabled = true;
                }
                motionDetectionFragment.iaSensitivityPref.setEnabled(enabled);
                break;
            case 3:
                boolean objectEnabled = ((Boolean) obj).booleanValue();
                motionDetectionFragment.objectSensitivityPref.setEnabled(objectEnabled);
                motionDetectionFragment.objectTypePref.setEnabled(objectEnabled);
                motionDetectionFragment.updateSensitivityEnabled(objectEnabled, motionDetectionFragment.facePref.isChecked());
                break;
            default:
                if (Integer.parseInt((String) obj) == 1 || Integer.parseInt(motionDetectionFragment.faceTypePref.getValue()) == 1 || motionDetectionFragment.iaEnabledPref.isChecked()) {
                    enabled = true;
                }
                motionDetectionFragment.iaSensitivityPref.setEnabled(enabled);
                break;
        }
        // Returning true accepts every change, so the new value is always saved.
        return true;
    }
}
