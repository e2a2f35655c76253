package unnamed;

import androidx.preference.Preference;

/**
 * Keeps the motion detection screen's dependent preferences in step with a detection switch. kind:
 * 0 in-app motion detection, 1 face detection, 2 face type, 3 object detection, 4 object type.
 */
public final class DetectionPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final MotionDetectionFragment fragment;
    public final byte kind;

    public DetectionPreferenceChangeListener(MotionDetectionFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        MotionDetectionFragment f = this.fragment;
        switch (kind) {
            case 0:
                f.updateSensitivityEnabled((Boolean) newValue, f.facePref.isChecked());
                break;
            case 1: {
                boolean enabled = (Boolean) newValue;
                f.faceTypePref.setEnabled(enabled);
                f.faceSensitivityPref.setEnabled(enabled);
                f.updateSensitivityEnabled(f.iaEnabledPref.isChecked(), enabled);
                break;
            }
            case 3: {
                boolean enabled = (Boolean) newValue;
                f.objectTypePref.setEnabled(enabled);
                f.objectSensitivityPref.setEnabled(enabled);
                break;
            }
            default:
                break;
        }
        return true;
    }
}
