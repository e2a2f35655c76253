package unnamed;

import android.content.Context;
import android.os.Vibrator;

import androidx.preference.Preference;

/**
 * Change listener of a preference whose new value is tried out at once. kind 5: the motion detection
 * screen's vibrate switch; switching it on gives one short vibration (NetUtils.VIBRATION_PATTERN).
 * kinds 3 and 4: the phone camera screen's codec and device lists; a change of either reloads the
 * resolution list for the pair. kind 6: the Nest project id field (not persisted by itself): the id
 * is stored in "nest_projects" under the camera's client id, as NestSessions.getProjectId reads it.
 */
public final class DependentPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final Object owner;
    public final Object target;
    public final byte kind;

    public DependentPreferenceListener(MotionDetectionFragment fragment, Context context, byte kind) {
        this.owner = fragment;
        this.target = context;
        this.kind = kind;
    }

    public DependentPreferenceListener(CameraSettingsFragment fragment, TypedListPreference other, byte kind) {
        this.owner = fragment;
        this.target = other;
        this.kind = kind;
    }

    public DependentPreferenceListener(CameraSettingsFragment2 fragment, PasswordPreference2 preference, byte kind) {
        this.owner = fragment;
        this.target = preference;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (kind == 3) {
            // The codec changed: the other list is the device list.
            ((CameraSettingsFragment) owner).loadResolutions(Integer.parseInt(String.valueOf(newValue)),
                    ((TypedListPreference) target).getValue(), true);
        } else if (kind == 4) {
            // The device changed: the other list is the codec list.
            ((CameraSettingsFragment) owner).loadResolutions(Integer.parseInt(((TypedListPreference) target).getValue()),
                    String.valueOf(newValue), true);
        } else if (kind == 6) {
            CameraSettingsFragment2 fragment = (CameraSettingsFragment2) owner;
            Context context = fragment.requireContext();
            String projectId = String.valueOf(newValue).trim();
            context.getApplicationContext().getSharedPreferences("nest_projects", Context.MODE_PRIVATE).edit()
                    .putString(NestSessions.getClientId(fragment.mCamera.cameraSettings), projectId).apply();
            ((PasswordPreference2) target).setText(projectId);
            return false;
        } else if (kind == 5) {
            MotionDetectionFragment fragment = (MotionDetectionFragment) owner;
            if ((Boolean) newValue) {
                if (fragment.vibrator == null) {
                    fragment.vibrator = (Vibrator) ((Context) target).getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (fragment.vibrator != null) {
                    fragment.vibrator.vibrate(NetUtils.VIBRATION_PATTERN, -1);
                }
            }
        }
        return true;
    }
}
